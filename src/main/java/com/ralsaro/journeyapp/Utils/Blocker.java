package com.ralsaro.journeyapp.Utils;

import android.os.SystemClock;

/**
 * Guards against double taps: block() is true when called again within a second.
 */
public class Blocker {

    private static final long BLOCK_MILLIS = 1000;
    private long lastTime = -BLOCK_MILLIS;

    public boolean block() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastTime < BLOCK_MILLIS)
            return true;
        lastTime = now;
        return false;
    }
}
