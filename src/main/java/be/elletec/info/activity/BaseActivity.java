/*
 * Base for the app's activities. It wraps each context with ViewPump, locks phones to portrait
 * except on the listed video and gallery screens, tints the recents entry, and sets the action bar
 * logo from the selected menu item. Static state shared by all instances turns the per-activity
 * start and stop callbacks into app-open and app-close events, skipping stops caused by
 * configuration changes. It also holds a single interstitial ad for the whole app, loaded by
 * loadInterstitial and shown by showInterstitialAd.
 */
package be.elletec.info.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import be.elletec.info.R;
import be.elletec.info.manager.AppManager;
import be.elletec.info.manager.LotameManager;
import be.elletec.info.model.MenuItem;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.NoSubscriberEvent;
import org.greenrobot.eventbus.Subscribe;

/**
 * Wraps the context with ViewPump and forces portrait orientation where needed for all activities
 */

public class BaseActivity extends AppCompatActivity {

    protected static final String MENU_ITEM_CHANGED_BROADCAST = "BROADCAST_MENU_ITEM_CHANGED";

    /**
     * Compared against getClass().getName(), so a subclass of a listed activity is not covered.
     */
    private static List<String> sOrientationFreeActivities = new ArrayList<>();
    private static List<String> sFullScreenActivities;

    static {
        sOrientationFreeActivities.add(VideoActivity.class.getName());
        sOrientationFreeActivities.add(YoutubeVideoActivity.class.getName());
        sOrientationFreeActivities.add(DailymotionVideoActivity.class.getName());
        sOrientationFreeActivities.add(PhotoGalleryActivity.class.getName());
        sOrientationFreeActivities.add(ReplayVideoDetailsActivity.class.getName());

        sFullScreenActivities = new ArrayList<>();
        sFullScreenActivities.add(SplashActivity.class.getName());
        sFullScreenActivities.add(VideoActivity.class.getName());
        sFullScreenActivities.add(PhotoGalleryActivity.class.getName());
        sFullScreenActivities.add(YoutubeVideoActivity.class.getName());
        sFullScreenActivities.add(DailymotionVideoActivity.class.getName());
        sFullScreenActivities.add(SimpleVideoActivity.class.getName());
    }

    /**
     * Counts started activities app-wide. Going from A to B starts B before A stops, so the count
     * runs 1, 2, 1 and never reaches 0 in between.
     */
    private static int sActivitiesCount = 0;
    /**
     * Set when an activity stops for a rotation or another configuration change, so the recreated
     * activity's 1 to 0 to 1 swing is not reported as closing and reopening the app.
     */
    private static boolean sConfigurationChanged = false;
    private Handler mHandler;
    /**
     * Static so that an ad loaded in one activity can be shown from another.
     */
    private static PublisherInterstitialAd sInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldForceOrientation()) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(null, null, Color.parseColor("#00639e"));
            setTaskDescription(taskDescription);
        }

        mHandler = new Handler();

        updateActionBarLogo();
    }

    protected Handler getHandler() {
        return mHandler;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Example: on the first launch the count goes 0 to 1 with the flag false, so
        // onOpenApplication runs. After a rotation the new instance also takes the count 0 to 1,
        // but the flag set in onStop suppresses the call and is then cleared.
        if (++sActivitiesCount == 1 && !sConfigurationChanged) {
            onOpenApplication();
        }
        sConfigurationChanged = false;
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mOnMenuItemChangedBroadcastReceiver,
                        new IntentFilter(MENU_ITEM_CHANGED_BROADCAST));
        // Paired with unregister in onStop; EventBus throws if the same object is registered
        // twice.
        EventBus.getDefault().register(this);
    }

    private boolean isConfigurationChanging() {
        return isChangingConfigurations();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && isConfigurationChanging()) {
            sConfigurationChanged = true;
        }
        if (--sActivitiesCount == 0 && !sConfigurationChanged) {
            onCloseApplication();
        }
        // Drops everything posted through getHandler, so delayed work does not run against a
        // stopped activity.
        mHandler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mOnMenuItemChangedBroadcastReceiver);
        EventBus.getDefault().unregister(this);
    }

    private void onOpenApplication() {
        AppManager appManager = AppManager.getInstance();
        appManager.getCloseAppTime(this);
        LotameManager.getInstance().shouldSendOoyalaData();
    }

    private void onCloseApplication() {
        AppManager appManager = AppManager.getInstance();
        appManager.saveCloseAppTime(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private boolean shouldForceOrientation() {
        // While direct videos are selected, every activity may rotate, on phones too.
        if (AppManager.getInstance().getSelectedMenuItem() == MenuItem.DIRECT_VIDEOS) {
            return false;
        }
        // Otherwise tablets rotate freely, and phones are held in portrait (either way up, by
        // sensor) unless the activity is listed.
        return !AppManager.getInstance().isTablet() &&
                !sOrientationFreeActivities.contains(getClass().getName());
    }

    private BroadcastReceiver mOnMenuItemChangedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateActionBarLogo();
        }
    };


    /**
     * Shows the sport logo when SPORT is selected and the info logo otherwise. Full-screen
     * activities and hidden action bars are left untouched. It runs in onCreate and again on each
     * menu-item-changed broadcast.
     */
    public void updateActionBarLogo() {

        if (sFullScreenActivities.contains(getClass().getName())) {
            return;
        }
        final MenuItem selectedMenuItem = AppManager.getInstance().getSelectedMenuItem();
        int logo = R.drawable.rtl_info_logo;

        if (selectedMenuItem == MenuItem.SPORT) {
            logo = R.drawable.rtl_sport_logo;
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (!actionBar.isShowing()) {
                return;
            }

            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setLogo(logo);
        }
    }

    @Subscribe
    public void noSusbscriberEvent(NoSubscriberEvent noSubscriberEvent) {
    }

    public void loadInterstitial() {
        MenuItem selectedMenuItem = AppManager.getInstance().getSelectedMenuItem();
        int adUnitId = selectedMenuItem.getAdUnitId();
        // adUnitId is a string resource id; a value of 0 or below skips loading, so the previous
        // ad, if any, stays in the shared field.
        if (adUnitId > 0) {
            String adUnit = getString(R.string.config_ad_category_base_id, getString(adUnitId));
            sInterstitialAd = new PublisherInterstitialAd(this);
            sInterstitialAd.setAdUnitId(adUnit);
            sInterstitialAd.loadAd(new PublisherAdRequest.Builder().addCustomTargeting("position", "interstitial").build());
        }
    }

    public void showInterstitialAd() {
        // The elapsed minutes are truncated: 8 min 59 s gives 8, which fails the check, so at
        // least 9 whole minutes must pass between two shows.
        long timeFromLastInterstitial = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - AppManager.getInstance().getLastInterstitialShowTime());
        if (timeFromLastInterstitial > 8) {
            if (sInterstitialAd != null && sInterstitialAd.isLoaded()) {
                // The show time is recorded first, and a fresh ad is requested right away so one
                // can be ready once the next window opens.
                AppManager.getInstance().setLastInterstitialShowTime(System.currentTimeMillis());
                sInterstitialAd.show();
                loadInterstitial();
            }
        }
    }
}
