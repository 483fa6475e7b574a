/*
 * Tests the search screen. It opens from the main menu, and typed text, after a debounce, fills a
 * list of name, address and distance rows ordered nearest first. Also covered: opening a row, the
 * clear button, home finishing the screen, search with no known location, and the keyboard search
 * action. setUp inserts three rows with addresses and towns. rows() renders every adapter row and
 * keeps only the visible text fields, so a hidden distance drops out of the comparison.
 */
package com.sellara.android.justintime;

import static com.sellara.android.justintime.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellara.android.justintime.activity.MainActivity;
import com.sellara.android.justintime.activity.SearchActivity;
import com.sellara.android.justintime.activity.ToiletDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Id of the Town Hall row, checked against the detail intent's extra.
     */
    private long townHall;

    @Before public void setUp() throws Exception {
        resetSingletons();
        townHall = insert("Town Hall", -33.873, 151.207, "address1", "Druitt St", "town", "Sydney");
        insert("Circular Quay", -33.861, 151.211, "address1", "Alfred St", "town", "Sydney");
        insert("Flinders Street", -37.818, 144.967, "address2", "O'Connell St", "town", "Melbourne");
    }

    /**
     * Each row is built fresh by getView with no view to recycle. Only the visible name, address
     * and distance fields are kept, in that order.
     */
    private static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            List<String> shown = new ArrayList<>();
            for (int id : new int[]{R.id.name, R.id.address, R.id.distance}) {
                TextView text = (TextView) row.findViewById(id);
                if (text.getVisibility() == View.VISIBLE) shown.add(text.getText().toString());
            }
            rows.add(shown);
        }
        return rows;
    }

    /** Types the text and waits past the debounce until the list shows the expected rows. */
    private static void type(SearchActivity activity, String text, final List<?> expected) throws Exception {
        ((EditText) activity.findViewById(R.id.search_input)).setText(text);
        // Advancing the clock 120 ms lets the debounced query fire. waitFor then covers the
        // loader, which finishes on its own thread.
        ShadowLooper.idleMainLooper(120, TimeUnit.MILLISECONDS);
        final ListView list = (ListView) activity.findViewById(R.id.list);
        waitFor(() -> rows(list).equals(expected));
    }

    @Test
    public void searchFromTheMainScreenFindsNearestFirstAndOpensARow() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // 0.001 degrees north of Circular Quay, about 111 m, which is the distance the first row
        // shows.
        here.setLatitude(-33.860);
        here.setLongitude(151.211);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Enabling the GPS provider and setting its last known location gives the search screen a
        // position to measure from.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu click only records an intent. The test then builds SearchActivity from that
        // intent itself.
        shadowOf(main).clickMenuItem(R.id.search);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // The fragment's toolbar is the action bar.
        activity.getSupportActionBar().setTitle("Find");
        // Setting the action bar title changes the fragment's toolbar, which shows they are the
        // same view.
        assertEquals("Find", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());

        // "sydney" matches the town of two rows, and Flinders Street in Melbourne is excluded. The
        // address reads address1 plus town. Town Hall, 0.013 degrees south and 0.004 west of here,
        // shows as 1,492m with a grouping separator.
        type(activity, "sydney", Arrays.asList(
                Arrays.asList("Circular Quay", "Alfred St, Sydney", "111m"),
                Arrays.asList("Town Hall", "Druitt St, Sydney", "1,492m")));
        View clear = activity.findViewById(R.id.search_clear);
        // The clear button is visible once the input holds text.
        assertEquals(View.VISIBLE, clear.getVisibility());

        ListView list = (ListView) activity.findViewById(R.id.list);
        // Row 1 is Town Hall, the second-nearest row, so its id must be in the detail intent.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ToiletDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(townHall, detail.getLongExtra(ToiletDetailActivity.EXTRA_TOILET_ID, -1));

        clear.performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.search_input)).getText().toString());
        assertEquals(View.INVISIBLE, clear.getVisibility());
        // Clearing the text hides the button and empties the list once the query reruns.
        waitFor(() -> list.getAdapter().getCount() == 0);

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Home finishes the search screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchWithoutLocationQuotesTheTermAndTheKeyboardActionSearches() throws Exception {
        // Built without the main screen's intent and with no location set, so rows show only name
        // and address.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // No location: rows carry no distance. A quote in the term is matched, not broken on.
        type(activity, "o'connell", Arrays.asList(Arrays.asList("Flinders Street", "O'Connell St, Melbourne")));

        // Only the keyboard action can find the row added since: nothing else reloads.
        insert("O'Connell Plaza", -37.0, 144.0);
        ((EditText) activity.findViewById(R.id.search_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyboard action reruns the query. Waiting past the debounce and then for two rows
        // shows the newly inserted O'Connell Plaza was found by name.
        ShadowLooper.idleMainLooper(120, TimeUnit.MILLISECONDS);
        ListView list = (ListView) activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);
    }
}
