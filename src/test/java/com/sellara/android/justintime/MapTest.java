/*
 * Robolectric tests of the main screen's map, covering four behaviours: markers follow the camera
 * centre, drawer facility filters narrow the markers and persist, a marker click on a phone starts
 * the detail activity, and on a tablet it opens a side pane instead. Every test starts from
 * cleared singletons and three rows inserted through the provider in setUp. Markers are read as
 * the TextView texts under the map view, minus the camera line. waitFor drives the main looper
 * until the asynchronously loaded markers match.
 */
package com.sellara.android.justintime;

import static com.sellara.android.justintime.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.sellara.android.justintime.activity.MainActivity;
import com.sellara.android.justintime.activity.ToiletDetailActivity;
import com.sellara.android.justintime.fragment.ToiletDetailFragment;
import com.sellara.android.justintime.model.AppDrawerItem;
import com.sellara.android.justintime.model.Toilet;
import com.sellara.android.justintime.util.AppPreferences;
import com.sellara.android.justintime.view.BrowseMapFragmentView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * Id returned by the provider insert, compared later with intent extras and with the id of the
     * Toilet the detail pane loads.
     */
    private long townHall;

    @Before public void setUp() throws Exception {
        // Singleton fields are cleared before any insert, so the rows go through objects created
        // for this test rather than ones left by an earlier test.
        resetSingletons();
        townHall = insert("Town Hall", -33.873, 151.207);
        // The filter test depends on this facility split: Circular Quay has baby change and
        // showers, Flinders Street is accessible unisex, and Town Hall has none.
        insert("Circular Quay", -33.861, 151.211, "babyChange", 1, "showers", 1);
        insert("Flinders Street", -37.818, 144.967, "accessibleUnisex", 1);
    }

    private static BrowseMapFragmentView map(MainActivity activity) {
        return (BrowseMapFragmentView) activity.findViewById(R.id.map_fragment);
    }

    /** Waits until the map's markers are exactly the named toilets, in any order. */
    private static void assertMarkers(final MainActivity activity, String... names) throws Exception {
        // Checking the size as well as the set catches repeated marker texts that a set would
        // merge: expected {A, B} against [A, A, B] fails on size 3. With no names given, the check
        // requires an empty marker list.
        final Set<String> expected = new HashSet<>(Arrays.asList(names));
        waitFor(() -> markers(activity).size() == names.length && new HashSet<>(markers(activity)).equals(expected));
    }

    private static List<String> markers(MainActivity activity) {
        List<String> all = texts(map(activity));
        // A copy is made so the result does not stay a view of the full list. This assumes the
        // camera line is present, because an empty list would make subList(1, 0) throw.
        return new ArrayList<>(all.subList(1, all.size()));  // the first line is the camera's
    }

    @Test
    public void everyCameraMoveShowsTheNearestFiftyToiletsOfTheNewCentre() throws Exception {
        // Adds 49 rows at latitudes -33.800 down to -33.848 at longitude 151.30, giving 52 rows in
        // all, two more than the 50 markers shown.
        for (int i = 0; i < 49; i++) insert("Sydney " + i, -33.80 - i * 0.001, 151.30);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // From the initial centre Flinders Street is the nearest; one Sydney toilet is left out.
        waitFor(() -> markers(activity).size() == 50 && markers(activity).get(0).equals("Flinders Street"));

        // From -33.87, 151.207, Town Hall at -33.873 is 0.003 degrees away and so first. Flinders
        // Street is the farthest of the 52 and drops out.
        map(activity).getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-33.87, 151.207), 14));
        waitFor(() -> markers(activity).size() == 50 && !markers(activity).contains("Flinders Street")
                && markers(activity).get(0).equals("Town Hall"));

        // Back near Melbourne, Flinders Street becomes the nearest again.
        map(activity).getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-37.8, 144.9), 14));
        waitFor(() -> markers(activity).get(0).equals("Flinders Street"));

        // A restored screen keeps its camera rather than going back to the initial one.
        MainActivity restored = controller.recreate().get();
        // The recreated activity reports the moved camera's latitude, not the initial one.
        assertEquals(-37.8, map(restored).getLatLng().latitude, 1e-6);
        waitFor(() -> markers(restored).get(0).equals("Flinders Street"));
    }

    @Test
    public void drawerFiltersShowOnlyToiletsWithEverySwitchedOnFacility() throws Exception {
        // The showers filter is stored before the activity starts, so the drawer must read it back
        // and show it as checked on first display.
        AppPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .setToiletFilter(AppDrawerItem.SHOWERS, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ListView drawer = (ListView) activity.findViewById(R.id.app_drawer);
        // Six drawer rows. Position 1 is baby change, and position 2 checked matches the stored
        // SHOWERS filter, which click() reaches through its ordinal.
        assertEquals(6, drawer.getCount());
        assertEquals("Baby change", drawer.getItemAtPosition(1));
        assertTrue(drawer.isItemChecked(2));
        assertMarkers(activity, "Circular Quay");

        // Trace of the toggles. Showers off shows all three rows; disabled on leaves only Flinders
        // Street; adding baby change leaves none, since no row has both; disabled off leaves
        // Circular Quay, the only baby-change row.
        click(drawer, AppDrawerItem.SHOWERS);
        assertMarkers(activity, "Circular Quay", "Town Hall", "Flinders Street");
        click(drawer, AppDrawerItem.DISABLED);
        assertMarkers(activity, "Flinders Street");
        click(drawer, AppDrawerItem.BABY_CHANGE);
        assertMarkers(activity);
        click(drawer, AppDrawerItem.DISABLED);
        assertMarkers(activity, "Circular Quay");
        assertTrue(drawer.isItemChecked(1));
        assertFalse(drawer.isItemChecked(0));

        // The saved state outlives the activity.
        controller.pause().stop().destroy();
        // Singletons are cleared after destroy, so the new activity cannot reuse a cached
        // AppPreferences and must find the baby-change filter in stored preferences.
        resetSingletons();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawerAgain = (ListView) again.findViewById(R.id.app_drawer);
        assertTrue(drawerAgain.isItemChecked(1));
        assertFalse(drawerAgain.isItemChecked(2));
        assertMarkers(again, "Circular Quay");
    }

    private static void click(ListView list, AppDrawerItem item) {
        // Uses the enum ordinal as the list position, which holds only while the drawer rows
        // follow the AppDrawerItem declaration order.
        int position = item.ordinal();
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    private static View marker(MainActivity activity, String name) {
        ArrayList<View> found = new ArrayList<>();
        // Collects views under the map whose text matches the name. get(0) throws if none match,
        // so callers first wait for the markers with assertMarkers.
        map(activity).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void markerClickOnAPhoneOpensTheToiletsDetailScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertMarkers(activity, "Flinders Street", "Town Hall", "Circular Quay");

        // With the default phone configuration, the click starts a separate activity rather than
        // opening a pane.
        marker(activity, "Town Hall").performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ToiletDetailActivity.class.getName(), started.getComponent().getClassName());
        // The -1 default means a missing extra fails the comparison with the real id.
        assertEquals(townHall, started.getLongExtra(ToiletDetailActivity.EXTRA_TOILET_ID, -1));
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void markerClickOnATabletOpensThePaneAndBackClosesIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View pane = activity.findViewById(R.id.detail_fragment_container);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer);
        ToiletDetailFragment detail = (ToiletDetailFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.detail_fragment);
        final List<Toilet> loaded = new ArrayList<>();
        // The detail fragment loads asynchronously, so each emitted Toilet is collected here for
        // waitFor to watch.
        detail.observeToiletLoaded().subscribe(loaded::add);
        assertEquals(View.INVISIBLE, pane.getVisibility());
        assertMarkers(activity, "Flinders Street", "Town Hall", "Circular Quay");

        marker(activity, "Town Hall").performClick();
        waitFor(() -> !loaded.isEmpty());
        assertEquals(townHall, loaded.get(0).getId());
        // While the pane is up, four things hold: no activity is started, the search menu item is
        // removed, and the drawer is locked closed.
        assertEquals(View.VISIBLE, pane.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(activity.findViewById(R.id.search));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));

        activity.onBackPressed();
        // Idling one second lets posted work run before the pane's visibility is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, pane.getVisibility());
        // Back is consumed by closing the pane, so the activity keeps running and the search item
        // and drawer return.
        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.search));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));

        // Home, while the pane is up, closes it as back does.
        marker(activity, "Circular Quay").performClick();
        assertEquals(View.VISIBLE, pane.getVisibility());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, pane.getVisibility());
        // Home leaves the drawer closed rather than opening it, since the pane was up.
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }
}
