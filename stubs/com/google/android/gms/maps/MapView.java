// Stand-in for Google Play services' MapView: a plain coloured panel that holds a GoogleMap
// stand-in (a camera line and the marker labels).
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class MapView extends StandInView {
    private final GoogleMap map;

    public MapView(Context context) {
        this(context, null);
    }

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
