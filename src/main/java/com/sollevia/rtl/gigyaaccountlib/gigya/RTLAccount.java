/*
 * Account model that reads the account signature fields straight from the raw Gigya account
 * object. The constructor passes the raw object and a factory to the Account base class. The two
 * overrides look up top-level string keys on getAcountObject(), and each returns null when its key
 * is absent.
 */
package com.sollevia.rtl.gigyaaccountlib.gigya;

import com.gigya.socialize.GSObject;
import com.sollevia.gigya.model.Account;
import com.sollevia.gigya.model.Factory;

public class RTLAccount extends Account<RTLProfile> {

    /**
     * Generic over T so that a factory typed for a subclass of RTLAccount can be passed through to
     * the base constructor unchanged.
     */
    public <T extends RTLAccount> RTLAccount(GSObject rawObject, Factory<T, RTLProfile> factory) {
        super(rawObject, factory);
    }

    @Override
    public String getUIDSignature() {
        // Reads the "UIDSignature" key as a string, or returns null when the account object lacks
        // it.
        return getAcountObject().getString("UIDSignature", null);
    }

    @Override
    public String getSignatureTimestamp() {
        // Reads the "signatureTimestamp" key as a string, or returns null when it is missing.
        return getAcountObject().getString("signatureTimestamp", null);
    }

}
