/*
 * Builds a full-window FrameLayout in the chosen colour, adds one view per TipInfo and attaches it
 * to the activity's decor view; clicking the mask removes it. The chained setters provide the tips
 * before show. show reads the array only once, so later changes to it do not move a mask already
 * on screen.
 */
package com.lormevio.ui.guide;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

// A mask over the window with tips on it; a tap closes it.
public class GuideHelper {

    // an image or a view, beside its anchors, or placed by its gravity when it has none
    public static class TipInfo {
        /**
         * Drawn in an ImageView when view is null.
         */
        private int imageRes;
        private View view;
        private int gravity;
        /**
         * Must not be null; an empty array leaves the tip placed by its gravity.
         */
        private View[] anchors;

        public TipInfo(int imageRes, int gravity, View[] anchors) {
            this.imageRes = imageRes;
            this.gravity = gravity;
            this.anchors = anchors;
        }

        public TipInfo(View view, int gravity, View[] anchors) {
            this.view = view;
            this.gravity = gravity;
            this.anchors = anchors;
        }
    }

    private final Activity activity;
    /**
     * 0 until set, which gives a fully transparent mask.
     */
    private int maskColor;
    /**
     * Empty by default, so show without setTips adds a bare mask.
     */
    private TipInfo[] tips = new TipInfo[0];

    public GuideHelper(Activity activity) {
        this.activity = activity;
    }

    public GuideHelper setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        return this;
    }

    public View inflateView(int layoutId) {
        // With no parent, the layout root's own layout params are dropped; show gives each tip
        // WRAP_CONTENT instead.
        return LayoutInflater.from(activity).inflate(layoutId, null);
    }

    public GuideHelper setTips(TipInfo[] tips) {
        this.tips = tips;
        return this;
    }

    public void show(boolean fadeIn) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout mask = new FrameLayout(activity);
        mask.setBackgroundColor(maskColor);
        for (TipInfo tip : tips) {
            View view = tip.view;
            if (view == null) {
                ImageView image = new ImageView(activity);
                image.setImageResource(tip.imageRes);
                view = image;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, tip.gravity);
            if (tip.anchors.length > 0) {
                // beside the first anchor: below it, from its left edge
                int[] location = new int[2];
                tip.anchors[0].getLocationInWindow(location);
                // Clearing gravity lets the margins alone place the tip; window coordinates match
                // the mask's because the mask fills the decor view.
                params.gravity = 0;
                params.leftMargin = location[0];
                params.topMargin = location[1] + tip.anchors[0].getHeight();
            }
            mask.addView(view, params);
        }
        // A click listener makes the mask clickable, so it takes every tap over the window until
        // it is removed.
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(mask);
            }
        });
        decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (fadeIn) {
            // The mask starts invisible and fades in over the animator's default duration.
            mask.setAlpha(0);
            mask.animate().alpha(1);
        }
    }
}
