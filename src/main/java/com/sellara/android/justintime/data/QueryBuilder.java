/*
 * Collects a URI, projection, selection, sort order and optional row limit through chained
 * setters, then cursor() runs them as one content resolver query. The limit is not a query
 * argument; it is appended to the URI as a query parameter. A null or empty selection is passed as
 * null, and no selection arguments are sent.
 */
package com.sellara.android.justintime.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Fluent content resolver query. The row limit travels as the URI's limit parameter, which
 * JustInTimeContentProvider reads.
 */
public class QueryBuilder {
    private final Uri uri;
    private String[] projection;
    private String selection;
    private String sortOrder;
    /**
     * -1 means no limit: cursor() appends the parameter only for values of 0 and up, so limit(0)
     * still sends 0.
     */
    private int limit = -1;

    private QueryBuilder(Uri uri) {
        this.uri = uri;
    }

    public static QueryBuilder query(Uri uri) {
        return new QueryBuilder(uri);
    }

    public QueryBuilder select(String[] projection) {
        this.projection = projection;
        return this;
    }

    public QueryBuilder where(String selection) {
        this.selection = selection;
        return this;
    }

    public QueryBuilder limit(int limit) {
        this.limit = limit;
        return this;
    }

    public QueryBuilder sort(String sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    public Cursor cursor(Context context) {
        Uri queryUri = uri;
        if (limit >= 0) {
            queryUri = uri.buildUpon().appendQueryParameter(
                    JustInTimeContentProvider.QUERY_PARAMETER_LIMIT, String.valueOf(limit)).build();
        }
        return context.getContentResolver().query(queryUri, projection,
                TextUtils.isEmpty(selection) ? null : selection, null, sortOrder);
    }
}
