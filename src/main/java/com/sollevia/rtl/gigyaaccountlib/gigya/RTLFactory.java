/*
 * Factory that the GigyaManager singleton is keyed on, turning raw Gigya objects into this
 * library's RTLAccount and RTLProfile types. Each method wraps its arguments in a new instance.
 */
package com.sollevia.rtl.gigyaaccountlib.gigya;

import com.gigya.socialize.GSObject;
import com.sollevia.gigya.model.Factory;

public class RTLFactory implements Factory<RTLAccount, RTLProfile> {

    @Override
    public RTLAccount createAccount(GSObject rawObject, Factory<RTLAccount, RTLProfile> factory) {
        // Passes on the factory it receives, not this instance, so the account builds its profile
        // with the factory the caller chose.
        return new RTLAccount(rawObject, factory);
    }

    @Override
    public RTLProfile createProfile(GSObject profileObject, GSObject dataObject) {
        return new RTLProfile(profileObject, dataObject);
    }

}
