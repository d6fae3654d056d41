package com.sollevia.gigya;

import com.sollevia.gigya.model.Account;
import com.sollevia.gigya.model.Profile;
import com.sollevia.gigya.model.SimpleFactory;

/**
 * A wrapper around {@link GigyaManager} which sets the <code>F</code> parameter to {@link SimpleFactory}.
 */
public class SimpleGigyaManager {
    /**
     * Not instantiable; use getInstance only.
     */
    private SimpleGigyaManager() {}

    public static GigyaManager<Account<Profile>, Profile, SimpleFactory> getInstance() {
        // Fixes the factory type to SimpleFactory, so accounts and profiles come out as
        // Account<Profile> and Profile.
        return GigyaManager.getInstance(SimpleFactory.class);
    }
}
