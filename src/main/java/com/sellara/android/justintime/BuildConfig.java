package com.sellara.android.justintime;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sellara.android.publicToiletFinder";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "2.1";
  public static final float INITIAL_LAT = -25.0f;
  public static final float INITIAL_LNG = 133.0f;
  public static final int INITIAL_MAP_ZOOM = 4;
  public static final int MIN_DAYS_BEFORE_APPRATER = 14;
  public static final int MIN_LAUNCHES_BEFORE_APPRATER = 10;
  public static final int TOILET_LOAD_BATCH_SIZE = 50;
}
