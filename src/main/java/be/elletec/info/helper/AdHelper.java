/*
 * Builds Google Mobile Ads publisher banner views and ad requests that share the same targeting: a
 * fixed publisher-provided id, an optional position key, the device location when known, and a
 * content URL. It also produces the HTML for a third-party recommendation widget embedded in an
 * article, and maps an article to a numeric in-read placement id. Tablet detection, location and
 * the advertising id all come from the AppManager singleton.
 */
package be.elletec.info.helper;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import be.elletec.info.R;
import be.elletec.info.application.RTLInfoApplication;
import be.elletec.info.manager.AppManager;
import be.elletec.info.model.FullArticle;
import be.elletec.info.model.MenuItem;
import be.elletec.info.util.UpdateUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class AdHelper {

    /**
     * These values are sent under the "position" custom-targeting key; POSITION_NOT_DEFINED, the
     * empty string, leaves the key out.
     */
    public static final String POSITION_TOP = "top";
    public static final String POSITION_BOTTOM = "bottom";
    public static final String POSITION_IN_ARTICLE = "inarticle";
    public static final String POSITION_FLUID = "fluid";
    public static final String POSITION_NOT_DEFINED = "";

    private static final String PUBLISHER_REQUEST_ID = "8459";
    /**
     * Numeric strings that getInreadsPid parses into its return value.
     */
    private static final String DFP_PID_SPORT = "101034";
    private static final String DFP_PID_PEOPLE = "101033";
    private static final String DFP_PID_BRUXELLES = "101032";
    private static final String DFP_PID_BW = "101030";
    private static final String DFP_PID_HAINAUT = "101028";
    private static final String DFP_PID_LIEGE = "101027";
    private static final String DFP_PID_NAMUR = "101026";
    private static final String DFP_PID_LUXEMBOURG = "101025";
    private static final String DFP_PID_FLANDRE = "101024";
    private static final String DFP_PID_MAGAZINE = "101023";
    private static final String DFP_PID_VOUS = "101022";
    private static final String DFP_PID_MONDE = "101021";
    private static final String DFP_PID_BELGIQUE = "101020";
    private static final String DFP_PID_DEFAULT = "101035";


    /**
     * Returns the view with loading already started; it stays GONE until an ad arrives. position
     * must not be null, since it is compared with equals.
     */
    public static PublisherAdView createAdView(Context context, String adUnitId, String position, MenuItem pMenuItem) {
        final PublisherAdView adView = new PublisherAdView(context);
        adView.setAdUnitId(adUnitId);
        // Tablets request a single full-banner size; phones let the server choose between banner
        // and large banner.
        if (AppManager.getInstance().isTablet()) {
            adView.setAdSizes(AdSize.FULL_BANNER);
        } else {
            adView.setAdSizes(AdSize.BANNER, AdSize.LARGE_BANNER);
        }
        // The view starts hidden and only this callback shows it, so a failed or empty load leaves
        // no blank space.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.setVisibility(View.GONE);
        PublisherAdRequest.Builder request = new PublisherAdRequest.Builder();
        request.setPublisherProvidedId(PUBLISHER_REQUEST_ID);
        if (!position.equals(POSITION_NOT_DEFINED)) {
            request.addCustomTargeting("position", position);
        }
        // The location is added only when AppManager has one; a null location just leaves it out
        // of the request.
        Location location = AppManager.getInstance().getCurrentLocation();
        if (location != null) {
            request.setLocation(location);
        }
        // The content URL depends on the menu item: sport and people each get their own, and every
        // other item, including null, gets the info section URL.
        if (pMenuItem == MenuItem.SPORT) {
            request.setContentUrl("https://www.news.example/sport/");
        } else if (pMenuItem == MenuItem.PEOPLE) {
                request.setContentUrl("https://www.news.example/people/");
            } else {
                request.setContentUrl("https://www.news.example/info/");
            }
        adView.loadAd(request.build());
        return adView;
    }

    /**
     * Builds a request with the same targeting as createAdView, except that the content URL comes
     * from the article when it has one.
     */
    public static PublisherAdRequest getPublisherRequest(FullArticle article, String position) {
        PublisherAdRequest.Builder request = new PublisherAdRequest.Builder();
        // A null article or an empty article URL falls back to the info section URL.
        if (article != null && !TextUtils.isEmpty(article.getUrl())) {
            request.setContentUrl(article.getUrl());
        } else {
            request.setContentUrl("https://www.news.example/info/");
        }
        Location location = AppManager.getInstance().getCurrentLocation();
        if (location != null) {
            request.setLocation(location);
        }
        request.setPublisherProvidedId(PUBLISHER_REQUEST_ID);
        if (!position.equals(POSITION_NOT_DEFINED)) request.addCustomTargeting("position", position);
        return request.build();
    }

    /**
     * Returns widget markup for the given article: a div carrying the article URL, the advertising
     * id, the app version name and the API key resource, followed by an async script tag that
     * loads the widget. article must not be null.
     */
    public static String createOutbrainContent(FullArticle article) {

        String userId = "";
        // With no advertising id available, the user-id attribute is sent empty rather than as the
        // text null.
        if (AppManager.getInstance().getAdvertisingId() != null) {
            userId = AppManager.getInstance().getAdvertisingId();
        }
        String appVersion = UpdateUtils.getApplicationVersionName(RTLInfoApplication.getContext());
        String outbrainApiKey = RTLInfoApplication.getContext().getString(R.string.outbrain_api_key);
        return "<div class=\"OUTBRAIN\" data-src=\"" + article.getUrl() + "\" data-widget-id=\"MB_2\" data-ob-installation-type=\"app_js_widget\" data-ob-user-id=\"" + userId + "\" data-ob-app-ver=\"" + appVersion + "\" data-ob-installation-key=\"" + outbrainApiKey + "\"></div> <script type=\"text/javascript\" async=\"async\" src=\"https://widgets.outbrain.com/outbrain.js\"></script>";
    }

    /**
     * Checks the article type first and the section title only after that, both lowercased. For
     * example, type "Sport" returns the sport id whatever the section, while type "news" with
     * section "Liège" returns the Liège id; anything unmatched gets the default id. Both getters
     * must return non-null strings.
     */
    public static int getInreadsPid(@NonNull FullArticle article) {
        String articleType = article.getArticleType().toLowerCase();
        switch (articleType) {
            case "sport": return Integer.parseInt(DFP_PID_SPORT);
            case "people": return Integer.parseInt(DFP_PID_PEOPLE);
            default: break;
        }
        String rubriqueType = article.getSectionTitle().toLowerCase();
        switch (rubriqueType) {
            case "brabant wallon": return Integer.parseInt(DFP_PID_BW);
            case "hainaut": return Integer.parseInt(DFP_PID_HAINAUT);
            case "li\u00e8ge": return Integer.parseInt(DFP_PID_LIEGE);
            case "namur": return Integer.parseInt(DFP_PID_NAMUR);
            case "luxembourg": return Integer.parseInt(DFP_PID_LUXEMBOURG);
            case "flandre": return Integer.parseInt(DFP_PID_FLANDRE);
            case "magazine": return Integer.parseInt(DFP_PID_MAGAZINE);
            case "vous": return Integer.parseInt(DFP_PID_VOUS);
            case "monde": return Integer.parseInt(DFP_PID_MONDE);
            case "belgique": return Integer.parseInt(DFP_PID_BELGIQUE);
            case "bruxelles": return Integer.parseInt(DFP_PID_BRUXELLES);
            default:
                return Integer.parseInt(DFP_PID_DEFAULT);
        }
    }
}
