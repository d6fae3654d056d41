/*
 * Background loader that asks the shared manager to reset the password for the given email address
 * and returns its response with no typed data.
 */
package com.sollevia.rtl.gigyaaccountlib.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;
import com.sollevia.gigya.GigyaManager;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLGigyaManager;

public class PasswordRecoveryLoader extends AbstractAsyncTaskLoader<GigyaManager.GigyaResponse<Void>> {

    private String mMail;

    public PasswordRecoveryLoader(Context context, String mail) {
        super(context);
        mMail = mail;
    }

    @Override
    public GigyaManager.GigyaResponse<Void> loadInBackground() {
        // The address is passed as stored, with no validation here.
        return RTLGigyaManager.getInstance().resetPassword(mMail);
    }

}
