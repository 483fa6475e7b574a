package com.sellara.android.justintime.fragment;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.sellara.android.justintime.analytics.IAnalytics;

/**
 * Base for the app's fragments: it inflates getLayoutId(), injects the views, and resets them
 * when the view is destroyed.
 */
public abstract class BaseFragment extends Fragment {

    protected IAnalytics analytics;

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = IAnalytics.Factory.create(getActivity());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        onCreateView(rootView, savedInstanceState);
        return rootView;
    }

    /**
     * Called with the inflated layout. Subclasses call through first, so their views are injected.
     */
    protected void onCreateView(View rootView, Bundle savedInstanceState) {
        ButterKnife.inject(this, rootView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Restarts the loader with this id, so it loads again with what the callbacks now ask for.
     */
    protected void reload(int loaderId, LoaderManager.LoaderCallbacks<?> callbacks) {
        getLoaderManager().restartLoader(loaderId, null, callbacks);
    }

    /**
     * The newest last known location of any enabled provider, or null when there is none.
     */
    public Location getCurrentLocation() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
