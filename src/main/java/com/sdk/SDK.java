package com.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.dordavex.rh.adapter.IAdapter;
import com.dordavex.rh.channel.newrh.IAdapterImpl;
import com.garrania.plugin.Bridge;
import com.garrania.plugin.Util;
import com.galneza.common.InitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the one channel adapter and passes the host activity's lifecycle on to it. The game's calls
 * (login, pay, exit, ...) reach the adapter through getAdapter.
 */
public class SDK {

    private static final int PERMISSION_REQUEST_CODE = 100;
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static IAdapter adapter;

    public static synchronized IAdapter getAdapter() {
        if (adapter == null) {
            adapter = new IAdapterImpl();
        }
        return adapter;
    }

    public static void onCreate() {
        getAdapter().onCreate(Bridge.getCocosActivity());
    }

    /**
     * Starts the channel SDK once the phone and storage permissions are granted; until then it asks
     * for the missing ones, and the host's permission result comes back here.
     */
    public static void init() {
        checkAppPermission();
    }

    public static boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions that are missing, or, with none missing, starts the channel SDK.
     */
    public static void checkAppPermission() {
        Activity activity = Bridge.getCocosActivity();
        List<String> missing = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            startChannel(activity);
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    private static void startChannel(Activity activity) {
        getAdapter().startWelcomanie(activity);
        getAdapter().init(activity, null, null, new HashMap<String, Object>(), new InitListener() {
            @Override
            public void Success(String msg) {
                Util.d("channel init: " + msg);
            }
        });
    }

    public static void onStart() {
        getAdapter().onStart(Bridge.getCocosActivity());
    }

    public static void onResume() {
        getAdapter().onResume(Bridge.getCocosActivity());
    }

    public static void onPause() {
        getAdapter().onPause(Bridge.getCocosActivity());
    }

    public static void onRestart() {
        getAdapter().onRestart(Bridge.getCocosActivity());
    }

    public static void onStop() {
        getAdapter().onStop(Bridge.getCocosActivity());
    }

    public static void onDestroy() {
        getAdapter().onDestroy(Bridge.getCocosActivity());
    }

    public static void onNewIntent(Intent intent) {
        getAdapter().onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        getAdapter().onActivityResult(Bridge.getCocosActivity(), requestCode, resultCode, data);
    }

    /** The channel adapter has no configuration hook, so this is only logged. */
    public static void onConfigurationChanged(Configuration newConfig) {
        Util.d("onConfigurationChanged: " + newConfig.orientation);
    }
}
