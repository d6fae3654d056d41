package be.elletec.info.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import be.elletec.info.R;
import be.elletec.info.model.UpdateResponse;
import be.elletec.info.util.UpdateUtils;

/**
 * Manager based on the AlertDialog class, used to interact with the user
 * during an update by supplying two button texts of choice and executing an action
 * based on what button was chosen.
 */
public class UpdateManager {

    /**
     * Check to see if the version in the update response is higher than your current version.
     * @param context
     * the context used to read the current version.
     *
     * @param updateResponse
     * the UpdateResponse object containing data such as the url and version
     * code of the latest app version.
     *
     * @return true if an update is necessary, false if not.
     */
    public static boolean shouldUpdate(Context context, UpdateResponse updateResponse) {

        String appVersionName = UpdateUtils.getApplicationVersionName(context);

        // Compares the installed version name with the response's version string; see
        // isNewVersionGreaterThanOld for the rules.
        return  isNewVersionGreaterThanOld(appVersionName, updateResponse.getNewVersionCode());
    }

    /**
     * Create and show a pop-up (Android AlertDialog) and invite the user to update the app.
     * @param activity
     * the activity that calls this function.
     *
     * @param updateResponse
     * the UpdateResponse object containing the url and version code of the latest app version.
     * Used to obtain the correct url for your app to update.
     */
    public static void showUpdateDialog(final Activity activity,
                                        final UpdateResponse updateResponse, final Runnable ignoreRunnable) {

        new AlertDialog.Builder(activity)
                .setTitle(updateResponse.getUpdateTitle())
                .setMessage(updateResponse.getUpdateMessage())
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent viewIntent = new Intent("android.intent.action.VIEW",
                                Uri.parse(updateResponse.getUrl()));
                        // Opens the update URL and closes the activity, even when the update is
                        // optional.
                        activity.startActivity(viewIntent);
                        activity.finish();
                    }
                })
                .setNegativeButton(updateResponse.isForce() ? R.string.quit : R.string.later, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling routes the button through the OnCancelListener, so this and a
                        // back press take the same path.
                        dialog.cancel();


                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (updateResponse.isForce()) {
                            activity.finish();
                        } else {
                            // Must be non-null whenever isForce() is false.
                            ignoreRunnable.run();
                        }
                    }
                })
                .show();
    }

    /**
     * Helper method to parse the versioning and check for the update.
     * @param oldVersion
     * String representing the old version of the app the user has.
     *
     * @param newVersion
     * String representing the new version of the app.
     *
     * @return true if an update is necessary, false if not.
     */
    public static boolean isNewVersionGreaterThanOld(String oldVersion, String newVersion) {

        // Any exception, including a null argument or a non-numeric part, yields false, so an
        // unreadable version never prompts an update.
        try {
            if (oldVersion.equals(newVersion)) {
                return false;
            }

            String[] oldVersionValues = oldVersion.split("\\.");
            String[] newVersionValues = newVersion.split("\\.");

            // Parts compare numerically: "1.2" vs "1.10" gives 2 < 10, so true.
            for (int i = 0, length = Math.min(oldVersionValues.length, newVersionValues.length); i < length; i++) {
                Integer oldVersionPart = Integer.valueOf(oldVersionValues[i]);
                Integer newVersionPart = Integer.valueOf(newVersionValues[i]);

                if (oldVersionPart < newVersionPart) {
                    return true;
                }
                if (oldVersionPart > newVersionPart) {
                    return false;
                }
            }
            // After a shared prefix only a nonzero extra part of the new version counts: "1.2" vs
            // "1.2.1" is true, "1.2" vs "1.2.0" and "1.2.0" vs "1.2" are false. Equal strings
            // already returned false.
            for (int i = oldVersionValues.length; i < newVersionValues.length; i++) {
                if (Integer.valueOf(newVersionValues[i]) > 0) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

}
