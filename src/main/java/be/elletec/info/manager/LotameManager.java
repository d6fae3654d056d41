/*
 * Reports what the user reads and watches to Lotame through one shared CrowdControl client, and
 * can fetch the user's Lotame audience profile. init must run before openScreen or videoPlay,
 * because those call startSession directly on the client. Each tracking call starts a session,
 * adds behaviour events and user details, then sends them with one bcpAsync call. After
 * shouldSendOoyalaData, each session start also runs a background task that fetches the audience
 * JSON, parses it into a LotameProfile and fires a sync request. The flag is cleared only once a
 * non-empty audience list arrives.
 */
package be.elletec.info.manager;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import be.elletec.info.model.Article;
import be.elletec.info.model.MenuItem;
import be.elletec.info.model.lotame.LotameAudience;
import be.elletec.info.model.lotame.LotameAudiences;
import be.elletec.info.model.lotame.LotameProfile;

import com.lotame.android.CrowdControl;
import com.lotame.android.SendOverHTTP;
import com.sollevia.gigya.model.Profile;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLAccount;
import com.sollevia.rtl.gigyaaccountlib.helper.GigyaAccountHelper;
import com.sollevia.rtlvideos.model.Video;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LotameManager {

    /**
     * Created when the class loads, so every caller shares the same client, flag and profile.
     */
    private static LotameManager instance = new LotameManager();
    private CrowdControl crowdControl;
    /**
     * Non-null while an audience fetch is running; onPostExecute and onCancelled set it back to
     * null.
     */
    private LotameAudienceDataTask mLotameAudienceDataTask;

    /**
     * Written on the task's background thread and read through getLotameProfile(); it stays null
     * until the first fetch runs.
     */
    private LotameProfile mLotameProfile;
    private static final int CLIENT_ID = 9780;

    private static final int LOTAME_INVIDI_SYNCHRONIZATION_CLIENT_ID = 9779;
    /**
     * While true, every session start tries an audience fetch; only a fetch that returns at least
     * one audience resets it.
     */
    private boolean mShouldSendOoyalaData = false;


    public static LotameManager getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the client, so a later context is ignored.
     */
    public void init(Context context) {
        if (crowdControl == null) {
            CrowdControl.enableDebug(false);
            crowdControl = new CrowdControl(context, CLIENT_ID, CrowdControl.Protocol.HTTPS);
        }

    }

    /**
     * Starts a session on every call; the fetch runs only while the flag is set.
     */
    private void startSessionIfNeeded() {
        crowdControl.startSession();

        if (mShouldSendOoyalaData) {
            getLotameAudienceData();
        }
    }

    /**
     * Gives a clear error, instead of a NullPointerException, when init was never called.
     */
    private void addEvent(String key, String value) {
        if (crowdControl == null) {
            throw new UnsupportedOperationException("CrowdControl is not initialized");
        }
        crowdControl.add(key, value);

    }

    public void shouldSendOoyalaData() {
        mShouldSendOoyalaData = true;
    }

    /**
     * Allows at most one task at a time; a call while one is running is dropped.
     * THREAD_POOL_EXECUTOR keeps the task from waiting behind other AsyncTasks on the default
     * serial executor.
     */
    private void getLotameAudienceData() {
        if (mLotameAudienceDataTask == null) {
            mLotameAudienceDataTask = new LotameAudienceDataTask();
            mLotameAudienceDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Expects {"Profile":{"pid","tpid","Audiences":{"Audience":[{"id":...}]}}}. Null input gives
     * an empty profile. On a JSONException, fields set before the failing key are kept and later
     * ones are left unset. For example, a missing "tpid" leaves pid set but no audience list.
     */
    private static LotameProfile getLotameProfile(String jsonLotameAudience) {
        LotameProfile lotameProfile = new LotameProfile();

        JSONObject jsonLotameObj;
        if (jsonLotameAudience != null) {

            try {
                jsonLotameObj = (new JSONObject(jsonLotameAudience)).getJSONObject("Profile");
                lotameProfile.setPid(jsonLotameObj.getString("pid"));
                lotameProfile.setTpid(jsonLotameObj.getString("tpid"));
                lotameProfile.setLotameAudiences(new LotameAudiences());
                JSONArray jsonAudiencesArr = jsonLotameObj.getJSONObject("Audiences").getJSONArray("Audience");

                for (int i = 0; i < jsonAudiencesArr.length(); i++) {
                    LotameAudience lotameAudience = new LotameAudience();
                    lotameAudience.setId(((JSONObject) jsonAudiencesArr.get(i)).getString("id"));
                    lotameProfile.getAudiencesList().add(lotameAudience);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return lotameProfile;
    }


    private class LotameAudienceDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Blocks this worker thread for up to 20 seconds. An IOException skips the rest
                // and leaves the flag set, so a later session retries.
                String jsonLotameAudience = crowdControl.getAudienceJSON(20, TimeUnit.SECONDS);

                // Reset first, so an empty or failed response leaves an empty profile rather than
                // the previous one.
                mLotameProfile = new LotameProfile();

                if (!TextUtils.isEmpty(jsonLotameAudience)) {
                    mLotameProfile = LotameManager.getLotameProfile(jsonLotameAudience);
                    List<LotameAudience> lotameAudiences = mLotameProfile.getAudiencesList();

                    // Returns without a sync request and without clearing the flag, so the next
                    // session fetches again.
                    if (lotameAudiences == null || lotameAudiences.isEmpty()) {
                        return null;
                    }

                    try {
                        // The advertising id is used twice in the URL: as the mid segment and
                        // inside the sync path. The "${aud_ids}" text is URL-encoded and kept as
                        // literal text.
                        String deviceid = AppManager.getInstance().getAdvertisingId();
                        /*
                        Requête pour la resync Lotame / Invidi
                        */
                        String baseURL = "https://ad.crwdcntrl.net/5/c=" + LOTAME_INVIDI_SYNCHRONIZATION_CLIENT_ID + "/e=app/mid=" + deviceid + "/pe=y?https://retag-sync.example/retagapp/" + deviceid
                                + "/" + Uri.encode("${aud_ids}");
                        // sendRequest can return without sending; its exceptions are only printed,
                        // and the flag is still cleared below.
                        sendRequest(baseURL);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Goes through the singleton, which is this same enclosing instance.
                    LotameManager.getInstance().mShouldSendOoyalaData = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread; clearing the field lets the next session start a new fetch.
            mLotameAudienceDataTask = null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mLotameAudienceDataTask = null;
        }
    }


    public void openScreen(Context context, String section, String subSection, String label) {
        // A null article makes the call count as a section opening.
        openScreen(context, section, subSection, label, null);
    }


    /**
     * Events are added in a fixed order: the action, then "section-subSection", the article id and
     * title if there is an article, then the logged-in user's details, then a single send. A null
     * subSection is formatted as the text "null", giving for example "Sport-null".
     */
    public void openScreen(Context context, String section, String subSection, String label, Article article) {
        startSessionIfNeeded();
        if (article != null) {
            addBehaviorEvent("Act:Read article");
        } else {
            addBehaviorEvent("Act:Open Section");
        }

        addBehaviorEvent(String.format("%s-%s", section, subSection));

        if (article != null) {
            addBehaviorEvent(String.format("ArticleId:%s", article.getId()));
            addBehaviorEvent(String.format("ArticleTitle:%s", article.getTitle()));
        }



        if (GigyaAccountHelper.isLogged()) {
            // Adds the account UID and profile-based events only for a logged-in user.
            addLoggedUserDetails(GigyaAccountHelper.getCurrentAccount());
        }

        sendPreparedData();
    }

    public void videoPlay(Context context, Video video, String category, int position, int downloadQuality, String streamingURL) {
        // A null video returns before any session starts, so nothing is sent. Unlike openScreen,
        // no user details are added.
        if (video == null) {
            return;
        }
        startSessionIfNeeded();

        addBehaviorEvent(String.format("Act:%s video", category));
        // %d needs getId to return an integral type; the default locale decides how the digits are
        // written.
        addBehaviorEvent(String.format(Locale.getDefault(), "VideoId:%d", video.getId()));
        addBehaviorEvent(String.format("VideoTitle:%s", video.getTitle()));



        sendPreparedData();
    }

    public LotameProfile getLotameProfile() {
        // Can be null before the first fetch. The background task may replace it while it is being
        // read.
        return mLotameProfile;
    }




    /**
     * Sends every behaviour event under the key "int" as six fields joined by dashes. For example,
     * a tablet, logged out, with Sport selected and the event "Act:Open Section" gives
     * "RTLinfo-APP_ANDROID-TABLET-NONE-Sport-Act:Open Section". A null event leaves the last field
     * empty.
     */
    private void addBehaviorEvent(String event) {
        String deviceType = AppManager.getInstance().isTablet() ? "TABLET" : "MOBILE";
        String connectedStatus = GigyaAccountHelper.isLogged() ? "ALREADY_CONNECTED" : "NONE";
        String category = getMainContentCategory();

        addEvent("int", String.
                format(Locale.getDefault(), "%s-%s-%s-%s-%s-%s",
                        "RTLinfo", // Nom du projet
                        "APP_ANDROID",   // Plateforme
                        deviceType,      // Type d'appareil
                        connectedStatus, // Statut de connexion
                        category,        // Contexte de contenu
                        event == null ? "" : event));                 // Evenement propre à la diapositive
    }


    /**
     * Any menu item not listed falls back to "Info". The selected item must not be null, because a
     * switch on a null enum throws NullPointerException.
     */
    private String getMainContentCategory() {
        MenuItem menuItem = AppManager.getInstance().getSelectedMenuItem();

        switch (menuItem) {
            case SPORT:
                return "Sport";
            case ACTU:
                return "Info";
            case PEOPLE:
                return "People";

        }

        return "Info";
    }

    private void sendPreparedData() {
        // Sends everything added since the last send; it is called once, at the end of each
        // tracking method.
        crowdControl.bcpAsync();
    }




    /**
     * A null account adds nothing. The UID goes out raw under "tpid", and the other details go out
     * as behaviour events. Every gender value other than MALE is reported as "Femme".
     */
    private void addLoggedUserDetails(RTLAccount account) {
        if (account == null) {
            return;
        }
        addEvent("tpid", account.getUID());
        Profile.Gender gender = account.getProfile().getGender();
        addBehaviorEvent(String.format("Gender:%s", (gender == Profile.Gender.MALE) ? "Homme" : "Femme"));
        addAgeBasedEvents(account);

        String zipCode = account.getProfile().getZip();
        // TextUtils.isEmpty covers both null and "", so neither adds a Zip event.
        if (!TextUtils.isEmpty(zipCode)) {
            addBehaviorEvent(String.format(Locale.getDefault(), "Zip:%s", zipCode));
        }

        addCountryEvent();
    }


    private void addAgeBasedEvents(RTLAccount account) {
        int age = getUserAge(account);

        addBehaviorEvent(String.format(Locale.getDefault(), "Age:%d", age));
    }

    private void addCountryEvent() {
        // Uses the device's default locale, not the profile; a locale with no region gives an
        // empty string, and then no event is added.
        String country = Locale.getDefault().getCountry();

        if (!TextUtils.isEmpty(country)) {
            addBehaviorEvent(String.format("Country:%s", country.toUpperCase()));
        }
    }

    /**
     * Starts from the difference in calendar years, then subtracts one when the birthday seems
     * still to come this year. Both tests compare fields of birthDate, which is set in the birth
     * year, with today's fields. For example, a birthday two days ahead in the same month fails
     * the first test; the second test then sees the same month and a later day, and subtracts one.
     */
    private int getUserAge(RTLAccount account) {
        int birthYear = account.getProfile().getBirthYear();
        int birthMonth = account.getProfile().getBirthMonth();
        int birthDay = account.getProfile().getBirthDay();

        Calendar now = Calendar.getInstance();
        Calendar birthDate = Calendar.getInstance();
        birthDate.set(Calendar.YEAR, birthYear);
        birthDate.set(Calendar.MONTH, birthMonth);
        birthDate.set(Calendar.DAY_OF_MONTH, birthDay);

        int age = now.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
//        Do a correction if today is before your birthday this year
        if (birthDate.get(Calendar.DAY_OF_YEAR) -
                now.get(Calendar.DAY_OF_YEAR) > 3 ||
                birthDate.get(Calendar.MONTH) >
                        now.get(Calendar.MONTH)) {
            age--;

        } else if (birthDate.get(Calendar.MONTH) ==
                now.get(Calendar.MONTH) &&
                birthDate.get(Calendar.DAY_OF_MONTH) >
                        now.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }

        return age;
    }

    /**
     * Returns without sending when limited ad tracking is on, the client is not initialized, or
     * the id or id type is empty. Exceptions from these checks go to the caller, which catches
     * them.
     */
    private void sendRequest(String baseURL) throws Exception {
        /**
         * Exit immediately if we shouldn't send
         */
        if (crowdControl.isLimitedAdTrackingEnabled() || crowdControl.isInitialized() == false || crowdControl.getId().isEmpty() || crowdControl.getIdType().toString().isEmpty()) {
            return;
        }
        /**
         * replace the id and type
         */
        baseURL = baseURL.replace("{deviceid}", this.crowdControl.getId()).replace("{deviceidtype}", this.crowdControl.getIdType().toString());
        try {
            HashMap<String, String> headers = new HashMap<String, String>();

            new SendOverHTTP(headers, 5000).execute(baseURL);

        } catch (Exception e) {
            Log.e(CrowdControl.LOG_TAG, "Error Sending sendRequest", e);
        }
    }

}
