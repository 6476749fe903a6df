package com.ralsaro.journeyapp.Animations;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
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

    LazyAnimationDrawable(ImageView imageView, int[] frames, int frameDuration, float cachePercent, boolean oneShot) {
        this.imageView = imageView;
        this.frames = frames;
        this.frameDuration = frameDuration;
        this.oneShot = oneShot;
        cache = new LruCache<>(Math.max(1, (int) (frames.length * cachePercent)));
        imageView.setImageDrawable(getFrame(0));
    }

    /**
     * Called after the last frame of a one-shot animation.
     */
    public void completeCallback(AnimateOnCompleteListener listener) {
        completeListener = listener;
    }

    public void start() {
        handler.removeCallbacks(this);
        index = 0;
        run();
    }

    @Override
    public void run() {
        if (index == frames.length) {
            if (oneShot) {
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
