package com.sollevia.gigya.model;

import com.gigya.socialize.GSObject;

/**
 * Builds the account and profile types of a {@link com.sollevia.gigya.GigyaManager} from the raw
 * Gigya objects.
 */
public interface Factory<T extends Account<U>, U extends Profile> {

    T createAccount(GSObject accountObject, Factory<T, U> factory);

    U createProfile(GSObject profileObject, GSObject dataObject);
}
