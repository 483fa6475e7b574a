// Stand-in for Google Play services' StreetViewPanoramaView: a grey panel holding a
// StreetViewPanorama stand-in.
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class StreetViewPanoramaView extends StandInView {
    private final StreetViewPanorama panorama;

    public StreetViewPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs, 0xFF90A4AE);
        TextView label = new TextView(context);
        label.setTextColor(0xFF000000);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        panorama = new StreetViewPanorama(label);
    }

    /** Handed over on the main thread, later, as the real one is. */
    public void getStreetViewPanoramaAsync(final OnStreetViewPanoramaReadyCallback callback) {
        handOverLater(new Runnable() {
            @Override public void run() {
                callback.onStreetViewPanoramaReady(panorama);
            }
        });
    }
}
