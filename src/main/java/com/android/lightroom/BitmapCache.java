package com.android.lightroom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.core.utils.BitmapUtils;

/**
 * Decoded bitmaps by file path (and size, for scaled ones), kept in a memory cache of an eighth
 * of the heap. A null path or a file that does not decode gives null.
 */
public class BitmapCache {

    private static BitmapCache instance;

    private final LruCache<String, Bitmap> cache;

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    private BitmapCache() {
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap = cache.get(path);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                cache.put(path, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * The file decoded and scaled to exactly width x height.
     */
    public Bitmap loadScaledBitmap(String path, int width, int height) {
        if (path == null || width <= 0 || height <= 0) {
            return null;
        }
        String key = path + "@" + width + "x" + height;
        Bitmap bitmap = cache.get(key);
        if (bitmap == null || bitmap.isRecycled()) {
            Bitmap decoded = BitmapUtils.decodeSampledBitmap(path, width, height);
            if (decoded == null) {
                return null;
            }
            bitmap = Bitmap.createScaledBitmap(decoded, width, height, true);
            cache.put(key, bitmap);
        }
        return bitmap;
    }
}
