// Stand-in for Google Analytics' Tracker: it hands every hit to its GoogleAnalytics stand-in,
// which records it and sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    public void send(Map<String, String> params) {
        analytics.record(params);
    }
}
