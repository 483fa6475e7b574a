// Stand-in for Google Play services' StreetViewPanorama: it keeps the position it is set to and
// shows it as text; there are no street view images here.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public final class StreetViewPanorama {
    private final TextView label;
    private StreetViewPanoramaLocation location;

    StreetViewPanorama(TextView label) {
        this.label = label;
    }

    public void setPosition(LatLng position) {
        location = new StreetViewPanoramaLocation(position);
        label.setText(String.format("Street view stand-in: %.5f, %.5f", position.latitude, position.longitude));
    }

    public StreetViewPanoramaLocation getLocation() {
        return location;
    }

    public void setUserNavigationEnabled(boolean enabled) {
        // Nothing to navigate in the stand-in.
    }
}
