/*
 * Stands in for the broadcaster's news feeds that the older version reads: the home feed of each
 * section and the list of each sub-section (/feeds/<name>.xml: top stories, latest news, weather,
 * sport results), the full articles (/portal/Rss/xml/<type>/<a>/<b>/<id>.xml) and the news banner
 * highlights (JSON). It answers from what the test or the start command put in; an unknown feed
 * or article is a 404.
 */
package be.elletec.stubs.legacy;

import be.elletec.stubs.StubServer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NewsFeeds {

    /** An article of a list: the NEWS/ALAUNE or NEWS/LATESTNEWS ARTICLE element. */
    public static final class Article {
        public long id;
        public String title, headline, picture, section, parentSection, site, redirection;
        public Date date = new Date();
        public boolean hasVideo;
        public int level = -1, position = -1, model = -1, index = -1;

        public Article(long id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    /** One feed: top stories, latest news and, on a home feed, the weather and sport results. */
    public static final class Feed {
        public final List<Article> topStories = new ArrayList<>();
        public final List<Article> latestNews = new ArrayList<>();
        /** City, description, low, high and current temperature; null for none. */
        public String[] weather;
        /** Title, description and link of the sport results; null for none. */
        public String[] sportResults;
    }

    /** A full article: the ARTICLE document. */
    public static final class FullArticle {
        public long id;
        public String title, headline, author, picture, canonical, section, parentSection, site;
        public Date date = new Date();
        /** Content parts, each {type, service or null, body}: type text, webview, youtube or dailymotion. */
        public final List<String[]> parts = new ArrayList<>();
        /** Related articles, each {id, title, url of its full article, photo, section}. */
        public final List<String[]> related = new ArrayList<>();
        /** Gallery photos, each {title, url}. */
        public final List<String[]> photos = new ArrayList<>();
        /** Videos, each {id, title, thumbnail, stream url}. */
        public final List<String[]> videos = new ArrayList<>();

        public FullArticle(long id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    private final StubServer server;
    private final Map<String, Feed> feeds = new ConcurrentHashMap<>();
    private final Map<Long, FullArticle> articles = new ConcurrentHashMap<>();
    private volatile List<String> highlights;

    public NewsFeeds(StubServer server) {
        this.server = server;
        server.route("GET", "/feeds/(\\w+)\\.xml", request -> {
            Feed feed = feeds.get(request.group(1));
            return feed == null ? StubServer.Response.status(404) : StubServer.Response.xml(render(feed));
        });
        server.route("GET", "/portal/Rss/xml/[^/]+/\\d+/\\d+/(\\d+)\\.xml", request -> {
            FullArticle article = articles.get(Long.parseLong(request.group(1)));
            return article == null ? StubServer.Response.status(404) : StubServer.Response.xml(render(article));
        });
        server.route("GET", "/elections2019/ftpelections/highlights\\.json", request -> {
            if (highlights == null) return StubServer.Response.status(404);
            StringBuilder json = new StringBuilder("{\"Highlights\":[");
            for (int i = 0; i < highlights.size(); i++) {
                json.append(i == 0 ? "" : ",").append(Xml.quote(highlights.get(i)));
            }
            return StubServer.Response.json(json.append("]}").toString());
        });
    }

    /** The feed named as in the settings' URLs (home_actu, belgique...), made empty on first use. */
    public Feed feed(String name) {
        return feeds.computeIfAbsent(name, key -> new Feed());
    }

    public FullArticle article(FullArticle article) {
        articles.put(article.id, article);
        return article;
    }

    /** The URL a related article points at: its full article under the given type. */
    public String articleUrl(String type, long id) {
        return server.url() + String.format("/portal/Rss/xml/%s/%d/%d/%d.xml", type, id / 1000000, id / 1000, id);
    }

    public void highlights(List<String> texts) {
        highlights = texts;
    }

    private static String render(Feed feed) {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><NEWS><ALAUNE>");
        for (Article article : feed.topStories) render(out, article);
        out.append("</ALAUNE><LATESTNEWS>");
        for (Article article : feed.latestNews) render(out, article);
        out.append("</LATESTNEWS>");
        if (feed.weather != null) {
            out.append("<METEO>");
            Xml.element(out, "CITY", feed.weather[0]);
            Xml.element(out, "DESCRIPTION", feed.weather[1]);
            Xml.element(out, "TEMPLOW", feed.weather[2]);
            Xml.element(out, "TEMPHIGH", feed.weather[3]);
            Xml.element(out, "TEMPCURRENT", feed.weather[4]);
            out.append("</METEO>");
        }
        if (feed.sportResults != null) {
            out.append("<RESULTATS>");
            Xml.element(out, "TITRE", feed.sportResults[0]);
            Xml.element(out, "DESCRIPTION", feed.sportResults[1]);
            Xml.element(out, "URL_MOBILE", feed.sportResults[2]);
            Xml.element(out, "URL_TABLET", feed.sportResults[2]);
            out.append("</RESULTATS>");
        }
        return out.append("</NEWS>").toString();
    }

    private static void render(StringBuilder out, Article article) {
        out.append("<ARTICLE HASVIDEO=\"").append(article.hasVideo ? "True" : "False")
                .append("\" LEVEL=\"").append(article.level).append("\" POSITION=\"").append(article.position)
                .append("\" MODEL=\"").append(article.model).append("\" INDEX=\"").append(article.index).append("\">");
        Xml.element(out, "ID", article.id);
        Xml.element(out, "TITLE", article.title);
        Xml.element(out, "HEADLINE", article.headline);
        Xml.element(out, "DATETIME", Xml.rssDate(article.date));
        Xml.element(out, "ARTICLE_PICTURE", article.picture);
        Xml.element(out, "SITETITLE", article.site);
        Xml.element(out, "SECTIONTITLE", article.section);
        Xml.element(out, "PARENTSECTIONTITLE", article.parentSection);
        Xml.element(out, "REDIRECTION", article.redirection);
        out.append("</ARTICLE>");
    }

    private static String render(FullArticle article) {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ARTICLE>");
        Xml.element(out, "ID", article.id);
        Xml.element(out, "TITLE", article.title);
        Xml.element(out, "HEADLINE", article.headline);
        Xml.element(out, "AUTHOR", article.author);
        Xml.element(out, "DATETIME", Xml.rssDate(article.date));
        Xml.element(out, "ARTICLE_PICTURE", article.picture);
        Xml.element(out, "CANONICAL", article.canonical);
        Xml.element(out, "SITETITLE", article.site);
        Xml.element(out, "SECTIONTITLE", article.section);
        Xml.element(out, "PARENTSECTIONTITLE", article.parentSection);
        out.append("<CONTENT-PARTS>");
        for (String[] part : article.parts) {
            out.append("<PART type=\"").append(Xml.escape(part[0])).append('"');
            if (part[1] != null) out.append(" service=\"").append(Xml.escape(part[1])).append('"');
            out.append('>').append(Xml.escape(part[2])).append("</PART>");
        }
        out.append("</CONTENT-PARTS><RELATEDNEWS>");
        for (String[] news : article.related) {
            out.append("<NEWS>");
            Xml.element(out, "ID", news[0]);
            Xml.element(out, "TITLE", news[1]);
            Xml.element(out, "FILEID", news[2]);
            Xml.element(out, "PHOTO", news[3]);
            Xml.element(out, "SECTION", news[4]);
            Xml.element(out, "DATE", Xml.rssDate(article.date));
            out.append("</NEWS>");
        }
        out.append("</RELATEDNEWS><GALLERY>");
        for (String[] photo : article.photos) {
            out.append("<PHOTO>");
            Xml.element(out, "TITLE", photo[0]);
            Xml.element(out, "URL", photo[1]);
            out.append("</PHOTO>");
        }
        out.append("</GALLERY><VIDEOS>");
        for (String[] video : article.videos) {
            out.append("<VIDEO url=\"").append(Xml.escape(video[3])).append("\">");
            Xml.element(out, "ID", video[0]);
            Xml.element(out, "TITLE", video[1]);
            Xml.element(out, "THUMBNAIL", video[2]);
            out.append("</VIDEO>");
        }
        return out.append("</VIDEOS></ARTICLE>").toString();
    }
}
