/*
 * Writes images to external storage. An eagerly created shared instance saves a Bitmap as a JPEG
 * under DaQi/Img and asks the media scanner to index it. A static helper writes raw bytes to a
 * given path. Failures are printed, and for the Bitmap case also reported by toast.
 */
package com.dravevel.android.quanyu.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件的保存
 */
public class FileHelper {

    private static FileHelper fileHelper = new FileHelper();

    public static FileHelper getFileHelper() {
        return fileHelper;
    }

    /**
     * 图片存到SD卡的DaQi/Img目录并通知相册
     */
    public void savePicToSDCrad(Context context, Bitmap bitmap) {
        // The file is named after the current millis, so two saves in the same millisecond go to
        // one file.
        File file = new File(Environment.getExternalStorageDirectory() + "/DaQi/Img/", System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            // The scan broadcast lets the gallery list the new file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            ShowToast.showText("图片已保存至" + file.getParent());
        } catch (IOException e) {
            e.printStackTrace();
            ShowToast.showText("图片保存失败");
        }
    }

    /**
     * 字节写入文件，目录不存在时先建
     */
    public static void writeByteArrayToImageFile(byte[] bytes, String path) {
        File file = new File(path);
        // The path needs a directory part; a bare file name has no parent here.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
