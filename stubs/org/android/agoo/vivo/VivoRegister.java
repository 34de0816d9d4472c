// Stand-in for the vendor push channel class of this name: written from how the app calls it.
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

/** Push channel registration; only logs what it is given. */
public class VivoRegister {
    public static void register(Context context) {
        Log.d("VivoRegister", "register " + context);
    }
}
