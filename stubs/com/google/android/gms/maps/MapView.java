// Stand-in for Google Play services' MapView: a plain coloured panel that holds a GoogleMap
// stand-in (a camera line and the marker labels). The lifecycle calls have nothing to forward to.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class MapView extends FrameLayout {
    private final GoogleMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFC8E6C9);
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

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** @deprecated as in the real library; getMapAsync is the way in. */
    @Deprecated
    public final GoogleMap getMap() {
        return map;
    }

    /** The map is ready at once; like the real one it is handed over on the main thread, later. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
