/*
 * Tests the toilet content provider through the application's ContentResolver. Inserts with an
 * existing id replace the row, and queries take lat, lon and limit parameters for distance order.
 * Updates on an id URI also apply the caller's selection. There are also search suggestion rows
 * and MIME types, and unknown URIs or bad input give null or zero instead of throwing. Rows are
 * added either with values(), which puts every value as a string, or with the shared insert
 * helper.
 */
package com.sellara.android.justintime;

import static com.sellara.android.justintime.TestSupport.*;
import static org.junit.Assert.*;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.sellara.android.justintime.data.JustInTimeContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
    private static final Uri TOILETS = JustInTimeContentProvider.TOILET_URI;
    /**
     * Taken in setUp after the singletons are cleared, so each test uses the current application's
     * resolver.
     */
    private ContentResolver resolver;

    @Before public void setUp() throws Exception {
        resetSingletons();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Reads the cursor to the end and closes it, so a cursor passed in cannot be read again. It
     * throws if the cursor lacks a "name" column.
     */
    private List<String> names(Cursor c) {
        List<String> names = new ArrayList<>();
        while (c.moveToNext()) names.add(c.getString(c.getColumnIndexOrThrow("name")));
        c.close();
        return names;
    }

    private static ContentValues values(String... pairs) {
        ContentValues values = new ContentValues();
        // Expects name and value pairs. An odd count makes pairs[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) values.put(pairs[i], pairs[i + 1]);
        return values;
    }

    @Test
    public void insertReplacesQueryOrdersByDistanceWithLimitUpdateAndDelete() {
        Uri uri = resolver.insert(TOILETS, values("_id", "7", "name", "Old", "latitude", "-33.0", "longitude", "151.0"));
        assertEquals(Uri.withAppendedPath(TOILETS, "7"), uri);
        // A second insert with _id 7 returns the same URI. The listing below shows only "Town
        // Hall", so the row was replaced, not duplicated.
        assertEquals(uri, resolver.insert(TOILETS, values("_id", "7", "name", "Town Hall", "latitude", "-33.873", "longitude", "151.207")));
        insert("Circular Quay", -33.861, 151.211);
        insert("Flinders Street", -37.818, 144.967);
        // Ordering by _id puts row 7 first, so the two later inserts received larger ids.
        assertEquals(List.of("Town Hall", "Circular Quay", "Flinders Street"), names(resolver.query(TOILETS, null, null, null, "_id")));

        Uri near = TOILETS.buildUpon().appendQueryParameter("lat", "-37.8").appendQueryParameter("lon", "144.9")
                .appendQueryParameter("limit", "2").build();
        // From -37.8, 144.9, Flinders Street is nearest. Town Hall (lat diff 3.927, lon diff
        // 6.307) edges out Circular Quay (3.939, 6.311) for the second of two places.
        Cursor c = resolver.query(near, new String[]{"name"}, null, null, "distance ASC");
        // Only "name" was asked for, yet two columns come back: the provider adds a column next to
        // the projection.
        assertEquals(2, c.getColumnCount());
        assertEquals(List.of("Flinders Street", "Town Hall"), names(c));

        // The id in the URI and the caller's selection must both match.
        assertEquals(0, resolver.update(uri, values("notes", "x"), "name = ?", new String[]{"Circular Quay"}));
        assertEquals(1, resolver.update(uri, values("notes", "Cleaned daily"), "name = ?", new String[]{"Town Hall"}));
        // With no selection, the id in the URI alone picks row 7.
        assertEquals(1, resolver.update(uri, values("town", "Sydney"), null, null));
        // On the collection URI, the selection alone decides which rows change.
        assertEquals(1, resolver.update(TOILETS, values("town", "Melbourne"), "name = ?", new String[]{"Flinders Street"}));
        assertEquals(List.of("Flinders Street"), names(resolver.query(TOILETS, null, "town = 'Melbourne'", null, null)));
        c = resolver.query(TOILETS, new String[]{"notes", "town"}, "_id = 7", null, null);
        // Both the notes and town updates are present on row 7, so the second update did not clear
        // the first one's column.
        assertTrue(c.moveToFirst());
        assertEquals("Cleaned daily", c.getString(0));
        assertEquals("Sydney", c.getString(1));
        c.close();

        assertEquals(1, resolver.delete(TOILETS, "name = ?", new String[]{"Flinders Street"}));
        assertEquals(List.of("Town Hall", "Circular Quay"), names(resolver.query(TOILETS, null, null, null, "_id")));
    }

    @Test
    public void searchSuggestionsAndTypes() {
        long id = insert("Circular Quay", -33.861, 151.211, "address1", "Alfred St");
        insert("Town Hall", -33.873, 151.207);
        Uri suggest = Uri.parse("content://" + JustInTimeContentProvider.AUTHORITY + "/"
                + SearchManager.SUGGEST_URI_PATH_QUERY + "/quay");
        Cursor c = resolver.query(suggest, null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Circular Quay", c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        assertEquals("Alfred St", c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_2)));
        // The intent extra data is comma-joined, with the row id first and the latitude second.
        String[] extra = c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA)).split(",");
        assertEquals(String.valueOf(id), extra[0]);
        assertEquals(-33.861, Double.parseDouble(extra[1]), 1e-3);
        c.close();

        assertEquals("vnd.android.cursor.dir/vnd." + JustInTimeContentProvider.AUTHORITY + ".toilet", resolver.getType(TOILETS));
        // The suggestion URI reports the search manager's suggestion MIME type, not the toilet
        // directory type.
        assertEquals(SearchManager.SUGGEST_MIME_TYPE, resolver.getType(suggest));
    }

    @Test
    public void unknownUrisAndBadInputGiveNullOrZero() {
        insert("Town Hall", -33.873, 151.207);
        Uri unknown = Uri.parse("content://" + JustInTimeContentProvider.AUTHORITY + "/other");
        assertNull(resolver.getType(unknown));
        assertNull(resolver.query(unknown, null, null, null, null));
        assertNull(resolver.insert(unknown, values("name", "x")));
        assertEquals(0, resolver.update(unknown, values("name", "x"), null, null));
        assertEquals(0, resolver.delete(unknown, null, null));

        // An unknown column makes insert return null rather than throw.
        assertNull(resolver.insert(TOILETS, values("noSuchColumn", "x")));
        // A latitude that is not a number makes the distance query return null.
        assertNull(resolver.query(TOILETS.buildUpon().appendQueryParameter("lat", "north")
                .appendQueryParameter("lon", "1").build(), null, null, null, null));
        assertEquals(0, resolver.update(Uri.withAppendedPath(TOILETS, "1"), values("noSuchColumn", "x"), null, null));
        assertEquals(0, resolver.delete(Uri.withAppendedPath(TOILETS, "1"), null, null));  // update alone takes ids
        // Neither bad call changed the table: the one row is still there.
        assertEquals(1, names(resolver.query(TOILETS, null, null, null, null)).size());
    }
}
