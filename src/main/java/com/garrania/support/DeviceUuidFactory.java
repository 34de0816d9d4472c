package com.garrania.support;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.garrania.plugin.Util;

public class DeviceUuidFactory {

    /**
     * The device id from TelephonyManager. Without READ_PHONE_STATE, or where the platform refuses
     * it, this gives "" instead of throwing.
     */
    public static String getIMEI(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            Util.d("getIMEI refused: " + e);
            return "";
        }
    }
}
