package com.lanmevia.sdk.activity.utils;

import android.util.Log;

/**
 * 调试日志
 */
public final class Logger {
    private static final String TAG = "FastPay";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String method, String msg) {
        Log.d(TAG, tag + "." + method + ": " + msg);
    }
}
