/*
 * Background loader that links accounts using a registration token plus email and password
 * credentials, and returns the manager's account response. All three values are captured at
 * construction and used once per load.
 */
package com.sollevia.rtl.gigyaaccountlib.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;
import com.sollevia.gigya.GigyaManager;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLAccount;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLGigyaManager;

public class LinkAccountsLoader extends AbstractAsyncTaskLoader<GigyaManager.GigyaResponse<RTLAccount>> {

    private String mRegToken;
    private String mEmail;
    private String mPassword;

    public LinkAccountsLoader(Context context, String regToken, String email, String password) {
        super(context);
        mRegToken = regToken;
        mEmail = email;
        mPassword = password;
    }

    @Override
    public GigyaManager.GigyaResponse<RTLAccount> loadInBackground() {
        // Arguments go to linkAccounts in token, email, password order; nulls are passed through
        // unchanged.
        return RTLGigyaManager.getInstance().linkAccounts(mRegToken, mEmail, mPassword);
    }

}
