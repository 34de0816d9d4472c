/*
 * Sends debug messages to the Android log under the fixed tag "Util".
 */
package com.garrania.plugin;

import android.util.Log;

public class Util {

    private static final String TAG = "Util";

    /** Debug log. */
    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
