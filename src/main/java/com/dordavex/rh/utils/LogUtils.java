/*
 * Routes exceptions to LogUtil.error, which writes them to logcat with their stack trace.
 */
package com.dordavex.rh.utils;

import com.galneza.utils.LogUtil;

public class LogUtils {

    public static void logException(Exception e) {
        LogUtil.error(e);
    }
}
