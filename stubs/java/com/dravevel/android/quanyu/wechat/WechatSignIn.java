// Stand-in for WeChat sign-in (the WeChat app, its SDK and the user's consent can't be had): asked
// for an authorization, it hands back the code of system property "wechat.code" (default "demo",
// the server replacement's seeded user) on the main looper, as WeChat's callback would.
package com.dravevel.android.quanyu.wechat;

import android.os.Handler;
import android.os.Looper;

public class WechatSignIn {

    public interface Callback {
        void onCode(String code);
    }

    public static void authorize(final Callback callback) {
        final String code = System.getProperty("wechat.code", "demo");
        new Handler(Looper.getMainLooper()).post(() -> callback.onCode(code));
    }
}
