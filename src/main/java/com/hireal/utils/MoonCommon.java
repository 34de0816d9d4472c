package com.hireal.utils;

import android.app.Activity;

/**
 * Keeps the host activity for the native side.
 */
public class MoonCommon {

    private static Activity context;

    public static void setContext(Activity activity) {
        context = activity;
    }
}
