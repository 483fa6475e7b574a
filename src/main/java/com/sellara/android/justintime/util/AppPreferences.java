/*
 * Wraps the app's default SharedPreferences in one shared instance. It stores the on/off state of
 * each drawer filter and the launch statistics that AppRaterManager reads to decide on the rating
 * prompt. Each write is a separate edit that is applied at once.
 */
package com.sellara.android.justintime.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sellara.android.justintime.model.AppDrawerItem;

public class AppPreferences {
    private static AppPreferences instance;

    private static final String PREF_KEY_FIRST_LAUNCH_TIME = "_apprater_first_launch_time";
    private static final String PREF_KEY_LAST_LAUNCH_TIME = "_apprater_last_launch_time";
    private static final String PREF_KEY_LAUNCH_COUNT = "_apprater_launch_count";
    private static final String PREF_KEY_HAS_SHOWN_APPIRATER = "_apprater_has_shown";

    private static final String PREF_KEY_TOILET_ITEM_PREFIX = "_toilet_item_prefix_";

    /**
     * Created lazily on the first call from the application context, so the shared instance keeps
     * no Activity alive.
     */
    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context.getApplicationContext());
        }
        return instance;
    }

    private SharedPreferences preferences;

    private AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setToiletFilter(AppDrawerItem item, boolean isOn) {
        setBoolean(getToiletItemKey(item), isOn);
    }

    public boolean isToiletFilterOn(AppDrawerItem item) {
        // A filter that has never been set reads as off.
        return preferences.getBoolean(getToiletItemKey(item), false);
    }

    public void setLastLaunchTime(long lastLaunchTime) {
        setLong(PREF_KEY_LAST_LAUNCH_TIME, lastLaunchTime);
    }

    public long getLastLaunchTime() {
        // Returns -1 when no launch has been recorded.
        return preferences.getLong(PREF_KEY_LAST_LAUNCH_TIME, -1);
    }

    public void setFirstLaunchTime(long firstLaunchTime) {
        setLong(PREF_KEY_FIRST_LAUNCH_TIME, firstLaunchTime);
    }

    public long getFirstLaunchTime() {
        // The default of Long.MAX_VALUE makes Math.min in AppRaterManager.logAppStart pick the
        // current time on the very first launch.
        return preferences.getLong(PREF_KEY_FIRST_LAUNCH_TIME, Long.MAX_VALUE);
    }

    public void setLaunchCount(int launchCount) {
        setInt(PREF_KEY_LAUNCH_COUNT, launchCount);
    }

    public int getLaunchCount() {
        return preferences.getInt(PREF_KEY_LAUNCH_COUNT, 0);
    }

    public boolean hasShownAppirater() {
        return preferences.getBoolean(PREF_KEY_HAS_SHOWN_APPIRATER, false);
    }

    public void setHasShownAppirater(boolean hasShownAppirater) {
        setBoolean(PREF_KEY_HAS_SHOWN_APPIRATER, hasShownAppirater);
    }

    private void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    private void setBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a set already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    private void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    private void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    private String getToiletItemKey(AppDrawerItem item) {
        // Builds keys such as "_toilet_item_prefix_SHOWERS". Renaming an enum constant therefore
        // leaves any value already stored under the old key unread.
        return PREF_KEY_TOILET_ITEM_PREFIX + item.name();
    }
}
