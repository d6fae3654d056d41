package be.elletec.info.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import be.elletec.info.application.RTLInfoApplication;
import be.elletec.info.manager.AppManager;
import be.elletec.info.model.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startsWithTheApplicationAndAsksForPlayServicesWhenTheyAreMissing() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof RTLInfoApplication);
        // The application selects the news section before any screen shows.
        assertSame(MenuItem.ACTU, AppManager.getInstance().getSelectedMenuItem());
        assertNotNull(splash.findViewById(android.R.id.content));
        // No Play services on this device: the splash offers to install them instead of moving on.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
