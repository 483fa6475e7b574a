package com.sellara.android.justintime.analytics;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Sends each analytics call to Google Analytics: clicks and events as event hits of that category,
 * timings as timing hits, and activity starts and stops as activity reports.
 */
class Analytics implements IAnalytics {
    /**
     * No property id ships with the source.
     */
    private static final String TRACKING_ID = "";

    private final GoogleAnalytics googleAnalytics;
    private final Tracker tracker;

    Analytics(GoogleAnalytics googleAnalytics) {
        this.googleAnalytics = googleAnalytics;
        this.tracker = googleAnalytics.newTracker(TRACKING_ID);
    }

    @Override
    public void timing(String name, long value) {
        tracker.send(new HitBuilders.TimingBuilder("timing", name, value).build());
    }

    @Override
    public void click(String uiElement) {
        tracker.send(new HitBuilders.EventBuilder("click", uiElement).build());
    }

    @Override
    public void event(String name) {
        tracker.send(new HitBuilders.EventBuilder("event", name).build());
    }

    @Override
    public void activityStart(Activity act) {
        googleAnalytics.reportActivityStart(act);
    }

    @Override
    public void activityStop(Activity act) {
        googleAnalytics.reportActivityStop(act);
    }
}
