/*
 * Exercises the channel adapter from SDK.getAdapter against BDGameSDK. BDGameSDK's static fields
 * record what the adapter passed in and hold the listeners it registered, so tests fire those
 * listeners directly and read back the setting, the order and the user data. Robolectric builds a
 * GameActivity with both permissions granted, so its creation runs the SDK start path. The main
 * looper is advanced by hand to reach delayed login work. BDGameSDK state is static and outlives a
 * test, so reset logs out and puts back the pay result and the float view flag after each test.
 */
package com.dordavex.rh.channel.newrh;

import static android.Manifest.permission.*;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.os.Bundle;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.dordavex.rh.adapter.IAdapter;
import com.dordavex.rh.entity.*;
import com.galneza.pay.SjyxPaymentInfo;
import com.garrania.support.GameActivity;
import com.sdk.SDK;
import java.util.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import testutil.TestUtil;

@RunWith(RobolectricTestRunner.class)
public class IAdapterImplTest {
    /**
     * Collects, in order, every value the adapter hands to listeners passed as got::add.
     */
    List<Object> got = new ArrayList<>();
    /**
     * getAdapter creates its adapter only once, so this is the same instance that SDK's lifecycle
     * calls drive.
     */
    IAdapter sdk = SDK.getAdapter();
    Activity act;

    ActivityController<GameActivity> start() {
        // Both permissions are granted before the activity is built, so SDK.checkAppPermission
        // starts the channel at once instead of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class).setup();
        act = c.get();
        return c;
    }

    /**
     * Advances the main looper by the two seconds the adapter waits before a login completes.
     */
    static void wait2s() {
        idleMainLooper(2000, MILLISECONDS);
    }

    @After
    public void reset() {
        BDGameSDK.logout();
        BDGameSDK.payResult = -31;
        BDGameSDK.floatViewShown = false;
    }

    @Test
    public void initFromManifestAndLogoutPaths() {
        start();
        // A non-zero init response counts as a failure, so the second start below must run init
        // again; setting is cleared first to prove it is set anew.
        BDGameSDK.initListener.onResponse(-10, "", null); // failed init: next start retries
        BDGameSDK.setting = null;
        start();
        // AppID and AppKey are read from the test app's manifest meta-data.
        assertEquals(10001, BDGameSDK.setting.getAppID());
        assertEquals("appkey", BDGameSDK.setting.getAppKey());
        sdk.init(act, null, null, new HashMap<>(), got::add);
        sdk.setLogoutLisenter(got::add);
        BDGameSDK.changeAccountListener.onResponse(0, "switched", null);
        BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
        BDGameSDK.login((r, d, x) -> { });
        BDGameSDK.antiAddictionListener.onResponse(0, "kick", 1L);
        // The init listener gets "success". The account switch, session loss and anti-addiction
        // responses reach the logout listener; session loss uses a fixed text instead of the empty
        // message it arrived with, and the kick also leaves the user logged out.
        assertEquals(Arrays.asList("success", "switched", "会话失效，请重新登录", "kick"), got);
        assertFalse(BDGameSDK.isLogined());
    }

    @Test
    public void loginAfterTwoSeconds() {
        start();
        sdk.login(act, got::add);
        // At 1999 ms nothing has happened yet; the last millisecond reaches the 2000 ms delay, and
        // the callback then carries the uid and token that BDGameSDK holds.
        idleMainLooper(1999, MILLISECONDS);
        assertTrue(got.isEmpty() && !BDGameSDK.isLogined());
        idleMainLooper(1, MILLISECONDS);
        RHUserInfo u = (RHUserInfo) got.get(0);
        assertEquals(BDGameSDK.getLoginUid(), u.getUid());
        assertEquals(BDGameSDK.getLoginAccessToken(), u.getToken());
    }

    @Test
    public void roleReport() throws Exception {
        start();
        GameRoleInfo r = new GameRoleInfo();
        r.setRoleName("hero");
        r.setZoneName("z1");
        r.setZoneId("7");
        r.setRoleLevel("30");
        sdk.setGameRoleInfo(act, r);
        // The role is reported as JSON with keys role, region, server and level, filled from role
        // name, zone name, zone id and role level.
        JSONObject j = new JSONObject(BDGameSDK.userData);
        assertEquals("hero z1 7 30", j.get("role") + " " + j.get("region") + " " + j.get("server") + " " + j.get("level"));
        // The adapter keeps the very object it was given.
        assertSame(r, sdk.getGameRoleInfo());
    }

    SjyxPaymentInfo item() {
        SjyxPaymentInfo p = new SjyxPaymentInfo();
        p.setBillNo("b1");
        p.setProductname("gems");
        p.setAmount("6");
        p.setExtraInfo("ext");
        return p;
    }

