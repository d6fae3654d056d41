package com.sollevia.rtl.gigyaaccountlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This model holds all info for a given Show's fan
 */
public class ShowFan implements Parcelable
{

    private String mUID;
    private String mAvatarUrl;
    private String mLastName;
    private String mFirstName;

    public static final Creator<ShowFan> CREATOR = new Creator<ShowFan>() {
        @Override
        public ShowFan createFromParcel(Parcel parcel) {
            return new ShowFan(parcel);
        }

        @Override
        public ShowFan[] newArray(int i) {
            return new ShowFan[i];
        }
    };

    private ShowFan() {
    }

    /**
     * Creates a ShowFan model
     * @param uid the user Gigya's UID
     * @param avatarUrl the user Gigya account's profile picture's URL
     * @param lastName the user Gigya account's profile last name
     * @param firstName the user Gigya account's profile first name
     * @return a ShowFan model
     */
    public static ShowFan create(String uid, String avatarUrl, String lastName, String firstName){
        ShowFan showFan = new ShowFan();

        showFan.setUID(uid);
        showFan.setAvatarUrl(avatarUrl);
        showFan.setLastName(lastName);
        showFan.setFirstName(firstName);
        return showFan;
    }

    public void setUID(String uid) {
        mUID = uid;
    }

    /**
     * Gets the user's Gigya id
     * @return the user's Gigya id
     */
    public String getUID() {
        return mUID;
    }

    public void setAvatarUrl(String avatarUrl) {
        mAvatarUrl = avatarUrl;
    }

    /**
     * Gets the user's profile picture's URL
     * @return the user's profile picture's URL
     */
    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    /**
     * Gets user' Gigya account's last name
     * @return user' Gigya account's last name
     */
    public String getLastName() {
        return mLastName;
    }

    public void setFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    /**
     * Gets user Gigya account's  first name
     * @return user Gigya account's first name
     */
    public String getFirstName() {
        return mFirstName;
    }

    private ShowFan(Parcel in){
        mUID = in.readString();
        mAvatarUrl = in.readString();
        mLastName = in.readString();
        mFirstName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mUID);
        parcel.writeString(mAvatarUrl);
        parcel.writeString(mLastName);
        parcel.writeString(mFirstName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
