/*
 * A ViewPager whose swiping is gated by the swipeEnabled flag. Both touch paths check the flag, so
 * when it is false the pager neither takes touches from its children nor moves between pages.
 */
package com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class P_W_CustomViewPager extends ViewPager {
    private boolean swipeEnabled = true;
    public P_W_CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture with the child views instead of the pager.
        if (swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }
}