    @Test
    public void pay() {
        start();
        BDGameSDK.login((r, d, x) -> { });
        sdk.pay(act, null, item(), null, got::add);
        com.baidu.platformsdk.PayOrderInfo o = BDGameSDK.lastOrder;
        // The amount "6" becomes 600 cents with ratio 1. The bill number, product name and extra
        // info pass through unchanged, and the logged-in uid becomes the cp uid.
        assertEquals("b1 gems 600 1 ext " + BDGameSDK.getLoginUid(), o.getCooperatorOrderSerial() + " "
                + o.getProductName() + " " + o.getTotalPriceCent() + " " + o.getRatio() + " " + o.getExtInfo() + " " + o.getCpUid());
        assertEquals(Arrays.asList("close"), got);
        SjyxPaymentInfo cents = item();
        cents.setAmount("0.99");
        sdk.pay(act, null, cents, null, got::add);
        // "0.99" becomes 99 cents, so a fractional amount is kept rather than cut to a whole unit.
        assertEquals(99, BDGameSDK.lastOrder.getTotalPriceCent());
    }

    @Test
    public void payResultMapping() {
        start();
        // Of these five results, only three lead to a "close" callback; the other two send nothing
        // to this listener.
        for (int r : new int[] {0, -30, -32, -33, 1}) {
            BDGameSDK.payResult = r;
            sdk.pay(act, null, item(), null, got::add);
        }
        assertEquals(Arrays.asList("close", "close", "close"), got);
    }

    @Test
    public void exitFinishesAndEnds() {
        start();
        // exit returns true; the exit listener then finishes the activity and ends the process,
        // which TestUtil.exits reports.
        assertTrue(sdk.exit(act, null));
        assertTrue(TestUtil.exits(() -> BDGameSDK.exitListener.onGameExit()));
        assertTrue(act.isFinishing());
    }

    @Test
    public void switchUser() {
        start();
        sdk.setLogoutLisenter(got::add);
        BDGameSDK.login((r, d, x) -> { });
        // switchUser logs out and hands its message to the logout listener.
        sdk.switchUser(act, "bye");
        assertFalse(BDGameSDK.isLogined());
        assertEquals(Arrays.asList("bye"), got);
    }

    @Test
    public void floatViewOnResumeAndPause() {
        ActivityController<GameActivity> c = start();
        BDGameSDK.login((r, d, x) -> { });
        // While logged in, resuming shows the float view and pausing hides it; the looper is idled
        // before each check.
        c.pause().resume();
        idleMainLooper();
        assertTrue(BDGameSDK.floatViewShown);
        c.pause();
        idleMainLooper();
        assertFalse(BDGameSDK.floatViewShown);
    }

    @Test
    public void initRetriesUntilZero() {
        // A plain Activity means only the startWelcomanie calls below reach BDGameSDK. The
        // meta-data bundle is edited in place through the package manager shadow.
        act = Robolectric.setupActivity(Activity.class);
        IResponse<Void> keep = BDGameSDK.initListener;
        Bundle m = shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName()).applicationInfo.metaData;
        Bundle saved = new Bundle(m);
        IAdapterImpl a = new IAdapterImpl();
        try {
            m.remove("AppID");
            m.remove("AppKey");
            a.startWelcomanie(act);
            // Without the meta-data the setting holds 0 and an empty key, and the next start sets
            // it again.
            assertEquals(0, BDGameSDK.setting.getAppID());
            assertEquals("", BDGameSDK.setting.getAppKey());
            m.putAll(saved);
            a.startWelcomanie(act);
            assertEquals(10001, BDGameSDK.setting.getAppID());
            BDGameSDK.setting = null;
            a.startWelcomanie(act);
            // After the start with the manifest values, a further start does not set it again.
            assertNull(BDGameSDK.setting);
        } finally {
            // The bundle and the static init listener are shared with other tests, so both are put
            // back even when an assertion fails.
            m.putAll(saved);
            BDGameSDK.initListener = keep;
        }
    }

    @Test
    public void cachedLogin() {
        act = Robolectric.setupActivity(Activity.class);
        IAdapterImpl a = new IAdapterImpl();
        a.setLogoutLisenter(o -> { });
        a.init(act, null, null, null, s -> { });
        // A fresh IAdapterImpl has no pending login, so onResume alone starts nothing.
        a.onResume(act); // no login asked yet: nothing
        wait2s();
        assertFalse(BDGameSDK.isLogined());
        a.login(act, got::add);
        wait2s();
        a.login(act, got::add);
        wait2s();
        // A second login while already logged in gives no second callback.
        assertEquals(1, got.size());
        // After an account switch, the next login answers the listener passed with it rather than
        // the first one.
        BDGameSDK.changeAccountListener.onResponse(0, "", null);
        a.login(act, o -> got.add("new listener"));
        wait2s();
        assertEquals("new listener", got.get(1));
        BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
        a.login(act, got::add);
        wait2s();
        // After switchUser, the next onResume starts a login by itself. That login reports to the
        // last login listener, which brings the count to four.
        a.switchUser(act, "");
        a.onResume(act); // logged out: restarts login
        wait2s();
        assertEquals(4, got.size());
    }
}
