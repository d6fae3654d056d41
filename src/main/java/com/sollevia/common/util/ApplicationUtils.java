package com.sollevia.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Utility that allows the verify of the state of the application.
 */
public class ApplicationUtils {

    /**
     * Checks if the application is visible or not.
     *
     * @param context the application context
     * @return true , if the application is visible
     */
    public static boolean isApplicationVisible(final Context context) {
        // The package name serves as the process name, so only the app's default process is
        // checked.
        return isProcessVisible(context, context.getPackageName());
    }

    /**
     * Checks if the given process is visible or not.
     *
     * @param context     the application context
     * @param processName the name of the process to check
     * @return true , if the activity that matches <code>processName</code> is visible
     */
    public static boolean isProcessVisible(final Context context, final String processName) {

        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (final ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {

            // If several entries carry this name, one qualifying entry is enough to return true.
            if (info.processName.equals(processName)) {

                // Only the visible and foreground levels count. Service, cached and background
                // importance give false.
                if ((info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) || (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * <p>
     * Check if there is at least one Activity in the device that can handle <code>intent</code>.
     * </p>
     *
     * @param context the application context
     * @param intent  the intent object
     * @return true if at least one Activity can handle <code>intent</code>
     */
    public static boolean isIntentAvailable(final Context context, final Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities declaring CATEGORY_DEFAULT, the ones
        // startActivity can reach with an implicit intent.
        return packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    /**
     * Check if the application is running in debug mode
     *
     * @param context the context
     * @return true, if the application is running in debug mode
     */
    public static boolean isDebugMode(final Context context) {
        final ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Reads the installed app's debuggable flag, not the build type this class was compiled
        // with.
        return (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getApplicationName(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            // A lookup failure leaves applicationInfo null, and the method then returns null.
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            //nothing
        }
        return applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo).toString() : null;
    }

    public static boolean isApplicationInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            // Any NameNotFoundException is taken to mean the package is not installed.
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            //nothing
        }
        return applicationInfo != null;
    }

}
