package be.elletec.info.fragment;

import static be.elletec.info.LegacyRun.clickText;
import static be.elletec.info.LegacyRun.follow;
import static be.elletec.info.LegacyRun.launch;
import static be.elletec.info.LegacyRun.nextStarted;
import static be.elletec.info.LegacyRun.openSection;
import static be.elletec.info.LegacyRun.waitForTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import be.elletec.info.R;
import be.elletec.info.activity.ArticlesActivity;
import be.elletec.info.activity.ReplayVideoDetailsActivity;
import be.elletec.info.activity.ShowActivity;
import be.elletec.info.activity.SimpleVideoActivity;
import be.elletec.info.activity.VideoActivity;
import be.elletec.info.activity.YoutubeVideoActivity;
import be.elletec.stubs.legacy.NewsFeeds;

import com.sollevia.rtlvideos.widget.AdVideoView;

import be.elletec.info.LegacyRun;
import be.elletec.info.activity.MainActivity;
import be.elletec.stubs.legacy.LegacyServers;
import be.elletec.stubs.legacy.VideoFeeds;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyRun.PlayServicesInstalled.class, qualifiers = "w360dp-h1200dp")
public class VideosTest {

    private static final int DIRECT_VIDEOS = 5, REVOIR = 6;

    @Test
    public void theLiveSectionShowsEveryChannelsLiveThenCountsDownToTheNext() throws Exception {
        try (LegacyServers servers = new LegacyServers()) {
            long now = System.currentTimeMillis();
            // A news live and a sport live with their own live ids: both show.
            VideoFeeds.Live news = new VideoFeeds.Live(10, 81, "Le journal", new Date(now - 600000), new Date(now + 1800000));
            news.stream = servers.server.url() + "/live/news.m3u8";
            VideoFeeds.Live sport = new VideoFeeds.Live(11, 82, "Le match", new Date(now - 600000), new Date(now + 3600000));
            sport.stream = servers.server.url() + "/live/sport.m3u8";
            servers.videos.current.add(news);
            servers.videos.current.add(sport);
            servers.videos.upcoming.add(new VideoFeeds.Live(12, 81, "Le débat", new Date(now + 7200000), new Date(now + 9000000)));

            MainActivity main = launch(MainActivity.class);
            openSection(main, DIRECT_VIDEOS);
            waitForTexts(main, "Le journal", "Le match", "Le débat");

            // The sport live plays here, then full screen.
            clickText(main.getWindow().getDecorView(), "Le match");
            AdVideoView player = main.findViewById(R.id.video);
            assertEquals(sport.stream, player.getVideoUrl());
            prepare(player);
            player.findViewById(com.sollevia.rtlvideos.R.id.rtlvideos_fullscreen).performClick();
            Activity fullScreen = follow(nextStarted());
            assertEquals(SimpleVideoActivity.class, fullScreen.getClass());
            assertEquals(sport.stream, ((AdVideoView) fullScreen.findViewById(R.id.video)).getVideoUrl());

            // With no live now, the next one is counted down.
            servers.videos.current.clear();
            MainActivity later = launch(MainActivity.class);
            openSection(later, DIRECT_VIDEOS);
            waitForTexts(later, "PROCHAIN DIRECT DANS 1H59", "Le débat");
        }
    }

