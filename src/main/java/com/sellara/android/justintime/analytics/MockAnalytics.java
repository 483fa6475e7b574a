/*
 * Implements every analytics call by writing it to the Timber debug log, so timing("load", 120),
 * for example, logs "Analytics [timing] [load = 120]".
 */
package com.sellara.android.justintime.analytics;

import android.app.Activity;

import timber.log.Timber;

class MockAnalytics implements IAnalytics {

    @Override
    public void timing(String name, long value) {
        log("timing", name + " = " + value);
    }

    @Override
    public void click(String uiElement) {
        log("click", uiElement);
    }

    @Override
    public void event(String name) {
        log("event", name);
    }

    @Override
    public void activityStart(Activity act) {
        // Logs the activity's class name relative to the app package rather than its fully
        // qualified name.
        log("activity_start", act.getLocalClassName());
    }

    @Override
    public void activityStop(Activity act) {
        log("activity_stop", act.getLocalClassName());
    }

    private static void log(String type, String message) {
        Timber.d("Analytics [%s] [%s]", type, message);
    }
}
