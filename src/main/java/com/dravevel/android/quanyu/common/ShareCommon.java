/*
 * Maps a share type code to a platform name and a config.properties key. It then passes the first
 * comma-separated part of that property, with the content, to ShareStandIn, and shows a toast on
 * completion.
 */
package com.dravevel.android.quanyu.common;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dravevel.android.quanyu.standin.ShareStandIn;

import java.util.Properties;

/**
 * 第三方分享
 */
public class ShareCommon {
    /**
     * 图文分享，shareType：5微信好友 4朋友圈 1新浪微博 2QQ空间；各平台的key取自config.properties（微信取appid,secret中的appid）
     */
    public static void onlyTextImage(Activity activity, int shareType, Properties props, String title, String content,
                                     String linkUrl, String imageUrl, Bitmap bitmap) {
        String target;
        String key;
        switch (shareType) {
            case 5:
                target = "微信";
                key = "wechat_share";
                break;
            case 4:
                target = "朋友圈";
                key = "wechat_share";
                break;
            case 1:
                target = "新浪微博";
                key = "sina_share";
                break;
            // Any code other than 5, 4 or 1 lands here, not only 2.
            default:
                target = "QQ空间";
                key = "qq_share";
                break;
        }
        // A property "a,b" yields "a", and a missing key yields "".
        ShareStandIn.share(target, props.getProperty(key, "").split(",")[0], title, content, linkUrl, imageUrl, bitmap,
                new ShareStandIn.Listener() {
                    @Override
                    public void onComplete() {
                        ShowToast.showText("分享成功");
                    }
                });
    }
}
