/*
 * Declares the analytics calls the app makes, which are timings, clicks, named events and activity
 * start and stop, plus a factory that hands out one shared implementation.
 */
package com.sellara.android.justintime.analytics;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;

public interface IAnalytics {

    void timing(String name, long value);

    void click(String uiElement);

    void event(String name);

    void activityStart(Activity act);

    void activityStop(Activity act);


    static class Factory {
        private static IAnalytics instance;

        /**
         * Builds the instance on the first call from the application-wide GoogleAnalytics object,
         * then returns the cached one, so contexts passed later are ignored.
         */
        public static IAnalytics create(Context context) {
            if (instance == null) {
                instance = new Analytics(GoogleAnalytics.getInstance(context.getApplicationContext()));
            }
            return instance;
        }
    }
}
