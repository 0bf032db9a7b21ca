/*
 * Decodes bitmaps from app resources, some of them scaled, and records each newly decoded result
 * in one static list so that recycleAll can free them together. The getOrLoad methods reuse the
 * bitmap passed in unless it is null or recycled. The scaled and array loaders add to the list
 * while holding its monitor.
 */
package com.solbelor.age.resource;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

public final class BitmapCache {
    private static ArrayList cache = new ArrayList();

    public static Bitmap getOrLoad(final Bitmap bitmap, final int id, final Resources res) {
        Bitmap result = bitmap;

        if (bitmap == null || bitmap.isRecycled()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Asks the decoder for RGB_565, which uses two bytes per pixel and has no alpha
            // channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            result = BitmapFactory.decodeResource(res, id, options);

            cache.add(result);
        }

        return result;
    }

    public static void recycleAll() {
        for (Object aCache : cache) {
            Bitmap bitmap = (Bitmap) aCache;
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        // Clearing drops the references to the recycled bitmaps, so a later recycleAll does not
        // see them again.
        cache.clear();

        System.gc();
    }

    public static Bitmap getOrLoadScaled(final Bitmap bitmap, final int id, final Resources res, final float scaleX, final float scaleY) {
        Bitmap result = bitmap;

        if (bitmap == null || bitmap.isRecycled()) {
            Bitmap decoded = BitmapFactory.decodeResource(res, id);

            // The target size truncates toward zero. For example, a 33x50 resource at scale 0.5,
            // 0.5 becomes 16x25.
            result = Bitmap.createScaledBitmap(decoded, (int) (decoded.getWidth() * scaleX), (int) (decoded.getHeight() * scaleY), true);

            // createScaledBitmap may return the source itself when the size is unchanged
            if (decoded != result) {
                decoded.recycle();
            }

            synchronized (BitmapCache.cache) {
                BitmapCache.cache.add(result);
            }
        }

        return result;
    }

    public static Bitmap[] loadBitmaps(final Resources res, final int[] ids) {
        Bitmap[] result = new Bitmap[ids.length];
        for (int i = 0; i < ids.length; i++){
            // Bitmaps come back unscaled and in the same order as ids. Each one is recorded for
            // recycleAll.
            result[i] = BitmapFactory.decodeResource(res, ids[i]);

            synchronized (BitmapCache.cache) {
                BitmapCache.cache.add(result[i]);
            }
        }

        return result;
    }

    public static Bitmap[] loadScaledBitmaps(final Resources res, final int[] ids, final float scaleX, final float scaleY) {
        Bitmap[] result = new Bitmap[ids.length];
        for (int i = 0; i < ids.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, ids[i]);

            // Sizing truncates the same way as in getOrLoadScaled. The intermediate decode is
            // recycled unless it is also the result.
            result[i] = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scaleX), (int) (bitmap.getHeight() * scaleY), true);
            // createScaledBitmap may return the source itself when the size is unchanged
            if (bitmap != result[i]) {
                bitmap.recycle();
            }

            synchronized (BitmapCache.cache) {
                BitmapCache.cache.add(result[i]);
            }
        }

        return result;
    }
}
