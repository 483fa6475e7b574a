// Stand-in for Google Play services' MapView: a plain coloured panel that holds a GoogleMap
// stand-in (a camera line and the marker labels).
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class MapView extends StandInView {
    private static final String CAMERA = "MapView.camera";

    private final GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs, 0xFFC8E6C9);
        LinearLayout layer = new LinearLayout(context);
        layer.setOrientation(LinearLayout.VERTICAL);
        TextView cameraLabel = new TextView(context);
        cameraLabel.setTextColor(0xFF1B5E20);
        layer.addView(cameraLabel);
        LinearLayout markerLayer = new LinearLayout(context);
        markerLayer.setOrientation(LinearLayout.VERTICAL);
        layer.addView(markerLayer);
        addView(layer);
        map = new GoogleMap(markerLayer, cameraLabel, new CameraPosition(new LatLng(0, 0), 2));
    }

    /** Keeps the camera across a save and restore, as the real map does. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(CAMERA)) {
            double[] camera = savedInstanceState.getDoubleArray(CAMERA);
            map.setCamera(new CameraPosition(new LatLng(camera[0], camera[1]), (float) camera[2]));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(CAMERA, new double[]{camera.target.latitude, camera.target.longitude, camera.zoom});
    }

    /** @deprecated as in the real library; getMapAsync is the way in. */
    @Deprecated
    public final GoogleMap getMap() {
        return map;
    }

    /** The map is ready at once; like the real one it is handed over on the main thread, later. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        handOverLater(new Runnable() {
            @Override public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
