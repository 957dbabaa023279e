package com.rs.dhb.base.app;

import android.app.Application;

import com.rsung.dhbplugin.toast.Toaster;

public class BaseApplication extends Application {
    /** The session key; sign-in, which is outside this code, sets it. */
    public static String sKey = "";
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        // Toaster needs this before any toast is shown.
        Toaster.init(this);
    }
}
