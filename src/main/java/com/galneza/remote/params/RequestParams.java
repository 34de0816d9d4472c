/*
 * Each builder returns a fresh map of text fields. RemoteApi.post copies that map and then adds
 * appId, appKey and sometimes userId, and post's values replace any same-named fields here. Null
 * arguments stay null in the map, and request sends them as empty values.
 */
package com.galneza.remote.params;

import android.content.Context;

import java.util.HashMap;

/**
 * Builds the form fields of each request. Numbers are sent as their decimal text.
 */
public class RequestParams {

    public static HashMap<String, String> buildBindAccountParams(String userId, String code, String mobile, String account, String password, int mode) {
        return map("userId", userId, "code", code, "mobile", mobile, "account", account, "password", password, "mode", "" + mode);
    }

    public static HashMap<String, String> buildPhoneCodeParams(Context context, int appId, String userId, String phone) {
        // packageName is taken from the context, so the context must not be null.
        return map("appId", "" + appId, "userId", userId, "phone", phone, "packageName", context.getPackageName());
    }

    public static HashMap<String, String> buildSetPasswordParams(String userId, String password, String newPwd) {
        return map("userId", userId, "password", password, "newPassword", newPwd);
    }

    public static HashMap<String, String> buildBindPhoneParams(Context context, String userId, String code, String phone, int appId) {
        return map("userId", userId, "code", code, "phone", phone, "appId", "" + appId, "packageName", context.getPackageName());
    }

    public static HashMap<String, String> buildLibaoParams(String libaoId) {
        return map("libaoId", libaoId);
    }

    public static HashMap<String, String> buildLibaoCopyParams(String userId, int appId, String libaoId, String libaoCode) {
        return map("userId", userId, "appId", "" + appId, "libaoId", libaoId, "libaoCode", libaoCode);
    }

    /**
     * Pairs up alternating keys and values.
     */
    private static HashMap<String, String> map(String... kv) {
        HashMap<String, String> p = new HashMap<>();
        // Steps by two, with kv[i] as a key and kv[i+1] as its value: map("a","1","b","2") gives
        // {a=1, b=2}. An odd count throws ArrayIndexOutOfBoundsException on the last key, and a
        // repeated key keeps its later value.
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return p;
    }
}
