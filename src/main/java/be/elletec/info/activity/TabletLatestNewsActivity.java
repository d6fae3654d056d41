/*
 * Shows a list of latest-news articles from a chosen position in a TabletLatestNewsFragment.
 * startActivity serializes the list and the position into the intent, and onCreate reads them
 * back. The fragment is added only on first creation, so after recreation the fragment manager
 * restores the existing one. The up button finishes, and while the activity is started a
 * menu-change broadcast opens the main screen.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import be.elletec.info.R;
import be.elletec.info.fragment.TabletLatestNewsFragment;
import be.elletec.info.model.Article;

import java.io.Serializable;
import java.util.List;

public class TabletLatestNewsActivity extends BaseActivity {
    private static final String EXTRA_LATEST_NEWS = "EXTRA_LATEST_NEWS";
    private static final String EXTRA_SELECTED_POSITION = "EXTRA_SELECTED_POSITION";

    public static void startActivity(@NonNull final Context context, @NonNull final List<Article> latestNews, final int selectedPosition) {
        final Intent intent = new Intent(context, TabletLatestNewsActivity.class);
        // The list implementation must itself be Serializable; any other list throws
        // ClassCastException on this cast.
        intent.putExtra(EXTRA_LATEST_NEWS, (Serializable) latestNews);
        intent.putExtra(EXTRA_SELECTED_POSITION, selectedPosition);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.container);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            final List<Article> latestNews = (List<Article>) getIntent().getSerializableExtra(EXTRA_LATEST_NEWS);
            // Defaults to 0, the first article, if the extra is missing.
            final int selectedPosition = getIntent().getIntExtra(EXTRA_SELECTED_POSITION, 0);

            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            final Fragment fragment = TabletLatestNewsFragment.newInstance(latestNews, selectedPosition);
            transaction.replace(R.id.container, fragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered here and removed in onStop, so a menu change is acted on only while this
        // activity is visible.
        LocalBroadcastManager.getInstance(this).registerReceiver(mOnMenuItemChangedBroadcastReceiver, new IntentFilter("BROADCAST_MENU_ITEM_CHANGED"));
    }

    @Override
    protected void onStop() {
        super.onStop();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mOnMenuItemChangedBroadcastReceiver);
    }

    private BroadcastReceiver mOnMenuItemChangedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Opens the main screen without finishing this activity.
            MainActivity.startActivity(TabletLatestNewsActivity.this);
        }
    };
}
