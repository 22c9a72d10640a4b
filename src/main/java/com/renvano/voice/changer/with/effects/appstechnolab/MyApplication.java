package com.renvano.voice.changer.with.effects.appstechnolab;

import android.app.Application;

/**
 * Gives the static preference helpers (SharedPrefrencesData, AdsIdReturnOnDeviceStore) the app's
 * context.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }
}
