package com.tallalin.utils;

import android.app.Activity;
import android.os.Build;

import com.tallalin.networkcall.CrashService;

/**
 * Sends one crash report for an uncaught exception, then hands the exception on to the handler
 * that was the default before this one.
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Activity activity;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public MyExceptionHandler(Activity activity) {
        this.activity = activity;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A splash opened again in this process replaces the handler installed before, not chains it.
        this.defaultHandler = current instanceof MyExceptionHandler ? ((MyExceptionHandler) current).defaultHandler : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            new CrashService(activity).sendCrashReport(throwable.toString(), Build.MODEL);
        } finally {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }
        }
    }
}
