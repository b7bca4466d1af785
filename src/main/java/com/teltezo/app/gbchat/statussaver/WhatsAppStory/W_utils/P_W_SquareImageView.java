/*
 * An ImageView that keeps itself square by reusing its measured width as its height, whatever
 * height the parent allows.
 */
package com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class P_W_SquareImageView extends ImageView {

        public P_W_SquareImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Force a square view using the measured width for both dimensions
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Forwards w for the height as well, which matches the square size set in onMeasure.
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
