/*
 * Shows toilets on a map and loads them again whenever the map becomes ready or its camera moves.
 * Each load builds a ToiletLoader around the map's current center, adds every drawer filter
 * switched on in AppPreferences, and hands the resulting list to the view to draw. Lifecycle and
 * state-saving calls are passed on to the injected view. Callers can listen for marker clicks and
 * pad the map through the public methods.
 */
package com.sellara.android.justintime.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import butterknife.InjectView;

import com.sellara.android.justintime.R;
import com.sellara.android.justintime.data.ToiletLoader;
import com.sellara.android.justintime.model.AppDrawerItem;
import com.sellara.android.justintime.model.Toilet;
import com.sellara.android.justintime.util.AppPreferences;
import com.sellara.android.justintime.view.BrowseMapFragmentView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class BrowseMapFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<Toilet>> {

    /**
     * Loader id passed to BaseFragment.reload for the toilet query; the search and detail
     * fragments use 5 and 4.
     */
    private static final int LOADER_ID_TOILETS = 1;

    @InjectView(R.id.view)
    BrowseMapFragmentView view;

    AppPreferences appPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched in onCreate so it is ready before onCreateLoader reads the filter flags.
        appPrefs = AppPreferences.getInstance(getActivity());
    }

    @Override
    protected void onCreateView(View rootView, Bundle savedInstanceState) {
        super.onCreateView(rootView, savedInstanceState);

        // The view gets the saved state before any map request is made on it.
        view.onCreate(savedInstanceState);

        // The first load waits until the map is ready, so onCreateLoader can read a real center
        // from it.
        view.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                reload();
            }
        });

        // Every camera move starts another load for the new center.
        view.observeCameraPositionChange()
                .subscribe(new Action1<CameraPosition>() {
                    @Override
                    public void call(final CameraPosition cameraPosition) {
                        reload();
                    }
                });
    }

    @Override protected int getLayoutId() {
        return R.layout.frag_browse_map;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        view.onSaveInstanceState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        view.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        view.onPause();
    }

    @Override
    public void onDestroy() {
        // view may already be null by onDestroy, so it is checked before the call is passed on.
        if (view != null) view.onDestroy();
        super.onDestroy();
    }

    public Observable<Long> observeMarkerClick() {
        return view.observeToiletMarkerClick();
    }

    /**
     * Values go straight to GoogleMap.setPadding, which takes pixels and shifts the map's controls
     * and camera center inside that inset.
     */
    public void setContentInset(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        final GoogleMap map = view.getMap();
        map.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public void reload() {
        // Delegates to BaseFragment with this fragment's loader id and itself as the callbacks.
        reload(LOADER_ID_TOILETS, this);
    }

   @Override
    public Loader<List<Toilet>> onCreateLoader(int i, Bundle bundle) {
        final LatLng centerLatLng = view.getLatLng();
        // With no center yet, the query is built at 0,0; otherwise the double coordinates are
        // narrowed to float.
        float latF = 0.00f;
        float lngF = 0.00f;
        if (centerLatLng != null) {
            latF = (float) centerLatLng.latitude;
            lngF = (float) centerLatLng.longitude;
        }
        ToiletLoader.Builder builder = ToiletLoader.create(latF, lngF);

        // Each drawer item whose filter is on adds its matching include call, and items with no
        // case add nothing. For example, with DISABLED and SHOWERS on, the builder gets
        // includeDisabled and includeShowers.
        for (AppDrawerItem item : AppDrawerItem.values()) {
            if (!appPrefs.isToiletFilterOn(item)) continue;
            switch (item) {
                case DISABLED: builder.includeDisabled(); break;
                case BABY_CHANGE: builder.includeBabyChange(); break;
                case SHOWERS: builder.includeShowers(); break;
                case DRINKING_WATER: builder.includeDrinkingWater(); break;
                case SHARPS_DISPOSAL: builder.includeSharpsDisposal(); break;
                case SANITARY_DISPOSAL: builder.includeSanitaryDisposal(); break;
            }
        }

        return builder.build(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<Toilet>> toiletLoader, List<Toilet> data) {
        // The whole result list replaces what the view draws.
        view.populate(data);
    }

    @Override
    public void onLoaderReset(Loader<List<Toilet>> toiletLoader) {

    }
}
