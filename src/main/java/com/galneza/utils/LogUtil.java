/*
 * Each method logs at one level under one tag. Messages pass through String.valueOf, so a null
 * message prints as null instead of making Log throw.
 */
package com.galneza.utils;

import android.util.Log;

/**
 * Writes to logcat under a single tag.
 */
public class LogUtil {
    private static final String TAG = "galneza";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void verbose(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void error(Throwable e) {
        // The throwable's toString becomes the message, and the throwable itself adds the stack
        // trace.
        Log.e(TAG, String.valueOf(e), e);
    }
}
