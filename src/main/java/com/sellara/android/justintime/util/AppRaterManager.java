/*
 * Decides whether to show a rating prompt from launch data stored through AppPreferences.
 * logAppStart is meant to run once per launch; it updates the count, the last launch time and the
 * earliest launch time. shouldShowAppRater compares the count and the days since first launch with
 * BuildConfig thresholds, and setHasShownAppRater(true) turns the prompt off from then on.
 */
package com.sellara.android.justintime.util;

import android.content.Context;
import android.text.format.Time;

import com.sellara.android.justintime.BuildConfig;

public class AppRaterManager {
    private static AppRaterManager instance;

    public static AppRaterManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppRaterManager(context.getApplicationContext());
        }
        return instance;
    }

    private final AppPreferences prefs;

    private AppRaterManager(Context context) {
        prefs = AppPreferences.getInstance(context);
    }

    public void logAppStart() {
        long now = System.currentTimeMillis();
        prefs.setLastLaunchTime(now);
        // Taking the minimum keeps the first launch time fixed after the first call; before any
        // call the stored default is Long.MAX_VALUE, so the first call stores now.
        prefs.setFirstLaunchTime(Math.min(now, prefs.getFirstLaunchTime()));
        prefs.setLaunchCount(prefs.getLaunchCount() + 1);
    }

    public void setHasShownAppRater(boolean hasShown) {
        prefs.setHasShownAppirater(hasShown);
    }

    public boolean shouldShowAppRater() {
        boolean hasShown = prefs.hasShownAppirater();
        if (!hasShown) {
            long firstLaunchTime = prefs.getFirstLaunchTime();
            int launchCount = prefs.getLaunchCount();
            long now = System.currentTimeMillis();

            // The launch count must be strictly greater than its threshold, while the day count
            // only has to reach its threshold. A threshold of 10 launches therefore needs an 11th
            // logged launch.
            if (launchCount > BuildConfig.MIN_LAUNCHES_BEFORE_APPRATER
                    && (getJulianDay(now) - getJulianDay(firstLaunchTime)) >= BuildConfig.MIN_DAYS_BEFORE_APPRATER) {
                // More than 10 launches and past 2 weeks
                // SHOW ME THE DAMN RATER DIALOG!!!!
                return true;
            }
        }

        // All good, let's not bother the user, shall we?
        return false;
    }

    private int getJulianDay(long millis) {
        // An offset of 0 counts days on UTC boundaries. A first launch at 23:00 UTC and a check at
        // 01:00 UTC the next day give a difference of 1.
        return Time.getJulianDay(millis, 0);
    }
}
