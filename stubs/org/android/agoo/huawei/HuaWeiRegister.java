// Stand-in for the vendor push channel class of this name: written from how the app calls it.
package org.android.agoo.huawei;

import android.app.Application;
import android.util.Log;

/** Push channel registration; only logs what it is given. */
public class HuaWeiRegister {
    public static void register(Application application) {
        Log.d("HuaWeiRegister", "register " + application);
    }
}
