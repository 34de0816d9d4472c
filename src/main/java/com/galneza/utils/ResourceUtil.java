package com.galneza.utils;

import android.content.Context;

/**
 * Looks up resource ids by name in the app's own package.
 */
public class ResourceUtil {

    public static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }
}
