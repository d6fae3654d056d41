/*
 * Background loader that asks the shared manager to resend the verification code for the given
 * user UID and returns its response with no typed data.
 */
package com.sollevia.rtl.gigyaaccountlib.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;
import com.sollevia.gigya.GigyaManager;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLGigyaManager;

public class SendConfirmationEmailLoader extends AbstractAsyncTaskLoader<GigyaManager.GigyaResponse<Void>> {

    private String mUid;

    public SendConfirmationEmailLoader(Context context, String uid) {
        super(context);
        mUid = uid;
    }

    @Override
    public GigyaManager.GigyaResponse<Void> loadInBackground() {
        // Sends the UID captured at construction, unvalidated.
        return RTLGigyaManager.getInstance().resendVerificationCode(mUid);
    }

}
