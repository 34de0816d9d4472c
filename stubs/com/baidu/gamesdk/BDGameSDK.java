// Stand-in for the Baidu game SDK class of this name: written from how the app calls it.
// Sign-in, billing and anti-addiction are not rebuilt; it answers from what it is given.
package com.baidu.gamesdk;

import android.app.Activity;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

/** Static SDK entry points; the public fields let tests inspect state and fire listeners. */
public class BDGameSDK {
    public static BDGameSDKSetting setting;
    public static IResponse<Void> initListener;
    public static String userData;
    public static IResponse<Void> changeAccountListener;
    public static IResponse<Void> sessionInvalidListener;
    public static IResponse<Long> antiAddictionListener;
    public static OnGameExitListener exitListener;
    public static PayOrderInfo lastOrder;
    /** Result given by pay: -31 = failed/unpaid. Only a test may set it to 0 (paid). */
    public static int payResult = -31;
    public static boolean floatViewShown;

    private static boolean logined;
    private static String uid;
    private static String token;

    /** Answers 0 when appID > 0 and appKey is non-empty, else -10 (bad parameters). */
    public static void init(Activity activity, BDGameSDKSetting s, IResponse<Void> listener) {
        setting = s;
        initListener = listener;
        boolean ok = s.getAppID() > 0 && s.getAppKey() != null && !s.getAppKey().isEmpty();
        listener.onResponse(ok ? 0 : -10, ok ? "" : "bad parameters", null);
    }

    public static boolean isLogined() {
        return logined;
    }

    /** Makes a uid and an access token and answers success. */
    public static void login(IResponse<Void> listener) {
        uid = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000L));
        token = UUID.randomUUID().toString().replace("-", "");
        logined = true;
        listener.onResponse(0, "登录成功", null);
    }

    public static void logout() {
        logined = false;
        uid = null;
        token = null;
    }

    public static String getLoginUid() {
        return uid;
    }

    public static String getLoginAccessToken() {
        return token;
    }

    /** State unknown / not verified. */
    public static void queryLoginUserAuthenticateState(Activity activity, IResponse<Integer> listener) {
        listener.onResponse(0, "", 0);
    }

    public static void reportUserData(String json) {
        userData = json;
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void setAntiAddictionListener(IResponse<Long> listener) {
        antiAddictionListener = listener;
    }

    /** No update; does nothing. */
    public static void queryGameUpdateInfo(Activity activity) {
    }

    /** Keeps the listener; a test calls it as the user's confirmation. */
    public static void gameExit(Activity activity, OnGameExitListener listener) {
        exitListener = listener;
    }

    /** Keeps the order and answers with payResult. */
    public static void pay(Activity activity, PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> listener) {
        lastOrder = order;
        listener.onResponse(payResult, payResult == 0 ? "支付成功" : "支付失败", order);
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void showFloatView(Activity activity) {
        floatViewShown = true;
    }

    public static void closeFloatView(Activity activity) {
        floatViewShown = false;
    }
}
