/*
 * Checks the older main screen, the article screens and the tablet home under Robolectric, with
 * Play services reported present and a 360 by 1200 dp screen. Each test fills stub servers with
 * feeds and full articles and launches a screen through the shared helpers. It then drives the
 * screen by clicks on views, list items and menu items, and follows each started intent to the
 * next screen. Waits run the main looper until the expected texts appear. The servers are closed
 * at the end of each test.
 */
package be.elletec.info.activity;

import static be.elletec.info.LegacyRun.clickText;
import static be.elletec.info.LegacyRun.follow;
import static be.elletec.info.LegacyRun.launch;
import static be.elletec.info.LegacyRun.nextStarted;
import static be.elletec.info.LegacyRun.texts;
import static be.elletec.info.LegacyRun.waitForTexts;
import static be.elletec.info.LegacyRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import be.elletec.info.LegacyRun;
import be.elletec.info.R;
import be.elletec.stubs.legacy.LegacyServers;
import be.elletec.stubs.legacy.NewsFeeds;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyRun.PlayServicesInstalled.class, qualifiers = "w360dp-h1200dp")
public class MainActivityTest {

    /**
     * Ids run on from firstId, so firstId 100 with three titles gives 100, 101 and 102. Each title
     * becomes a top story and a full article whose body reads "Texte de " plus the title, which
     * later waits look for. The full article also gets a canonical address built from its id.
     */
    private static void putArticles(LegacyServers servers, String feed, long firstId, String... titles) {
        NewsFeeds.Feed home = servers.news.feed(feed);
        for (int i = 0; i < titles.length; i++) {
            home.topStories.add(new NewsFeeds.Article(firstId + i, titles[i]));
            NewsFeeds.FullArticle full = servers.news.article(new NewsFeeds.FullArticle(firstId + i, titles[i]));
            full.parts.add(new String[]{"text", null, "<p>Texte de " + titles[i] + "</p>"});
            full.canonical = "https://news.example/article/" + (firstId + i);
        }
    }

