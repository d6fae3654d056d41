/*
 * Signs a user in with email and password on a loader background thread, handing both to the
 * RTLGigyaManager singleton's siteLogin. The loader only holds the two values until
 * loadInBackground runs and delivers the resulting account response.
 */
package com.sollevia.rtl.gigyaaccountlib.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;
import com.sollevia.gigya.GigyaManager;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLAccount;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLGigyaManager;

/**
 * This Loader performs the site log in operation of RTLGigyaManager
 */
public class SiteLoginLoader extends AbstractAsyncTaskLoader<GigyaManager.GigyaResponse<RTLAccount>>
{

    private String mEmail;
    private String mPassword;

    public SiteLoginLoader(Context context, String email, String password) {
        super(context);
        mEmail = email;
        mPassword = password;
    }

    @Override
    public GigyaManager.GigyaResponse<RTLAccount> loadInBackground() {
        return RTLGigyaManager.getInstance().siteLogin(mEmail, mPassword);
    }
}
