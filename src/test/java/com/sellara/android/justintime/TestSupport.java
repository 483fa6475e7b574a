package com.sellara.android.justintime;

import android.content.ContentValues;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellara.android.justintime.data.JustInTimeContentProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared steps of the tests: fresh singletons, rows through the provider, waiting for loaders. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * The app's singletons outlive a test inside one sandbox: each test starts them anew. So does
     * Butter Knife's click debouncer, whose re-enabling post dies with the last test's looper.
     */
    public static void resetSingletons() throws Exception {
        for (String[] s : new String[][]{
                {"com.sellara.android.justintime.data.Db", "instance"},
                {"com.sellara.android.justintime.util.AppPreferences", "instance"},
                {"com.sellara.android.justintime.util.AppRaterManager", "instance"},
                {"com.sellara.android.justintime.analytics.IAnalytics$Factory", "instance"},
                {"com.google.android.gms.analytics.GoogleAnalytics", "instance"}}) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** Inserts a row through the provider; pairs of column name and value follow the position. */
    public static long insert(String name, double lat, double lng, Object... columns) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("latitude", lat);
        values.put("longitude", lng);
        for (int i = 0; i < columns.length; i += 2) {
            Object v = columns[i + 1];
            if (v instanceof Integer) values.put((String) columns[i], (Integer) v);
            else values.put((String) columns[i], (String) v);
        }
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(JustInTimeContentProvider.TOILET_URI, values);
        return Long.parseLong(uri.getLastPathSegment());
    }

    /** Runs the main looper until the condition holds: loaders run on their own threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            Thread.sleep(5);
        }
        throw new AssertionError("condition not met in time");
    }

    /** The texts of the TextViews below a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(texts(group.getChildAt(i)));
        }
        return out;
    }
}
