/*
 * Deletes, copies, creates and reads files on local storage, with copyFile and the bitmap writers
 * relying on ensureFile to build missing parent folders first. Errors are printed and reported as
 * false or null.
 */
package com.taldatec.wallet.util;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils
{
    /**
     * Read once when the class loads.
     */
    public static String externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String walletDir = "/mobo_wallte/";


    public static void deleteFile(String file)
    {
        File f = new File(file);
        if (f.exists())
        {
            // The boolean result of delete is ignored, so callers cannot tell whether removal
            // worked.
            f.delete();
        }
    }

    // 复制文件
    public static boolean copyFile(String sourceFile, String toFile)
    {
        boolean result = false;
        try
        {
            // Makes sure the target folder and file exist before the output stream opens it.
            ensureFile(toFile);
            InputStream fosfrom = new FileInputStream(sourceFile);
            OutputStream fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[1024];
            int c;
            // Copies in 1 KB chunks until read returns -1 at end of file.
            while ((c = fosfrom.read(bt)) > 0)
            {
                fosto.write(bt, 0, c); // 将内容写到新文件当中
            }
            // 关闭输入/输出流
            fosfrom.close();
            fosto.close();
            // Any exception from opening, reading or writing leaves the result false.
            result = true;
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return result;
    }



    /**
     * Creates missing parent folders and an empty file at path, and returns null if the file
     * cannot be created.
     */
    public static File ensureFile(String path)
    {
        File dst = new File(path);
        File dstPath = dst.getParentFile();
        if (!dstPath.exists())
            dstPath.mkdirs();
        if (!dst.exists())
        {
            try
            {
                dst.createNewFile();
            } catch (IOException e)
            {
                e.printStackTrace();
                dst = null;
            }
        }
        return dst;
    }

    public static byte[] readFileBytes(String filePath)
    {
        byte[] buffer = null;
        try
        {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(fis);
            // The buffer is sized from available() before any read, and the following loop fills
            // it chunk by chunk at offset i.
            int len = bis.available();// 得到文件长度
            System.out.println("available:" + len);
            buffer = new byte[len];
            byte[] b = new byte[1024];
            int ch = 0, i = 0;
            while ((ch = bis.read(b)) != -1)
            {
                System.arraycopy(b, 0, buffer, i, ch);
                i += ch;
            }
            bis.close();
        } catch (IOException e)
        {
            e.printStackTrace();
            // Returns null on any read failure.
            buffer = null;
        }
        return buffer;

    }

}
