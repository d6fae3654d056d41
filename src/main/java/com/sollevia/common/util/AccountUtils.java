/*
 * Returns the name of the first listed account whose type equals "com.google" ignoring case, or
 * null when the device lists no such account.
 */
package com.sollevia.common.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class AccountUtils {

    public static String getUserAccountName(Context context) {
        String result = null;
        Account[] accounts = AccountManager.get(context).getAccounts();
        for (Account account : accounts) {
            if (account.type.equalsIgnoreCase("com.google")) {
                result = account.name;
                break;
            }
        }
        return result;
    }

}
