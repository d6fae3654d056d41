/*
 * Keeps a login, a password and an auto-login flag in one private SharedPreferences file, reached
 * through a singleton that is created on first use. Readers return defaults when nothing is
 * stored, and each write is committed before the method returns.
 */
package com.sollevia.rtl.gigyaaccountlib.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class CredentialsManager
{

    // Preferences file name
    private static final String CREDENTIALS_PREFERENCES = "CREDENTIALS_PREFERENCES";

    // Preferences keys
    private static final String KEY_LOGIN = "KEY_LOGIN";
    private static final String KEY_PASSWORD = "KEY_PASSWORD";
    private static final String KEY_AUTO_LOGIN = "KEY_AUTO_LOGIN";

    private static CredentialsManager instance;
    private SharedPreferences mPrefs;

    /**
     * Gets the shared instance of the CredentialsManager, if not already created, it will be created
     * @param context the Context to be used
     * @return an instance of the CredentialsManager
     */
    public static CredentialsManager getInstance(Context context){
        // Only the context of the first call is used to open the preferences, and contexts given
        // later are ignored.
        if(instance == null){
            instance = new CredentialsManager(context);
        }

        return instance;
    }

    private CredentialsManager(Context context){
        mPrefs = context.getSharedPreferences(CREDENTIALS_PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getLogin(){
        // Returns an empty string, not null, when no login has been stored.
        return mPrefs.getString(KEY_LOGIN, "");
    }

    public String getPassword(){
        return mPrefs.getString(KEY_PASSWORD, "");
    }

    public boolean shouldAutoLogin(){
        return mPrefs.getBoolean(KEY_AUTO_LOGIN, false);
    }

    public void setAutoLogin(boolean autoLogin){
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(KEY_AUTO_LOGIN, autoLogin);
        // commit writes synchronously, so this call blocks the calling thread until the value is
        // stored.
        editor.commit();
    }

    public void setCredentials(String email, String password){
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(KEY_LOGIN, email);
        editor.putString(KEY_PASSWORD, password);
        // Saving credentials always turns auto-login on, and setAutoLogin(false) is needed to turn
        // it off again.
        editor.putBoolean(KEY_AUTO_LOGIN, true);
        editor.commit();
    }
}
