/*
 * Keeps app-wide state in one eagerly created instance: the current and previous menu selection,
 * the tablet flag, the last known location and the advertising id, plus several values persisted
 * in their own SharedPreferences files. Each selection setter first copies the current menu and
 * submenu into the "last" fields, then replaces them and broadcasts the change, which lets
 * restoreLastSelectedMenuItems step back once. Selection, location and the tablet flag live only
 * in memory. Close time, advertising id, the location-permission flag and the last interstitial
 * time survive restarts.
 */
package be.elletec.info.manager;

import android.content.Context;
import android.location.Location;

import be.elletec.info.application.RTLInfoApplication;
import be.elletec.info.helper.BroadcastHelper;
import be.elletec.info.model.MenuItem;
import be.elletec.info.model.SubMenuItem;

import java.util.Date;

public class AppManager {
    private static AppManager ourInstance = new AppManager();

    public static AppManager getInstance() {
        return ourInstance;
    }

    private static final String CLOSE_APP_TIME_PREFERENCES_FILENAME = "rtl_info_close_app_time.prefs";
    private static final String CLOSE_APP_TIME_PREFERENCES_KEY = "RTL_INFO_CLOSE_APP_TIME_PREFERENCES_KEY";
    private static final String ADVERTISING_ID_PREFERENCES_FILENAME = "rtl_info_advertising_id.prefs";
    private static final String ADVERTISING_ID_PREFERENCES_KEY = "ADVERTISING_ID_PREFERENCES_KEY";
    private static final String HAS_ALREADY_ASKED_LOCATION_PERMISSION_FILENAME = "rtl_info_has_already_asked_location_permission.prefs";
    private static final String HAS_ALREADY_ASKED_LOCATION_PERMISSION_KEY = "HAS_ALREADY_ASKED_LOCATION_PERMISSION_KEY";
    private static final String LAST_INTERSTITIAL_SHOW_TIME_FILENAME = "rtl_info_last_interstitial_show_time.prefs";
    private static final String LAST_INTERSTITIAL_SHOW_TIME_KEY = "LAST_INTERSTITIAL_SHOW_TIME_KEY";

    /**
     * The current selection; setSelectedMenuItem always leaves the submenu null.
     */
    private MenuItem mSelectedMenuItem;
    private SubMenuItem mSelectedSubMenuItem;

    /**
     * The selection in place before the most recent setter call; only one step of history is kept.
     */
    private MenuItem mLastSelectedMenuItem;
    private SubMenuItem mLastSelectedSubMenuItem;

    private String advertisingId;

    private Location currentLocation;

    private boolean mIsTablet;

    private AppManager() {
    }

    public void setTablet(boolean isTablet) {
        mIsTablet = isTablet;
    }

    public boolean isTablet() {
        return mIsTablet;
    }

    public MenuItem getSelectedMenuItem() {
        return mSelectedMenuItem;
    }

    public SubMenuItem getSelectedSubMenuItem() {
        return mSelectedSubMenuItem;
    }

    /**
     * A null source skips the broadcast, which is how the article-type path changes the menu
     * silently. Choosing a menu item always clears the submenu.
     */
    public void setSelectedMenuItem(Context context, BroadcastHelper.BroadcastSource source, MenuItem menuItem) {
        mLastSelectedMenuItem = mSelectedMenuItem;
        mLastSelectedSubMenuItem = mSelectedSubMenuItem;

        mSelectedMenuItem = menuItem;
        mSelectedSubMenuItem = null;

        if (source != null) {
            BroadcastHelper.sendMenuItemChangedBroadcast(context, source);
        }
    }

    public void setSelectedSubMenuItem(Context context, BroadcastHelper.BroadcastSource source, MenuItem menuItem, SubMenuItem subMenuItem) {
        mLastSelectedMenuItem = mSelectedMenuItem;
        mLastSelectedSubMenuItem = mSelectedSubMenuItem;

        mSelectedMenuItem = menuItem;
        mSelectedSubMenuItem = subMenuItem;

        BroadcastHelper.sendMenuItemChangedBroadcast(context, source);
    }

    /**
     * Changes only the submenu and keeps the current menu item, though the previous pair is still
     * recorded for restore.
     */
    public void setSelectedSubMenuItem(Context context, BroadcastHelper.BroadcastSource source, SubMenuItem subMenuItem) {
        mLastSelectedMenuItem = mSelectedMenuItem;
        mLastSelectedSubMenuItem = mSelectedSubMenuItem;

        mSelectedSubMenuItem = subMenuItem;

        BroadcastHelper.sendMenuItemChangedBroadcast(context, source);
    }

