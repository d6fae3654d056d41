/*
 * Application entry point that sets up app-wide state and tracking before any screen runs.
 * onCreate stores the application context for the static getContext accessor, configures app
 * singletons, fonts and third-party SDKs, and then registers two listeners. A local broadcast
 * receiver forwards each video state change to three trackers, and a process lifecycle observer
 * resets the stored interstitial time whenever the whole app goes to the background. The context
 * must be stored before the receiver is registered, because the registration itself calls
 * getContext.
 */
package be.elletec.info.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import be.elletec.info.R;
import be.elletec.info.helper.GTMHelper;
import be.elletec.info.helper.MediationHelper;
import be.elletec.info.helper.PushwooshHelper;
import be.elletec.info.manager.AppManager;
import be.elletec.info.manager.LotameManager;
import be.elletec.info.model.MenuItem;
import be.elletec.info.webservice.DataProvider;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sollevia.common.util.DebugLog;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLGigyaManager;
import com.sollevia.rtlvideos.helper.GemiusHelper;
import com.sollevia.rtlvideos.model.Video;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class RTLInfoApplication extends MultiDexApplication {

    /**
     * Set once in onCreate; getContext returns null if called before the application is created.
     */
    private static Context sApplicationContext;

    /**
     * Watched through ProcessLifecycleOwner, so ON_PAUSE reflects the whole process leaving the
     * foreground, not one activity.
     */
    private LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        private void onBackground() {
            AppManager.getInstance().setLastInterstitialShowTime(0L);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // init app-specific stuff
        sApplicationContext = getApplicationContext();
        DataProvider.init(this);
        AppManager.getInstance().setTablet(getResources().getBoolean(R.bool.is_tablet));
        // The null argument is passed as is, and the menu item ACTU is selected.
        AppManager.getInstance().setSelectedMenuItem(this, null, MenuItem.ACTU);
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        // init third party libraries
        GemiusHelper.init(this, getString(R.string.app_name), "4.3.0");
        PushwooshHelper.init(this);
        LotameManager.getInstance().init(this);

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(config);

        RTLGigyaManager.getInstance().init(this, getString(R.string.config_gigya_api_key), getString(R.string.config_gigya_api_domain));

        // Initialize MediationHelper
        MediationHelper.init(this);

        // setup broadcast receiver
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mOnVideoStateChangedBroadcastReceiver, new IntentFilter("BROADCAST_VIDEO_STATE_CHANGED"));

        //disable logs
        DebugLog.setEnabled(false);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
    }

    /**
     * Lets code with no Context at hand reach the application context, once onCreate has run.
     */
    public static Context getContext() {
        return sApplicationContext;
    }

    /**
     * Field initializers run when the object is built, before onCreate, so this receiver is
     * non-null when onCreate registers it.
     */
    private BroadcastReceiver mOnVideoStateChangedBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Video video = (Video) intent.getSerializableExtra("BROADCAST_EXTRA_VIDEO");
            String videoAction = intent.getStringExtra("BROADCAST_EXTRA_ACTION");
            // Both integer extras default to -1 when absent, and the trackers get that value as
            // is.
            int videoLength = intent.getIntExtra("BROADCAST_EXTRA_DURATION", -1);
            int seekTime = intent.getIntExtra("BROADCAST_EXTRA_WATCH_DURATION", -1);
            // A live video is labelled "live"; any other video is labelled "extrait".
            String videoNature = video.isLive() ? "live" : "extrait";

            // The same action, length, watch time and nature values are sent to each of the three
            // trackers in turn.
            GemiusHelper.sendStreamHit(getContext(), video, videoAction, seekTime);
            GTMHelper.videoPlay(getContext(), video, videoAction, videoLength, seekTime, videoNature);
            LotameManager.getInstance().videoPlay(getContext(), video, videoAction, videoLength, seekTime, videoNature);
        }
    };
}
