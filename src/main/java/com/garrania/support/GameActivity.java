/*
 * Hosts the Cocos2d-x game. On creation it publishes device and app details to Bridge, then starts
 * SDK, and it forwards each lifecycle callback to SDK. A permission result either re-runs SDK.init
 * or shows a dialog that leads to the app settings screen. Returning from that screen with request
 * code 999 triggers a new permission check. The activity also keeps the display immersive and
 * needs two back presses within 2 seconds to exit.
 */
package com.garrania.support;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.hireal.utils.MoonCommon;
import com.garrania.plugin.Bridge;
import com.garrania.plugin.Util;
import com.sdk.SDK;
import com.umeng.message.PushAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameActivity extends Cocos2dxActivity {

    protected static final String TAG = "GameActivity";
    private Cocos2dxGLSurfaceView glSurfaceView;

    /**
     * Time of the last back press, in milliseconds. Starting at 0 means the first press always
     * shows the hint toast instead of exiting.
     */
    private long exitTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // make cocos Activity can be accessed from Java side.
        Bridge.setCocosActivity(this);
        MoonCommon.setContext(this);
        super.onCreate(savedInstanceState);
        Bridge.setHashedDeviceId(getApplicationContext());

        // The channel comes from the manifest meta-data key APK_CHANNEL. If the lookup fails,
        // getMetaStr yields "".
        Bridge.setApkChannel(App.getMetaStr("APK_CHANNEL"));
        Bridge.setMobileModel(Build.MODEL);
        Bridge.setPackageName(this.getPackageName());

        String imei = DeviceUuidFactory.getIMEI(getApplicationContext());
        Bridge.setIMEI(imei);

        Display d = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        // These are raw pixel sizes in the current orientation, so landscape and portrait give
        // swapped values.
        Bridge.setRatio(dm.widthPixels, dm.heightPixels);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //友盟推送
        PushAgent.getInstance(this).onAppStart();

        // SDK.onCreate runs before SDK.init. SDK.init is also called again from
        // onRequestPermissionsResult once every permission is granted.
        SDK.onCreate();
        SDK.init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        // An empty grantResults array, as for a cancelled request, counts as a denial just like
        // any denied entry. Both cases show the dialog instead of initializing SDK.
        if (!(grantResults.length > 0)
                || !SDK.hasAllPermissionsGranted(grantResults)) {
            Util.d("ActivityCompat shouldShowRequestPermissionRationale false");
            AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.this);
            builder.setTitle("权限设置");
            builder.setMessage("请在设置中开启电话、存储空间权限，否则将无法进入游戏");
            builder.setPositiveButton("前往应用设置",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // 对应ACTION_APPLICATION_DETAILS_SETTINGS
                            Intent intent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package",
                                    getPackageName(), null));

                            // Request code 999 must match the check in onActivityResult, which
                            // re-checks permissions when the user returns from settings.
                            Bridge.getCocosActivity().startActivityForResult(
                                    intent, 999);
                        }
                    });
            builder.setNegativeButton("关闭",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            Toast.makeText(GameActivity.this, "权限被拒绝",
                                    Toast.LENGTH_LONG).show();
                            // Declining re-runs the permission check, which can lead back to this
                            // dialog, so the game does not go on without the permissions.
                            SDK.checkAppPermission();
                        }
                    });
            builder.show();
        } else {
            Util.d("app permission get success and init sdk !");
            SDK.init();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDK.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDK.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDK.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDK.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDK.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDK.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            SDK.onActivityResult(requestCode, resultCode, data);
        // 999 marks a return from the settings screen opened by the permission dialog, whatever
        // resultCode the settings screen reports.
        if (requestCode == 999)
            SDK.checkAppPermission();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDK.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        removeUnusedTextures();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Levels below TRIM_MEMORY_UI_HIDDEN are the running levels (moderate, low, critical) sent
        // while the app is in the foreground. Those free unused textures, while background levels
        // do not.
        if (level < TRIM_MEMORY_UI_HIDDEN)
            onLowMemory();
    }

    @Override
    @SuppressLint("NewApi")
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags can be lost while another window, such as the permission dialog, holds
        // focus, so they are set again each time focus returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (hasFocus) {
                hideSystemUI();
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public Cocos2dxGLSurfaceView onCreateView() {
        // glSurfaceView must be assigned before hideSystemUI, which calls a method on it.
        glSurfaceView = new Cocos2dxGLSurfaceView(this);
        hideSystemUI();
        // Asks for 5-6-5 RGB with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @SuppressLint("NewApi")
    private void hideSystemUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // IMMERSIVE_STICKY exists only from KitKat on, which is why the flags are set only on
            // that API level or later.
            int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            glSurfaceView.setSystemUiVisibility(uiFlags);
        }

    }

    //Java监听返回键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a press at 10000 ms gives 10000 - 0 > 2000, so the toast shows and exitTime
        // becomes 10000. A press at 11500 gives 1500, so the app finishes and the process exits. A
        // press at 13000 instead would give 3000 and show the toast again. Returning true without
        // calling super skips the default back handling for this key-down.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                this.finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitApp() {
        // Toast and finish are posted to the UI thread so this method can be called from any
        // thread.
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(GameActivity.this, "SDK init failed", Toast.LENGTH_SHORT)
                        .show();
                GameActivity.this.finish();
                System.exit(0);
            }
        });
    }

    //静止系统销毁app主Activity
    @Override
    public void onBackPressed() {
        // While Bridge reports the back key as disabled, back presses that reach here are ignored,
        // so the activity is not finished.
        if (!Bridge.isBackKeyEnable()) {
            Log.d("Tiny", "can't onBackPressed");
            return;
        }
        super.onBackPressed();
        Log.d("Tiny", "onBackPressed");
    }
}
