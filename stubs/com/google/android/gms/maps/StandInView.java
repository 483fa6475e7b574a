// Shared base of the map and street view stand-ins: a plain panel whose lifecycle calls have
// nothing to forward to, and which hands its map or panorama over later on the main thread, as
// the real views do.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

abstract class StandInView extends FrameLayout {
    StandInView(Context context, AttributeSet attrs, int color) {
        super(context, attrs);
        setBackgroundColor(color);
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

    void handOverLater(Runnable handOver) {
        new Handler(Looper.getMainLooper()).post(handOver);
    }
}
