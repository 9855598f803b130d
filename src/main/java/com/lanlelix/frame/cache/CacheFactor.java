/*
 * Stores strings as files named by the MD5 of their key in a mycache folder, under the app's
 * external cache directory when storage is mounted or the internal one otherwise. getCacheTxt
 * reads them back and treats files older than PASS_TIME as missing, returning "0" for any miss or
 * error. clearCache reports the folder size through getCacheSize and getDirSize before deleting
 * its files.
 */
package com.lanlelix.frame.cache;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.lanlelix.frame.Md5;
import com.lanlelix.frame.NetUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;

/**
 * 缓存类
 */
public class CacheFactor
{

    public static CacheFactor cache = null;

    public CacheFactor()
    {}

    /**
     * While cache is null each call returns a fresh CacheFactor; instances hold no fields, so any
     * instance behaves the same.
     */
    public static CacheFactor getInstance()
    {
        return cache == null ? new CacheFactor() : cache;
    }

    /**
     * 缓存过期时间：三分钟
     */
    public static long PASS_TIME = 3 * 60 * 1000;

    /**
     * 关键数据进行缓存
     * 
     * @param ctx
     */
    public void cacheTxt(Context ctx, String key, String txt)
    {
        FileOutputStream fos = null;
        // Any exception while writing is swallowed, so a failed write leaves no sign beyond the
        // missing or old file.
        try
        {
            File cacheDir = null;
            // Every method repeats this storage choice, so a write and a later read reach the same
            // folder only while the storage state is unchanged.
            if (Environment.getExternalStorageState()
                    .equalsIgnoreCase(android.os.Environment.MEDIA_MOUNTED))
                cacheDir = ctx.getExternalCacheDir();
            else
                cacheDir = ctx.getCacheDir();
            File file = new File(cacheDir.getPath() + "/mycache");
            if (!file.exists())
                file.mkdirs();
            // Hashing the key gives a file name without path characters; opening the stream
            // replaces any earlier file for the same key.
            fos = new FileOutputStream(file + "/" + Md5.getMD5(key) + ".cache");
            Log.i("",
                    new File(file.getPath() + "/" + Md5.getMD5(key) + ".cache")
                            .getPath());
            fos.write(txt.getBytes());
        } catch (Exception e)
        {
        } finally
        {
            try
            {
                if (fos != null)
                {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取缓存数据
     * 
     * @param ctx
     * @return
     */
    public String getCacheTxt(Context ctx, String key)
    {
        try
        {
            File cacheDir = null;
            if (Environment.getExternalStorageState()
                    .equalsIgnoreCase(android.os.Environment.MEDIA_MOUNTED))
                cacheDir = ctx.getExternalCacheDir();
            else
                cacheDir = ctx.getCacheDir();
            Log.i("", cacheDir.getPath());
            File file = new File(cacheDir.getPath() + "/mycache/"
                    + Md5.getMD5(key) + ".cache");
            if (!file.exists())
            {
                Log.i("", "文件不存在!");
                return "0";
            }
            // Age is checked only when NetUtil.isuse(ctx) returns true; otherwise a file of any
            // age is returned. E.g. a file last modified 200000 ms ago exceeds PASS_TIME (180000
            // ms) and gives "0".
            if (NetUtil.isuse(ctx))
            {
                long passingTime = System.currentTimeMillis()
                        - file.lastModified();

                // 缓存时间过期
                if (passingTime > PASS_TIME)
                {
                    Log.i("", "过期文件");
                    return "0";
                }
            }
            FileInputStream fis = new FileInputStream(file);
            // Copies the file in 1024-byte chunks into a buffer, then decodes the whole content as
            // UTF-8.
            byte[] b = new byte[1024];
            ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
            int rc = 0;
            while ((rc = fis.read(b)) != -1)
            {
                swapStream.write(b, 0, rc);
            }
            byte[] in_b = swapStream.toByteArray();
            swapStream.flush();
            swapStream.close();
            fis.close();
            return new String(in_b, "utf-8");
        } catch (Exception e)
        {
            e.printStackTrace();
            Log.i("", "mmmmm");
            return "0";
        }
    }

    public String clearCache(Context ctx)
    {
        String num = "0";
        try
        {
            File cacheDir = null;
            if (Environment.getExternalStorageState()
                    .equalsIgnoreCase(android.os.Environment.MEDIA_MOUNTED))
                cacheDir = ctx.getExternalCacheDir();
            else
                cacheDir = ctx.getCacheDir();
            File file = new File(cacheDir.getPath() + "/mycache");
            if (file.exists())
            {
                // Size is measured before deleting, so the returned text is the amount cleared;
                // only the direct children of mycache are deleted.
                num = getCacheSize(ctx);
                File[] files = file.listFiles();
                for (File f : files)
                {
                    f.delete();
                }

            }
        } catch (Exception e)
        {
            // An exception at any step reports "0", even if some files were already deleted.
            num = "0";
        }
        return num;
    }

    public String getCacheSize(Context ctx)
    {
        File cacheDir = null;
        if (Environment.getExternalStorageState()
                .equalsIgnoreCase(android.os.Environment.MEDIA_MOUNTED))
            cacheDir = ctx.getExternalCacheDir();
        else
            cacheDir = ctx.getCacheDir();
        String cache = cacheDir.getPath();
        cache += "/mycache";
        File file = new File(cache);
        String result = "";
        // A missing folder gives "0KB" without walking anything.
        if (file.exists())
        {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(2);
            double size = getDirSize(new File(cache));
            Log.i("", size + "==========");
            // Below 1024 bytes the raw double is printed, e.g. 512 gives "512.0B"; above that KB
            // or MB use the default locale's format with at most two decimals, e.g. 1536 gives
            // "1.5KB".
            if (size < 1024)
                result = size + "B";
            else if (size > 1024 && size < 1024 * 1024)
                result = nf.format(size / 1024) + "KB";
            else
                result = nf.format(size / (1024 * 1024)) + "MB";
        } else
            result = "0KB";
        return result;
    }

    public double getDirSize(File file)
    {
        // Recurses into directories and sums file lengths; a path that doesn't exist counts as 0.0
        // after printing a message.
        if (file.exists())
        {
            if (file.isDirectory())
            {
                File[] children = file.listFiles();
                double size = 0;
                for (File f : children)
                    size += getDirSize(f);
                return size;
            } else
            {
                return file.length();
            }
        } else
        {
            System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
            return 0.0;
        }
    }
}
