/*
 * Robolectric tests of the older app's notification, report and services screens. Each test opens
 * the legacy stub servers in a try-with-resources, starts MainActivity through LegacyRun (which
 * stops the screens left by earlier tests) and drives the screens by clicks. It then checks what
 * the app did: the tags held by the push SDK, the uploads the stub server recorded, or the intents
 * the app started.
 */
package be.elletec.info.fragment;

import static be.elletec.info.LegacyRun.follow;
import static be.elletec.info.LegacyRun.launch;
import static be.elletec.info.LegacyRun.nextStarted;
import static be.elletec.info.LegacyRun.openSection;
import static be.elletec.info.LegacyRun.signIn;
import static be.elletec.info.LegacyRun.waitForTexts;
import static be.elletec.info.LegacyRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import be.elletec.info.LegacyRun;
import be.elletec.info.R;
import be.elletec.info.activity.AlertUsActivity;
import be.elletec.info.activity.MainActivity;
import be.elletec.info.activity.WebViewActivity;
import be.elletec.stubs.legacy.Accounts;
import be.elletec.stubs.legacy.LegacyServers;
import be.elletec.stubs.legacy.NewsFeeds;

import com.pushwoosh.Pushwoosh;
import com.pushwoosh.tags.TagsBundle;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyRun.PlayServicesInstalled.class, qualifiers = "w360dp-h1200dp")
public class ServicesTest {

    /**
     * Group positions in the drawer's ExpandableListView, passed to openSection, which turns them
     * into flat list positions; 0 is the first group.
     */
    private static final int SERVICES = 7, NOTIFICATIONS = 8;

    /** The tags the app last handed to the push SDK. */
    private static Map<?, ?> sentTags() throws Exception {
        // Reflection reaches the Pushwoosh instance's private TagsBundle and then that bundle's
        // private map, so a renamed field fails the test with NoSuchFieldException rather than an
        // assertion.
        Field bundle = Pushwoosh.class.getDeclaredField("tags");
        bundle.setAccessible(true);
        Field tags = TagsBundle.class.getDeclaredField("tags");
        tags.setAccessible(true);
        return (Map<?, ?>) tags.get(bundle.get(Pushwoosh.getInstance()));
    }

    @Test
    public void notificationChoicesAreSentAsPushTagsWhenLeavingTheScreen() throws Exception {
        try (LegacyServers servers = new LegacyServers()) {
            MainActivity main = launch(MainActivity.class);
            openSection(main, NOTIFICATIONS);
            // The notification section's views are added after the drawer tap, so the test waits
            // for the switch before it clicks it.
            waitUntil(() -> main.findViewById(R.id.switchSport) != null);
            main.findViewById(R.id.switchSport).performClick();
            assertTrue(((CompoundButton) main.findViewById(R.id.switchSport)).isChecked());

            // Leaving for the first section is what sends the tags. Info and People were never
            // touched, so their values show the screen's initial choices.
            openSection(main, 0);
            Map<?, ?> tags = sentTags();
            assertEquals(true, tags.get("Info"));
            assertEquals(true, tags.get("Sport"));
            assertEquals(false, tags.get("People"));
        }
    }

    @Test
    public void aTownChosenOnTheSecondPageIsSentAsThePostalCodeTag() throws Exception {
        try (LegacyServers servers = new LegacyServers()) {
            MainActivity main = launch(MainActivity.class);
            openSection(main, NOTIFICATIONS);
            // On the second page, the switch turns on local pushes and makes the town spinner
            // shown.
            waitUntil(() -> main.findViewById(R.id.next) != null);
            main.findViewById(R.id.next).performClick();
            main.findViewById(R.id.enable_local_push_switch).performClick();
            Spinner towns = main.findViewById(R.id.localities_spinner);
            assertTrue(towns.isShown());
            chooseLiege(towns);

            openSection(main, 0);
            assertEquals("4000", sentTags().get("Code Postal"));
        }
    }

    /**
     * Items are compared as strings to the exact label "4000 Liège", and the last match wins. The
     * tag expected afterwards is "4000", the code at the start of that label.
     */
    private static void chooseLiege(Spinner towns) {
        int liege = -1;
        for (int i = 0; i < towns.getCount(); i++) {
            if ("4000 Liège".equals(towns.getItemAtPosition(i))) liege = i;
        }
        towns.setSelection(liege);
    }

    @Test
    public void theFirstRunTownDialogSendsTheChosenTownAsThePostalCodeTag() throws Exception {
        try (LegacyServers servers = new LegacyServers()) {
            MainActivity main = launch(MainActivity.class);
            DialogFragment[] dialog = new DialogFragment[1];
            // The one-element array lets the lambda hand out the fragment it found, since a Java
            // lambda can only capture effectively final locals. The dialog shows by itself on a
            // first run.
            waitUntil(() -> (dialog[0] = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("LocalPushDialogFragment")) != null);
            View view = dialog[0].requireView();
            view.findViewById(R.id.enable_switch).performClick();
            chooseLiege(view.findViewById(R.id.localities_spinner));
            view.findViewById(R.id.confirm_button).performClick();

            assertEquals("4000", sentTags().get("Code Postal"));
        }
    }