    @Test
    @Config(qualifiers = "sw720dp-land")
    public void onATabletTheLiveSectionListsTheLivesBesideThePlayer() throws Exception {
        try (LegacyServers servers = new LegacyServers()) {
            long now = System.currentTimeMillis();
            VideoFeeds.Live regional = new VideoFeeds.Live(20, 81, "Le journal régional", new Date(now - 300000), new Date(now + 900000));
            regional.stream = servers.server.url() + "/live/regional.m3u8";
            VideoFeeds.Live cycling = new VideoFeeds.Live(21, 82, "Le Tour en direct", new Date(now - 300000), new Date(now + 5400000));
            cycling.stream = servers.server.url() + "/live/cycling.m3u8";
            servers.videos.current.add(regional);
            servers.videos.current.add(cycling);
            servers.videos.upcoming.add(new VideoFeeds.Live(22, 81, "Le débat du dimanche", new Date(now + 86400000), new Date(now + 90000000)));

            MainActivity main = launch(MainActivity.class);
            openSection(main, DIRECT_VIDEOS);
            waitForTexts(main, "Le journal régional", "Le Tour en direct", "Le débat du dimanche");
            AdVideoView player = main.findViewById(R.id.video);
            assertEquals(regional.stream, player.getVideoUrl());

            // The second live of the list plays in the player.
            clickText(main.findViewById(R.id.current_direct_videos_list), "Le Tour en direct");
            assertEquals(cycling.stream, player.getVideoUrl());
        }
    }

    /** The stream is ready: the media framework calls the player back. */
    private static void prepare(View player) {
        VideoView view = find(player, VideoView.class);
        shadowOf(view).getOnPreparedListener().onPrepared(new MediaPlayer());
    }

    private static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void replaysGoFromTheShowsToTheShowsVideosToTheVideo() throws Exception {
        try (LegacyServers servers = new LegacyServers()) {
            VideoFeeds.Show show = servers.videos.show(new VideoFeeds.Show(7, 3, "Le journal de 19h"));
            VideoFeeds.Replay replay = new VideoFeeds.Replay(70, "Le journal du lundi", servers.server.url() + "/replay/70.mp4");
            replay.description = "Les titres du lundi.";
            show.replays.add(replay);
            show.replays.add(new VideoFeeds.Replay(71, "Le journal du mardi", servers.server.url() + "/replay/71.mp4"));
            servers.videos.show(new VideoFeeds.Show(8, 5, "Le magazine"));

            MainActivity main = launch(MainActivity.class);
            openSection(main, REVOIR);
            waitForTexts(main, "Le journal de 19h");
            clickText(main.getWindow().getDecorView(), "Le journal de 19h");
            Activity showScreen = follow(nextStarted());
            assertEquals(ShowActivity.class, showScreen.getClass());
            waitForTexts(showScreen, "Le journal du lundi", "Le journal du mardi");

            clickText(showScreen.getWindow().getDecorView(), "Le journal du lundi");
            Activity details = follow(nextStarted());
            assertEquals(ReplayVideoDetailsActivity.class, details.getClass());
            waitForTexts(details, "Le journal du lundi", "Le journal du mardi");
        }
    }

    @Test
    public void anArticlesVideoPlaysInTheVideoScreenAndItsYoutubeEmbedInTheYoutubeOne() throws Exception {
        try (LegacyServers servers = new LegacyServers()) {
            servers.news.feed("home_actu").topStories.add(new NewsFeeds.Article(100, "Le reportage"));
            NewsFeeds.FullArticle article = servers.news.article(new NewsFeeds.FullArticle(100, "Le reportage"));
            article.videos.add(new String[]{"55", "Le reportage en vidéo", null, servers.server.url() + "/video/55.mp4"});
            article.parts.add(new String[]{"youtube", null, "abcdefghijk"});

            Activity articles = follow(ArticlesActivity.makeIntent(RuntimeEnvironment.getApplication(), "actu", 100));
            waitForTexts(articles, "Le reportage");
            articles.findViewById(R.id.image).performClick();
            Activity video = follow(nextStarted());
            assertEquals(VideoActivity.class, video.getClass());
            assertEquals(servers.server.url() + "/video/55.mp4", ((AdVideoView) video.findViewById(R.id.video)).getVideoUrl());

            ((View) articles.findViewById(R.id.content_container).findViewById(R.id.thumbnail).getParent()).performClick();
            Activity youtube = follow(nextStarted());
            assertEquals(YoutubeVideoActivity.class, youtube.getClass());
            // Without the YouTube service on the device the player can't start, and the screen closes.
            assertTrue(youtube.isFinishing());
        }
    }
}
