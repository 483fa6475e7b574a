/*
 * Tests four services. The first is the app-rater dialog, with its thresholds and buttons. The
 * second is analytics hits recorded by GoogleAnalytics. The third is Timber lines arriving under
 * the "Crashlytics" log tag. The fourth is the banner ad's request keywords and its hiding when no
 * ad fills. setUp clears the singletons and takes a fresh AppPreferences, which holds the launch
 * count and first launch time that AppRaterManager reads to decide whether to show the dialog.
 */
package com.sellara.android.justintime;

import static com.sellara.android.justintime.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.sellara.android.justintime.activity.MainActivity;
import com.sellara.android.justintime.activity.SearchActivity;
import com.sellara.android.justintime.util.AppPreferences;
import com.sellara.android.justintime.util.AppRaterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Application app;
    private AppPreferences prefs;

    @Before public void setUp() throws Exception {
        resetSingletons();
        app = RuntimeEnvironment.getApplication();
        prefs = AppPreferences.getInstance(app);
    }

    /**
     * For every recorded hit containing the key, yields its "&t" value and that key's value joined
     * by a space, such as "event rate_app".
     */
    private List<String> hits(String key) {
        List<String> values = new ArrayList<>();
        for (Map<String, String> hit : GoogleAnalytics.getInstance(app).getHits()) {
            if (hit.containsKey(key)) values.add(hit.get("&t") + " " + hit.get(key));
        }
        return values;
    }

    private AlertDialog rater(MainActivity activity) {
        // Returns null when no fragment is tagged "apprater", which is how the tests detect that
        // the rater did not show.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("apprater");
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    @Test
    public void raterShowsOnceAfterTenLaunchesAndTwoWeeksAndRateOpensTheStore() {
        // Ten launches and 14 days back. A full start adds one launch, and 11 with 14 days is
        // enough to show the rater.
        prefs.setLaunchCount(10);
        prefs.setFirstLaunchTime(System.currentTimeMillis() - 14 * DAY);
        // A restore from saved state counts no launch.
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).create(new Bundle()).get();
        assertEquals(10, prefs.getLaunchCount());
        assertNull(rater(restored));

        // A full setup counts a launch, raising the count to 11, so the dialog now shows.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = rater(activity);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.apprater_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Rate", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("No thanks", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Rate opens the store listing through an ACTION_VIEW intent and records both the shown
        // and rate events.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.sellara.android.publicToiletFinder", store.getDataString());
        assertTrue(hits("&ea").containsAll(List.of("event app_rater_shown", "event rate_app")));

        // After Rate was chosen, a later launch shows no rater.
        assertNull(rater(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void raterThresholdsAndNoThanks() {
        AppRaterManager rater = AppRaterManager.getInstance(app);
        long now = System.currentTimeMillis();
        prefs.setLaunchCount(11);
        // Trace of the thresholds. Eleven launches at 13 days gives false, at 14 days true, and 10
        // launches at 14 days false again.
        prefs.setFirstLaunchTime(now - 13 * DAY);
        assertFalse(rater.shouldShowAppRater());
        prefs.setFirstLaunchTime(now - 14 * DAY);
        assertTrue(rater.shouldShowAppRater());
        prefs.setLaunchCount(10);
        assertFalse(rater.shouldShowAppRater());
        // Each start counts, and the first launch time only moves earlier.
        rater.logAppStart();
        assertEquals(11, prefs.getLaunchCount());
        assertEquals(now - 14 * DAY, prefs.getFirstLaunchTime());
        assertTrue(rater.shouldShowAppRater());

        prefs.setLaunchCount(10);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The count of 10 becomes 11 on this start, so the dialog appears and No thanks can be
        // clicked.
        rater(activity).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No thanks starts nothing, stops the rater from showing again, and sends no rate event.
        assertFalse(rater.shouldShowAppRater());
        assertFalse(hits("&ea").contains("event rate_app"));
    }

    @Test
    public void screensReportStartsStopsAndClicksToAnalytics() {
        // The main activity is started and stopped, then the search activity is started, and its
        // clear button is clicked.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.search_clear).performClick();

        assertEquals(List.of("activity_start activity.MainActivity", "activity_stop activity.MainActivity",
                "activity_start activity.SearchActivity"), hits("&cd"));
        assertEquals(List.of("event clear_search_text"), hits("&ea"));
        // Hit index 3 comes after the three screen hits, so it is the clear click, and its
        // category is "click".
        assertEquals("click", GoogleAnalytics.getInstance(app).getHits().get(3).get("&ec"));
    }

    @Test
    public void timberLinesAndErrorsReachCrashlytics() {
        Timber.w("low on %s", "paper");
        Exception error = new IllegalStateException("boom");
        // Timber.e is given the exception object itself, so the log can carry it as its throwable.
        Timber.e(error, "failed");

        List<String> lines = new ArrayList<>();
        Throwable logged = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics")) {
            lines.add(item.msg);
            if (item.throwable != null) logged = item.throwable;
        }
        assertTrue(lines.contains("low on paper"));
        assertTrue(lines.stream().anyMatch(line -> line.startsWith("failed\n")));  // Timber adds the trace
        // The same exception instance reaches the Crashlytics tag, not a copy.
        assertSame(error, logged);
    }

    @Test
    public void bannerAsksWithTheKeywordsAndHidesOnNoFill() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdView ad = (AdView) activity.findViewById(R.id.ad);
        // The ad request carries all three keywords.
        assertTrue(ad.getLastRequest().getKeywords().containsAll(List.of("toilet", "public toilet", "restroom")));
        assertEquals(View.VISIBLE, ad.getVisibility());

        // Advancing the looper by the ad's answer delay lets the answer arrive. With no ad filled,
        // the banner becomes GONE.
        ShadowLooper.idleMainLooper(AdView.ANSWER_DELAY_MS, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, ad.getVisibility());
    }
}
