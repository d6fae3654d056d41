package be.elletec.info;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.sollevia.rtl.gigyaaccountlib.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Runs the older version's screens under Robolectric as a user reaches them. */
public final class LegacyRun {

    private static final List<ActivityController<?>> SHOWN = new ArrayList<>();

    /** A device with Play services installed: the real GoogleApiAvailability, answering SUCCESS. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesInstalled {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** Runs the main thread until the condition holds (the loaders work on background threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen shows each of the texts (in one of its labels); a timeout says what it shows. */
    public static void waitForTexts(Activity activity, String... wanted) {
        try {
            waitUntil(() -> java.util.Arrays.stream(wanted).allMatch(text -> texts(activity.getWindow().getDecorView())
                    .stream().anyMatch(shown -> shown.contains(text))));
        } catch (AssertionError e) {
            throw new AssertionError(activity.getClass().getSimpleName() + " shows " + texts(activity.getWindow().getDecorView()));
        }
    }

    /** Opens the drawer of the main screen and taps a section (its position in the menu). */
    public static void openSection(Activity main, int section) {
        ((androidx.drawerlayout.widget.DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(androidx.core.view.GravityCompat.START);
        android.widget.ExpandableListView menu = main.findViewById(R.id.menu);
        waitUntil(() -> menu.getChildCount() > 0);
        int position = menu.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForGroup(section));
        menu.performItemClick(menu.getChildAt(position), position, section);
        waitUntil(() -> true);
    }

    /** Taps the view that shows the text, or the nearest of its parents that takes taps. */
    public static boolean clickText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v.performClick();
                if (v.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    return list.performItemClick(v, position, list.getItemIdAtPosition(position));
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Starts the screen the app asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) {
        try {
            return launch((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, null);
    }

    /**
     * Shows a screen over the others: as on a device, the screens under it stop (their receivers
     * go), including any left from an earlier test in this sandbox.
     */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        for (ActivityController<?> shown : SHOWN) {
            try {
                shown.pause().stop();
            } catch (RuntimeException alreadyStopped) {
                // stopped by the app itself
            }
        }
        SHOWN.clear();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        SHOWN.add(controller);
        return controller.get();
    }

    /** Signs in on the login screen as a reader would, and waits until it closes. */
    public static void signIn(String mail, String password) {
        Activity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.mail)).setText(mail);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        waitUntil(login::isFinishing);
    }

    /** The next screen the app started, past the system's permission requests. */
    public static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    /** The texts the screen shows, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private LegacyRun() {
    }
}
