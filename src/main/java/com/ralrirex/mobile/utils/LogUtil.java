/*
 * A static flag, off by default, gates both log levels under one tag. Once showLog sets it,
 * nothing here turns it off, and a null message prints as "null".
 */
package com.ralrirex.mobile.utils;

import android.util.Log;

/**
 * 日志，调用 showLog() 后才打印
 */
public class LogUtil {
    private static final String TAG = "TfzSDK";
    private static boolean isShow = false;

    public static void showLog() {
        isShow = true;
    }

    public static void i(String msg) {
        if (isShow) Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (isShow) Log.e(TAG, String.valueOf(msg));
    }
}
