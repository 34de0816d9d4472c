/*
 * Lazily creates one shared instance whose only job is to report the app's launcher label.
 */
package com.dordavex.rh.utils;

import android.content.Context;

public class ChannelInfo {

    private static ChannelInfo instance;

    /**
     * Synchronized so that calls racing on first use still share one instance.
     */
    public static synchronized ChannelInfo getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelInfo();
        }
        return instance;
    }

    /** The application's label, as the launcher shows it. */
    public String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
