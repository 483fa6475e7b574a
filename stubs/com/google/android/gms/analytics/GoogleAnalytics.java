// Stand-in for Google Analytics (Play services): it records the hits and activity reports it is
// given, in order, and sends nothing anywhere.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final List<Map<String, String>> hits = new ArrayList<>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this);
    }

    public void reportActivityStart(Activity activity) {
        record(activityHit("activity_start", activity));
    }

    public void reportActivityStop(Activity activity) {
        record(activityHit("activity_stop", activity));
    }

    /** The stand-in's record: every hit so far, oldest first. */
    public synchronized List<Map<String, String>> getHits() {
        return Collections.unmodifiableList(new ArrayList<>(hits));
    }

    synchronized void record(Map<String, String> params) {
        hits.add(params);
    }

    private static Map<String, String> activityHit(String type, Activity activity) {
        Map<String, String> params = new HashMap<>();
        params.put("&t", type);
        params.put("&cd", activity.getLocalClassName());
        return params;
    }
}
