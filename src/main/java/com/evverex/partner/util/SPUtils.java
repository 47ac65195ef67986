/*
 * Reads and writes string and boolean values in one private preferences file named by SP_NAME,
 * opened through the application context from ADHApplication. Writes use apply, so they are queued
 * to disk, and a later get in the same process already sees the new value.
 */
package com.evverex.partner.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evverex.partner.ADHApplication;

/**
 * 功能: 应用的 SharedPreferences 读写
 */
public class SPUtils {
    private static final String SP_NAME = "partner";

    /**
     * Looked up on each call, so the application context must exist before any method here runs.
     */
    private static SharedPreferences getSp() {
        return ADHApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public static void putString(String key, String value) {
        if (value == null) {
            getSp().edit().remove(key).apply();
        } else {
            getSp().edit().putString(key, value).apply();
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }
}
