package com.player.activity;

import android.app.Application;
import android.content.Context;

/** The player's Application: keeps the application context for the whole program. */
public class MyApplication extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
