package com.galneza.common;

import android.app.Application;

import com.sdk.SDK;

/**
 * Hands the application to the channel adapter when the process starts and ends.
 */
public class DordavexApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SDK.getAdapter().onApplicationInit(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SDK.getAdapter().applicationDestroy(this);
    }
}
