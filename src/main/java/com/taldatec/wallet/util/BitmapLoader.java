/*
 * Static helpers that load bitmaps and drawables from resources or files, decode streams, and draw
 * a drawable into a bitmap. loadScaled first reads only the image size, then decodes the file at a
 * reduced size.
 */
package com.taldatec.wallet.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.io.InputStream;

public class BitmapLoader {

    public static Bitmap loadBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    // 按目标宽高缩小采样读取图片文件
    public static Bitmap loadScaled(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(path, options);
        // The sample size is the smaller whole-number ratio, at least 1. A 4000x3000 file for a
        // 1000x1000 target gives min(4, 3) = 3, and a target bigger than the file gives 0, which
        // is raised to 1. A width or height of 0 throws ArithmeticException.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Needs a drawable with a positive intrinsic size; a ColorDrawable reports -1, and
        // createBitmap then throws.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    // 资源的原始数据流，交给createBitmap解码
    public static InputStream loadResource(Context context, int resId) {
        return context.getResources().openRawResource(resId);
    }

    public static Bitmap createBitmap(InputStream inputStream) {
        // Returns null if the data cannot be decoded; the stream stays open for the caller to
        // close.
        return BitmapFactory.decodeStream(inputStream);
    }
}
