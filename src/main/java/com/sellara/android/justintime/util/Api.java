package com.sellara.android.justintime.util;

import android.os.Build;

public class Api {
    /**
     * True when the device runs the given API level or a later one.
     */
    public static boolean isMin(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
