/*
 * A single Robolectric test of a fresh main screen. It checks that the map starts at the build's
 * initial position and zoom, that the drawer, drawer list and ad views exist, and that a row
 * inserted before launch appears as a marker text.
 */
package com.sellara.android.justintime;

import static com.sellara.android.justintime.TestSupport.*;
import static org.junit.Assert.*;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.sellara.android.justintime.activity.MainActivity;
import com.sellara.android.justintime.view.BrowseMapFragmentView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before public void setUp() throws Exception {
        resetSingletons();
    }

    @Test
    public void mainActivityOpensWithMapDrawerAndAdAndLoadsNearestToilets() throws Exception {
        // A single row is among the nearest toilets whatever the initial centre is, so it must
        // appear.
        insert("Alice Springs", -23.70, 133.88);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        final BrowseMapFragmentView map = (BrowseMapFragmentView) activity.findViewById(R.id.map_fragment);
        LatLng centre = map.getLatLng();
        assertEquals(BuildConfig.INITIAL_LAT, centre.latitude, 1e-6);
        assertEquals(BuildConfig.INITIAL_LNG, centre.longitude, 1e-6);
        // Zoom is compared with no tolerance: the camera must be at exactly the configured zoom.
        assertEquals(BuildConfig.INITIAL_MAP_ZOOM, map.getMap().getCameraPosition().zoom, 0);
        assertNotNull(activity.findViewById(R.id.drawer));
        assertNotNull(activity.findViewById(R.id.app_drawer));
        assertNotNull(activity.findViewById(R.id.ad));

        // Markers load asynchronously, so the looper is driven until the name appears under the
        // map.
        waitFor(() -> texts(map).contains("Alice Springs"));
    }
}
