/*
 * Saves the notification choices and the notification zip code in one private SharedPreferences
 * file, and sends the logged-in user's gender and birth date to Pushwoosh as tags. Each save/get
 * pair uses one key. The sport, people and all flags default to false, the two dialog flags
 * default to true, and the zip code defaults to null. Saves use apply(), so a get that follows at
 * once already sees the new value, while the disk write happens in the background. sendUserDetails
 * does nothing for a logged-out user, and its callback only logs the result.
 */
package be.elletec.info.manager;

import android.content.Context;
import android.util.Log;

import com.pushwoosh.Pushwoosh;
import com.pushwoosh.exception.PushwooshException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.tags.TagsBundle;
import com.sollevia.gigya.model.Profile;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLAccount;
import com.sollevia.rtl.gigyaaccountlib.helper.GigyaAccountHelper;

import java.util.Calendar;

public class PushwooshManager {

    /**
     * Every preference lives in this file; renaming it or a key makes earlier saved values
     * unreachable.
     */
    private static final String NOTIFICATIONS_PREFERENCES_FILENAME = "notifications.prefs";

    private static final String NOTIFICATIONS_SPORT_PREFERENCES_KEY = "NOTIFICATIONS_SPORT_PREFERENCES_KEY";
    private static final String NOTIFICATIONS_PEOPLE_PREFERENCES_KEY = "NOTIFICATIONS_PEOPLE_PREFERENCES_KEY";
    private static final String NOTIFICATIONS_ALL_PREFERENCES_KEY = "NOTIFICATIONS_ALL_PREFERENCES_KEY";
    private static final String NOTIFICATIONS_ZIP_CODE_PREFERENCES_KEY = "NOTIFICATIONS_ZIP_CODE_PREFERENCES_KEY";
    private static final String NOTIFICATIONS_DIALOG_SHOULD_BE_SHOWN_PREFERENCES_KEY = "NOTIFICATIONS_DIALOG_SHOULD_BE_SHOWN_PREFERENCES_KEY";
    private static final String NOTIFICATIONS_LOCAL_PUSH_DIALOG_SHOULD_BE_SHOWN_PREFERENCES_KEY = "NOTIFICATIONS_LOCAL_PUSH_DIALOG_SHOULD_BE_SHOWN_PREFERENCES_KEY";

    /**
     * Holds no state of its own; all state is kept in preferences.
     */
    private static PushwooshManager ourInstance = new PushwooshManager();

    public static PushwooshManager getInstance() {
        return ourInstance;
    }

    public void saveSportNotificationsEnabled(Context context, boolean active) {
        context.getSharedPreferences(NOTIFICATIONS_PREFERENCES_FILENAME, Context.MODE_PRIVATE).edit().putBoolean(NOTIFICATIONS_SPORT_PREFERENCES_KEY, active).apply();
    }

    public boolean getSportNotificationsEnabled(Context context) {
        return context.getSharedPreferences(NOTIFICATIONS_PREFERENCES_FILENAME, Context.MODE_PRIVATE).getBoolean(NOTIFICATIONS_SPORT_PREFERENCES_KEY, false);
    }

    public void savePeopleNotificationsEnabled(Context context, boolean active) {
        context.getSharedPreferences(NOTIFICATIONS_PREFERENCES_FILENAME, Context.MODE_PRIVATE).edit().putBoolean(NOTIFICATIONS_PEOPLE_PREFERENCES_KEY, active).apply();
    }

    public boolean getPeopleNotificationsEnabled(Context context) {
        return context.getSharedPreferences(NOTIFICATIONS_PREFERENCES_FILENAME, Context.MODE_PRIVATE).getBoolean(NOTIFICATIONS_PEOPLE_PREFERENCES_KEY, false);
    }

    public void saveAllNotificationsEnabled(Context context, boolean active) {
        context.getSharedPreferences(NOTIFICATIONS_PREFERENCES_FILENAME, Context.MODE_PRIVATE).edit().putBoolean(NOTIFICATIONS_ALL_PREFERENCES_KEY, active).apply();
    }

    public boolean getAllNotificationEnabled(Context context) {
        return context.getSharedPreferences(NOTIFICATIONS_PREFERENCES_FILENAME, Context.MODE_PRIVATE).getBoolean(NOTIFICATIONS_ALL_PREFERENCES_KEY, false);
    }