    @Test
    public void aSignedInReadersBirthdayIsSentAsAPushTag() throws Exception {
        try (LegacyServers servers = new LegacyServers()) {
            Accounts.Account ann = servers.accounts.add(new Accounts.Account("uid-5", "ann@example.org", "secret", "Ann", "Lee"));
            // The stub profile holds 5 March 1990, and the tag is checked in Date.toString form.
            // That date was a Monday, so the string starts "Mon Mar 05 ". The time and zone in the
            // middle depend on the default time zone and are left unchecked.
            ann.profile = "{\"email\":\"ann@example.org\",\"gender\":\"f\",\"birthDay\":5,\"birthMonth\":3,\"birthYear\":1990}";
            signIn("ann@example.org", "secret");

            // Starting the main screen after sign-in is the step that hands the birthday to the
            // push SDK.
            launch(MainActivity.class);
            String birth = (String) sentTags().get("Date de Naissance");
            assertTrue(birth, birth.startsWith("Mon Mar 05 ") && birth.endsWith(" 1990"));
        }
    }

    @Test
    public void aReportWithAPhotoIsUploadedThenMailed() throws Exception {
        try (LegacyServers servers = new LegacyServers()) {
            // One top story gives waitForTexts a known text that shows once the home feed has
            // loaded.
            servers.news.feed("home_actu").topStories.add(new NewsFeeds.Article(1, "A la une"));
            // The storage permissions are granted before launch, so the app finds them already
            // held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            MainActivity main = launch(MainActivity.class);
            waitForTexts(main, "A la une");
            main.findViewById(R.id.alert_us_button).performClick();
            Activity alert = follow(nextStarted());
            assertEquals(AlertUsActivity.class, alert.getClass());

            // Sending without a message is refused.
            alert.findViewById(R.id.send_button).performClick();
            // With no message, the send button only shows this toast.
            assertEquals(alert.getString(R.string.error_message_empty), ShadowToast.getTextOfLatestToast());

            ((Spinner) alert.findViewById(R.id.alert_types)).setSelection(2);
            ((EditText) alert.findViewById(R.id.message)).setText("L'application se ferme.");
            alert.findViewById(R.id.choose_media_button).performClick();
            Dialog choose = ShadowDialog.getLatestDialog();
            // The chooser dialog's content holds its list as the first child. Item 0 leads to a
            // GET_CONTENT pick, and a null view is enough for performItemClick.
            ListView modes = (ListView) ((ViewGroup) choose.findViewById(android.R.id.content)).getChildAt(0);
            modes.performItemClick(null, 0, 0);
            Intent pick = nextStarted();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            File photo = File.createTempFile("photo", ".jpg");
            Files.write(photo.toPath(), "JPEG data".getBytes());
            // Delivers a temporary file as the picker's result, as if the reader chose that photo.
            shadowOf(alert).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

            alert.findViewById(R.id.send_button).performClick();
            // The upload runs off the main thread. waitUntil keeps idling the main looper until
            // the stub server has recorded exactly one upload carrying the file's bytes.
            waitUntil(() -> servers.upload.uploads.size() == 1);
            assertTrue(servers.upload.uploads.get(0).contains("JPEG data"));
            Intent[] mail = new Intent[1];
            // The mail intent comes only after the upload answers. Its text holds both the message
            // and the stub server's link to the first uploaded media, /media/1.jpg.
            waitUntil(() -> (mail[0] = nextStarted()) != null);
            assertEquals(Intent.ACTION_SENDTO, mail[0].getAction());
            assertTrue(mail[0].getStringExtra(Intent.EXTRA_TEXT).contains("L'application se ferme."));
            assertTrue(mail[0].getStringExtra(Intent.EXTRA_TEXT).contains(servers.server.url() + "/media/1.jpg"));
        }
    }

    @Test
    public void aServiceOpensItsPageInTheWebView() throws Exception {
        try (LegacyServers servers = new LegacyServers()) {
            MainActivity main = launch(MainActivity.class);
            openSection(main, SERVICES);
            ExpandableListView menu = main.findViewById(R.id.menu);
            waitUntil(() -> menu.isGroupExpanded(SERVICES));
            // Child 1 of the services group is the weather service. getChildAt uses the flat
            // position as a child index, which holds only while the list is not scrolled.
            int meteo = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(SERVICES, 1));
            menu.performItemClick(menu.getChildAt(meteo), meteo, 1);
            Activity web = follow(nextStarted());
            assertEquals(WebViewActivity.class, web.getClass());
            WebView view = web.findViewById(R.id.web_view);
            // The shadow WebView records the last URL it was asked to load, which is the stub
            // server's weather page.
            assertEquals(servers.server.url() + "/web/weather", shadowOf(view).getLastLoadedUrl());
        }
    }
}