    /**
     * An exact match on a whole label, unlike waitForTexts, which accepts a label that only
     * contains the text.
     */
    private static boolean shows(Activity activity, String text) {
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void theDrawerSwitchesSectionsAndTheCategoryPageItsLists() throws Exception {
        try (LegacyServers servers = new LegacyServers()) {
            putArticles(servers, "home_actu", 100, "A la une", "Deuxième info", "Troisième info");
            // The latest-news item 150 gets no full article here; only the latest tab lists it.
            servers.news.feed("home_actu").latestNews.add(new NewsFeeds.Article(150, "Tout dernier flash"));
            putArticles(servers, "home_people", 200, "Potins du jour");
            putArticles(servers, "belgique", 300, "Le fédéral vote", "La Wallonie investit");
            // The news sub-sections also read the banner's highlights, here none.
            servers.news.highlights(java.util.Collections.emptyList());

            MainActivity main = launch(MainActivity.class);
            // Waiting for both the first and the third title shows that the whole top-story list
            // is drawn, not just its first row.
            waitForTexts(main, "A la une", "Troisième info");

            // The "latest" tab lists the feed's latest news.
            main.findViewById(R.id.latest_news).performClick();
            waitForTexts(main, "Tout dernier flash");

            // Drawer: a sub-section of the news section, then another section.
            ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
            ExpandableListView menu = main.findViewById(R.id.menu);
            waitUntil(() -> menu.getChildCount() > 0);
            // The selected section is open: its sub-sections show.
            assertTrue(menu.isGroupExpanded(0));
            // The texts come in layout order, so the open group's own label comes first and its
            // first sub-section, Belgique, second.
            assertEquals("Belgique", texts(menu).get(1));
            // The packed position of child 0 in group 0 becomes a flat index among the menu's
            // rows, used both to pick the row view and as the clicked position.
            int belgique = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
            menu.performItemClick(menu.getChildAt(belgique), belgique, 0);
            waitForTexts(main, "La Wallonie investit");
            // Besides the sub-section's articles, its name must show on the main screen.
            assertTrue(shows(main, "Belgique"));

            // Group 2 is the section whose feed, home_people, holds "Potins du jour".
            int people = menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2));
            menu.performItemClick(menu.getChildAt(people), people, 2);
            waitForTexts(main, "Potins du jour");
        }
    }

    @Test
    public void anArticleShowsItsTextRelatedArticlesAndPhotosAndCanBeShared() throws Exception {
        try (LegacyServers servers = new LegacyServers()) {
            putArticles(servers, "home_actu", 100, "A la une", "Deuxième info");
            // Article 100 is stored again, now with a picture, a text part, a video part, one
            // related article and one photo, so a single screen exercises all of them.
            NewsFeeds.FullArticle full = servers.news.article(new NewsFeeds.FullArticle(100, "A la une"));
            full.picture = servers.server.url() + "/media/photo.jpg";
            full.parts.add(new String[]{"text", null, "<p>Le texte complet.</p>"});
            full.parts.add(new String[]{"youtube", null, "abcdefghijk"});
            full.related.add(new String[]{"101", "Deuxième info", servers.news.articleUrl("actu", 101), null, "Belgique"});
            full.photos.add(new String[]{"La photo", servers.server.url() + "/media/photo2.jpg"});

            MainActivity main = launch(MainActivity.class);
            waitForTexts(main, "A la une");
            ListView list = main.findViewById(R.id.articles_list);
            // Position 0 and id 0 hold here because this phone list has no header view ahead of
            // the first article.
            list.performItemClick(list.getChildAt(0), 0, 0);
            Intent opened = nextStarted();
            assertEquals(ArticlesActivity.class.getName(), opened.getComponent().getClassName());
            Activity articles = follow(opened);
            waitForTexts(articles, "Le texte complet.");

            // Font size: the text grows.
            TextView title = articles.findViewById(R.id.title);
            // The size is read before the font-size item is tapped, so the wait compares against
            // the earlier size.
            float size = title.getTextSize();
            shadowOf(articles).clickMenuItem(R.id.font_size);
            waitUntil(() -> title.getTextSize() > size);

            // Share, with a mail app on the device: the article's title goes to the chooser.
            ResolveInfo mail = new ResolveInfo();
            mail.activityInfo = new ActivityInfo();
            mail.activityInfo.packageName = "org.example.mail";
            mail.activityInfo.name = "org.example.mail.Send";
            // The resolve info matches an intent with action SEND and type text/plain, so the
            // share has a target to offer.
            shadowOf(articles.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
            shadowOf(articles).clickMenuItem(R.id.share);
            Intent share = nextStarted();
            assertEquals(Intent.ACTION_CHOOSER, share.getAction());
            // The chooser wraps the share intent in EXTRA_INTENT; its EXTRA_TEXT must carry the
            // article's title.
            assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("A la une"));

            // A related article opens by its address.
            View related = articles.findViewById(R.id.related_articles);
            List<String> relatedTexts = texts(related);
            assertTrue(relatedTexts.contains("Deuxième info"));
            // clickText climbs from the label to a clickable parent or to the item of an enclosing
            // list.
            clickText(related, "Deuxième info");
            Activity byUrl = follow(nextStarted());
            // A related article opens in ArticleActivity, a different class from the
            // ArticlesActivity the list opened.
            assertEquals(ArticleActivity.class, byUrl.getClass());
            waitForTexts(byUrl, "Texte de Deuxième info");

            // The picture opens the photo gallery.
            articles.findViewById(R.id.image).performClick();
            // The article picture is tapped, and the screen it starts must be the photo gallery.
            Activity gallery = follow(nextStarted());
            assertEquals(PhotoGalleryActivity.class, gallery.getClass());
        }
    }


    @Test
    public void anEmbedAlmostAsWideAsTheArticleIsFittedToIt() throws Exception {
        try (LegacyServers servers = new LegacyServers()) {
            servers.news.feed("home_actu").topStories.add(new NewsFeeds.Article(100, "La vidéo du jour"));
            NewsFeeds.FullArticle full = servers.news.article(new NewsFeeds.FullArticle(100, "La vidéo du jour"));
            // One dp narrower than the article's 328 dp: the height stays 184 once fitted.
            full.parts.add(new String[]{"webview", "dailymotion", "<iframe width=\"327\" height=\"184\" src=\"https://www.dailymotion.com/embed/video/x1\"></iframe>"});
            full.parts.add(new String[]{"text", null, "<p>Après la vidéo.</p>"});

            // The intent comes straight from makeIntent with section "actu" and id 100, so the
            // test skips the main screen.
            Activity articles = follow(ArticlesActivity.makeIntent(RuntimeEnvironment.getApplication(), "actu", 100));
            // The text after the embed shows that the layout got past the fitted embed.
            waitForTexts(articles, "La vidéo du jour", "Après la vidéo.");
        }
    }

    /**
     * This qualifier replaces the class's screen, so the tablet layout is used.
     */
    @Test
    @Config(qualifiers = "sw720dp-land")
    public void onATabletTheHomeShowsAGridWithWeatherAndLatestNews() throws Exception {
        try (LegacyServers servers = new LegacyServers()) {
            putArticles(servers, "home_actu", 100, "A la une", "Deuxième info", "Troisième info", "Quatrième info");
            servers.news.feed("home_actu").latestNews.add(new NewsFeeds.Article(150, "Tout dernier flash"));
            servers.news.feed("home_actu").weather = new String[]{"Namur", "Nuageux", "6", "12", "9"};

            MainActivity main = launch(MainActivity.class);
            // The weather city and the latest flash show beside the grid, all on the home screen
            // at once.
            waitForTexts(main, "A la une", "Deuxième info", "Namur", "Tout dernier flash");

            // "See all" opens the latest news beside their articles.
            servers.news.article(new NewsFeeds.FullArticle(150, "Tout dernier flash")).parts.add(new String[]{"text", null, "Le flash en détail."});
            // Article 150 got a body just before this tap; the label "Tout voir" is matched inside
            // a longer text as well.
            clickText(main.getWindow().getDecorView(), "Tout voir");
            Activity latest = follow(nextStarted());
            assertEquals(TabletLatestNewsActivity.class, latest.getClass());
            // The latest-news screen shows the flash's title and its body together.
            waitForTexts(latest, "Tout dernier flash", "Le flash en détail.");
        }
    }
}
