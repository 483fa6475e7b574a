/*
 * Filter options; AppPreferences stores each one's on/off state under its constant name.
 */
package com.sellara.android.justintime.model;

public enum AppDrawerItem {
  DISABLED,

  BABY_CHANGE,
  SHOWERS,
  DRINKING_WATER,
  SHARPS_DISPOSAL,
  SANITARY_DISPOSAL
}
