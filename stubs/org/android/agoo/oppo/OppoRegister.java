// Stand-in for the vendor push channel class of this name: written from how the app calls it.
package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

/** Push channel registration; only logs what it is given. */
public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
        Log.d("OppoRegister", "register " + appKey + " " + appSecret);
    }
}
