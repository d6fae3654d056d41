/*
 * Static entry points that send the user to the right account screen based on the Gigya session.
 * startGigyaAccount checks isLogged and opens the "my account" screen or the login screen.
 * Activity class names come from string resources, so each screen is resolved by name at run time
 * rather than by class reference. The optional overload records a creation tag first.
 */
package com.sollevia.rtl.gigyaaccountlib.helper;

import android.content.Context;
import android.content.Intent;

import com.sollevia.rtl.gigyaaccountlib.R;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLAccount;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLGigyaManager;
import com.sollevia.rtl.gigyaaccountlib.manager.CreationTagManager;
import com.sollevia.rtl.gigyaaccountlib.model.CreationTag;

public class GigyaAccountHelper {

    public static boolean sIsFirstLogin;

    public static void startGigyaAccount(final Context context) {
        boolean isLogged = isLogged();
        if(isLogged) {
            startMyAccountActivity(context);
        } else {
            startLoginActivity(context);
        }
    }

    public static void startGigyaAccount(final Context context, final CreationTag creationTag) {
        // Stores the tag in the CreationTagManager singleton before navigation starts, so it is
        // set by the time the next screen opens.
        CreationTagManager.getInstance().setCreationTag(creationTag);
        startGigyaAccount(context);
    }

    public static RTLAccount getCurrentAccount() {
        return RTLGigyaManager.getInstance().getAccount();
    }

    public static void startLoginActivity(final Context context) {
        startActivityForName(context, context.getString(R.string.login_activity));
    }

    public static void startCreateAccountActivity(final Context context) {
        startActivityForName(context, context.getString(R.string.create_account_activity));
    }

    public static void startMyAccountActivity(final Context context) {
        startActivityForName(context, context.getString(R.string.my_account_activity));
    }

    /**
     * Builds an explicit intent from a class name string. A resource naming a class that is not a
     * declared activity of the app fails only when startActivity runs.
     */
    private static void startActivityForName(final Context context, final String className) {
        final Intent intent = new Intent();
        intent.setClassName(context, className);
        context.startActivity(intent);
    }

    public static boolean isLogged() {
        // "Logged" here means the shared manager reports isOnline.
        return RTLGigyaManager.getInstance().isOnline();
    }

    public static boolean canAutoLogin() {
        return RTLGigyaManager.getInstance().canAutoLogin();
    }

}
