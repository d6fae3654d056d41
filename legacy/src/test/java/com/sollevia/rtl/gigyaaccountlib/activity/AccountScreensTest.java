package com.sollevia.rtl.gigyaaccountlib.activity;

import static be.elletec.info.LegacyRun.follow;
import static be.elletec.info.LegacyRun.launch;
import static be.elletec.info.LegacyRun.nextStarted;
import static be.elletec.info.LegacyRun.signIn;
import static be.elletec.info.LegacyRun.texts;
import static be.elletec.info.LegacyRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import be.elletec.info.LegacyRun;
import be.elletec.info.activity.MainActivity;
import be.elletec.stubs.legacy.Accounts;
import be.elletec.stubs.legacy.LegacyServers;

import com.sollevia.rtl.gigyaaccountlib.R;
import com.sollevia.rtl.gigyaaccountlib.helper.GigyaAccountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyRun.PlayServicesInstalled.class, qualifiers = "w360dp-h1200dp")
public class AccountScreensTest {

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void signingInWithTheWrongThenTheRightPasswordLeadsToMyAccount() throws Exception {
        try (LegacyServers servers = new LegacyServers()) {
            servers.accounts.add(new Accounts.Account("uid-1", "ann@example.org", "secret", "Ann", "Lee"));
            MainActivity main = launch(MainActivity.class);
            shadowOf(main).clickMenuItem(be.elletec.info.R.id.gigya_login);
            Activity login = follow(nextStarted());
            assertEquals(LoginActivity.class, login.getClass());

            type(login, R.id.mail, "ann@example.org");
            type(login, R.id.password, "wrong");
            login.findViewById(R.id.login_button).performClick();
            waitUntil(() -> ((FragmentActivity) login).getSupportFragmentManager().findFragmentByTag("ErrorDialogFragment") != null);
            DialogFragment error = (DialogFragment) ((FragmentActivity) login).getSupportFragmentManager().findFragmentByTag("ErrorDialogFragment");
            assertTrue(texts(error.getDialog().getWindow().getDecorView()).contains("Adresse e-mail ou mot de passe incorrect."));
            error.dismiss();

            type(login, R.id.password, "secret");
            login.findViewById(R.id.login_button).performClick();
            waitUntil(login::isFinishing);
            assertTrue(GigyaAccountHelper.isLogged());

            shadowOf(main).clickMenuItem(be.elletec.info.R.id.gigya_login);
            Activity account = follow(nextStarted());
            assertEquals(MyAccountActivity.class, account.getClass());
            waitUntil(() -> "Ann".equals(((TextView) account.findViewById(R.id.first_name)).getText().toString()));
            assertEquals("ann@example.org", ((TextView) account.findViewById(R.id.mail)).getText().toString());
        }
    }

    @Test
    public void aMansAccountShowsHommeAndIsSavedAsAMan() throws Exception {
        try (LegacyServers servers = new LegacyServers()) {
            Accounts.Account tom = servers.accounts.add(new Accounts.Account("uid-3", "tom@example.org", "secret", "Tom", "Lenoir"));
            tom.profile = "{\"email\":\"tom@example.org\",\"firstName\":\"Tom\",\"lastName\":\"Lenoir\",\"gender\":\"m\"}";
            signIn("tom@example.org", "secret");

            MainActivity main = launch(MainActivity.class);
            shadowOf(main).clickMenuItem(be.elletec.info.R.id.gigya_login);
            Activity account = follow(nextStarted());
            waitUntil(() -> "Tom".equals(((TextView) account.findViewById(R.id.first_name)).getText().toString()));
            assertTrue(((CompoundButton) account.findViewById(R.id.male)).isChecked());
            type(account, R.id.zip_code, "5000");
            account.findViewById(R.id.save_button).performClick();
            waitUntil(() -> tom.profile.contains("5000"));
            assertFalse(tom.profile.contains("\"gender\":\"f\""));
        }
    }

    @Test
    public void aBirthdayThatIsNotADateIsRefusedWhenSaving() throws Exception {
        try (LegacyServers servers = new LegacyServers()) {
            servers.accounts.add(new Accounts.Account("uid-4", "ann@example.org", "secret", "Ann", "Lee"));
            signIn("ann@example.org", "secret");

            Activity account = launch(MyAccountActivity.class);
            waitUntil(() -> "Ann".equals(((TextView) account.findViewById(R.id.first_name)).getText().toString()));
            type(account, R.id.birthday, "le/cinq/mars");
            account.findViewById(R.id.save_button).performClick();
            assertEquals(account.getString(R.string.error_birthday_bad_format), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    @Config(qualifiers = "sw720dp-land")
    public void onATabletMyAccountSavesItsPersonalDataAndSubscriptionsTabs() throws Exception {
        try (LegacyServers servers = new LegacyServers()) {
            servers.accounts.add(new Accounts.Account("uid-7", "eva@example.org", "motdepasse", "Eva", "Dupont"));
            signIn("eva@example.org", "motdepasse");

            MainActivity main = launch(MainActivity.class);
            shadowOf(main).clickMenuItem(be.elletec.info.R.id.gigya_login);
            Activity account = follow(nextStarted());
            waitUntil(() -> "Eva".equals(((TextView) account.findViewById(R.id.first_name)).getText().toString()));
            type(account, R.id.zip_code, "6000");
            account.findViewById(R.id.save_button).performClick();
            waitUntil(() -> servers.accounts.get("uid-7").profile.contains("6000"));

            account.findViewById(R.id.my_subscriptions).performClick();
            waitUntil(() -> account.findViewById(R.id.promos_partners_newsletters) != null);
            account.findViewById(R.id.promos_partners_newsletters).performClick();
            account.findViewById(R.id.save_button).performClick();
            waitUntil(() -> servers.accounts.get("uid-7").data.contains("newsletters"));
        }
    }

    @Test
    public void creatingAnAccountRegistersItWithTheSignInService() throws Exception {
        try (LegacyServers servers = new LegacyServers()) {
            Activity login = launch(LoginActivity.class);
            login.findViewById(R.id.create_account).performClick();
            Activity create = follow(nextStarted());
            assertEquals(CreateAccountActivity.class, create.getClass());

            type(create, R.id.first_name, "Bob");
            type(create, R.id.last_name, "Marin");
            type(create, R.id.mail, "bob@example.org");
            type(create, R.id.password, "pass1234");
            type(create, R.id.password_confirmation, "pass1234");
            // The terms must be accepted first.
            create.findViewById(R.id.create_my_account).performClick();
            assertEquals(create.getString(R.string.error_terms), ShadowToast.getTextOfLatestToast());

            ((CheckBox) create.findViewById(R.id.accept_terms)).setChecked(true);
            create.findViewById(R.id.create_my_account).performClick();
            waitUntil(create::isFinishing);
            Accounts.Account created = servers.accounts.get("uid-1");
            assertEquals("bob@example.org", created.email);
            assertTrue(created.profile.contains("Bob"));
            assertTrue(GigyaAccountHelper.isLogged());
        }
    }

    @Test
    public void tappingThePictureOfANewAccountOffersToTakeOrChooseAPhoto() throws Exception {
        try (LegacyServers servers = new LegacyServers()) {
            Activity create = launch(CreateAccountActivity.class);
            create.findViewById(R.id.picture).performClick();
            Dialog choose = ShadowDialog.getLatestDialog();
            assertTrue(choose != null && choose.isShowing());
            ListView modes = (ListView) ((ViewGroup) choose.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("Choisir une photo", modes.getAdapter().getItem(1));
        }
    }
}
