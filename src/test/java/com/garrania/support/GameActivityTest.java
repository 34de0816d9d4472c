/*
 * Builds GameActivity with Robolectric and checks what it hands to Bridge and SDK: device details,
 * the permission flow and its dialog, lifecycle forwarding, double back to exit, memory trimming
 * and the MainBackFragment overlay. Adapter calls are read back from log tag "blend", SDK's own
 * logs from tag "Util", and texture release from tag "Cocos2dxActivity". Grants on the application
 * shadow made before the build decide what is asked at creation.
 */
package com.garrania.support;

import static android.Manifest.permission.*;
import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLog.getLogsForTag;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowToast.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import com.garrania.plugin.Bridge;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog.LogItem;
import testutil.TestUtil;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * The two permissions SDK checks, in its order.
     */
    static final String[] BOTH = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};

    void grant(String... p) { shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p); }
    ActivityController<GameActivity> c() { return Robolectric.buildActivity(GameActivity.class).setup(); }
    List<String> logs(String tag) {
        List<String> l = new ArrayList<>();
        for (LogItem i : getLogsForTag(tag)) l.add(i.msg);
        return l;
    }
    /**
     * The permissions in the activity's most recent request, in the order they were requested.
     */
    List<String> asked(GameActivity a) { return asList(shadowOf(a).getLastRequestedPermission().requestedPermissions); }
    /**
     * Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN; the result tells whether the press
     * ended the process.
     */
    boolean back(GameActivity a) { return TestUtil.exits(() -> a.onKeyDown(4, new KeyEvent(0, 4))); }
    /**
     * Feeds a result with request code 100, the same code SDK uses, plus the given grant values.
     * It then expects the dialog titled "权限设置", clicks button b and runs the looper.
     */
    void click(GameActivity a, int b, int... r) {
        a.onRequestPermissionsResult(100, BOTH, r);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("权限设置", shadowOf(d).getTitle());
        d.getButton(b).performClick();
        idleMainLooper();
    }

    // Job 2: Bridge gets the device details; SDK.onCreate and SDK.init ran.
    @Test
    public void start() {
        GameActivity a = c().get();
        assertSame(a, Bridge.getCocosActivity());
        assertEquals(32, Bridge.getHashedDeviceId().length());
        assertEquals("baidu", Bridge.getApkChannel());
        assertEquals(Build.MODEL, Bridge.getMobileModel());
        assertEquals("com.hireal.hmjz.sjyt", Bridge.getPackageName());
        // READ_PHONE_STATE is not granted here, so the device id comes back empty.
        assertEquals("", Bridge.getIMEI());
        DisplayMetrics m = a.getResources().getDisplayMetrics();
        // The ratio is width over height in pixels, as a float, within 1e-4.
        assertEquals((float) m.widthPixels / m.heightPixels, Bridge.getRatio(), 1e-4);
        assertTrue(logs("blend").contains("onApplicationCreate"));
        // With nothing granted, both permissions are asked.
        assertEquals(asList(BOTH), asked(a));
    }

    // Job 3: only missing permissions are asked; a full grant starts the channel.
    @Test
    public void permissions() {
        grant(READ_PHONE_STATE);
        GameActivity a = c().get();
        // Only the missing permission is asked.
        assertEquals(asList(WRITE_EXTERNAL_STORAGE), asked(a));
        grant(BOTH);
        // An all-granted result with code 100 starts the channel, and the InitListener then logs
        // its message.
        a.onRequestPermissionsResult(100, BOTH, new int[] {0, 0});
        assertTrue(logs("blend").contains("startWelcomanie"));
        assertTrue(logs("Util").contains("channel init: success"));
    }

    // Partial result: "前往应用设置" opens app details for 999, whose result re-checks.
    @Test
    public void toSettings() {
        GameActivity a = c().get();
        // The grant values 0 and -1 make a partial result; the positive button opens the app's
        // details settings screen.
        click(a, AlertDialog.BUTTON_POSITIVE, 0, -1);
        IntentForResult i = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(999, i.requestCode);
        assertEquals(ACTION_APPLICATION_DETAILS_SETTINGS, i.intent.getAction());
        assertEquals("package:com.hireal.hmjz.sjyt", i.intent.getDataString());
        grant(WRITE_EXTERNAL_STORAGE);
        // Coming back from settings re-checks, and now only phone state is missing.
        shadowOf(a).receiveResult(i.intent, 0, null);
        assertEquals(asList(READ_PHONE_STATE), asked(a));
    }

    // Empty result: "关闭" toasts and re-checks.
    @Test
    public void close() {
        GameActivity a = c().get();
        grant(READ_PHONE_STATE);
        // No grant values are passed, so the result is empty.
        click(a, AlertDialog.BUTTON_NEGATIVE);
        // The negative button toasts, and the re-check asks only for what is still missing.
        assertEquals("权限被拒绝", getTextOfLatestToast());
        assertEquals(asList(WRITE_EXTERNAL_STORAGE), asked(a));
    }

    // Job 4: each lifecycle callback reaches the adapter through SDK.
    @Test
    public void lifecycle() {
        ActivityController<GameActivity> c = c();
        Configuration n = new Configuration(c.get().getResources().getConfiguration());
        n.orientation = 2;
        // Orientation 2 is landscape, and the Util log line below shows that value.
        c.pause().stop().restart().resume().newIntent(new Intent()).configurationChange(n);
        c.get().onActivityResult(1, 0, null);
        c.pause().stop().destroy();
        // The first two entries come from creation, and each later entry matches one forwarded
        // callback in order. The configuration change is absent because SDK only logs it under
        // Util.
        assertEquals(asList("onApplicationInit", "onApplicationCreate", "onStart", "onResume",
                "onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent",
                "onActivityResult", "onPause", "onStop", "onDestroy"), logs("blend"));
        assertTrue(logs("Util").contains("onConfigurationChanged: 2"));
    }

    // Job 5: a second back press ends the app; onBackPressed waits for Bridge's back key.
    @Test
    public void back() {
        GameActivity a = c().get();
        // The first press toasts and does not exit; a second press right after it ends the process
        // and finishes the activity.
        assertFalse(back(a));
        assertEquals("再按一次退出程序", getTextOfLatestToast());
        assertTrue(back(a));
        assertTrue(a.isFinishing());
        a = c().get();
        // With Bridge's back key off, onBackPressed leaves the activity running; once the key is
        // on, the press finishes it.
        Bridge.setBackKeyEnable(false);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        Bridge.setBackKeyEnable(true);
        a.onBackPressed();
        // Turned off again before the check, leaving the flag off for later tests.
        Bridge.setBackKeyEnable(false);
        assertTrue(a.isFinishing());
    }

    // Past 2 s a press toasts again instead of exiting.
    @Test
    public void backLate() throws InterruptedException {
        GameActivity a = c().get();
        back(a);
        // Waits out the two-second window in real time, so the next press only toasts.
        Thread.sleep(2100);
        assertFalse(back(a));
        assertEquals(2, shownToastCount());
    }

    // Job 6: low memory frees textures.
    @Test
    public void lowMemory() {
        c().get().onLowMemory();
        assertEquals(asList("removeUnusedTextures"), logs("Cocos2dxActivity"));
    }

    // Trim levels below TRIM_MEMORY_UI_HIDDEN (20) free textures; 20 and up don't.
    @Test
    public void trim() {
        GameActivity a = c().get();
        // Of the levels 15, 20 and 80, only 15 is below 20, so one release is logged.
        for (int l : new int[] {15, 20, 80}) a.onTrimMemory(l);
        assertEquals(1, logs("Cocos2dxActivity").size());
    }

    // Job 7: the overlay sits over the content under TAG; detach removes it, again does nothing.
    @Test
    public void overlay() {
        GameActivity a = c().get();
        ViewGroup v = a.findViewById(android.R.id.content);
        // The fragment shows only after the looper is idled, and it then sits as the content's
        // second child.
        MainBackFragment.attachTo(a);
        idleMainLooper();
        assertSame(v.getChildAt(1), a.getFragmentManager().findFragmentByTag(MainBackFragment.TAG).getView());
        // Detaching twice shows the second call does nothing; only the original child remains.
        for (int i = 0; i < 2; i++) {
            MainBackFragment.detachFrom(a);
            idleMainLooper();
        }
        assertNull(a.getFragmentManager().findFragmentByTag(MainBackFragment.TAG));
        assertEquals(1, v.getChildCount());
    }
}
