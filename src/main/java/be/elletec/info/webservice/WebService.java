/*
 * Builds the broadcaster's feed URLs from a host string that is read from the app resources when
 * the class first loads.
 */
package be.elletec.info.webservice;

import be.elletec.info.R;
import be.elletec.info.application.RTLInfoApplication;

public class WebService {

    /**
     * Resolved during static initialisation, so the application context must already be available
     * when any method here is first called.
     */
    private static final String HOST = RTLInfoApplication.getContext().getString(R.string.config_broadcaster_url);

    private static final String FULL_ARTICLE_URL = HOST + "/portal/Rss/xml/%s/%d/%d/%d.xml";
    private static final String CURRENT_DIRECT_VIDEO_URL = HOST + "/videos/rss/Live_81.xml";
    private static final String UPCOMING_DIRECT_VIDEOS_URL = HOST + "/tv/rss/live_week_all.xml";
    private static final String UPDATE_CHECK_URL = HOST + "/portal/external/app-mobile/update.json";

    private static final String NEWS_BANNER_URL =
            HOST + "/elections2019/ftpelections/highlights.json";

    public static String getFullArticleUrl(long articleId, String category) {
        // The id is split into folder levels. For example, id 12345678 in category "news" gives
        // /portal/Rss/xml/news/12/12345/12345678.xml.
        return String.format(FULL_ARTICLE_URL, category, articleId / 1000000, articleId / 1000, articleId);
    }
    public static String getFullArticleUrl(long articleId, int category) {
        // An int category fills %s as its decimal text, so the path has the same shape as with a
        // string category.
        return String.format(FULL_ARTICLE_URL, category, articleId / 1000000, articleId / 1000, articleId);
    }

    public static String getCurrentDirectVideoUrl() {
        return CURRENT_DIRECT_VIDEO_URL;
    }

    public static String getNewsBannerUrl() {
        return NEWS_BANNER_URL;
    }

    public static String getUpcomingDirectVideosUrl() {
        return UPCOMING_DIRECT_VIDEOS_URL;
    }

    public static String getUpdateCheckUrl() {
        return UPDATE_CHECK_URL;
    }

}
