package com.sollevia.gigya;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.util.Locale;

/**
 * A helper class for working with Gigya error codes, specifically with getting error messages
 * that correspond to each error. All error messages are retrieved from string resources.
 * String resources for a particular error code must have the name: <code>gigya_error_$D$</code>,
 * where <code>$D$</code> is the Gigya error code.
 */
public class GigyaErrors {

    /**
     * A utility method which returns a user friendly error message for a response produced by calling
     * a failed method using {@link GigyaManager}. The function relies on {@link GigyaManager.GigyaResponse#errorCode}
     * and {@link GigyaManager.GigyaResponse#errorMessage} from the response object.
     */
    public static <T> String getErrorMessage(final Context context, final GigyaManager.GigyaResponse<T> response) {
        return getErrorMessage(context, response.errorCode, response.errorMessage);
    }

    /**
     * A utility method which returns a user friendly error message for a response produced by calling
     * a failed method using {@link GigyaManager}.
     */
    public static String getErrorMessage(final Context context, final int errorCode, final String errorMessage) {
        int resId = getErrorResId(context, errorCode);
        // A result of 0 means no matching string resource, so the server-supplied message is
        // returned as is, even if it is null.
        return resId != 0 ? context.getString(resId) : errorMessage;
    }

    /**
     * Returns a resource id representing a string resource for the passed error code.
     * @param context the context to use.
     * @param errorCode the error code to find the corresponding string for.
     * @return the resource id if a string resource is found, <code>0</code> otherwise.
     */
    public static int getErrorResId(final Context context, final int errorCode) {
        int resId = 0;
        try {
            // getIdentifier returns 0 when no resource has that name. For example, code 12345
            // looks up "gigya_error_12345", and a negative code produces a name with a hyphen that
            // matches no resource.
            resId = context.getResources().getIdentifier(
                    String.format(Locale.getDefault(), "gigya_error_%d", errorCode), "string", context.getPackageName());
        } catch (NumberFormatException e) {}
        return resId;
    }

    /**
     * Returns a boolean if there is a string resource translation available for the given error code.
     * @return true if a string resource for the error exists, false otherwise.
     */
    public static boolean isKnownError(final Context context, final int errorCode) {
        // True only when the app defines a string resource for this exact code.
        return getErrorResId(context, errorCode) != 0;
    }

    /**
     * Shows an error toast for the passed response object.
     */
    public static <T> void showErrorToast(final Context context, final GigyaManager.GigyaResponse<T> response) {
        showErrorToast(context, response.errorCode, response.errorMessage);
    }

    /**
     * Shows an error toast for the passed error code and error message.
     */
    public static void showErrorToast(final Context context, final int errorCode, final String errorMessage) {
        // Without a context no toast can be built, so the call does nothing.
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, getErrorMessage(context, errorCode, errorMessage), Toast.LENGTH_SHORT);
        // Pins the toast to the bottom centre with no offset.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }
}
