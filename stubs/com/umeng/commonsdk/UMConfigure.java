// Stand-in for the Umeng SDK class of this name: written from how the app calls it.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/** SDK configuration; only logs. */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.d("UMConfigure", "init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }
}
