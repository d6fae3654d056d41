/*
 * Decides when to open the account login page, using three flags taken from the update response
 * and saved in one SharedPreferences file. saveRetrievedDataFromUpdateJson stores the flags, and
 * the handle methods read them on demand, acting only when no user is logged in. The two video
 * handlers open the login page directly and report whether they did. The launch handler posts a
 * sticky event instead.
 */
package be.elletec.info.manager;

import android.content.Context;

import be.elletec.info.R;
import be.elletec.info.event.UserShouldLoginEvent;
import be.elletec.info.model.UpdateResponse;

import com.sollevia.rtl.gigyaaccountlib.helper.GigyaAccountHelper;
import com.sollevia.rtl.gigyaaccountlib.model.CreationTag;
import com.sollevia.rtlvideos.model.Video;

import org.greenrobot.eventbus.EventBus;

public class GigyaLoginShowingManager {
    private static GigyaLoginShowingManager ourInstance = new GigyaLoginShowingManager();

    public static GigyaLoginShowingManager getInstance() {
        return ourInstance;
    }

    private static final String GIGYA_LOGIN_SHOWING_PREFERENCES_FILENAME = "gigya_login_showing.prefs";

    private static final String SHOW_LOGIN_AT_LIVE_VIDEO_PREFERENCES_KEY = "SHOW_LOGIN_AT_LIVE_VIDEO_PREFERENCES_KEY";
    private static final String SHOW_LOGIN_AT_LONG_FORM_VIDEO_PREFERENCES_KEY = "SHOW_LOGIN_AT_LONG_FORM_VIDEO_PREFERENCES_KEY";
    private static final String SHOW_LOGIN_ON_LAUNCH_PREFERENCES_KEY = "SHOW_LOGIN_ON_LAUNCH_PREFERENCES_KEY";
    private static final String APP_LAUNCH_MINIMUM_ONE_TIME_PREFERENCES_KEY = "APP_LAUNCH_MINIMUM_ONE_TIME_PREFERENCES_KEY";

    private GigyaLoginShowingManager() {
    }

    /**
     * Returns true only when the long-form flag is set, no user is logged in and the video's
     * content form is exactly long_form. A null video or any other form returns false without
     * opening anything.
     */
    public boolean handleShowingLoginForVideoIfNeed(Context context, Video video) {
        boolean isHandled = false;

        boolean mShouldShowLogin = GigyaLoginShowingManager.getInstance().getShowLoginAtLongFormVideo(context);
        if (mShouldShowLogin && !GigyaAccountHelper.isLogged() && video != null && "long_form".equals(video.getVpContentForm())) {
            isHandled = true;
            showGigyaLoginPage(context);
        }

        return  isHandled;
    }

    /**
     * Like the video check but with no content condition: any call triggers login when the live
     * flag is on and no user is logged in.
     */
    public boolean handleShowingLoginForLiveVideoIfNeed(Context context) {
        boolean isHandled = false;

        boolean mShouldShowLogin = GigyaLoginShowingManager.getInstance().getShowLoginAtLiveVideo(context);
        if (mShouldShowLogin && !GigyaAccountHelper.isLogged()) {
            isHandled = true;
            showGigyaLoginPage(context);
        }

        return isHandled;
    }

    /**
     * The event is posted sticky, so a subscriber that registers later still receives the most
     * recent one.
     */
    public void handleShowingLoginOnLaunchIfNeed(Context context) {
        boolean mShouldShowLogin = GigyaLoginShowingManager.getInstance().getShowLoginOnLaunch(context);
        if (mShouldShowLogin && !GigyaAccountHelper.isLogged()) {
            EventBus.getDefault().postSticky(new UserShouldLoginEvent());
        }
    }

