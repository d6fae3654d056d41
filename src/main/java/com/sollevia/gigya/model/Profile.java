/*
 * Holds a Gigya profile GSObject and a separate data GSObject, with typed getters and setters over
 * the predefined profile keys. Missing string fields read as "", missing ints as 0, and photo and
 * thumbnail URLs as null. Gender is stored as a one-letter code. Parceling writes both objects as
 * JSON strings, profile first and then data, and the Parcel constructor reads them back in that
 * same order.
 */
package com.sollevia.gigya.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.gigya.socialize.GSObject;

public class Profile implements Parcelable {

    // Predefined profile fields
    private static final String PROFILE_FIRSTNAME = "firstName";
    private static final String PROFILE_LASTNAME = "lastName";
    private static final String PROFILE_BIRTHDAY = "birthDay";
    private static final String PROFILE_BIRTHMONTH = "birthMonth";
    private static final String PROFILE_BIRTHYEAR = "birthYear";
    private static final String PROFILE_EMAIL = "email";
    private static final String PROFILE_ZIP = "zip";
    private static final String PROFILE_GENDER = "gender";
    private static final String PROFILE_THUMBNAIL_URL = "thumbnailURL";
    private static final String PROFILE_PHOTO_URL = "photoURL";

    /**
     * Neither field is ever null: the setters replace null with an empty GSObject.
     */
    private GSObject mProfile;
    /**
     * Only passed through the constructors and the parcel, and returned by getDataObject; no
     * accessor here reads keys from it.
     */
    private GSObject mData;

    public Profile() {
        this(null, null);
    }

    public Profile(final GSObject profileObject, final GSObject dataObject) {
        setProfileObject(profileObject);
        setDataObject(dataObject);
    }

    private void setProfileObject(final GSObject profileObject) {
        mProfile = profileObject == null ? new GSObject() : profileObject;
    }

    public GSObject getProfileObject() {
        return mProfile;
    }

    private void setDataObject(final GSObject dataObject) {
        mData = dataObject == null ? new GSObject() : dataObject;
    }

    public GSObject getDataObject() {
        return mData;
    }

    public String getFirstName() {
        return mProfile.getString(PROFILE_FIRSTNAME, "");
    }

    public void setFirstName(final String first) {
        mProfile.put(PROFILE_FIRSTNAME, first);
    }

    public String getLastName() {
        return mProfile.getString(PROFILE_LASTNAME, "");
    }

    public void setLastName(final String last) {
        mProfile.put(PROFILE_LASTNAME, last);
    }

    public int getBirthDay() {
        return mProfile.getInt(PROFILE_BIRTHDAY, 0);
    }

    public void setBirthDay(final int birthDay) {
        mProfile.put(PROFILE_BIRTHDAY, birthDay);
    }

    public int getBirthMonth() {
        return mProfile.getInt(PROFILE_BIRTHMONTH, 0);
    }

    public void setBirthMonth(final int birthMonth) {
        mProfile.put(PROFILE_BIRTHMONTH, birthMonth);
    }

    public int getBirthYear() {
        return mProfile.getInt(PROFILE_BIRTHYEAR, 0);
    }

    public void setBirthYear(final int birthYear) {
        mProfile.put(PROFILE_BIRTHYEAR, birthYear);
    }

    /**
     * Unlike the name and email getters, the URL getters return null rather than "" when the key
     * is absent.
     */
    public String getThumbnailUrl() {
        return mProfile.getString(PROFILE_THUMBNAIL_URL, null);
    }

    public String getPhotoUrl() {
        return mProfile.getString(PROFILE_PHOTO_URL, null);
    }

    public void setThumbNail(final String thumbnail) {
        mProfile.put(PROFILE_THUMBNAIL_URL, thumbnail);
    }

    public String getEmail() {
        return mProfile.getString(PROFILE_EMAIL, "");
    }

    public void setEmail(final String email) {
        mProfile.put(PROFILE_EMAIL, email);
    }

    public String getZip() {
        return mProfile.getString(PROFILE_ZIP, "");
    }

    public void setZip(final String zip) {
        mProfile.put(PROFILE_ZIP, zip);
    }

    /**
     * A missing key defaults to "u" and so gives UNKNOWN; any unrecognised code also gives
     * UNKNOWN.
     */
    public Gender getGender() {
        return Gender.fromValue(mProfile.getString(PROFILE_GENDER, Gender.UNKNOWN.mValue));
    }

    public void setGender(final Gender gender) {
        mProfile.put(PROFILE_GENDER, Gender.value(gender));
    }

    public enum Gender {
        FEMALE("f"),
        MALE("m"),
        UNKNOWN("u");

        private String mValue;

        private Gender(final String value) {
            this.mValue = value;
        }

        /**
         * Compares each constant's code with value. A null or unmatched value, for example "x",
         * falls through to UNKNOWN.
         */
        private static Gender fromValue(final String value) {

            for (Gender gender: Gender.values()) {
                if (gender.mValue.equals(value)) {
                    return gender;
                }
            }

            return UNKNOWN;
        }

        /**
         * A null gender is written as "u", the same code as UNKNOWN.
         */
        public static String value(final Gender gender) {
            return (gender == null ? UNKNOWN : gender).mValue;
        }
    }

    /**
     * Each readString is evaluated before the GSObject constructor, so a bad profile string is
     * still consumed. The data string is then read from the correct position.
     */
    protected Profile(final Parcel in) {
        GSObject profileObject = null;
        try {
            profileObject = new GSObject(in.readString());
        } catch (Exception e) {
            // profile json was corrupted. Fall back to an empty GSObject.
        }
        GSObject dataObject = null;
        try {
            dataObject = new GSObject(in.readString());
        } catch (Exception e) {
            // data json was corrupted. Fall back to an empty GSObject.
        }
        // Either object that failed to parse is still null here and becomes an empty GSObject.
        setProfileObject(profileObject);
        setDataObject(dataObject);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order, profile then data, must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mProfile.toJsonString());
        dest.writeString(mData.toJsonString());
    }

    public static Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {
        @Override
        public Profile[] newArray(final int size) {
            return new Profile[size];
        }

        @Override
        public Profile createFromParcel(final Parcel source) {
            return new Profile(source);
        }
    };
}
