package com.dordavex.rh.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.URLUtil;

public class RHUtils {

    private static Bundle metaData(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        return info.metaData;
    }

    /**
     * An integer from the manifest meta-data; defValue when the key or the block is absent.
     */
    public static int getMetaData(Context context, String key, int defValue) {
        try {
            return metaData(context).getInt(key, defValue);
        } catch (Exception e) {
            LogUtils.logException(e);
            return defValue;
        }
    }

    /**
     * A string from the manifest meta-data; defValue when the key or the block is absent.
     */
    public static String getMetaData(Context context, String key, String defValue) {
        try {
            return metaData(context).getString(key, defValue);
        } catch (Exception e) {
            LogUtils.logException(e);
            return defValue;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Whether the text is an http or https address, as opposed to an HTML fragment.
     */
    public static boolean checkURL(String url) {
        return URLUtil.isNetworkUrl(url);
    }
}
