/*
 * Robolectric tests of ToiletDetailActivity against rows added through TestSupport.insert. open
 * starts the activity with a toilet id and waits until the action bar title is no longer the app
 * name, which the tests take as the loaded toilet; text reads a TextView only when it is visible.
 * The tests cover the filled sections and distance, sections hidden without data, Toilet
 * parcelling, a missing id, and the navigate button with and without an app for the maps intent.
 */
package com.sellara.android.justintime;

import static com.sellara.android.justintime.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaView;
import com.sellara.android.justintime.activity.ToiletDetailActivity;
import com.sellara.android.justintime.model.Toilet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * Row id of the fully filled toilet, inserted afresh for each test by setUp.
     */
    private long hydePark;

    @Before public void setUp() throws Exception {
        resetSingletons();
        hydePark = insert("Hyde Park North", -33.870, 151.211, "address1", "Elizabeth St", "town", "Sydney",
                "state", "NSW", "postCode", 2000, "locationNote", "Near the fountain", "notes", "Cleaned daily",
                "accessNote", "Ramp at rear", "openingHours", "AllHours",
                "openingHoursSchedule", "Mon-Fri 8-6; Sat 9-1", "type", "Park", "male", 1, "accessibleMale", 1);
    }

    private static ToiletDetailActivity open(long id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToiletDetailActivity.class)
                .putExtra(ToiletDetailActivity.EXTRA_TOILET_ID, id);
        final ToiletDetailActivity activity = Robolectric.buildActivity(ToiletDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.getSupportActionBar().getTitle() != null
                && !activity.getSupportActionBar().getTitle().equals(activity.getString(R.string.app_name)));
        return activity;
    }

    private static String text(ToiletDetailActivity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        // Returning null for a hidden view lets one assertion check both the text and that the
        // section shows.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void detailShowsTheToiletsSectionsDistanceAndStreetView() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-33.880);
        here.setLongitude(151.211);
        here.setTime(1000);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The GPS fix is 0.010 degrees of latitude south of the toilet at the same longitude,
        // about 1,112 m, which the subtitle assertion expects.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        ToiletDetailActivity activity = open(hydePark);

        assertEquals("Hyde Park North", activity.getSupportActionBar().getTitle());
        assertEquals("1,112m away", activity.getSupportActionBar().getSubtitle());
        assertEquals("Male / Accessible", text(activity, R.id.facilities));
        assertEquals("Park", text(activity, R.id.type));
        // Expected layout: the AllHours text first, then one line per ';'-separated schedule entry
        // with the space trimmed.
        assertEquals("Open 24 hours\nMon-Fri 8-6\nSat 9-1", text(activity, R.id.opening_hours));
        // Expected layout: the location note, a blank line, then street, town and post code, then
        // the state.
        assertEquals("Near the fountain\n\nElizabeth St, Sydney 2000\nNSW", text(activity, R.id.location));
        assertEquals("Cleaned daily\n\nRamp at rear", text(activity, R.id.notes));

        StreetViewPanoramaView streetView = (StreetViewPanoramaView) activity.findViewById(R.id.streetview);
        final List<StreetViewPanorama> panorama = new ArrayList<>();
        // The panorama arrives through a callback, so it is collected into a list and waited for.
        streetView.getStreetViewPanoramaAsync(panorama::add);
        waitFor(() -> !panorama.isEmpty());
        assertEquals(-33.870, panorama.get(0).getLocation().position.latitude, 1e-5);
        assertEquals(151.211, panorama.get(0).getLocation().position.longitude, 1e-5);

        View header = activity.findViewById(R.id.streetview_container);
        // Before any scroll the header is untranslated; a scroll to the end must move it down once
        // the looper has run.
        assertEquals(0f, header.getTranslationY(), 0);
        activity.findViewById(R.id.scroll_view).scrollTo(0, 10000);
        // Idling the looper delivers the scroll change before the header is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(header.getTranslationY() > 0);
    }

    @Test
    public void emptySectionsAndTheSubtitleAreHiddenWithoutData() throws Exception {
        // Only a name and coordinates, so every optional section has no data.
        long bare = insert("Bare", -33.0, 151.0);
        ToiletDetailActivity activity = open(bare);

        assertEquals("Bare", activity.getSupportActionBar().getTitle());
        // This test sets no last known location, so no distance subtitle is expected.
        assertNull(activity.getSupportActionBar().getSubtitle());
        int[][] sections = {{R.id.title_facilities, R.id.facilities}, {R.id.title_type, R.id.type},
                {R.id.title_opening_hours, R.id.opening_hours}, {R.id.title_location, R.id.location},
                {R.id.title_notes, R.id.notes}};
        for (int[] pair : sections) {
            assertEquals(View.GONE, activity.findViewById(pair[0]).getVisibility());
            assertEquals(View.GONE, activity.findViewById(pair[1]).getVisibility());
        }

        // Unisex counts as both; a bare ';' splits the schedule too; the hours note comes last;
        // "Other" is no type worth showing.
        long unisex = insert("Unisex", -33.0, 151.0, "unisex", 1, "openingHours", "Closed",
                "openingHoursSchedule", "Sat;Sun", "openingHoursNote", "Works", "type", "Other");
        ToiletDetailActivity second = open(unisex);
        assertEquals("Male / Female", text(second, R.id.facilities));
        assertEquals("Closed\nSat\nSun\nWorks", text(second, R.id.opening_hours));
        assertNull(text(second, R.id.type));
    }

    @Test
    public void aParcelledToiletKeepsItsAccessibleFlagsAndCarriesNoFileDescriptor() {
        Toilet toilet = new Toilet();
        while ((toilet.hashCode() & 1) == 0) toilet = new Toilet();  // an odd hash once set the bit
        toilet.setHasAccessibleMale(true);
        toilet.setHasAccessibleUnisex(true);
        Bundle bundle = new Bundle();
        bundle.putParcelable("toilet", toilet);
        assertFalse(bundle.hasFileDescriptors());

        // Round-trips through a Parcel directly, with setDataPosition(0) rewinding before CREATOR
        // reads; the female flag stays unset, to show that each flag comes back on its own.
        Parcel parcel = Parcel.obtain();
        toilet.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Toilet copy = Toilet.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertTrue(copy.hasAccessibleMale() && !copy.hasAccessibleFemale() && copy.hasAccessibleUnisex());
    }

    @Test(expected = IllegalStateException.class)
    public void detailWithoutAToiletIdThrows() {
        // No EXTRA_TOILET_ID is given, and create() alone must raise the expected
        // IllegalStateException.
        Robolectric.buildActivity(ToiletDetailActivity.class).create();
    }

    @Test
    public void navigateStartsMapsDirectionsAndSurvivesWithoutAMapsApp() throws Exception {
        ToiletDetailActivity activity = open(hydePark);
        View navigate = activity.findViewById(R.id.navigate);

        navigate.performClick();
        Intent maps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The coordinates print as Java doubles, so -33.870 appears as -33.87.
        assertTrue(maps.getDataString().endsWith("daddr=-33.87,151.211"));

        org.robolectric.shadows.ShadowLooper.idleMainLooper();  // the button takes clicks again
        // With checkActivities(true), a started intent that no installed activity resolves is
        // rejected, so the second click finds no maps app; the test then expects nothing started
        // and the activity still running.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        navigate.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
