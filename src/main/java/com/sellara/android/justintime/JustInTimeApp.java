package com.sellara.android.justintime;

import android.app.Application;

import com.sellara.android.justintime.util.CrashlyticsLogger;

import timber.log.Timber;

/**
 * Application entry point. It plants the Crashlytics-backed Timber tree once per process, before
 * any activity starts, so every later Timber call reaches it.
 */
public class JustInTimeApp extends Application {
    /**
     * Called when the application is starting, before any activity, service,
     * or receiver objects (excluding content providers) have been created.
     * Implementations should be as quick as possible (for example using
     * lazy initialization of state) since the time spent in this function
     * directly impacts the performance of starting the first activity,
     * service, or receiver in a process.
     * If you override this method, be sure to call super.onCreate().
     */
    @Override public void onCreate() {
        super.onCreate();

        // Plant Crashlytics Timber logger
        Timber.plant(new CrashlyticsLogger(this));
    }
}
