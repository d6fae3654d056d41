/*
 * Turns screen views, reporter alerts, shares and video plays into Firebase Analytics events. The
 * public methods fill a Bundle with string values, and screen and video events share the same
 * device and brand fields. All of them go through pushEvent, which debug-logs every parameter
 * before calling logEvent. Titles and screen paths are cut to 100 characters.
 */
package be.elletec.info.helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import be.elletec.info.manager.AppManager;
import be.elletec.info.model.Article;
import be.elletec.info.util.DebugLog;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sollevia.rtlvideos.model.Video;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A helper class to push analytics events.
 */
public class GTMHelper {

    private static final String TAG = "GoogleTagManager";

    private static final String TERMINAL_TYPE = "application";
    private static final String UNIVERSE = "news.example";
    private static final String BRAND = "example news";

    /**
     * Shared formatters for the publication date and hour fields of openScreen.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");
    public static final SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("HH:mm");

    public static void openScreen(Context pContext, String pFirstLevel, String pSecondLevel, String pThirdLevel) {
        openScreen(pContext, pFirstLevel, pSecondLevel, pThirdLevel, null);
    }

    /**
     * Null levels are sent as empty strings, and without an article the article name, id, date and
     * hour are empty too. When an article is given, its publication date must not be null.
     */
    public static void openScreen(Context pContext, String pFirstLevel, String pSecondLevel, String pThirdLevel, Article pArticle) {

        Bundle params = new Bundle();
        
        params.putString("terminalType" , TERMINAL_TYPE);
        params.putString("deviceCategory", AppManager.getInstance().isTablet() ? "tablet" : "smartphone");
        params.putString("universe", UNIVERSE);
        params.putString("brand", BRAND);
        // The path is built in full before truncation, so a long article title can push it past
        // 100 characters and get cut.
        params.putString("screenPath", limitStringLength(getScreenPath(pFirstLevel, pSecondLevel, pThirdLevel, pArticle)));
        params.putString("level1", pFirstLevel == null ? "" : pFirstLevel);
        params.putString("level2", pSecondLevel == null ? "" : pSecondLevel);
        params.putString("level3", pThirdLevel == null ? "" : pThirdLevel);
        params.putString("articleName", pArticle != null ? limitStringLength(pArticle.getTitle()) : "");
        params.putString("articleID", pArticle != null ? String.valueOf(pArticle.getId()) : "");
        params.putString("date", pArticle != null ? DATE_FORMAT.format(pArticle.getPublicationDate()) : "");
        params.putString("hour", pArticle != null ? HOUR_FORMAT.format(pArticle.getPublicationDate()) : "");

        pushEvent(pContext, "openScreen", params);
    }

    public static void reporterAlert(Context pContext, String topic) {
        Bundle params = new Bundle();
        params.putString("topicAlert", topic);
        pushEvent(pContext, "reporterAlert", params);
    }

    public static void socialShare(Context pContext) {
        Bundle params = new Bundle();
        pushEvent(pContext, "socialShare", params);
    }

    public static void videoPlay(Context pContext, Video pVideo, String pAction, int pDuration, int pWatchDuration, String pType) {
        // A null video sends no event at all.
        if (pVideo == null) return;

        Bundle params = new Bundle();

        params.putString("terminalType" , TERMINAL_TYPE);
        params.putString("deviceCategory", AppManager.getInstance().isTablet() ? "tablet" : "smartphone");
        params.putString("universe", UNIVERSE);
        params.putString("brand", BRAND);

        params.putString("videoName", limitStringLength(pVideo.getTitle()));
        params.putString("videoID", String.valueOf(pVideo.getId()));
        // The date field is left out when the video has no date.
        if (pVideo.getDate() != null) {
            params.putString("videoDate", String.valueOf(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(pVideo.getDate())));
        }
        params.putString("videoType", pType);
        params.putString("videoAction", pAction);
        // A negative duration leaves the field out; zero is still sent.
        if (pDuration >= 0) params.putString("videoDuration",  String.valueOf(pDuration));
        // Any non-positive watch time is reported as "0"; for example, -1 becomes "0".
        params.putString("videoWatchDuration", pWatchDuration > 0 ? String.valueOf(pWatchDuration) : "0");

        pushEvent(pContext, "videoPlay", params);
    }

    /**
     * Single exit for every event; the parameters are logged before the event goes to Firebase.
     */
    private static void pushEvent(Context pContext, String pName, Bundle pParams) {
        DebugLog.d(TAG, "event : " + pName);
        logParameters(pParams);
        FirebaseAnalytics.getInstance(pContext).logEvent(pName, pParams);
    }

    /**
     * Joins the non-empty levels and then the article id and title, each after a slash. For
     * example, ("info", null, "belgique") with an article of id 42 titled "T" gives
     * "/info/belgique/42/T", and all-empty input gives an empty string.
     */
    public static String getScreenPath(String pFirstLevel, String pSecondLevel, String pThirdLevel, Article pArticle) {
        StringBuilder path = new StringBuilder();
        if (!TextUtils.isEmpty(pFirstLevel)) path.append("/").append(pFirstLevel);
        if (!TextUtils.isEmpty(pSecondLevel)) path.append("/").append(pSecondLevel);
        if (!TextUtils.isEmpty(pThirdLevel)) path.append("/").append(pThirdLevel);
        if (pArticle != null) path.append("/").append(pArticle.getId()).append("/").append(pArticle.getTitle());
        return path.toString();
    }

    /**
     * Returns null for null, and otherwise at most the first 100 characters; "abc" comes back
     * unchanged.
     */
    private static String limitStringLength(String pStr) {

        if (pStr == null) {
            return null;
        } else  {
            return pStr.substring(0, Math.min(pStr.length(), 100));
        }
    }

    /**
     * Reads each value with getString, which matches how every event here stores its parameters as
     * strings.
     */
    private static void logParameters(Bundle pParams) {
        for (String key : pParams.keySet()) {
            DebugLog.d(TAG, key + " : " + pParams.getString(key));
        }
    }
}
