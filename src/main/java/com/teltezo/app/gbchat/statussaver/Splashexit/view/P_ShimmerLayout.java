package com.teltezo.app.gbchat.statussaver.Splashexit.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * A shimmering frame for the splash layouts; the shimmer itself is ShimmerFrameLayout's.
 */
public class P_ShimmerLayout extends ShimmerFrameLayout {

    /**
     * Layout inflation calls this two-argument constructor, and attrs go straight to
     * ShimmerFrameLayout.
     */
    public P_ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
