/*
 * Frees the pixel memory of one bitmap or a list of bitmaps, skipping null entries and ones that
 * were already recycled.
 */
package com.taldatec.wallet.util;

import android.graphics.Bitmap;

import java.util.List;

public class BitmapRecycler {

    public static void recycleBitmap(Bitmap bmp) {
        if (bmp != null && bmp.isRecycled() == false) {
            bmp.recycle();
            LogUtils.logInfo("回收bitmap-------------");
        }
    }

    public static void recycleBitmaps(List<Bitmap> bitmaps) {
        if (bitmaps == null || bitmaps.size() == 0) {
            return;
        }
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && bitmap.isRecycled() == false) {
                bitmap.recycle();
                LogUtils.logInfo("回收bitmap-------------");
            }
        }
        // Only a hint to the runtime, issued once after the whole batch.
        System.gc();
    }
}
