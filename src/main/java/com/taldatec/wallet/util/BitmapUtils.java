/*
 * Loads images downsampled to about 800 pixels high, writes bitmaps to files as JPEG or PNG, and
 * rescales an image to a set width. JPEG output is first built in a ByteArrayOutputStream and then
 * written by writeStreamToFile. Failures are printed and reported as false or null rather than
 * thrown.
 */
package com.taldatec.wallet.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils
{
    public static Bitmap decodeSampledBitmap(String path)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the size into options.outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(path, options);
        int standHeight = 800;

        float height = options.outHeight;
        int be = (int) (height / standHeight);

        // Rounds to the nearest step: for height 2000, be is 2, the remainder 400/800 is 0.5, so
        // be becomes 3; for height 500, be is 0 and goes up to 1.
        if (height % standHeight / standHeight >= 0.5) be++;
        // An image less than 400 pixels high, or one whose size could not be read, still gets a
        // sample size of 1.
        if (be <= 0) be = 1;
        options.inSampleSize = be;
        options.inJustDecodeBounds = false;
        // The second decode uses the same options with the sample size set and returns the reduced
        // bitmap.
        return BitmapFactory.decodeFile(path, options);
    }


    public static ByteArrayOutputStream compressToJpegStream(Bitmap bitmap)
    {
        // Defaults to quality 100.
        return compressToJpegStream(bitmap, 100);
    }

    public static ByteArrayOutputStream compressToJpegStream(Bitmap bitmap, int quality)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        if (baos != null)
        {
            try
            {
                // Closing a ByteArrayOutputStream has no effect on its contents, so callers can
                // still use toByteArray.
                baos.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return baos;
    }


    public static boolean saveJpeg(Bitmap bitmap, String path)
    {
        ByteArrayOutputStream baos = compressToJpegStream(bitmap);
        return writeStreamToFile(baos, path);
    }

    public static boolean writeStreamToFile(ByteArrayOutputStream baos, String path)
    {
        boolean success = false;
        try
        {
            File file = new File(path);
            if (!file.exists())
            {
                file.createNewFile();
            }
            // FileOutputStream replaces any existing content of the file.
            FileOutputStream fops = new FileOutputStream(file);
            fops.write(baos.toByteArray());
            fops.flush();
            fops.close();
            // success is set only after write, flush and close all finish; any exception leaves it
            // false.
            success = true;
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return success;

    }

	public static boolean compressAndSave(String imagePath, String toPath, int quality)
	{
		boolean success = false;
		// Returns false at once for a null or empty source path.
		if (TextUtils.isEmpty(imagePath))
		{
			return success;
		}

		Bitmap bitmap = decodeSampledBitmap(imagePath);
		ByteArrayOutputStream baos = compressToJpegStream(bitmap, quality);
		success = writeStreamToFile(baos, toPath);
		return success;
	}

    public static String saveBitmapAsPng(Bitmap bitmap, String path)
    {
        String resutPath = null;
        try
        {
            // ensureFile first creates any missing parent folders.
            File file = FileUtils.ensureFile(path);
            FileOutputStream out = new FileOutputStream(file);
            // The absolute path is returned only when compress reports success; otherwise the
            // method returns null.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
            {
                resutPath = file.getAbsolutePath();
            }
            out.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return resutPath;
    }

	/**
	 * 把原图缩放到指定宽度，高度按相同倍数缩放，存为PNG
	 * 
	 * @param fromPath
	 * @param toPath
	 * @param width
	 * @return
	 */
	public static boolean scaleBitmapToFile(String fromPath, String toPath,int width)
	{
		Bitmap bitmap = decodeSampledBitmap(fromPath);
		int oldWidth = bitmap.getWidth();
		int oldHeight = bitmap.getHeight();

		// Both factors end up equal to width/oldWidth, so the aspect ratio is kept: a 1000x600
		// image with width 250 becomes 250x150.
		float scale_width = (float) oldWidth / width;
		float scale_height = oldHeight / scale_width;

		float scalewidth = (float) width / oldWidth;
		float scaleheight = scale_height / oldHeight;

		boolean success = true;


		try
		{
			File bitmapFile = new File(toPath);
			// Creates the missing parent folders before the stream opens the file.
			FileUtils.ensureFile(toPath);
			Matrix matrix = new Matrix();
			matrix.postScale(scalewidth, scaleheight);
			Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth,oldHeight, matrix, false);
			FileOutputStream fileOutputStream = new FileOutputStream(bitmapFile);
			if (newBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream))
			{
				fileOutputStream.flush();
			}
			fileOutputStream.close();

			// Both bitmaps are recycled after the file is written, so neither can be used again by
			// the caller.
			if (!bitmap.isRecycled())
			{
				bitmap.recycle();
			}
			if (!newBitmap.isRecycled())
			{
				newBitmap.recycle();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			// Any failure while scaling, writing or recycling returns false.
			success = false;
		}
		return success;
	}


}
