package com.garrania.plugin;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

/**
 * Values that the game's scripts read from the Java side. Each has a static getter; the back-key
 * flag also has a setter, for the scripts to enable the back key.
 */
public class Bridge {

    private static Activity cocosActivity;
    private static String hashedDeviceId = "";
    private static String apkChannel = "";
    private static String mobileModel = "";
    private static String packageName = "";
    private static String imei = "";
    private static int screenWidth;
    private static int screenHeight;
    private static String umengDeviceId = "";
    /** Disabled until the game's side enables it. */
    private static boolean backKeyEnable = false;

    public static void setCocosActivity(Activity activity) {
        cocosActivity = activity;
    }

    public static Activity getCocosActivity() {
        return cocosActivity;
    }

    /**
     * Keeps an MD5 hex hash of the device's Android id rather than the id itself.
     */
    public static void setHashedDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            hashedDeviceId = sb.toString();
        } catch (Exception e) {
            Util.d("hash device id failed: " + e);
        }
    }

    public static String getHashedDeviceId() {
        return hashedDeviceId;
    }

    public static void setApkChannel(String channel) {
        apkChannel = channel;
    }

    public static String getApkChannel() {
        return apkChannel;
    }

    public static void setMobileModel(String model) {
        mobileModel = model;
    }

    public static String getMobileModel() {
        return mobileModel;
    }

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static void setIMEI(String value) {
        imei = value;
    }

    public static String getIMEI() {
        return imei;
    }

    public static void setRatio(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /** Width over height of the screen, 0 before setRatio. */
    public static float getRatio() {
        return screenHeight == 0 ? 0 : (float) screenWidth / screenHeight;
    }

    public static void setUmengDeviceId(String deviceId) {
        umengDeviceId = deviceId;
    }

    public static String getUmengDeviceId() {
        return umengDeviceId;
    }

    public static void setBackKeyEnable(boolean enable) {
        backKeyEnable = enable;
    }

    public static boolean isBackKeyEnable() {
        return backKeyEnable;
    }
}
