/*
 * Background loader that ends the Gigya session and returns the manager's boolean result.
 */
package com.sollevia.rtl.gigyaaccountlib.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLGigyaManager;

public class LogoutLoader extends AbstractAsyncTaskLoader<Boolean> {

    public LogoutLoader(Context context) {
        super(context);
    }

    @Override
    public Boolean loadInBackground() {
        return RTLGigyaManager.getInstance().logout();
    }

}
