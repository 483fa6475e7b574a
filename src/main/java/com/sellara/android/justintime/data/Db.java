/*
 * Opens the app's toilets SQLite database through SQLiteAssetHelper, which supplies it from a copy
 * packaged in the app's assets, and keeps one shared instance. The Table and Field enums hold the
 * SQL table and column names. Their toString returns that name, so code can append them straight
 * into SQL text.
 */
package com.sellara.android.justintime.data;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class Db extends SQLiteAssetHelper {

    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "toilets";

    /**
     * Built on the first getInstance call from the application context, so the singleton never
     * holds on to an Activity.
     */
    private static Db instance;

    public static Db getInstance(Context context) {
        if (instance == null) {
            instance = new Db(context.getApplicationContext());
        }
        return instance;
    }

    private Db(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Forcing an upgrade to this version makes SQLiteAssetHelper replace an older installed
        // database with the packaged copy instead of running upgrade scripts, so raising
        // DATABASE_VERSION replaces the data on existing installs.
        setForcedUpgrade(DATABASE_VERSION);
    }

    public enum Table {
        TOILET("toilets");

        public String name;

        Table(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public enum Field {
        ID("_id"),
        /**
         * The content provider computes a column under this name for queries that carry lat and
         * lon.
         */
        DISTANCE("distance"),
        LAT("latitude"),
        LON("longitude"),
        ADDRESS1("address1"),
        ADDRESS2("address2"),
        TOWN("town"),
        NAME("name"),
        TYPE("type"),
        STATE("state"),
        POSTCODE("postCode"),
        LOC_NOTE("locationNote"),
        NOTES("notes"),
        OPENING_HOURS("openingHours"),
        OPENING_HOURS_NOTE("openingHoursNote"),
        OPENING_HOURS_SCHED("openingHoursSchedule"),
        MALE("male"),
        FEMALE("female"),
        UNISEX("unisex"),
        ACCESS_MALE("accessibleMale"),
        ACCESS_FEMALE("accessibleFemale"),
        ACCESS_UNISEX("accessibleUnisex"),
        ACCESS_NOTE("accessNote"),
        BABY_CHANGE("babyChange"),
        SHOWERS("showers"),
        DRINKING_WATER("drinkingWater"),
        SHARPS_DISPOSAL("sharpsDisposal"),
        SANITARY_DISPOSAL("sanitaryDisposal"),
        LIMITED_ACCESS("limitedAccess"),
        PAYMENT_REQUIRED("paymentRequired"),
        KEY_REQUIRED("keyRequired");

        public String name;

        Field(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
