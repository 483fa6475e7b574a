/*
 * A MapView that moves the camera to the BuildConfig starting point on first creation and turns
 * map callbacks into Observables. The listeners are installed in onCreate, so nothing is published
 * before it runs. populate rebuilds every marker together with a marker-id to toilet-id map, which
 * the marker click listener reads to publish the toilet id. Camera changes are published as the
 * new CameraPosition.
 */
package com.sellara.android.justintime.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.sellara.android.justintime.BuildConfig;
import com.sellara.android.justintime.model.Toilet;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The browse map: it starts at BuildConfig's initial position, shows one marker per toilet, and
 * publishes camera moves and the toilet id of a clicked marker.
 */
public class BrowseMapFragmentView extends MapView {

    private final PublishSubject<CameraPosition> cameraPositionSubject = PublishSubject.create();
    private final PublishSubject<Long> toiletMarkerClickSubject = PublishSubject.create();
    /**
     * Keyed by Marker.getId() because the click listener gets only the Marker; it is cleared
     * together with the map in populate, so ids of removed markers never resolve.
     */
    private final Map<String, Long> toiletIdsByMarkerId = new HashMap<>();

    public BrowseMapFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final GoogleMap map = getMap();
        // A restored map keeps the camera it had.
        if (savedInstanceState == null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(BuildConfig.INITIAL_LAT, BuildConfig.INITIAL_LNG), BuildConfig.INITIAL_MAP_ZOOM));
        }

        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override public void onCameraChange(CameraPosition position) {
                cameraPositionSubject.onNext(position);
            }
        });
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override public boolean onMarkerClick(Marker marker) {
                // A click on a marker that populate did not add finds no entry and publishes
                // nothing.
                Long toiletId = toiletIdsByMarkerId.get(marker.getId());
                if (toiletId != null) {
                    toiletMarkerClickSubject.onNext(toiletId);
                }
                // Returning true marks the click consumed, so the map does not also run its
                // default action of centring on the marker and opening its info window.
                return true;
            }
        });
    }

    /**
     * The camera's centre.
     */
    public LatLng getLatLng() {
        return getMap().getCameraPosition().target;
    }

    /**
     * Replaces the markers with one per toilet.
     */
    public void populate(List<Toilet> toilets) {
        final GoogleMap map = getMap();
        map.clear();
        toiletIdsByMarkerId.clear();
        // A null list leaves the map empty, the same as an empty list.
        if (toilets == null) {
            return;
        }
        for (Toilet toilet : toilets) {
            Marker marker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(toilet.getLat(), toilet.getLng()))
                    .title(toilet.getName()));
            toiletIdsByMarkerId.put(marker.getId(), toilet.getId());
        }
    }

    public Observable<CameraPosition> observeCameraPositionChange() {
        return cameraPositionSubject;
    }

    public Observable<Long> observeToiletMarkerClick() {
        return toiletMarkerClickSubject;
    }
}
