/*
 * Wraps a Gigya account GSObject and exposes its UID, signature, timestamp and provider fields as
 * strings. The profile of type T comes from a Factory, which gets the account's "profile" and
 * "data" sub-objects. Account equality and hashing depend only on the UID.
 */
package com.sollevia.gigya.model;

import com.gigya.socialize.GSObject;

import java.util.Arrays;

/**
 * A class which encapsulates a Gigya Account object. Instances of the class are created
 * with an instance of {@link Factory}, which is used to build the profile
 * of type <code>T</code>.
 */
public class Account<T extends Profile> {

    // Predefined account fields
    private static final String ACCOUNT_PROFILE = "profile";
    private static final String ACCOUNT_DATA = "data";
    private static final String ACCOUNT_UID = "UID";
    private static final String ACCOUNT_UID_SIGNATURE = "UIDSignature";
    private static final String ACCOUNT_SIGNATURE_TIMESTAMP = "signatureTimestamp";
    private static final String ACCOUNT_LOGIN_PROVIDER = "loginProvider";
    private static final String ACCOUNT_SOCIAL_PROVIDERS = "socialProviders";

    /**
     * Never null: a null input becomes an empty GSObject, so the getters below return null instead
     * of throwing.
     */
    private GSObject mAccount;
    private T mProfile;

    public <U extends Account<T>> Account(final GSObject accountObject, final Factory<U, T> factory) {
        setAccountObject(accountObject);
        // Profile and data objects are null when no account object is given.
        GSObject profileObject = accountObject != null ? accountObject.getObject(ACCOUNT_PROFILE, null) : null;
        GSObject dataObject = accountObject != null ? accountObject.getObject(ACCOUNT_DATA, null) : null;
        // With a null account object, the factory receives null for both profile and data.
        setProfile(factory.createProfile(profileObject, dataObject));
    }

    private void setAccountObject(final GSObject object) {
        mAccount = object == null ? new GSObject() : object;
    }

    public GSObject getAcountObject() {
        return mAccount;
    }

    private void setProfile(final T profile) {
        this.mProfile = profile;
    }

    public T getProfile() {
        return mProfile;
    }

    public String getUID() {
        return mAccount.getString(ACCOUNT_UID, null);
    }

    public String getUIDSignature() {
        return mAccount.getString(ACCOUNT_UID_SIGNATURE, null);
    }

    public String getSignatureTimestamp() {
        return mAccount.getString(ACCOUNT_SIGNATURE_TIMESTAMP, null);
    }

    public String getLoginProvider() {
        return mAccount.getString(ACCOUNT_LOGIN_PROVIDER, null);
    }

    /**
     * Splits on commas without trimming. For "facebook,google" it returns two entries. For "a, b"
     * it returns "a" and " b", so hasSocialProvider("b") is false. A missing field yields an empty
     * array.
     */
    public String[] getSocialProviders() {
        String providers = mAccount.getString(ACCOUNT_SOCIAL_PROVIDERS, null);
        if (providers != null) {
            return providers.split(",");
        } else {
            return new String[]{};
        }
    }

    /**
     * Exact, case-sensitive match against the split entries.
     */
    public boolean hasSocialProvider(final String provider) {
        return Arrays.asList(getSocialProviders()).contains(provider);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null ||  getClass() != o.getClass()) return false;

        Account<?> account = (Account<?>) o;

        // Only the UID is compared, so two accounts of the same class that both lack a UID are
        // equal.
        if (getUID() != null ? !getUID().equals(account.getUID()) : account.getUID() != null) return false;

        return true;
    }

    /**
     * Uses the UID alone, matching equals; an account with no UID hashes to 0.
     */
    @Override
    public int hashCode() {
        return getUID() != null ? getUID().hashCode() : 0;
    }
}
