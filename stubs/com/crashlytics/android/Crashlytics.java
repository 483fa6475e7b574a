// Stand-in for the Crashlytics crash reporter: it writes what it is given to the device log under
// the tag "Crashlytics" and sends nothing anywhere.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public final class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void start(Context context) {
        Log.i(TAG, "started for " + context.getPackageName());
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, TAG, tag == null ? msg : tag + ": " + msg);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "exception", throwable);
    }
}
