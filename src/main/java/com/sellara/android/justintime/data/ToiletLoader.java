/*
 * Loads toilets in the background as Toilet objects by querying the content provider's list URI. A
 * Builder fixes one of three modes at construction: a single id, a location, or a search term. It
 * also holds optional facility filters and a row limit, and build turns it into a loader.
 * loadInBackground takes the URI, columns and sort order from the mode, adds the WHERE text from
 * getFilterQuery, and copies each cursor row into a Toilet, reading the detail columns only in id
 * mode. An empty or failed query yields an empty list.
 */
package com.sellara.android.justintime.data;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;

import com.sellara.android.justintime.BuildConfig;
import com.sellara.android.justintime.model.Toilet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ToiletLoader extends AsyncLoader<List<Toilet>> {

    /**
     * Columns read in the location and search modes, and the provider appends the distance column
     * to them for the sort order.
     */
    private static final String[] COMPRESSED_PROJECTION = new String[] {
            Db.Field.ID.toString(),
            Db.Field.LAT.toString(),
            Db.Field.LON.toString(),
            Db.Field.NAME.toString(),
            Db.Field.ADDRESS1.toString(),
            Db.Field.ADDRESS2.toString(),
            Db.Field.TOWN.toString(),
    };

    private final Builder builder;

    public static Builder create(long toiletId) {
        return new Builder(toiletId);
    }

    public static Builder create(float lat, float lng) {
        return new Builder(lat, lng);
    }

    public static Builder search(String searchTerm) {
        return new Builder(searchTerm);
    }

    private ToiletLoader(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    protected Uri getContentUri() {
        return URI;
    }

    @Override
    public List<Toilet> loadInBackground() {
        Cursor c = null;
        try {
            Uri uri;
            // The location and search modes both have toiletId -1, so both send lat and lon and
            // make the provider compute distance, with search mode sending Integer.MIN_VALUE as a
            // float. Id mode queries the plain list URI and gets no distance column.
            if (builder.toiletId == -1) {
                uri = JustInTimeContentProvider.TOILET_URI.buildUpon().appendQueryParameter(
                        JustInTimeContentProvider.QUERY_PARAMETER_LAT, String.valueOf(builder.lat)
                ).appendQueryParameter(
                        JustInTimeContentProvider.QUERY_PARAMETER_LON, String.valueOf(builder.lng)
                ).build();
            } else {
                uri = JustInTimeContentProvider.TOILET_URI;
            }

            String sortOrder;
            String[] projections = null;
            // The compressed modes sort nearest first and break ties by name. Id mode has no
            // distance column, so it sorts by name only and leaves the projection null to get
            // every column.
            if (builder.useCompressed) {
                sortOrder = Db.Field.DISTANCE + " ASC, " + Db.Field.NAME + " ASC";
                projections = COMPRESSED_PROJECTION;
            } else {
                sortOrder = Db.Field.NAME + " ASC";
            }

            c = QueryBuilder.query(uri)
                    .select(projections)
                    .where(getFilterQuery())
                    .limit(builder.limit)
                    .sort(sortOrder)
                    .cursor(getContext());

            // moveToFirst is false for an empty cursor, so both no rows and a null cursor fall
            // through to the empty list.
            if (c != null && c.moveToFirst()) {
                // Indexes are looked up once for every Field rather than per row. Columns missing
                // from the compressed projection map to -1 and are only read when useCompressed is
                // false.
                HashMap<String, Integer> columnIndexes = new HashMap<>();
                for (Db.Field f : Db.Field.values()) {
                    columnIndexes.put(f.toString(), c.getColumnIndex(f.toString()));
                }

                List<Toilet> resultList = new ArrayList<>(c.getCount());

                do {
                    Toilet toilet = new Toilet();
                    toilet.setId(c.getLong(columnIndexes.get(Db.Field.ID.toString())));
                    toilet.setLat(c.getFloat(columnIndexes.get(Db.Field.LAT.toString())));
                    toilet.setLng(c.getFloat(columnIndexes.get(Db.Field.LON.toString())));
                    toilet.setName(c.getString(columnIndexes.get(Db.Field.NAME.toString())));
                    toilet.setAddress1(c.getString(columnIndexes.get(Db.Field.ADDRESS1.toString())));
                    toilet.setAddress2(c.getString(columnIndexes.get(Db.Field.ADDRESS2.toString())));
                    toilet.setTown(c.getString(columnIndexes.get(Db.Field.TOWN.toString())));

                    if (!builder.useCompressed) {
                        toilet.setLocationNote(c.getString(columnIndexes.get(Db.Field.LOC_NOTE.toString())));
                        toilet.setState(c.getString(columnIndexes.get(Db.Field.STATE.toString())));
                        toilet.setPostCode(c.getInt(columnIndexes.get(Db.Field.POSTCODE.toString())));
                        toilet.setNotes(c.getString(columnIndexes.get(Db.Field.NOTES.toString())));
                        toilet.setOpeningHours(c.getString(columnIndexes.get(Db.Field.OPENING_HOURS.toString())));
                        toilet.setOpeningHoursNote(c.getString(columnIndexes.get(Db.Field.OPENING_HOURS_NOTE.toString())));
                        toilet.setOpeningHoursSched(c.getString(columnIndexes.get(Db.Field.OPENING_HOURS_SCHED.toString())));
                        toilet.setType(c.getString(columnIndexes.get(Db.Field.TYPE.toString())));
                        // Facility flags are numbers, and any value above zero counts as present.
                        toilet.setHasMale(c.getInt(columnIndexes.get(Db.Field.MALE.toString())) > 0);
                        toilet.setHasFemale(c.getInt(columnIndexes.get(Db.Field.FEMALE.toString())) > 0);
                        toilet.setHasUnisex(c.getInt(columnIndexes.get(Db.Field.UNISEX.toString())) > 0);
                        toilet.setHasAccessibleMale(c.getInt(columnIndexes.get(Db.Field.ACCESS_MALE.toString())) > 0);
                        toilet.setHasAccessibleFemale(c.getInt(columnIndexes.get(Db.Field.ACCESS_FEMALE.toString())) > 0);
                        toilet.setHasAccessibleUnisex(c.getInt(columnIndexes.get(Db.Field.ACCESS_UNISEX.toString())) > 0);
                        toilet.setAccessNotes(c.getString(columnIndexes.get(Db.Field.ACCESS_NOTE.toString())));
                    }

                    resultList.add(toilet);
                } while (c.moveToNext());

                return resultList;
            }
        } finally {
            // The cursor is closed on every path, including the early return with results.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        // Collections.emptyList is immutable, so callers must not add to the result.
        return Collections.emptyList();
    }

    /**
     * Modes are checked in the order id, search term, filters, so facility filters apply only in
     * location mode. For example, includeDisabled plus includeShowers give (accessibleMale > 0 OR
     * accessibleFemale > 0 OR accessibleUnisex > 0) AND (showers > 0), while no filters give an
     * empty string.
     */
    private String getFilterQuery() {
        StringBuilder builder = new StringBuilder();
        // The id is appended as a number literal, for example (_id = 42).
        if (this.builder.toiletId >= 0) {
            builder.append('(').append(Db.Field.ID).append(" = ").append(this.builder.toiletId).append(')');
        } else if (!TextUtils.isEmpty(this.builder.searchTerm)) {
            if (this.builder.hasEmptySearch()) {
                // An always-false condition, so an empty search returns no rows.
                builder.append(" (1 = 0) ");
            } else {
                // Matches the term as a substring of name, both address lines and town, in the
                // same way as the provider's suggestion query, with appendValueToSql quoting the
                // term.
                builder.append(Db.Field.NAME).append(" LIKE ");
                DatabaseUtils.appendValueToSql(builder, "%" + this.builder.searchTerm + "%");
                builder.append(" OR ").append(Db.Field.ADDRESS1).append(" LIKE ");
                DatabaseUtils.appendValueToSql(builder, "%" + this.builder.searchTerm + "%");
                builder.append(" OR ").append(Db.Field.ADDRESS2).append(" LIKE ");
                DatabaseUtils.appendValueToSql(builder, "%" + this.builder.searchTerm + "%");
                builder.append(" OR ").append(Db.Field.TOWN).append(" LIKE ");
                DatabaseUtils.appendValueToSql(builder, "%" + this.builder.searchTerm + "%");
            }
        } else {
            if (this.builder.includeDisabled) {
                builder.append("(");
                builder.append(Db.Field.ACCESS_MALE).append(" > 0 OR ");
                builder.append(Db.Field.ACCESS_FEMALE).append(" > 0 OR ");
                builder.append(Db.Field.ACCESS_UNISEX).append(" > 0)");
            }

            if (this.builder.includeBabyChange) {
                // Each later filter is joined with AND only when text precedes it, so the clause
                // never starts with AND.
                if (builder.length() > 0) {
                    builder.append(" AND ");
                }
                builder.append("(").append(Db.Field.BABY_CHANGE).append(" > 0)");
            }

            if (this.builder.includeShowers) {
                if (builder.length() > 0) {
                    builder.append(" AND ");
                }
                builder.append("(").append(Db.Field.SHOWERS).append(" > 0)");
            }

            if (this.builder.includeDrinkingWater) {
                if (builder.length() > 0) {
                    builder.append(" AND ");
                }
                builder.append("(").append(Db.Field.DRINKING_WATER).append(" > 0)");
            }

            if (this.builder.includeSharpsDisposal) {
                if (builder.length() > 0) {
                    builder.append(" AND ");
                }
                builder.append("(").append(Db.Field.SHARPS_DISPOSAL).append(" > 0)");
            }

            if (this.builder.includeSanitaryDisposal) {
                if (builder.length() > 0) {
                    builder.append(" AND ");
                }
                builder.append("(").append(Db.Field.SANITARY_DISPOSAL).append(" > 0)");
            }
        }
        return builder.toString();
    }

    public static class Builder {
        /**
         * Stored in place of a null or empty search term, and hasEmptySearch compares against it
         * to produce the match-nothing filter.
         */
        private static final String EMPTY_SEARCH = "this_is_an_empty_search_string_1235";

        boolean includeDisabled;
        boolean includeBabyChange;
        boolean includeShowers;
        boolean includeDrinkingWater;
        boolean includeSharpsDisposal;
        boolean includeSanitaryDisposal;
        boolean useCompressed;
        /**
         * Default row cap from the build configuration, passed to the query as its limit.
         */
        int limit = BuildConfig.TOILET_LOAD_BATCH_SIZE;

        float lat;
        float lng;
        /**
         * Set to -1 in the location and search modes, and loadInBackground and getFilterQuery use
         * it to tell the modes apart.
         */
        final long toiletId;
        final String searchTerm;

        /**
         * Location mode uses compressed columns, sorts by distance from (lat, lng) and applies any
         * facility filters.
         */
        public Builder(float lat, float lng) {
            this.lat = lat;
            this.lng = lng;
            toiletId = -1;
            searchTerm = null;

            this.useCompressed = true;
        }

        /**
         * Id mode uses all detail columns and no distance, and lat and lng get Integer.MIN_VALUE
         * but are never sent.
         */
        public Builder(long toiletId) {
            this.toiletId = toiletId;
            lat = Integer.MIN_VALUE;
            lng = Integer.MIN_VALUE;
            searchTerm = null;

            this.useCompressed = false;
        }

        /**
         * Search mode uses compressed columns, and a null or empty term becomes EMPTY_SEARCH so
         * the mode is still recognised and matches nothing.
         */
        public Builder(String searchTerm) {
            this.searchTerm = !TextUtils.isEmpty(searchTerm) ? searchTerm : EMPTY_SEARCH;
            toiletId = -1;
            lat = Integer.MIN_VALUE;
            lng = Integer.MIN_VALUE;

            this.useCompressed = true;
        }

        public Builder includeDisabled() {
            includeDisabled = true;
            return this;
        }

        public Builder includeBabyChange() {
            includeBabyChange = true;
            return this;
        }

        public Builder includeShowers() {
            includeShowers = true;
            return this;
        }

        public Builder includeDrinkingWater() {
            includeDrinkingWater = true;
            return this;
        }

        public Builder includeSharpsDisposal() {
            includeSharpsDisposal = true;
            return this;
        }

        public Builder includeSanitaryDisposal() {
            includeSanitaryDisposal = true;
            return this;
        }

        /**
         * Changes the point distance is measured from, but id mode never sends the coordinates.
         */
        public Builder location(float lat, float lng) {
            this.lat = lat;
            this.lng = lng;
            return this;
        }

        public Builder limit(int limit) {
            this.limit = limit;
            return this;
        }

        private boolean hasEmptySearch() {
            return EMPTY_SEARCH.equals(searchTerm);
        }

        /**
         * The loader keeps a reference to this Builder, so changing the Builder after build
         * affects later loads.
         */
        public ToiletLoader build(Context context) {
            return new ToiletLoader(context, this);
        }
    }

    public static final Uri URI = Uri.parse("content://toilet_loader");
}
