/*
 * Exposes the toilets table through content URIs, both to the rest of the app and to the system
 * search box as suggestions. A UriMatcher sorts each URI into the list form, the single-row form
 * or a suggestion query. Query, insert, delete and update each decide from that match what they
 * accept, and each runs against the shared Db helper. List queries can add a computed distance
 * column when lat and lon are given, and successful writes notify observers of the URI they were
 * given. Failures are logged and come back as null or a zero count rather than being thrown.
 */
package com.sellara.android.justintime.data;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.sql.SQLException;
import java.util.Arrays;

import timber.log.Timber;

public class JustInTimeContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.sellara.android.publicToiletFinder";
    private static final Uri BASE_URI = Uri.parse("content://" + JustInTimeContentProvider.AUTHORITY);

    public static final String QUERY_PARAMETER_LAT = "lat";
    public static final String QUERY_PARAMETER_LON = "lon";
    /**
     * Optional query parameters: lat and lon together add the distance column to list queries, and
     * limit caps the row count of any query.
     */
    public static final String QUERY_PARAMETER_LIMIT = "limit";

    public static final Uri TOILET_URI = Uri.withAppendedPath(BASE_URI, "toilet");
    public static final int TOILET = 1;
    public static final int TOILET_ID = 2;
    public static final int SEARCH_QUERY = 3;

    private static final UriMatcher mURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // A suggestion request may carry the typed text as a trailing path segment, so the bare
        // suggestion path and the one with a segment both map to SEARCH_QUERY.
        mURIMatcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_QUERY);
        mURIMatcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_QUERY);
        mURIMatcher.addURI(AUTHORITY, "toilet", TOILET);
        // The id form, as insert returns it: update() takes its last segment as the id.
        mURIMatcher.addURI(AUTHORITY, "toilet/#", TOILET_ID);
    }

    private Db db;

    @Override
    public boolean onCreate() {
        // Returning true reports that the provider started, and the helper opens the database only
        // on the first getReadableDatabase or getWritableDatabase call.
        db = Db.getInstance(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        int uriType = mURIMatcher.match(uri);
        if (uriType == SEARCH_QUERY) {
            return SearchManager.SUGGEST_MIME_TYPE;
        } else if (uriType != UriMatcher.NO_MATCH) {
            // List URIs get the dir type and single-row URIs the item type, for example
            // vnd.android.cursor.dir/vnd.com.sellara.android.publicToiletFinder.toilet.
            return (uriType == TOILET ? ContentResolver.CURSOR_DIR_BASE_TYPE : ContentResolver.CURSOR_ITEM_BASE_TYPE)
                    + "/vnd." + AUTHORITY + ".toilet";
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Stays null when the URI is unmatched or the query throws, and callers then receive no
        // cursor.
        Cursor c = null;

        int uriType = mURIMatcher.match(uri);
        if (uriType == UriMatcher.NO_MATCH) {
            Timber.w("No match for URI: " + uri);

        } else {
            try {
                String table = null;
                String limit = null;

                SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

                switch (uriType) {
                    case TOILET:
                        table = Db.Table.TOILET.toString();

                        String latParam = uri.getQueryParameter(QUERY_PARAMETER_LAT);
                        String lonParam = uri.getQueryParameter(QUERY_PARAMETER_LON);

                        // Distance is added only when both parameters are present. A malformed
                        // number throws here and lands in the catch below, so the query returns
                        // null.
                        if (latParam != null && lonParam != null) {
                            double lat = Double.parseDouble(latParam);
                            double lon = Double.parseDouble(lonParam);
                            // Squared planar distance from the given point, used for sorting
                            StringBuilder distanceBuilder = new StringBuilder();

                            // Each coordinate difference is squared by multiplying it by itself,
                            // so lat 1.0 and lon 2.0 against a row at latitude 1.5, longitude 2.0
                            // give 0.25 + 0 = 0.25.
                            distanceBuilder.append('(')
                                    .append("(").append(lat).append("-").append(Db.Field.LAT).append(") * (").append(lat).append("-").append(Db.Field.LAT).append(") + ")
                                    .append("(").append(lon).append("-").append(Db.Field.LON).append(") * (").append(lon).append("-").append(Db.Field.LON).append(")")
                                    .append(')');

                            distanceBuilder.append(" AS ").append(Db.Field.DISTANCE.toString());
                            // A null projection means all columns, so the expression is placed
                            // next to *. Otherwise the caller's array is copied one slot longer
                            // and the expression goes in the new last slot.
                            if (projection == null) {
                                projection = new String[]{"*", distanceBuilder.toString()};
                            } else {
                                int length = projection.length + 1;
                                projection = Arrays.copyOf(projection, length);
                                projection[length - 1] = distanceBuilder.toString();
                            }
                        }

                        break;
                    case SEARCH_QUERY:
                        table = Db.Table.TOILET.toString();
                        // The typed text is matched as a substring of name, either address line or
                        // town, and appendValueToSql quotes and escapes it as a SQL string
                        // literal.
                        String searchTerm = uri.getLastPathSegment();

                        StringBuilder where = new StringBuilder();
                        where.append(Db.Field.NAME).append(" LIKE ");
                        DatabaseUtils.appendValueToSql(where, "%" + searchTerm + "%");
                        where.append(" OR ").append(Db.Field.ADDRESS1).append(" LIKE ");
                        DatabaseUtils.appendValueToSql(where, "%" + searchTerm + "%");
                        where.append(" OR ").append(Db.Field.ADDRESS2).append(" LIKE ");
                        DatabaseUtils.appendValueToSql(where, "%" + searchTerm + "%");
                        where.append(" OR ").append(Db.Field.TOWN).append(" LIKE ");
                        DatabaseUtils.appendValueToSql(where, "%" + searchTerm + "%");

                        // SQLiteQueryBuilder joins this clause with any caller selection using
                        // AND.
                        builder.appendWhere(where.toString());

                        // Any caller projection is replaced by the aliases the search framework
                        // reads. Name becomes the first line and the query text, address1 becomes
                        // the second line, and id, lat and lon joined by commas become the intent
                        // extra data, for example 12,1.5,2.0.
                        projection = new String[]{
                                Db.Field.ID.toString(),
                                Db.Field.NAME.toString() + " as " + SearchManager.SUGGEST_COLUMN_TEXT_1,
                                Db.Field.ADDRESS1.toString() + " as " + SearchManager.SUGGEST_COLUMN_TEXT_2,
                                Db.Field.NAME.toString() + " as " + SearchManager.SUGGEST_COLUMN_QUERY,
                                Db.Field.ID.toString() + " || ',' || " + Db.Field.LAT + " || ',' || " + Db.Field.LON + " as " + SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA
                        };

                        break;
                }

                builder.setTables(table);
                // A missing limit parameter yields null, which SQLiteQueryBuilder treats as no
                // limit.
                limit = uri.getQueryParameter(QUERY_PARAMETER_LIMIT);

                c = builder.query(db.getReadableDatabase(), projection, selection, selectionArgs,
                        null, null, sortOrder, limit);

                // Ties the cursor to this URI, so notifyChange calls from the write methods make
                // its observers reload.
                c.setNotificationUri(getContext().getContentResolver(), uri);
            } catch (Exception e) {
                Timber.e(e, "Error querying data");
            }
        }

        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri newUri = null;

        int uriType = mURIMatcher.match(uri);
        // Only the list URI accepts inserts, and the id and suggestion forms get a warning and a
        // null result.
        if (uriType != TOILET) {
            Timber.w("No match for URI: " + uri);

        } else {
            try {

                SQLiteDatabase database = db.getWritableDatabase();

                long id = -1;
                String table;

                switch (uriType) {
                    case TOILET:
                    default:
                        table = Db.Table.TOILET.toString();
                        // Replace semantics delete any row that conflicts on a unique key, such as
                        // an existing _id, before inserting, so values carrying an existing _id
                        // overwrite that row.
                        id = database.replaceOrThrow(table, null, values);
                        break;
                }

                // A row id above zero counts as success and yields the list URI with that id
                // appended, which the matcher files as TOILET_ID. Otherwise the thrown exception
                // is caught below and null is returned.
                if (id > 0) {
                    newUri = ContentUris.withAppendedId(uri, id);
                    getContext().getContentResolver().notifyChange(uri, null);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }

            } catch (Exception e) {
                Timber.e(e, "Error inserting data");
            }
        }

        return newUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;

        int uriType = mURIMatcher.match(uri);
        // Deletes are accepted only on the list URI, and the selection decides which rows go.
        if (uriType != TOILET) {
            Timber.w("No match for URI: " + uri);

        } else {

            try {

                String table = null;

                switch (uriType) {
                    case TOILET:
                    default:
                        table = Db.Table.TOILET.toString();
                        break;
                }

                // A null selection removes every row, and the change is announced even when
                // nothing was deleted.
                deleted = db.getWritableDatabase().delete(table, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);

            } catch (Exception e) {
                Timber.e(e, "Error deleting data");
            }
        }

        return deleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int updated = 0;

        int uriType = mURIMatcher.match(uri);
        // Updates accept both the list URI and the single-row URI that insert returns.
        if (uriType != TOILET && uriType != TOILET_ID) {
            Timber.w("No match for URI: " + uri);

        } else {

            try {
                String table = null;

                switch (uriType) {
                    case TOILET:
                    default:
                        table = Db.Table.TOILET.toString();
                        break;
                }

                SQLiteDatabase database = db.getWritableDatabase();

                // The toilet URI updates the rows the selection picks, every row when it is null.
                // The id form binds its id as an extra _id condition, appended after the caller's
                // arguments so the placeholders line up. Example: "name=?" with ["A"] becomes
                // "name=? and _id=?" with ["A", id].
                String id = uri.getLastPathSegment();
                if (uriType == TOILET) {
                    updated = database.update(table, values, selection, selectionArgs);
                } else if (TextUtils.isEmpty(selection)) {
                    updated = database.update(table, values, Db.Field.ID + "=?", new String[]{id});
                } else {
                    String[] args;
                    if (selectionArgs == null) {
                        args = new String[]{id};
                    } else {
                        args = Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
                        args[selectionArgs.length] = id;
                    }
                    updated = database.update(table, values, selection + " and " + Db.Field.ID + "=?", args);
                }

                // Notification goes to the URI as given, so an update through the id form notifies
                // that id URI.
                getContext().getContentResolver().notifyChange(uri, null);

            } catch (Exception e) {
                Timber.e(e, "Error deleting data");
            }
        }

        return updated;
    }

}
