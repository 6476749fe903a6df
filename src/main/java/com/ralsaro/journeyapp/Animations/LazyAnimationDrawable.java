/*
 * Plays a frame animation on an ImageView by posting itself to a main-thread Handler: each run
 * shows one frame, then re-posts itself after frameDuration milliseconds. Frames are loaded on
 * first use by getFrame and held in an LruCache sized from the frame count. start rewinds to frame
 * 0. An attach listener halts the loop on detach and, while running, resumes it from the current
 * frame on re-attach.
 */
package com.ralsaro.journeyapp.Animations;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ralsaro.journeyapp.Interfaces.AnimateOnCompleteListener;

/**
 * A frame animation on an ImageView that loads each frame only when it is due, keeping a limited
 * number of loaded frames in a cache. The first frame is shown at once.
 */
public class LazyAnimationDrawable implements Runnable {

    private final ImageView imageView;
    private final int[] frames;
    private final int frameDuration;
    private final boolean oneShot;
    private final LruCache<Integer, Drawable> cache;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AnimateOnCompleteListener completeListener;
    private int index;
    private boolean running;

    LazyAnimationDrawable(ImageView imageView, int[] frames, int frameDuration, float cachePercent, boolean oneShot) {
        this.imageView = imageView;
        this.frames = frames;
        this.frameDuration = frameDuration;
        this.oneShot = oneShot;
        // Capacity counts frames, not bytes: 40 frames at cachePercent 0.25 keep 10. A product
        // below 1, such as 3 frames at 0.2, is raised to 1 because LruCache rejects a zero size.
        cache = new LruCache<>(Math.max(1, (int) (frames.length * cachePercent)));
        // frames must be non-empty, since frame 0 is loaded here.
        imageView.setImageDrawable(getFrame(0));
        imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (running) {
                    // Clearing first leaves at most one pending callback, so re-attaching never
                    // runs two loops.
                    handler.removeCallbacks(LazyAnimationDrawable.this);
                    handler.post(LazyAnimationDrawable.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(LazyAnimationDrawable.this);
            }
        });
    }

    /**
     * Called after the last frame of a one-shot animation.
     */
    public void completeCallback(AnimateOnCompleteListener listener) {
        completeListener = listener;
    }

    public void start() {
        // Removing pending posts makes a second start restart the animation instead of adding a
        // parallel loop.
        handler.removeCallbacks(this);
        index = 0;
        running = true;
        run();
    }

    @Override
    public void run() {
        // index is the next frame to show, and it equals frames.length once the last frame has
        // been up for a full frameDuration. A one-shot stops there with that frame still visible;
        // a looping animation wraps to 0.
        if (index == frames.length) {
            if (oneShot) {
                running = false;
                if (completeListener != null)
                    completeListener.onComplete();
                return;
            }
            index = 0;
        }
        imageView.setImageDrawable(getFrame(index++));
        handler.postDelayed(this, frameDuration);
    }

    private Drawable getFrame(int position) {
        Drawable frame = cache.get(frames[position]);
        if (frame == null) {
            frame = ContextCompat.getDrawable(imageView.getContext(), frames[position]);
            cache.put(frames[position], frame);
        }
        return frame;
    }
}
