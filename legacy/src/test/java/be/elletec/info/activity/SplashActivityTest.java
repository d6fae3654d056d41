/*
 * Checks the older splash screen: the Play services prompt, the update file's dialogs, restoring
 * an earlier sign-in, and deep links. Except for the first, each test runs with Play services
 * reported present and against stub servers. It launches the splash, waits until the splash
 * finishes, and reads the next started intent to see which screen it chose. Several tests also
 * read the selected menu item from the AppManager singleton afterwards.
 */
package be.elletec.info.activity;

import static be.elletec.info.LegacyRun.launch;
import static be.elletec.info.LegacyRun.nextStarted;
import static be.elletec.info.LegacyRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;


import be.elletec.info.LegacyRun;
import be.elletec.info.application.RTLInfoApplication;
import be.elletec.info.manager.AppManager;
import be.elletec.info.model.MenuItem;
import be.elletec.stubs.StubServer;
import be.elletec.stubs.legacy.Accounts;
import be.elletec.stubs.legacy.LegacyServers;

import com.sollevia.rtl.gigyaaccountlib.helper.GigyaAccountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startsWithTheApplicationAndAsksForPlayServicesWhenTheyAreMissing() {
        // Only create runs here, and without the Play services shadow, so the availability check
        // sees a device without them.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();

        // Robolectric builds the application class named in the manifest, which is the app's own
        // application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof RTLInfoApplication);
        // The application selects the news section before any screen shows.
        assertSame(MenuItem.ACTU, AppManager.getInstance().getSelectedMenuItem());
        assertNotNull(splash.findViewById(android.R.id.content));
        // No Play services on this device: the splash offers to install them instead of moving on.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    @Config(shadows = LegacyRun.PlayServicesInstalled.class)
    public void checksTheUpdateFileSignsBackInThenOpensTheMainScreen() throws Exception {
        try (LegacyServers servers = new LegacyServers()) {
            // 4.3.0 is the installed version, so no update dialog should stop the splash.
            servers.update.set("4.3.0", false, "market://details?id=be.elletec.info", "Mise à jour", "Nouvelle version", false, false, false);
            servers.accounts.add(new Accounts.Account("uid-1", "ann@example.org", "secret", "Ann", "Lee"));
            // Signed in during an earlier session: the account's UID and the sign-in SDK's session are on the device.
            Context context = RuntimeEnvironment.getApplication();
            context.getSharedPreferences("com.sollevia.gigya.prefs", Context.MODE_PRIVATE).edit().putString("UID", "uid-1").commit();
            context.getSharedPreferences("GSLIB", Context.MODE_PRIVATE).edit()
                    .putString("session.Token", "token-uid-1").putString("session.Secret", "secret").commit();

            // The stored UID and session are already written when the splash starts, so it can
            // sign back in with no input.
            SplashActivity splash = launch(SplashActivity.class);
            waitUntil(splash::isFinishing);

            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertTrue(GigyaAccountHelper.isLogged());
            assertEquals("Ann", GigyaAccountHelper.getCurrentAccount().getProfile().getFirstName());
            // get() fails the test when no account-info request was made at all.
            StubServer.Request info = servers.server.requests().stream()
                    .filter(r -> r.path.equals("/accounts.getAccountInfo")).findFirst().get();
            // The restored UID must be sent in the request body.
            assertTrue(info.body.contains("UID=uid-1"));
        }
    }

    @Test
    @Config(shadows = LegacyRun.PlayServicesInstalled.class)
    public void anOptionalUpdateCanWaitAForcedOneQuits() throws Exception {
        try (LegacyServers servers = new LegacyServers()) {
            // A newer, optional version shows a dialog whose negative button is "Plus tard";
            // tapping it lets the splash go on to the main screen.
            servers.update.set("4.4.0", false, "market://details?id=be.elletec.info", "Mise à jour", "Une nouvelle version existe", false, false, false);
            SplashActivity splash = launch(SplashActivity.class);
            // The dialog shows only once the update file is read, so the test waits for it instead
            // of reading it at once.
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Une nouvelle version existe", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            assertEquals("Plus tard", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            waitUntil(splash::isFinishing);
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

            // The same check now returns a forced version, whose negative button is "Quitter".
            servers.update.set("5.0", true, "market://details?id=be.elletec.info", "Mise à jour", "Version obligatoire", false, false, false);
            SplashActivity forced = launch(SplashActivity.class);
            // ShadowDialog keeps the earlier dialog as the latest until a new one shows, so the
            // wait compares against it.
            waitUntil(() -> ShadowDialog.getLatestDialog() != dialog);
            AlertDialog forcedDialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Quitter", forcedDialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            forcedDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            waitUntil(forced::isFinishing);
            // Quitting a forced update finishes the splash without starting any screen.
            assertNull(nextStarted());

            // A version the app can't read is no update.
            servers.update.set("4.x", true, "market://details?id=be.elletec.info", "Mise à jour", "?", false, false, false);
            // The unreadable version "4.x" is not treated as an update, even with the forced flag,
            // so the main screen opens.
            SplashActivity unreadable = launch(SplashActivity.class);
            waitUntil(unreadable::isFinishing);
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    @Config(shadows = LegacyRun.PlayServicesInstalled.class)
    public void theInstalledVersionWithAnExtraZeroIsNoUpdate() throws Exception {
        try (LegacyServers servers = new LegacyServers()) {
            // 4.3.0 is installed.
            servers.update.set("4.3.0.0", true, "market://details?id=be.elletec.info", "Mise à jour", "Version obligatoire", false, false, false);
            SplashActivity splash = launch(SplashActivity.class);
            waitUntil(splash::isFinishing);
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    @Config(shadows = LegacyRun.PlayServicesInstalled.class)
    public void deepLinksOpenAnArticleOrASection() throws Exception {
        try (LegacyServers servers = new LegacyServers()) {
            Context context = RuntimeEnvironment.getApplication();
            Intent sport = new Intent(Intent.ACTION_VIEW, Uri.parse("infoapp://sport"));
            // The package manager resolves the infoapp scheme to SplashActivity, so deep links
            // enter through the splash.
            assertEquals(SplashActivity.class.getName(),
                    context.getPackageManager().queryIntentActivities(sport, 0).get(0).activityInfo.name);

            SplashActivity splash = launch(SplashActivity.class, sport);
            waitUntil(splash::isFinishing);
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            // The sport link opens the main screen with the sport section selected.
            assertSame(MenuItem.SPORT, AppManager.getInstance().getSelectedMenuItem());

            // An article link carries the section and then the numeric id, so it opens the article
            // screen and selects that section.
            Intent article = new Intent(Intent.ACTION_VIEW, Uri.parse("infoapp://article/people/123"));
            splash = launch(SplashActivity.class, article);
            waitUntil(splash::isFinishing);
            Intent opened = nextStarted();
            assertEquals(ArticlesActivity.class.getName(), opened.getComponent().getClassName());
            assertSame(MenuItem.PEOPLE, AppManager.getInstance().getSelectedMenuItem());

            // An article link without a numeric id opens the main screen.
            splash = launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("infoapp://article/people/abc")));
            // With the non-numeric id "abc", the splash falls back to the main screen.
            waitUntil(splash::isFinishing);
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            // The stub servers must have received at least one request during the test.
            assertFalse(servers.server.requests().isEmpty());
        }
    }
}
