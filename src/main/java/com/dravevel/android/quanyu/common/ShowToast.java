/*
 * Shows toasts from any thread through the application context, posting to a main-looper handler
 * when called off the main thread.
 */
package com.dravevel.android.quanyu.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.xutils.x;

/**
 * 提示，任意线程都可调用
 */
public class ShowToast {

    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void showText(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showTextLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        // 不在主线程时交给主线程显示
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // x.app() needs xUtils set up first, which IApplication.onCreate does.
            Toast.makeText(x.app(), text, duration).show();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(x.app(), text, duration).show();
            }
        });
    }
}
