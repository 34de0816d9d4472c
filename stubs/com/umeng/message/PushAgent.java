// Stand-in for the Umeng SDK class of this name: written from how the app calls it.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

/** Push agent; register answers at once with a locally made device token. */
public class PushAgent {
    private static PushAgent instance;
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
        Log.d("PushAgent", "setResourcePackageName " + packageName);
    }

    public void register(IUmengRegisterCallback cb) {
        cb.onSuccess(token);
    }

    public void onAppStart() {
        Log.d("PushAgent", "onAppStart");
    }
}
