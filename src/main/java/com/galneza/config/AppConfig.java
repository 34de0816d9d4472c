package com.galneza.config;

/**
 * Values the game sets at start-up, read by the dialogs and the requests.
 */
public class AppConfig {
    public static int appId;
    public static String appKey;
    public static String EncryptToken;
    public static String libaoId;
    public static String bindBgUrl;
    public static String libaoBgUrl;
    /**
     * Address of the account server, without a trailing slash.
     */
    public static String serverUrl = "http://localhost:8080";
}
