// Stand-in for Google Play services' GoogleMap. There is no map renderer here: the map keeps its
// camera and markers, shows each marker as a small clickable label in its MapView, and calls the
// app's camera and marker listeners (moveCamera fires the camera listener).
package com.google.android.gms.maps;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final LinearLayout markerLayer;
    private final TextView cameraLabel;
    private CameraPosition cameraPosition;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private int nextMarkerId;

    GoogleMap(LinearLayout markerLayer, TextView cameraLabel, CameraPosition initialPosition) {
        this.markerLayer = markerLayer;
        this.cameraLabel = cameraLabel;
        setCamera(initialPosition);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.position);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * Pads only the marker list; the real map uses padding to shift its controls and camera
     * centre.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        markerLayer.setPadding(left, top, right, bottom);
    }

    /**
     * The MarkerOptions position is ignored, so labels stack in add order and not at their
     * coordinates.
     */
    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker("m" + nextMarkerId++, options);
        TextView label = new TextView(markerLayer.getContext());
        label.setText(marker.getTitle());
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(0xFFC62828);
        label.setPadding(8, 4, 8, 4);
        label.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The result is ignored and no default action runs; the real map, given false or
                // no listener, centres the marker and opens its info window.
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        markerLayer.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public void clear() {
        markerLayer.removeAllViews();
    }

    void setCamera(CameraPosition position) {
        cameraPosition = position;
        cameraLabel.setText(String.format("Map stand-in: %.4f, %.4f, zoom %.0f",
                position.target.latitude, position.target.longitude, position.zoom));
    }
}
