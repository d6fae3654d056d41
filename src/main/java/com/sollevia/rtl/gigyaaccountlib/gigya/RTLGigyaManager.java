/*
 * Typed access point to the shared GigyaManager, configured with RTLFactory.
 */
package com.sollevia.rtl.gigyaaccountlib.gigya;

import com.sollevia.gigya.GigyaManager;

public class RTLGigyaManager {

    /**
     * Private, so the class only serves as a holder for the static accessor.
     */
    private RTLGigyaManager() {
    }

    public static GigyaManager<RTLAccount, RTLProfile, RTLFactory> getInstance() {
        // Each call asks GigyaManager for the instance tied to RTLFactory, fixing the account and
        // profile generic types for every caller.
        return GigyaManager.getInstance(RTLFactory.class);
    }

}
