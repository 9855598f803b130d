/*
 * Reads and writes strings in one private SharedPreferences file through the xUtils application
 * context.
 */
package com.dravevel.android.quanyu.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.xutils.x;

/**
 * SharedPreferences存取，没存过的key返回""
 */
public class SpFile {

    private static final String NAME = "quanyu";

    private static SharedPreferences getSp() {
        return x.app().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getSp().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply saves in the background, but later reads already see the new value.
        getSp().edit().putString(key, value).apply();
    }
}
