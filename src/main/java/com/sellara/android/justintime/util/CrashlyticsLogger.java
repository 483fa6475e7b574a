package com.sellara.android.justintime.util;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

/**
 * Timber tree that hands every log line to Crashlytics, and every error's throwable as well.
 */
public class CrashlyticsLogger extends Timber.Tree {

    public CrashlyticsLogger(Context context) {
        Crashlytics.start(context);
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        Crashlytics.log(priority, tag, message);
        if (t != null) {
            Crashlytics.logException(t);
        }
    }
}
