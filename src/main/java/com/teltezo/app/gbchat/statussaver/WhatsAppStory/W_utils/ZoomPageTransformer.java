/*
 * Animates ViewPager pages in one of four styles, chosen once in the constructor. The pager calls
 * transformPage for each visible page on every scroll step. Position 0 is the centred page, -1 is
 * one page width to the left, and 1 is one page width to the right. The chosen style turns that
 * offset into alpha, translation, scale or Y rotation.
 */
package com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomPageTransformer implements ViewPager.PageTransformer {
    private final ZoomMode transformType;

    public enum ZoomMode {
        FLOW,
        DEPTH,
        ZOOM,
        SLIDE_OVER
    }

    public ZoomPageTransformer(final ZoomMode transformType) {
        this.transformType = transformType;
    }

    @Override
    public void transformPage(View view, float position) {
        switch (transformType) {
            case ZOOM:
                // Only the page coming in from the right is changed. A translation of -position
                // times the width cancels its slide, so it grows in place. Example: position 0.5
                // gives an offset of -0.5 width, a scale of 0.875 and an alpha of 0.5.
                if (position > 0 && position < 1) {
                    float horizontalOffset = -position * view.getWidth();
                    float scaleFactor = (1 - Math.abs(position)) * 0.25f + 0.75f;
                    view.setAlpha(1 - position);
                    view.setTranslationX(horizontalOffset);
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                } else {
                    view.setAlpha(1);
                    view.setTranslationX(0);
                    view.setScaleX(1);
                    view.setScaleY(1);
                }
                break;

            case DEPTH:
                if (position < 0 && position > -1) {
                    // Only the page leaving to the left shrinks, from 1 toward 0.85. Example:
                    // position -0.5 gives a scale of about 0.925, an alpha of 0.5 and an offset of
                    // +0.5 width, which holds the page in place behind the incoming one.
                    float scaleFactor = 0.85f + (Math.abs(Math.abs(position) - 1)) * 0.14999998f;
                    float alpha = Math.max(0.35f, 1 - Math.abs(position));
                    float horizontalOffset = position * -view.getWidth();
                    if (!(horizontalOffset > -view.getWidth())) {
                        horizontalOffset = 0;
                    }

                    view.setAlpha(alpha);
                    view.setTranslationX(horizontalOffset);
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                } else {
                    view.setAlpha(1);
                    view.setTranslationX(0);
                    view.setScaleX(1);
                    view.setScaleY(1);
                }
                break;

            case FLOW:
                // Rotation applies at every position, so no reset branch is needed. Position 1
                // gives -30 degrees and position -0.5 gives 15 degrees.
                view.setRotationY(position * -30);
                break;

            case SLIDE_OVER:
                if (position >= -1 && position <= 1) {
                    // Scale drops from 1 at the centre to 0.85 once the offset reaches 0.15, and
                    // stays there. Example: position 0.5 gives a scale of 0.85, a margin of 0.15,
                    // and an offset of -0.075 width plus 0.0375 height.
                    float scaleFactor = Math.max(0.85f, 1 - Math.abs(position));
                    float verMargin = 1 - scaleFactor;
                    float verticalOffset = verMargin * view.getHeight() / 2;
                    float horizontalOffset = verMargin * view.getWidth() / 2;

                    if (position < 0) {
                        horizontalOffset = horizontalOffset - verticalOffset / 2;
                    } else {
                        horizontalOffset = -horizontalOffset + verticalOffset / 2;
                    }
                    // Maps scales from 0.85 to 1 onto alphas from 0.5 to 1. Pages outside -1 to 1
                    // are not touched and keep whatever values they last had.
                    float alpha = (scaleFactor - 0.85f) / 0.14999998f * 0.5f + 0.5f;
                    view.setAlpha(alpha);
                    view.setTranslationX(horizontalOffset);
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);

                }
                break;
        }
    }
}
