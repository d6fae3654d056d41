/*
 * Content part that holds embedded HTML plus the service it came from. The constructor turns the
 * service id into a Service constant and marks the part as a web view. getUrl pulls the first src
 * attribute value out of the HTML.
 */
package be.elletec.info.model;

public class ArticleContentWebView extends ArticleContentPart {

    private String html;

    private Service service;

    public enum Service {
        TWITTER("twitter", "https://www.twitter.com"),
        FACEBOOK("facebook", "https://www.facebook.com"),
        INSTAGRAM("instagram", "https://www.instagram.com"),
        DAILYMOTION("dailymotion", "http://www.dailymotion.com"),
        URL("url", null);

        private String id;

        private String baseUrl;

        Service(String id, String baseUrl) {
            this.id = id;
            this.baseUrl = baseUrl;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        /**
         * Exact, case-sensitive match on id; an unknown or null id gives null.
         */
        public static Service findServiceById(String id) {
            for (Service s : values()) {
                if (s.id.equals(id)) {
                    return s;
                }
            }
            return null;
        }
    }

    public ArticleContentWebView(String html, String service) {
        this.html = html;
        this.service = Service.findServiceById(service);
        setType(Type.WEBVIEW);
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getUrl() {
        int indexOfSrc = this.html.indexOf("src=\"");
        if (indexOfSrc != -1) {
            String startingAtSrc = this.html.substring(indexOfSrc + 5, this.html.length());

            int indexOfEndQuote = startingAtSrc.indexOf("\"");
            return startingAtSrc.substring(0, indexOfEndQuote);
        }

        indexOfSrc = this.html.indexOf("src='");
        if (indexOfSrc != -1) {
            String startingAtSrc = this.html.substring(indexOfSrc + 5, this.html.length());

            int indexOfEndQuote = startingAtSrc.indexOf("'");
            return startingAtSrc.substring(0, indexOfEndQuote);

        }

        return null;
    }

    /**
     * Null both when the id was not recognised and for URL, whose base URL is null.
     */
    public String getServiceBaseUrl() {
        return service != null ? service.getBaseUrl() : null;
    }

    public Service getService() {
        return service;
    }
}
