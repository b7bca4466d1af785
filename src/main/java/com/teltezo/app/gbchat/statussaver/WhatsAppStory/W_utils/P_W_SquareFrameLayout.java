/*
 * A FrameLayout that always measures as a square, using its measured width for both sides whatever
 * height its parent allows.
 */
package com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class P_W_SquareFrameLayout extends FrameLayout {

    public P_W_SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured width is used for both sides, so the height spec is ignored.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Forwards w as both width and height, so the superclass handler always sees square
        // dimensions.
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
