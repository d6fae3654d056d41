/*
 * Background loader that registers a new account from an email, password and RTLProfile. It first
 * obtains a registration token, then submits the registration with it, returning the manager's
 * account response.
 */
package com.sollevia.rtl.gigyaaccountlib.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;
import com.sollevia.gigya.GigyaManager;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLAccount;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLGigyaManager;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLProfile;

public class RegisterLoader extends AbstractAsyncTaskLoader<GigyaManager.GigyaResponse<RTLAccount>> {

    private String mEmail;
    private String mPassword;
    private RTLProfile mProfile;

    public RegisterLoader(Context context, String email, String password, RTLProfile profile) {
        super(context);
        mEmail = email;
        mPassword = password;
        mProfile = profile;
    }

    @Override
    public GigyaManager.GigyaResponse<RTLAccount> loadInBackground() {
        // initRegister must run first because register needs the token it returns; both calls
        // block on this worker thread.
        String regToken = RTLGigyaManager.getInstance().initRegister();
        return RTLGigyaManager.getInstance().register(mEmail, mPassword, regToken, mProfile);
    }

}
