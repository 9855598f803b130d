/*
 * Stand-in for the WeChat, Sina Weibo and QQ share services, which can't be had: nothing is sent
 * anywhere. Each share is kept in shared() and reported a success on the main looper.
 */
package com.dravevel.android.quanyu.standin;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ShareStandIn {

    public interface Listener {
        void onComplete();
    }

    /** One share as it was handed over. */
    public static final class Share {
        public final String target, appKey, title, content, linkUrl, imageUrl;
        public final Bitmap image;

        Share(String target, String appKey, String title, String content, String linkUrl, String imageUrl, Bitmap image) {
            this.target = target;
            this.appKey = appKey;
            this.title = title;
            this.content = content;
            this.linkUrl = linkUrl;
            this.imageUrl = imageUrl;
            this.image = image;
        }
    }

    private static final List<Share> SHARED = new CopyOnWriteArrayList<>();

    private ShareStandIn() {
    }

    /** Every share so far, oldest first. */
    public static List<Share> shared() {
        return SHARED;
    }

    public static void share(String target, String appKey, String title, String content, String linkUrl, String imageUrl,
                             Bitmap image, final Listener listener) {
        SHARED.add(new Share(target, appKey, title, content, linkUrl, imageUrl, image));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete();
            }
        });
    }
}
