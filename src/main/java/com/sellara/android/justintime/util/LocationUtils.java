/*
 * Computes the great-circle distance between two coordinates in whole meters and formats a
 * distance for display.
 */
package com.sellara.android.justintime.util;

import java.util.Formatter;

public class LocationUtils {
    private static final int EARTH_RADIUS_IN_METERS = 6371000;

    public static int distanceBetween(double lat1, double lon1, double lat2, double lon2) {
        int distanceInMeters = 0;

        // Identical points skip the formula and return 0.
        if ((lat1 != lat2) || (lon1 != lon2)) {
            // Use haversine formula

            double deltaLat = Math.toRadians(lat2 - lat1);
            double deltaLng = Math.toRadians(lon2 - lon1);

            double a = Math.sin(deltaLat / 2) * Math.sin(deltaLat / 2);
            double b = Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
            double c = Math.sin(deltaLng / 2) * Math.sin(deltaLng / 2);
            double d = 2 * Math.asin(Math.sqrt(a + (b * c)));
            // The int cast drops the fraction, so 1999.7 m becomes 1999.
            distanceInMeters = (int) (EARTH_RADIUS_IN_METERS * d);
        }

        return distanceInMeters;
    }

    public static String distanceToString(int meters) {
        String text = "0";
        Formatter formatter = new Formatter();

        if (meters > 0) {
            // 0 or less gives "0". 1500 gives "1,500m" using the default locale's grouping. 2000
            // to 49999 uses integer division, so 2999 gives "2km". 50000 and above all give ">
            // 50km".
            if (meters < 2000) {
                text = formatter.format("%,d", meters).toString() + "m";
            } else if (meters < 50000) {
                text = formatter.format("%,d", meters / 1000).toString() + "km";
            } else {
                text = "> 50km";
            }
        }

        return text;
    }
}
