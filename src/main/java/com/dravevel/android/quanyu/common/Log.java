/*
 * Writes error-level logs under one fixed tag; a null message is logged as "null".
 */
package com.dravevel.android.quanyu.common;

/**
 * 日志
 */
public class Log {

    private static final String TAG = "quanyu";

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }
}
