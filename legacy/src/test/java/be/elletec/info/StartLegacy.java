/*
 * Runs the older app end to end against stub servers and prints what each screen shows, as a start
 * command rather than a check. putData fills the servers with a small data set. The test launches
 * the splash, follows the screen it starts once it finishes, waits for the article list, and opens
 * its first article. It then relaunches the main screen and opens the drawer section with the live
 * videos. print writes each screen's class name and visible texts, one per line, so a run's output
 * reads as a walk through the app.
 */
package be.elletec.info;

import static be.elletec.info.LegacyRun.follow;
import static be.elletec.info.LegacyRun.launch;
import static be.elletec.info.LegacyRun.nextStarted;
import static be.elletec.info.LegacyRun.texts;
import static be.elletec.info.LegacyRun.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import be.elletec.info.activity.SplashActivity;
import be.elletec.stubs.legacy.LegacyServers;
import be.elletec.stubs.legacy.NewsFeeds;
import be.elletec.stubs.legacy.VideoFeeds;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The older version's start command (left out of the normal test run, see legacy/pom.xml):
 * the stub servers with a small data set, SplashActivity with the real application, then the
 * screens the app opens, each printed with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyRun.PlayServicesInstalled.class, qualifiers = "w360dp-h1200dp")
public class StartLegacy {

    @Test
    public void start() throws Exception {
        // The servers are closed when the try block ends, also when a wait times out with an
        // AssertionError.
        try (LegacyServers servers = new LegacyServers()) {
            putData(servers);
            SplashActivity splash = launch(SplashActivity.class);
            print(splash);
            waitUntil(splash::isFinishing);
            // nextStarted skips permission requests, and follow starts the activity class the
            // remaining intent names.
            Activity main = follow(nextStarted());
            ListView list = main.findViewById(R.id.articles_list);
            // The list is ready only once it is shown and its adapter has at least one row,
            // meaning the feed has been loaded.
            waitUntil(() -> list != null && list.isShown() && list.getAdapter() != null && list.getAdapter().getCount() > 0);
            print(main);
            // The user opens the first article of the list.
            View row = list.getChildAt(list.getHeaderViewsCount());
            // Header views take the first positions, so the first article row sits at position
            // getHeaderViewsCount(); with one header it is position 1.
            list.performItemClick(row, list.getHeaderViewsCount(), list.getAdapter().getItemId(list.getHeaderViewsCount()));
            Intent opened = nextStarted();
            Activity article = follow(opened);
            // Waits for the body text that putData gives each full article, which shows the
            // article itself has loaded, not just its title.
            waitUntil(() -> texts(article.getWindow().getDecorView()).stream().anyMatch(text -> text.startsWith("Le texte")));
            print(article);
            // Back on the main screen, the user opens the live section from the drawer.
            Activity live = launch(main.getClass());
            // launch first stops the article screen, so the main class comes up fresh. Group 5 of
            // the drawer menu is the section whose waits expect the live and upcoming titles that
            // putData stores.
            LegacyRun.openSection(live, 5);
            LegacyRun.waitForTexts(live, "Le journal en direct", "Le match");
            print(live);
        }
    }

    static void putData(LegacyServers servers) {
        // 4.3.0 is the version the splash tests treat as installed.
        servers.update.set("4.3.0", false, "market://details?id=be.elletec.info", "Mise à jour", "", false, false, false);
        NewsFeeds.Feed home = servers.news.feed("home_actu");
        // Three passes give top stories 1001 to 1003 and latest news 2001 to 2003; each top story
        // also gets a full article with a headline, an author and one text part.
        for (int i = 1; i <= 3; i++) {
            NewsFeeds.Article article = new NewsFeeds.Article(1000 + i, "Titre de l'article " + i);
            article.section = "Belgique";
            home.topStories.add(article);
            home.latestNews.add(new NewsFeeds.Article(2000 + i, "Dernière info " + i));
            NewsFeeds.FullArticle full = servers.news.article(new NewsFeeds.FullArticle(1000 + i, article.title));
            full.headline = "Le chapeau de l'article " + i + ".";
            full.author = "La rédaction";
            full.parts.add(new String[]{"text", null, "<p>Le texte de l'article " + i + ".</p>"});
            // Each article's related link points to the next one in a cycle: i % 3 + 1 gives 2, 3,
            // 1 for i = 1, 2, 3, so ids 1002, 1003 and 1001.
            full.related.add(new String[]{String.valueOf(1000 + i % 3 + 1), "Titre de l'article " + (i % 3 + 1),
                    servers.news.articleUrl("actu", 1000 + i % 3 + 1), null, "Belgique"});
        }
        // An empty highlights list, so the feeds that read it get a valid answer with no items.
        servers.news.highlights(java.util.Collections.emptyList());
        servers.news.feed("home_sport").topStories.add(new NewsFeeds.Article(3001, "Les Diables qualifiés"));
        home.weather = new String[]{"Bruxelles", "Ensoleillé", "8", "17", "14"};
        long now = System.currentTimeMillis();
        // The live show started 600000 ms (10 minutes) ago and ends 1800000 ms (30 minutes) from
        // now, so it counts as current.
        VideoFeeds.Live live = new VideoFeeds.Live(81, 81, "Le journal en direct", new Date(now - 600000), new Date(now + 1800000));
        // The stream address points at the stub server, so playing it never leaves the local test
        // setup.
        live.stream = servers.server.url() + "/live/81.m3u8";
        servers.videos.current.add(live);
        // The match starts 3600000 ms (one hour) from now and ends 9000000 ms (two and a half
        // hours) from now, so it is listed as upcoming.
        servers.videos.upcoming.add(new VideoFeeds.Live(82, 82, "Le match", new Date(now + 3600000), new Date(now + 9000000)));
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        for (String text : texts(activity.getWindow().getDecorView())) {
            // Line breaks inside a label become spaces, so each text stays on one printed line.
            System.out.println("   " + text.replace('\n', ' '));
        }
    }
}
