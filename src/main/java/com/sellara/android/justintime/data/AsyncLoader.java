/*
 * Caches the last loaded value and replays it whenever loading starts. On the first start after
 * creation or a reset, it registers a content observer on getContentUri(), so a change there
 * either forces a load or marks the content changed for the next start. A background load runs
 * only when content changed or nothing is cached. onReset cancels the load, unregisters the
 * observer and drops the cache, so the next start loads from scratch.
 */
package com.sellara.android.justintime.data;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loader that keeps its last result, delivers it again when restarted, and loads again when its
 * content URI reports a change.
 */
public abstract class AsyncLoader<T> extends AsyncTaskLoader<T> {

    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();
    private T result;
    private boolean observing;

    public AsyncLoader(Context context) {
        super(context);
    }

    protected abstract Uri getContentUri();

    /**
     * A result arriving after reset is dropped; one arriving while stopped is still cached and
     * delivered on the next start.
     */
    @Override
    public void deliverResult(T data) {
        if (isReset()) {
            return;
        }
        result = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }
        if (!observing) {
            getContext().getContentResolver().registerContentObserver(getContentUri(), true, observer);
            observing = true;
        }
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (observing) {
            getContext().getContentResolver().unregisterContentObserver(observer);
            observing = false;
        }
        result = null;
    }
}
