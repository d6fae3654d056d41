/*
 * Shows one article inside the shared container layout, identified either by a url or by an
 * article type and numeric id passed as intent extras. onCreate picks the ArticleFragment factory,
 * and a non-empty url takes precedence. While started, it answers the menu-item-changed local
 * broadcast by opening MainActivity, alongside the logo update BaseActivity makes for the same
 * broadcast.
 */
package be.elletec.info.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import be.elletec.info.R;
import be.elletec.info.fragment.ArticleFragment;

/**
 * Newspaper article
 */

public class ArticleActivity extends BaseActivity {

    public static final String EXTRA_ARTICLE_TYPE = "EXTRA_ARTICLE_TYPE";
    public static final String EXTRA_ARTICLE_ID = "EXTRA_ARTICLE_ID";
    public static final String EXTRA_URL = "EXTRA_URL";

    /**
     * Opens an article by type and id; a missing id is read back as 0.
     */
    public static void startActivity(Context context, String articleType, long articleId) {
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra(EXTRA_ARTICLE_TYPE, articleType);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        context.startActivity(intent);
    }

    /**
     * Opens an article by url alone; onCreate treats any non-empty url as the source and ignores
     * type and id.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String articleType = getIntent().getStringExtra(EXTRA_ARTICLE_TYPE);
        long articleId = getIntent().getLongExtra(EXTRA_ARTICLE_ID, 0);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // On recreation the fragment manager restores the fragment, so none is added again.
        if (savedInstanceState != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // TextUtils.isEmpty counts both null and "" as absent, so an intent from the type-and-id
        // starter falls through to the else branch.
        if (!TextUtils.isEmpty(url)) {
            transaction.replace(R.id.container, ArticleFragment.newInstance(url));
        } else {
            transaction.replace(R.id.container, ArticleFragment.newInstance(articleType, articleId));
        }
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // When this activity is the only one in its task, finishing alone would leave the app,
            // so MainActivity is started first to give Up somewhere to land.
            if (isTaskRoot()) {
                MainActivity.startActivity(ArticleActivity.this);
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private BroadcastReceiver mOnMenuItemChangedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity.startActivity(ArticleActivity.this);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so a menu change redirects to MainActivity
        // only while this screen is started.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mOnMenuItemChangedBroadcastReceiver,
                        new IntentFilter(MENU_ITEM_CHANGED_BROADCAST));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mOnMenuItemChangedBroadcastReceiver);
    }
}
