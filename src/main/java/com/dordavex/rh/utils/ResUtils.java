package com.dordavex.rh.utils;

import android.content.Context;

import com.galneza.utils.ResourceUtil;

public class ResUtils {

    /** The app's resource id by name and type; 0 when there is none. */
    public static int getResId(Context context, String name, String type) {
        return ResourceUtil.getIdentifier(context, name, type);
    }
}
