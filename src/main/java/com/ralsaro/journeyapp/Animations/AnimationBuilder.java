package com.ralsaro.journeyapp.Animations;

import android.widget.ImageView;

/**
 * Collects the settings of a LazyAnimationDrawable and attaches it to an ImageView.
 */
public class AnimationBuilder {

    private int[] frames;
    private int frameDuration;
    private float cachePercent = 1f;
    private boolean oneShot;

    /**
     * Drawable resource ids in play order, each shown for frameDuration milliseconds.
     */
    public AnimationBuilder frames(int[] frames, int frameDuration) {
        this.frames = frames;
        this.frameDuration = frameDuration;
        return this;
    }

    /**
     * Share of the frames kept decoded in memory, from 0 to 1.
     */
    public AnimationBuilder cachePercent(float cachePercent) {
        this.cachePercent = cachePercent;
        return this;
    }

    public AnimationBuilder oneShot(boolean oneShot) {
        this.oneShot = oneShot;
        return this;
    }

    public LazyAnimationDrawable into(ImageView imageView) {
        return new LazyAnimationDrawable(imageView, frames, frameDuration, cachePercent, oneShot);
    }
}
