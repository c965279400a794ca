/*
 * One process-wide LruCache of bitmaps keyed by path, weighed in bytes, so the least recently used
 * thumbnails are evicted once their total passes the limit.
 */
package com.valdavel.doctorSite.hx.easeui.model;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of image thumbnails by path, sized to an eighth of the heap.
 */
public class EaseImageCache {
    private static final EaseImageCache instance = new EaseImageCache();
    private final LruCache<String, Bitmap> cache;

    private EaseImageCache() {
        // Both the limit and the item weights are in bytes: a 256 MB heap gives a 32 MB limit.
        int size = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(size) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Each entry weighs its pixel bytes: a 100 x 100 ARGB_8888 bitmap has 400-byte
                // rows, so 400 x 100 = 40,000 bytes.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static EaseImageCache getInstance() {
        return instance;
    }

    public Bitmap get(String key) {
        // LruCache rejects null keys, so a null path is answered with null here instead.
        return key == null ? null : cache.get(key);
    }

    public Bitmap put(String key, Bitmap bitmap) {
        // Returns the bitmap that was stored under the same key before, or null.
        return cache.put(key, bitmap);
    }
}
