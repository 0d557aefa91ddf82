/*
 * One app-wide LRU cache of bitmaps by key; null keys or bitmaps are skipped, and a miss gives
 * null.
 */
package com.quarotec.androidp2pclientwithlt.video_thumb;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Thumbnails kept in memory by key, up to an eighth of the heap. */
public class MemoryCacheUtils {
    /**
     * The limit and the entry sizes are both bytes: a 256 MB heap allows 32 MB, and the least
     * recently used bitmaps leave first.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static Bitmap getBitmapFromMemCache(String key) {
        return key == null ? null : CACHE.get(key);
    }

    public static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            CACHE.put(key, bitmap);
        }
    }

    public static void removeCache(String key) {
        if (key != null) {
            CACHE.remove(key);
        }
    }
}
