/*
 * Holds one toilet's location, address, opening hours, notes and facility flags, and can travel
 * between Android components as a Parcelable. The getters and setters give plain field access.
 * getAllNotes, getAddressDescription and getFullAddressDescription build display text from several
 * fields. writeToParcel and CREATOR.createFromParcel must handle the fields in one shared order.
 */
package com.sellara.android.justintime.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Toilet extends BaseModel {
    /**
     * Known values for openingHours, which the detail view turns into text. The field is a free
     * string and nothing checks it against these.
     */
    public static final String OPENING_HOURS_CLOSED = "Closed";
    public static final String OPENING_HOURS_ALL_HOURS = "AllHours";
    public static final String OPENING_HOURS_VARIABLE = "Variable";
    public static final String OPENING_HOURS_IRREGULAR = "Irregular";
    public static final String OPENING_HOURS_DAYLIGHT_HOURS = "DaylightHours";

    /**
     * hasImportantType counts any non-null type other than this value as important.
     */
    private static final String TYPE_OTHER = "Other";

    long id;
    float lat;
    float lng;
    String name;
    String address1;
    String address2;
    String town;
    String locationNote;
    String state;
    /**
     * getFullAddressDescription treats zero or a negative number as no post code and leaves it
     * out.
     */
    int postCode;
    String notes;
    String openingHours;
    String openingHoursNote;
    String openingHoursSched;
    String type;
    String accessNotes;
    /**
     * The six facility flags go into the Parcel as ints 1 or 0, because writeToParcel here writes
     * no booleans.
     */
    boolean hasMale;
    boolean hasFemale;
    boolean hasUnisex;
    boolean hasAccessibleMale;
    boolean hasAccessibleFemale;
    boolean hasAccessibleUnisex;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getLocationNote() {
        return locationNote;
    }

    public void setLocationNote(String locationNote) {
        this.locationNote = locationNote;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getPostCode() {
        return postCode;
    }

    public void setPostCode(int postCode) {
        this.postCode = postCode;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    public void setOpeningHours(String openingHours) {
        this.openingHours = openingHours;
    }

    public String getOpeningHoursNote() {
        return openingHoursNote;
    }

    public void setOpeningHoursNote(String openingHoursNote) {
        this.openingHoursNote = openingHoursNote;
    }

    public String getOpeningHoursSched() {
        return openingHoursSched;
    }

    public void setOpeningHoursSched(String openingHoursSched) {
        this.openingHoursSched = openingHoursSched;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean hasMale() {
        return hasMale;
    }

    public void setHasMale(boolean hasMale) {
        this.hasMale = hasMale;
    }

    public boolean hasFemale() {
        return hasFemale;
    }

    public void setHasFemale(boolean hasFemale) {
        this.hasFemale = hasFemale;
    }

    public boolean hasUnisex() {
        return hasUnisex;
    }

    public void setHasUnisex(boolean hasUnisex) {
        this.hasUnisex = hasUnisex;
    }

    public String getAccessNotes() {
        return accessNotes;
    }

    public void setAccessNotes(String accessNotes) {
        this.accessNotes = accessNotes;
    }

    public boolean hasAccessibleMale() {
        return hasAccessibleMale;
    }

    public void setHasAccessibleMale(boolean hasAccessibleMale) {
        this.hasAccessibleMale = hasAccessibleMale;
    }

    public boolean hasAccessibleFemale() {
        return hasAccessibleFemale;
    }

    public void setHasAccessibleFemale(boolean hasAccessibleFemale) {
        this.hasAccessibleFemale = hasAccessibleFemale;
    }

    public boolean hasAccessibleUnisex() {
        return hasAccessibleUnisex;
    }

    public void setHasAccessibleUnisex(boolean hasAccessibleUnisex) {
        this.hasAccessibleUnisex = hasAccessibleUnisex;
    }

    /**
     * True when at least one of the three accessible flags is set, whatever the non-accessible
     * flags hold.
     */
    public boolean hasAccessibleFacilities() {
        return hasAccessibleFemale || hasAccessibleMale || hasAccessibleUnisex;
    }

    /**
     * Joins the two note fields with a blank line only when both have text. With notes "A" and
     * accessNotes "B" it returns "A\n\nB". When notes is empty it returns accessNotes unchanged,
     * which may itself be null or empty.
     */
    public String getAllNotes() {
        return TextUtils.isEmpty(notes) ? accessNotes :
                TextUtils.isEmpty(accessNotes) ? notes :
                        notes + "\n\n" + accessNotes;
    }

    /**
     * Joins address1, address2 and town, skipping any that are null or empty. For example "12",
     * "Main St" and "Perth" give "12 Main St, Perth". With all three empty it returns "", never
     * null.
     */
    public String getAddressDescription() {
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(address1)) {
            sb.append(address1);
        }

        if (!TextUtils.isEmpty(address2)) {
            if (sb.length() > 0) sb.append(" "); // Space after first part of address
            sb.append(address2);
        }

        if (!TextUtils.isEmpty(town)) {
            // The comma goes in only after earlier text, so a town alone comes out as "Perth" with
            // no leading separator.
            if (sb.length() > 0) sb.append(", ");
            sb.append(town);
        }

        return sb.toString();
    }

    /**
     * Adds the post code and state to the short address and puts any location note first. With the
     * address above, post code 6000, state "WA" and note "Near park", the result is "Near
     * park\n\n12 Main St, Perth 6000\nWA".
     */
    public String getFullAddressDescription() {
        StringBuilder sb = new StringBuilder(getAddressDescription());

        // Post code and state
        if (postCode > 0) {
            sb.append(" ").append(postCode);
        }
        if (!TextUtils.isEmpty(state)) {
            sb.append("\n").append(state);
        }

        // Location note if specified
        String descText = sb.toString();
        if (!TextUtils.isEmpty(locationNote)) {
            // With no address text, the location note stands alone, so the result has no leading
            // blank lines.
            if (TextUtils.isEmpty(descText)) {
                descText = locationNote;
            } else {
                descText = locationNote + "\n\n" + descText;
            }
        }
        return descText;
    }

    /**
     * A null type and "Other" both give false. Any other string, including an empty one, gives
     * true.
     */
    public boolean hasImportantType() {
        return type != null && !TYPE_OTHER.equals(type);
    }

    /**
     * The write order here must match the read order in CREATOR exactly. Parcel values have no
     * names, so adding or moving a field in one place only shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeFloat(lat);
        dest.writeFloat(lng);
        dest.writeString(name);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(town);
        dest.writeString(locationNote);
        dest.writeString(state);
        dest.writeInt(postCode);
        dest.writeString(notes);
        dest.writeString(openingHours);
        dest.writeString(openingHoursNote);
        dest.writeString(openingHoursSched);
        dest.writeString(type);
        dest.writeString(accessNotes);
        // Booleans are written as 1 or 0. CREATOR reads any positive int as true.
        dest.writeInt(hasMale ? 1 : 0);
        dest.writeInt(hasFemale ? 1 : 0);
        dest.writeInt(hasUnisex ? 1 : 0);
        dest.writeInt(hasAccessibleMale ? 1 : 0);
        dest.writeInt(hasAccessibleFemale ? 1 : 0);
        dest.writeInt(hasAccessibleUnisex ? 1 : 0);
    }

    /**
     * Android finds this public static field named CREATOR to rebuild a Toilet from a Parcel. It
     * uses the implicit no-argument constructor and then assigns each field directly.
     */
    public static final Parcelable.Creator<Toilet> CREATOR = new Parcelable.Creator<Toilet>() {
        @Override
        public Toilet createFromParcel(Parcel in) {
            Toilet toilet = new Toilet();
            toilet.id = in.readLong();
            toilet.lat = in.readFloat();
            toilet.lng = in.readFloat();
            toilet.name = in.readString();
            toilet.address1 = in.readString();
            toilet.address2 = in.readString();
            toilet.town = in.readString();
            toilet.locationNote = in.readString();
            toilet.state = in.readString();
            toilet.postCode = in.readInt();
            toilet.notes = in.readString();
            toilet.openingHours = in.readString();
            toilet.openingHoursNote = in.readString();
            toilet.openingHoursSched = in.readString();
            toilet.type = in.readString();
            toilet.accessNotes = in.readString();
            toilet.hasMale = in.readInt() > 0;
            toilet.hasFemale = in.readInt() > 0;
            toilet.hasUnisex = in.readInt() > 0;
            toilet.hasAccessibleMale = in.readInt() > 0;
            toilet.hasAccessibleFemale = in.readInt() > 0;
            toilet.hasAccessibleUnisex = in.readInt() > 0;
            return toilet;
        }

        @Override
        public Toilet[] newArray(int size) {
            return new Toilet[size];
        }
    };
}
