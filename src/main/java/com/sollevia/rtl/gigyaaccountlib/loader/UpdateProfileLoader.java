/*
 * Updates a user's profile, and optionally the password, on a loader background thread. All stored
 * values are passed unchanged to the RTLGigyaManager singleton's updateProfile, whose account
 * response becomes the loader result.
 */
package com.sollevia.rtl.gigyaaccountlib.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;
import com.sollevia.gigya.GigyaManager;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLAccount;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLGigyaManager;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLProfile;

/**
 * This Loader allows to update the profile of a given user
 */
public class UpdateProfileLoader extends AbstractAsyncTaskLoader<GigyaManager.GigyaResponse<RTLAccount>> {

    private String mUID;
    private RTLProfile mProfile;
    private String mPassword;
    private String mNewPassword;

    public UpdateProfileLoader(Context context, String uid, RTLProfile profile) {
        // The profile-only form passes null for both the current and the new password.
        this(context, uid, profile, null, null);
    }

    public UpdateProfileLoader(Context context, String uid, RTLProfile profile, String password, String newpassword) {
        super(context);

        mUID = uid;
        mProfile = profile;
        mPassword = password;
        mNewPassword = newpassword;
    }

    @Override
    public GigyaManager.GigyaResponse<RTLAccount> loadInBackground() {
        // The password arguments are passed in as given, and any null values go to updateProfile
        // as null.
        return RTLGigyaManager.getInstance().updateProfile(mUID, mProfile, mPassword, mNewPassword);
    }
}
