/*
 * Shows a list of replay videos from a chosen starting position, inside one of three video-details
 * fragments chosen by the tablet flag and the device. startActivity packs the list and the
 * position into the intent, and onCreate reads them back. While the activity is started, three
 * local broadcast receivers react to the fragment. Fullscreen changes hide or show the action bar
 * and the tablet side menu, a video-start broadcast records the current video and rebuilds the
 * menu for the share item, and a menu-item change opens the main screen. The title and analytics
 * use the static show name that ShowActivity sets.
 */
package be.elletec.info.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import be.elletec.info.R;
import be.elletec.info.helper.GTMHelper;
import be.elletec.info.helper.RTLInfoOoyalaHelper;
import be.elletec.info.manager.AppManager;
import be.elletec.info.manager.LotameManager;

import com.sollevia.rtlvideos.fragment.VideoDetailsFragment;
import com.sollevia.rtlvideos.fragment.VideoDetailsTabletFragment;
import com.sollevia.rtlvideos.fragment.VideoDetailsTabletFragmentV16;
import com.sollevia.rtlvideos.model.OoyalaRequestData;
import com.sollevia.rtlvideos.model.Video;

import java.util.ArrayList;
import java.util.List;

public class ReplayVideoDetailsActivity extends BaseActivity {
    private static final String EXTRA_VIDEOS = "EXTRA_VIDEOS";
    private static final String EXTRA_INITIAL_POSITION = "EXTRA_INITIAL_POSITION";
    /**
     * The video reported by the last ACTION_START_VIDEO broadcast; it stays null until one
     * arrives, which keeps the share item hidden.
     */
    private Video mCurrentVideo;
    public static void startActivity(@NonNull final Context context, @NonNull final List<Video> videos, final int initialPosition) {
        final Intent intent = new Intent(context, ReplayVideoDetailsActivity.class);
        // The caller's list must really be an ArrayList, because putExtra needs a Serializable
        // here; any other List implementation throws ClassCastException on this cast.
        intent.putExtra(EXTRA_VIDEOS, (ArrayList<Video>) videos);
        intent.putExtra(EXTRA_INITIAL_POSITION, initialPosition);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.container);

        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // ShowActivity.onCreate writes this static name, so it holds the last show opened;
            // when it is null the default title stays.
            if(ShowActivity.sShowName != null) actionBar.setTitle("  " + ShowActivity.sShowName);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and replacing it again would throw that state away.
        if (savedInstanceState == null) {
            final List<Video> videos = (List<Video>) getIntent().getSerializableExtra(EXTRA_VIDEOS);
            // Falls back to 0, the first video, if the extra is missing.
            final int initialPosition = getIntent().getIntExtra(EXTRA_INITIAL_POSITION, 0);
            final OoyalaRequestData ooyalaRequestData = RTLInfoOoyalaHelper.createRequestData();

            final Fragment videoDetailsFragment;

            if (getResources().getBoolean(R.bool.is_tablet)) {
                // Only tablets on API 16 of this one brand get the V16 variant; other tablets get
                // the standard tablet fragment, and phones get VideoDetailsFragment.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN && "samsung".equalsIgnoreCase(Build.BRAND)) {
                    videoDetailsFragment = VideoDetailsTabletFragmentV16.newInstance(videos,initialPosition, ooyalaRequestData);
                } else {
                    videoDetailsFragment = VideoDetailsTabletFragment.newInstance(videos,initialPosition, ooyalaRequestData);
                }
            } else {
                videoDetailsFragment = VideoDetailsFragment.newInstance(videos, initialPosition, ooyalaRequestData);
            }

            getSupportFragmentManager().beginTransaction().replace(R.id.container, videoDetailsFragment).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        final String showName = ShowActivity.sShowName;
        // The screen hits are sent in onStart, so every return to the foreground counts again;
        // ShowActivity instead sends its hit only on first creation.
        GTMHelper.openScreen(this, "video", "revoir", showName);
        LotameManager.getInstance().openScreen(this, "video", "revoir", showName);

        // Each receiver is registered here and removed in onStop, so broadcasts sent while the
        // activity is stopped are missed; the two lists must stay paired so no receiver keeps the
        // activity alive.
        LocalBroadcastManager.getInstance(this).registerReceiver(mFullScreenBroadcastReceiver, new IntentFilter("FULLSCREEN_BROADCAST_RECEIVER"));

        LocalBroadcastManager.getInstance(this).registerReceiver(mOnMenuItemChangedBroadcastReceiver, new IntentFilter("BROADCAST_MENU_ITEM_CHANGED"));

        LocalBroadcastManager.getInstance(this).registerReceiver(mOnVideoStartBroadcastReceiver, new IntentFilter("ACTION_START_VIDEO"));
    }

    @Override
    protected void onStop() {
        super.onStop();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFullScreenBroadcastReceiver);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mOnMenuItemChangedBroadcastReceiver);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mOnVideoStartBroadcastReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.video_details, menu);

        final MenuItem shareMenuItem = menu.findItem(R.id.share);

        // The share item shows only for a known current video with a non-empty sharing URL; the
        // menu invalidation after each video-start broadcast runs this check again.
        shareMenuItem.setVisible(mCurrentVideo != null && !TextUtils.isEmpty(mCurrentVideo.getSharingUrl()));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.share) {
            final Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // This branch is reachable only while the share item is visible, and by
            // onCreateOptionsMenu that means mCurrentVideo is set.
            sendIntent.putExtra(Intent.EXTRA_TEXT, mCurrentVideo.getSharingUrl());
            startActivity(Intent.createChooser(sendIntent, null));

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private BroadcastReceiver mFullScreenBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A missing extra counts as not fullscreen, so the bars are shown.
            final boolean isFullScreen = intent.getBooleanExtra("FULLSCREEN_BROADCAST_RECEIVER_IS_FULLSCREEN", false);

            final ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                if (isFullScreen) {
                    actionBar.hide();
                } else {
                    actionBar.show();
                }
            }

            // The side-menu view is looked up only when AppManager reports a tablet, which is the
            // case where the layout has it.
            if(AppManager.getInstance().isTablet()){
                findViewById(R.id.tablet_mini_menu_fragment).setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
            }
        }
    };

    private BroadcastReceiver mOnVideoStartBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Replaces the current video and makes onCreateOptionsMenu run again, so share
            // visibility follows the video now playing.
            mCurrentVideo = (Video) intent.getSerializableExtra("EXTRA_VIDEO");
            supportInvalidateOptionsMenu();
        }
    };

    private BroadcastReceiver mOnMenuItemChangedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any menu selection made elsewhere sends the user to the main screen; this activity
            // is not finished here.
            MainActivity.startActivity(ReplayVideoDetailsActivity.this);
        }
    };
}
