// Stand-in for the vendor push channel class of this name: written from how the app calls it.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

/** Push channel registration; only logs what it is given. */
public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
        Log.d("MiPushRegistar", "register " + appId + " " + appKey);
    }
}
