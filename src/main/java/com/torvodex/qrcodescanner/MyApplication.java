package com.torvodex.qrcodescanner;

import android.app.Application;

/**
 * The application named in the manifest. It creates the one AppOpenManager, which then hears
 * activity callbacks and the process lifecycle (through AppOpenManager_LifecycleAdapter).
 */
public class MyApplication extends Application {

    private AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
