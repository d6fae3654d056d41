package be.elletec.info.webservice;

public class WebService {

    private static final String FULL_ARTICLE_URL = "https://www.broadcaster.example/portal/Rss/xml/%s/%d/%d/%d.xml";
    private static final String CURRENT_DIRECT_VIDEO_URL = "https://www.broadcaster.example/videos/rss/Live_81.xml";
    private static final String UPCOMING_DIRECT_VIDEOS_URL = "https://www.broadcaster.example/tv/rss/live_week_all.xml";
    private static final String UPDATE_CHECK_URL = "https://www.broadcaster.example/portal/external/app-mobile/update.json";

    private static final String NEWS_BANNER_URL =
            "https://www.broadcaster.example/elections2019/ftpelections/highlights.json";

    public static String getFullArticleUrl(long articleId, String category) {
        // Splits the id into path levels. For example, id 12345678 gives
        // ".../12/12345/12345678.xml".
        return String.format(FULL_ARTICLE_URL, category, articleId / 1000000, articleId / 1000, articleId);
    }
    public static String getFullArticleUrl(long articleId, int category) {
        // The int category goes into the %s slot as well, so both overloads produce the same path
        // shape.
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
