/*
 * Lists the replay videos of one show, which makeIntent passes as a serialized Show. onCreate
 * stores the show title in the public static sShowName, which ReplayVideoDetailsActivity later
 * reads for its title and analytics. On first creation only, it adds a VideosFragment built from
 * the show id and sends one stats hit. While the activity is started, a menu-item change broadcast
 * opens the main screen, and the up button only finishes.
 */
package be.elletec.info.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import be.elletec.info.R;
import be.elletec.info.manager.AppManager;
import be.elletec.info.model.Show;

import com.sollevia.rtlvideos.fragment.VideosFragment;
import com.sollevia.rtlvideos.helper.GemiusHelper;

public class ShowActivity extends BaseActivity {
    /**
     * Shared across activities and overwritten each time this activity is created, recreation
     * included; nothing here clears it.
     */
    public static String sShowName;
    private static final String EXTRA_SHOW = "EXTRA_SHOW";
    public static Intent makeIntent(@NonNull final Context context, @NonNull final Show show) {
        final Intent intent = new Intent(context, ShowActivity.class);
        intent.putExtra(EXTRA_SHOW, show);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.container);

        final Show show = (Show) getIntent().getSerializableExtra(EXTRA_SHOW);
        // The show extra is required; makeIntent is the way to supply it.
        sShowName = show.getTitle();
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if(sShowName != null) actionBar.setTitle("  " + sShowName);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        // The fragment is added, and the hit below sent, only on first creation, not on recreation.
        if (savedInstanceState == null) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The fragment receives the replay_show_videos string formatted with the show id.
            final Fragment fragment = VideosFragment.newInstance(getString(R.string.replay_show_videos, show.getId()));
            transaction.replace(R.id.container, fragment);
            transaction.commit();
            // Sending the hit inside this block means a rotation or recreation does not count the
            // show again.
            sendHit(show);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        LocalBroadcastManager.getInstance(this).registerReceiver(mOnMenuItemChangedBroadcastReceiver, new IntentFilter("BROADCAST_MENU_ITEM_CHANGED"));
    }

    @Override
    protected void onStop() {
        super.onStop();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mOnMenuItemChangedBroadcastReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void sendHit(final Show show) {
        // Fully qualified because android.view.MenuItem is imported for onOptionsItemSelected.
        final be.elletec.info.model.MenuItem selectedMenuItem = AppManager.getInstance().getSelectedMenuItem();

        // No hit is sent when no menu item is selected; otherwise the hit joins the menu title,
        // the show-type title and the show title.
        if (selectedMenuItem != null) {
            final String selectedMenuItemTitle = getString(selectedMenuItem.getTitle());
            final String replayTypeTitle = show.getShowType().getTitle();
            final String showTitle = show.getTitle();
            GemiusHelper.sendStatsHit(this, selectedMenuItemTitle, replayTypeTitle, showTitle);
        }
    }

    private BroadcastReceiver mOnMenuItemChangedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity.startActivity(ShowActivity.this);
        }
    };
}