    /**
     * Does nothing when no selection was ever replaced. Because the setters it calls record the
     * current pair as "last", calling it twice swaps back: after selecting A then B, the first
     * call restores A and the second returns to B.
     */
    public void restoreLastSelectedMenuItems(Context context, BroadcastHelper.BroadcastSource source) {
        if (mLastSelectedMenuItem != null) {
            if (mLastSelectedSubMenuItem != null) {
                setSelectedSubMenuItem(context, source, mLastSelectedMenuItem, mLastSelectedSubMenuItem);
            } else {
                setSelectedMenuItem(context, source, mLastSelectedMenuItem);
            }
        }
    }

    /**
     * Matching ignores case, so "Sport" selects SPORT; any other value, including null, falls back
     * to ACTU. No broadcast is sent.
     */
    public void setSelectedSubMenuItemFromArticleType(Context context, String articleType) {
        if ("people".equalsIgnoreCase(articleType)) {
            getInstance().setSelectedMenuItem(context, null, MenuItem.PEOPLE);
        } else if ("sport".equalsIgnoreCase(articleType)) {
            getInstance().setSelectedMenuItem(context, null, MenuItem.SPORT);
        } else {
            getInstance().setSelectedMenuItem(context, null, MenuItem.ACTU);
        }
    }

    public void saveCloseAppTime(Context context) {
        context.getSharedPreferences(CLOSE_APP_TIME_PREFERENCES_FILENAME, Context.MODE_PRIVATE)
                .edit()
                .putLong(CLOSE_APP_TIME_PREFERENCES_KEY, new Date().getTime())
                .apply();
    }

    /**
     * Returns -1 when no time was saved or after clearCloseAppTime; otherwise it returns
     * milliseconds since the epoch, as stored by saveCloseAppTime.
     */
    public long getCloseAppTime(Context context) {
        return context.getSharedPreferences(CLOSE_APP_TIME_PREFERENCES_FILENAME, Context.MODE_PRIVATE)
                .getLong(CLOSE_APP_TIME_PREFERENCES_KEY, -1);
    }

    public void clearCloseAppTime(Context context) {
        context.getSharedPreferences(CLOSE_APP_TIME_PREFERENCES_FILENAME, Context.MODE_PRIVATE)
                .edit()
                .remove(CLOSE_APP_TIME_PREFERENCES_KEY)
                .apply();
    }

    /**
     * The value is cached in memory and written asynchronously with apply, using the application
     * context so callers need not pass one.
     */
    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;

        RTLInfoApplication.getContext().getSharedPreferences(ADVERTISING_ID_PREFERENCES_FILENAME, Context.MODE_PRIVATE)
                .edit()
                .putString(ADVERTISING_ID_PREFERENCES_KEY, advertisingId)
                .apply();
    }

    /**
     * Prefers the in-memory copy. After a restart it reads the persisted value, and returns null
     * if none was ever stored; the stored value is not copied back into the field.
     */
    public String getAdvertisingId() {
        if (advertisingId != null) {
            return advertisingId;
        } else {
            return RTLInfoApplication.getContext().getSharedPreferences(ADVERTISING_ID_PREFERENCES_FILENAME, Context.MODE_PRIVATE)
                    .getString(ADVERTISING_ID_PREFERENCES_KEY, null);
        }
    }

    public void setCurrentLocation(Location location) {
        this.currentLocation = location;
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    public void setHasAlreadyAskedLocationPermission() {
        RTLInfoApplication.getContext().getSharedPreferences(HAS_ALREADY_ASKED_LOCATION_PERMISSION_FILENAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(HAS_ALREADY_ASKED_LOCATION_PERMISSION_KEY, true)
                .apply();
    }

    public boolean hasAlreadyAskedLocationPermission() {
        return RTLInfoApplication.getContext().getSharedPreferences(HAS_ALREADY_ASKED_LOCATION_PERMISSION_FILENAME, Context.MODE_PRIVATE)
                .getBoolean(HAS_ALREADY_ASKED_LOCATION_PERMISSION_KEY, false);
    }

    public void setLastInterstitialShowTime(long time) {
        RTLInfoApplication.getContext().getSharedPreferences(LAST_INTERSTITIAL_SHOW_TIME_FILENAME, Context.MODE_PRIVATE)
                .edit()
                .putLong(LAST_INTERSTITIAL_SHOW_TIME_KEY, time)
                .apply();
    }

    /**
     * Returns 0 when no show time has been stored.
     */
    public long getLastInterstitialShowTime() {
        return RTLInfoApplication.getContext().getSharedPreferences(LAST_INTERSTITIAL_SHOW_TIME_FILENAME, Context.MODE_PRIVATE)
                .getLong(LAST_INTERSTITIAL_SHOW_TIME_KEY, 0);
    }
}
