/*
 * Builds plain Account and Profile instances. createAccount passes its factory argument to the
 * Account constructor, which uses it to build the profile.
 */
package com.sollevia.gigya.model;

import com.gigya.socialize.GSObject;

public class SimpleFactory implements Factory<Account<Profile>, Profile> {

    @Override
    public Account<Profile> createAccount(final GSObject accountObject, final Factory<Account<Profile>, Profile> factory) {
        return new Account<>(accountObject, factory);
    }

    @Override
    public Profile createProfile(final GSObject profileObject, final GSObject dataObject) {
        return new Profile(profileObject, dataObject);
    }
}
