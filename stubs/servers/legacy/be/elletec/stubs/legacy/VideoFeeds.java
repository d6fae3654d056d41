/*
 * Stands in for the broadcaster's video feeds that the older version reads: the current lives
 * (RSS, /videos/rss/Live_81.xml), the week's upcoming lives (/tv/rss/live_week_all.xml), the
 * replay shows (/feeds/replay/shows.xml) and each show's replays (/feeds/replay/show_<id>.xml).
 * It answers from what the test or the start command put in.
 */
package be.elletec.stubs.legacy;

import be.elletec.stubs.StubServer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VideoFeeds {

    /** A live, current or upcoming; channel ids 1, 32, 7, 81/83 (news) and 82. */
    public static final class Live {
        public int id, liveId, channel, priority;
        public String title, description, showName, stream, photo;
        public Date start, end;

        public Live(int id, int channel, String title, Date start, Date end) {
            this.id = id;
            this.liveId = id;
            this.channel = channel;
            this.title = title;
            this.start = start;
            this.end = end;
        }
    }

    /** A replay show; type 3 information, 5 magazines, 8 sport. */
    public static final class Show {
        public int id, type, priority;
        public String title, image;
        public final List<Replay> replays = new ArrayList<>();

        public Show(int id, int type, String title) {
            this.id = id;
            this.type = type;
            this.title = title;
        }
    }

    public static final class Replay {
        public int id;
        public String title, description, image, stream, sharingUrl;
        public Date date = new Date();

        public Replay(int id, String title, String stream) {
            this.id = id;
            this.title = title;
            this.stream = stream;
        }
    }

    public final List<Live> current = new CopyOnWriteArrayList<>();
    public final List<Live> upcoming = new CopyOnWriteArrayList<>();
    public final Map<Integer, Show> shows = new ConcurrentHashMap<>();

    public VideoFeeds(StubServer server) {
        server.route("GET", "/videos/rss/Live_81\\.xml", request -> StubServer.Response.xml(renderCurrent()));
        server.route("GET", "/tv/rss/live_week_all\\.xml", request -> StubServer.Response.xml(renderUpcoming()));
        server.route("GET", "/feeds/replay/shows\\.xml", request -> StubServer.Response.xml(renderShows()));
        server.route("GET", "/feeds/replay/show_(\\d+)\\.xml", request -> {
            Show show = shows.get(Integer.parseInt(request.group(1)));
            return show == null ? StubServer.Response.status(404) : StubServer.Response.xml(renderReplays(show));
        });
    }

    public Show show(Show show) {
        shows.put(show.id, show);
        return show;
    }

    private String renderCurrent() {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel>");
        // Every live put into current is listed on each request, whatever its start and end times,
        // since nothing here checks them against the clock; this feed does not change as time
        // passes, as a real schedule of current lives would.
        for (Live live : current) {
            out.append("<item>");
            Xml.element(out, "guid", live.id);
            Xml.element(out, "liveid", live.liveId);
            out.append("<channel id=\"").append(live.channel).append("\"/>");
            if (live.photo != null) out.append("<enclosure url=\"").append(Xml.escape(live.photo)).append("\"/>");
            Xml.element(out, "title", live.title);
            Xml.element(out, "description", live.description);
            Xml.element(out, "file_ios", live.stream);
            Xml.element(out, "startTime", Xml.rssDate(live.start));
            Xml.element(out, "endTime", Xml.rssDate(live.end));
            Xml.element(out, "priority", live.priority);
            if (live.showName != null) out.append("<categories><category>").append(Xml.escape(live.showName)).append("</category></categories>");
            out.append("</item>");
        }
        return out.append("</channel></rss>").toString();
    }

    private String renderUpcoming() {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><directs>");
        for (Live live : upcoming) {
            out.append("<day date=\"").append(Xml.format("yyyy-MM-dd", live.start)).append("\"><direct>");
            Xml.element(out, "name", live.title);
            Xml.element(out, "start", Xml.format("HH:mm:ss", live.start));
            Xml.element(out, "end", Xml.format("HH:mm:ss", live.end));
            Xml.element(out, "liveid", live.liveId);
            Xml.element(out, "priority", live.priority);
            out.append("<channel id=\"").append(live.channel).append("\"/>");
            if (live.photo != null) out.append("<enclosure url=\"").append(Xml.escape(live.photo)).append("\"/>");
            out.append("</direct></day>");
        }
        return out.append("</directs>").toString();
    }

    private String renderShows() {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><showList>");
        for (Show show : shows.values()) {
            out.append("<show>");
            Xml.element(out, "show_id", show.id);
            Xml.element(out, "showtitle", show.title);
            Xml.element(out, "showtype_id", show.type);
            Xml.element(out, "imageURL", show.image);
            Xml.element(out, "priority", show.priority);
            out.append("</show>");
        }
        return out.append("</showList>").toString();
    }

    private static String renderReplays(Show show) {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><videoList>");
        for (Replay replay : show.replays) {
            out.append("<video>");
            Xml.element(out, "video_id", replay.id);
            Xml.element(out, "videotitle", replay.title);
            Xml.element(out, "imageMedium", replay.image);
            Xml.element(out, "videoMP4", replay.stream);
            Xml.element(out, "videoDate", Xml.format("yyyy-MM-dd", replay.date));
            Xml.element(out, "videoDescription", replay.description);
            Xml.element(out, "sharingURL", replay.sharingUrl);
            out.append("</video>");
        }
        return out.append("</videoList>").toString();
    }
}
