package com.ralsaro.journeyapp;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of bitmaps keyed by item id, sized to an eighth of the app's memory.
 */
public class BitmapCache {
    private static LruCache<Integer, Bitmap> memoryCache;

    public static void InitBitmapCache() {
        if (memoryCache != null)
            return;
        int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
        memoryCache = new LruCache<Integer, Bitmap>(maxMemoryKb / 8) {
            @Override
            protected int sizeOf(Integer key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * Null until InitBitmapCache has run or when nothing is cached for the id.
     */
    public static Bitmap getBitmapFromMemCache(int id) {
        if (memoryCache == null)
            return null;
        return memoryCache.get(id);
    }

    public static void addBitmapToMemoryCache(int id, Bitmap bitmap) {
        if (memoryCache != null && memoryCache.get(id) == null)
            memoryCache.put(id, bitmap);
    }
}
