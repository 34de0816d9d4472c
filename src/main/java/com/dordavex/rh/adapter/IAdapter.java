/*
 * Declares what the game asks of a channel integration: start-up with a game id and config, login
 * and logout notice, role reporting, payment, exit, account switching, and extra maps for the
 * init, login and pay requests. The on* methods forward the host's Application and Activity
 * events, so the channel sees the same lifecycle as the game. The role stored with setGameRoleInfo
 * is read back with getGameRoleInfo, and pay also takes a GameRoleInfo with each order.
 */
package com.dordavex.rh.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dordavex.rh.entity.GameRoleInfo;
import com.galneza.common.ApiListenerInfo;
import com.galneza.common.ExitListener;
import com.galneza.common.InitListener;
import com.galneza.common.UserApiListenerInfo;
import com.galneza.pay.SjyxPaymentInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * What the game calls on a channel: account, role, pay and exit, and the host's lifecycle.
 */
public interface IAdapter {

    /**
     * ApiListenerInfo has only onSuccess, so any failure must be reported through the object it
     * receives.
     */
    void login(Activity activity, ApiListenerInfo listener);

    void setLogoutLisenter(UserApiListenerInfo lisenter);

    void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo);

    GameRoleInfo getGameRoleInfo();

    boolean loginResult(int code, String msg, JSONObject data);

    void init(Activity activity, String gameID, JSONObject configJson, HashMap<String, Object> paramsMap,
              InitListener initListener);

    boolean exit(Activity activity, ExitListener exitLintener);

    /**
     * Called from DordavexApplication.onCreate with the application, before the game's activities
     * start.
     */
    void onApplicationInit(Context applicationContext);

    /**
     * Called from DordavexApplication.onTerminate.
     */
    void applicationDestroy(Context applicationContext);

    boolean startWelcomanie(Activity activity);

    void pay(Activity activity, JSONObject aSjJson, SjyxPaymentInfo payItem, GameRoleInfo gameCharacter,
             ApiListenerInfo listener);

    HashMap<String, Object> getInitMap(HashMap<String, Object> maps);

    HashMap<String, Object> getLoginMap(HashMap<String, Object> maps);

    HashMap<String, Object> getPayMap(HashMap<String, Object> maps);

    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void switchUser(Activity activity, String extra);
}
