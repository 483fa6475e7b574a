/*
 * Declares one permission name string, scoped to the application's package id.
 */
package com.sellara.android.justintime;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE = "com.sellara.android.publicToiletFinder.permission.MAPS_RECEIVE";
  }
}
