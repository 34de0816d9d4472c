/*
 * Sets up the application at process start: it keeps the application context in a static field and
 * configures Umeng push, adding the Xiaomi, Huawei, vivo, OPPO and Meizu vendor channels. The
 * static helpers read manifest meta-data through that stored context, so they only work after
 * onCreate has run. Push credentials are gathered into a local map and passed into each
 * registration call.
 */
package com.garrania.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.garrania.plugin.Bridge;
import com.galneza.common.DordavexApplication;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class App extends DordavexApplication {

    /**
     * Set in onCreate and null before it, so getMetaStr, getMetaInt and getContext depend on
     * onCreate having run.
     */
    static Context sContext;

    /**
     * Any exception, such as a null context or a manifest with no meta-data, is caught and gives
     * "". A key that is absent from existing meta-data gives null, because Bundle.getString
     * returns null for it.
     */
    public static String getMetaStr(String key) {
        try {
            ApplicationInfo appInfo = sContext.getPackageManager()
                    .getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only a thrown exception gives -1. A key absent from existing meta-data gives 0, which is
     * Bundle.getInt's default, so 0 and a real 0 look alike.
     */
    public static int getMetaInt(String key) {
        try {
            ApplicationInfo appInfo = sContext.getPackageManager()
                    .getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this.getApplicationContext();
        Map<String, String> pushmap = new HashMap<String, String>();
        pushmap.put("umkey", "YOUR_UMENG_APP_KEY");
        pushmap.put("umsecret", "YOUR_UMENG_MESSAGE_SECRET");
        pushmap.put("xmid", "YOUR_XIAOMI_APP_ID");
        pushmap.put("xmkey", "YOUR_XIAOMI_APP_KEY");
        pushmap.put("oppokey", "YOUR_OPPO_APP_KEY");
        pushmap.put("opposecret", "YOUR_OPPO_APP_SECRET");
        pushmap.put("mzid", "YOUR_MEIZU_APP_ID");
        pushmap.put("mzkey", "YOUR_MEIZU_APP_KEY");
        // Umeng is initialized before PushAgent is obtained and registered below.
        UMConfigure.init(this, pushmap.get("umkey"), "Umeng", UMConfigure.DEVICE_TYPE_PHONE, pushmap.get("umsecret"));
        PushAgent mPushAgent = PushAgent.getInstance(this);

        mPushAgent.setResourcePackageName(sContext.getPackageName());
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //设置友盟id到java层
                Bridge.setUmengDeviceId(deviceToken);
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Log.i("TinySay", "注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("TinySay", "注册失败：-------->  " + "s:" + s + "," + "s1:" + s1);
            }
        });
        // The vendor channels are registered after the Umeng agent, each with its own id and key
        // from the map. Huawei and vivo take no key here.
        MiPushRegistar.register(this, pushmap.get("xmid"), pushmap.get("xmkey"));
        HuaWeiRegister.register(this);
        VivoRegister.register(this);
        OppoRegister.register(this, pushmap.get("oppokey"), pushmap.get("opposecret"));
        MeizuRegister.register(this, pushmap.get("mzid"), pushmap.get("mzkey"));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static Context getContext() {
        return sContext;
    }
}