    public void saveNotificationDialogShouldBeShown(Context context, boolean active) {
        context.getSharedPreferences(NOTIFICATIONS_PREFERENCES_FILENAME, Context.MODE_PRIVATE).edit().putBoolean(NOTIFICATIONS_DIALOG_SHOULD_BE_SHOWN_PREFERENCES_KEY, active).apply();
    }

    public boolean getNotificationDialogShouldBeShown(Context context) {
        // Defaults to true, so the dialog counts as due until false has been saved.
        return context.getSharedPreferences(NOTIFICATIONS_PREFERENCES_FILENAME, Context.MODE_PRIVATE).getBoolean(NOTIFICATIONS_DIALOG_SHOULD_BE_SHOWN_PREFERENCES_KEY, true);
    }

    public void saveNotificationLocalPushDialogShouldBeShown(Context context, boolean active) {
        context.getSharedPreferences(NOTIFICATIONS_PREFERENCES_FILENAME, Context.MODE_PRIVATE).edit().putBoolean(NOTIFICATIONS_LOCAL_PUSH_DIALOG_SHOULD_BE_SHOWN_PREFERENCES_KEY, active).apply();
    }

    public boolean getNotificationLocalPushDialogShouldBeShown(Context context) {
        return context.getSharedPreferences(NOTIFICATIONS_PREFERENCES_FILENAME, Context.MODE_PRIVATE).getBoolean(NOTIFICATIONS_LOCAL_PUSH_DIALOG_SHOULD_BE_SHOWN_PREFERENCES_KEY, true);
    }

    public void saveNotificationZipCode(Context context, String zipCode) {
        context.getSharedPreferences(NOTIFICATIONS_PREFERENCES_FILENAME, Context.MODE_PRIVATE).edit().putString(NOTIFICATIONS_ZIP_CODE_PREFERENCES_KEY, zipCode).apply();
    }

    public String getNotificationZipCode(Context context) {
        // Returns null if nothing was saved. Saving a null zip code through putString removes the
        // key, so this also returns null afterwards.
        return context.getSharedPreferences(NOTIFICATIONS_PREFERENCES_FILENAME, Context.MODE_PRIVATE).getString(NOTIFICATIONS_ZIP_CODE_PREFERENCES_KEY, null);
    }

    public void sendUserDetails() {
        // getUserTagMap reads the current account without a null check, so it is only reached when
        // the user is logged in.
        if (GigyaAccountHelper.isLogged()) {
            Pushwoosh.getInstance().sendTags(getUserTagMap(), new Callback<Void, PushwooshException>() {
                @Override
                public void process(Result<Void, PushwooshException> result) {
                    // Nothing is retried; a failure with no exception is ignored without logging.
                    if (result.isSuccess())
                        Log.e("PUSHWOOSH_TAG_USER", "Tags sent successfully " + result.getData());
                    else {
                        PushwooshException e = result.getException();
                        if (e != null) {
                            Log.e("PUSHWOOSH_TAG_USER", e.getMessage() != null ? e.getMessage() : "error : empty message on pushwoosh send tags");
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private TagsBundle getUserTagMap() {
        RTLAccount account = GigyaAccountHelper.getCurrentAccount();
        // The account and its profile must be non-null here, or a NullPointerException is thrown.
        int birthYear = account.getProfile().getBirthYear();
        int birthMonth = account.getProfile().getBirthMonth();
        int birthDay = account.getProfile().getBirthDay();

        Calendar birth = Calendar.getInstance();
        birth.clear();
        birth.set(Calendar.YEAR, birthYear);
        // Calendar.MONTH is 0-based, the profile's month 1-based. The time of day is midnight, so the tag is stable
        // across calls.
        birth.set(Calendar.MONTH, birthMonth - 1);
        birth.set(Calendar.DAY_OF_MONTH, birthDay);
        TagsBundle.Builder builder = new TagsBundle.Builder();
        // An UNKNOWN gender leaves out the "Genre" tag; every other value that is not MALE is sent
        // as "Woman".
        if (account.getProfile().getGender() != Profile.Gender.UNKNOWN)
            builder.putString("Genre", account.getProfile().getGender() == Profile.Gender.MALE ? "Man" : "Woman");

        // Date.toString uses the "EEE MMM dd HH:mm:ss zzz yyyy" layout in the device's default
        // time zone, so the tag text depends on that zone.
        builder.putString("Date de Naissance", birth.getTime().toString());
        return builder.build();
    }

}
