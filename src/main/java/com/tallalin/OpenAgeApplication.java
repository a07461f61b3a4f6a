package com.tallalin;

import android.app.Application;

import java.io.File;

/**
 * The app's Application. It keeps itself so ServiceGenerator can find the cache directory
 * statically.
 */
public class OpenAgeApplication extends Application {
    private static OpenAgeApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static File getCacheDirectory() {
        return instance.getCacheDir();
    }
}
