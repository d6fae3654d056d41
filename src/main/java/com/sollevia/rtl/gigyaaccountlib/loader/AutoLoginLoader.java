/*
 * Background loader that tries to restore the saved Gigya session and returns the manager's
 * response, with the RTLAccount on success.
 */
package com.sollevia.rtl.gigyaaccountlib.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;
import com.sollevia.gigya.GigyaManager;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLAccount;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLGigyaManager;

public class AutoLoginLoader extends AbstractAsyncTaskLoader<GigyaManager.GigyaResponse<RTLAccount>> {

    public AutoLoginLoader(Context context) {
        super(context);
    }

    @Override
    public GigyaManager.GigyaResponse<RTLAccount> loadInBackground() {
        // Runs on the loader's worker thread, so the blocking session call stays off the UI
        // thread.
        return RTLGigyaManager.getInstance().autoLogin();
    }

}
