package com.dravevel.android.quanyu.common;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.Properties;

public class ShareCommon {
    public static void onlyTextImage(Activity activity, int shareType, Properties props, String title, String content,
                                     String linkUrl, String imageUrl, Bitmap bitmap) {
    }
}