    /**
     * The creation tag is built from three string resources and passed along when starting the
     * account flow.
     */
    public void showGigyaLoginPage(Context context) {
        CreationTag creationTag = new CreationTag(context.getString(R.string.gigya_created_by),
                context.getString(R.string.gigya_creation_brand),
                context.getString(R.string.gigya_creation_referer));
        GigyaAccountHelper.startGigyaAccount(context, creationTag);
    }

    /**
     * A null response leaves every previously stored flag unchanged; the launched-at-least-once
     * value is not touched here.
     */
    public void saveRetrievedDataFromUpdateJson(Context context, UpdateResponse updateResponse) {
        if (updateResponse != null) {
            saveShowLoginAtLiveVideo(context, updateResponse.isShowLoginOnLiveVideo());
            saveShowLoginAtLongFormVideo(context, updateResponse.isShowLoginOnLongFormVideos());
            saveShowLoginOnLaunch(context, updateResponse.isShowLoginOnLaunch());
        }
    }

    private void saveShowLoginOnLaunch(Context context, boolean showLoginOnLaunch) {
        context.getSharedPreferences(GIGYA_LOGIN_SHOWING_PREFERENCES_FILENAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(SHOW_LOGIN_ON_LAUNCH_PREFERENCES_KEY, showLoginOnLaunch)
                .apply();
    }

    public void saveShowLoginAtLiveVideo(Context context, boolean showLoginAtLiveVideo) {
        context.getSharedPreferences(GIGYA_LOGIN_SHOWING_PREFERENCES_FILENAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(SHOW_LOGIN_AT_LIVE_VIDEO_PREFERENCES_KEY, showLoginAtLiveVideo)
                .apply();
    }

    /**
     * The getters here return false when their key was never saved, so login prompts stay off
     * until an update response enables them.
     */
    public boolean getShowLoginAtLiveVideo(Context context) {
        return context.getSharedPreferences(GIGYA_LOGIN_SHOWING_PREFERENCES_FILENAME, Context.MODE_PRIVATE)
                .getBoolean(SHOW_LOGIN_AT_LIVE_VIDEO_PREFERENCES_KEY, false);
    }

    public void saveShowLoginAtLongFormVideo(Context context, boolean showLoginAtLongFormVideo) {
        context.getSharedPreferences(GIGYA_LOGIN_SHOWING_PREFERENCES_FILENAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(SHOW_LOGIN_AT_LONG_FORM_VIDEO_PREFERENCES_KEY, showLoginAtLongFormVideo)
                .apply();
    }

    public boolean getShowLoginAtLongFormVideo(Context context) {
        return context.getSharedPreferences(GIGYA_LOGIN_SHOWING_PREFERENCES_FILENAME, Context.MODE_PRIVATE)
                .getBoolean(SHOW_LOGIN_AT_LONG_FORM_VIDEO_PREFERENCES_KEY, false);
    }

    /**
     * Stored in the same file as the login flags but under its own key, so saving update data
     * never overwrites it.
     */
    public void saveAppLaunchedAtLeastOneTime(Context context, boolean appAlreadyLaunched) {
        context.getSharedPreferences(GIGYA_LOGIN_SHOWING_PREFERENCES_FILENAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(APP_LAUNCH_MINIMUM_ONE_TIME_PREFERENCES_KEY, appAlreadyLaunched)
                .apply();
    }

    public boolean getAppLaunchedAtLeastOneTime(Context context) {
        return context.getSharedPreferences(GIGYA_LOGIN_SHOWING_PREFERENCES_FILENAME, Context.MODE_PRIVATE)
                .getBoolean(APP_LAUNCH_MINIMUM_ONE_TIME_PREFERENCES_KEY, false);
    }

    public boolean getShowLoginOnLaunch(Context context) {
        return context.getSharedPreferences(GIGYA_LOGIN_SHOWING_PREFERENCES_FILENAME, Context.MODE_PRIVATE)
                .getBoolean(SHOW_LOGIN_ON_LAUNCH_PREFERENCES_KEY, false);
    }
}
