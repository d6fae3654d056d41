/*
 * Hosts a pager of articles in the shared container layout. Callers build the launching intent
 * with one of two makeIntent forms: a ready list of articles plus the page to open first, or an
 * article type and id for the pager fragment to resolve. On first creation only, onCreate installs
 * the matching ArticlesPagerFragment, preferring the list when it is present. Like
 * ArticleActivity, it opens MainActivity whenever the menu-item-changed local broadcast arrives
 * while it is started.
 */
package be.elletec.info.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import be.elletec.info.R;
import be.elletec.info.fragment.ArticlesPagerFragment;
import be.elletec.info.model.Article;
import be.elletec.info.model.MenuItem;
import be.elletec.info.model.SubMenuItem;

import java.io.Serializable;
import java.util.List;

/**
 * Newspaper articles
 */

public class ArticlesActivity extends BaseActivity {

    private static final String EXTRA_ARTICLE_TYPE = "EXTRA_ARTICLE_TYPE";
    private static final String EXTRA_ARTICLE_ID = "EXTRA_ARTICLE_ID";
    private static final String EXTRA_CATEGORY = "EXTRA_CATEGORY";
    private static final String EXTRA_SUB_CATEGORY = "EXTRA_SUB_CATEGORY";
    private static final String EXTRA_ARTICLES = "EXTRA_ARTICLES";
    private static final String EXTRA_SELECTED_POSITION = "EXTRA_SELECTED_POSITION";

    /**
     * The list travels as a Serializable extra, so the runtime list must implement Serializable,
     * as ArrayList does; otherwise the cast throws ClassCastException. selectedPosition is the
     * pager index shown first, so 2 opens the third article.
     */
    public static Intent makeIntent(Context context, MenuItem category,
                                    SubMenuItem subCategory, List<Article> articles,
                                    int selectedPosition) {
        Intent intent = new Intent(context, ArticlesActivity.class);
        intent.putExtra(EXTRA_CATEGORY, category);
        intent.putExtra(EXTRA_SUB_CATEGORY, subCategory);
        intent.putExtra(EXTRA_ARTICLES, (Serializable) articles);
        intent.putExtra(EXTRA_SELECTED_POSITION, selectedPosition);
        return intent;
    }

    /**
     * Builds the type-and-id form; onCreate falls back to it whenever the intent carries no
     * articles list.
     */
    public static Intent makeIntent(Context context, String articleType, long articleId) {
        Intent intent = new Intent(context, ArticlesActivity.class);
        intent.putExtra(EXTRA_ARTICLE_TYPE, articleType);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MenuItem category = (MenuItem) getIntent().getSerializableExtra(EXTRA_CATEGORY);
        SubMenuItem subCategory = (SubMenuItem) getIntent().getSerializableExtra(EXTRA_SUB_CATEGORY);
        // Unchecked cast of the deserialized list; its elements are assumed to be Article, and a
        // wrong type would fail only later, when the pager reads them.
        List<Article> articles = (List<Article>) getIntent().getSerializableExtra(EXTRA_ARTICLES);
        int selectedPosition = getIntent().getIntExtra(EXTRA_SELECTED_POSITION, 0);
        // After recreation the fragment manager restores the pager itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (articles != null) {
                transaction.replace(R.id.container, ArticlesPagerFragment.newInstance(articles, selectedPosition));
            } else {
                // With no list, a missing id reads as 0 and a missing type as null, and both go to
                // the fragment unchanged.
                transaction.replace(R.id.container, ArticlesPagerFragment.newInstance(
                        getIntent().getStringExtra(EXTRA_ARTICLE_TYPE),
                        getIntent().getLongExtra(EXTRA_ARTICLE_ID, 0)));
            }
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();
        // Up simply closes this screen and returns to whatever launched it; unlike
        // ArticleActivity, it never starts MainActivity here.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private BroadcastReceiver mOnMenuItemChangedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity.startActivity(ArticlesActivity.this);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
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
