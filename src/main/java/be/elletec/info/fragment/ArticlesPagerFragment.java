/*
 * Shows articles one per page in a ViewPager through ArticlesAdapter, built either from a passed
 * list and selected index or, when given only an article type and id, by loading that section's
 * home feed with an ArticlesLoader and starting on the page whose article id matches. Both paths
 * pass the list through processArticles, which drops articles whose redirection starts with http
 * or the deeplink scheme and maps the chosen index into the shorter list. Once the adapter exists,
 * init wires it to the pager, and each page selection sends analytics hits and, away from the
 * starting page, requests an interstitial ad. A failed or empty load shows an error view that
 * retries on tap.
 */
package be.elletec.info.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import be.elletec.info.R;
import be.elletec.info.activity.BaseActivity;
import be.elletec.info.adapter.ArticlesAdapter;
import be.elletec.info.helper.GTMHelper;
import be.elletec.info.helper.ZoomOutPageTransformer;
import be.elletec.info.loader.ArticlesLoader;
import be.elletec.info.manager.AppManager;
import be.elletec.info.manager.LotameManager;
import be.elletec.info.model.Article;
import be.elletec.info.model.MenuItem;
import be.elletec.info.model.MenuItemType;
import be.elletec.info.model.SubMenuItem;
import be.elletec.info.widget.NewsBanner;

import com.sollevia.rtlvideos.helper.GemiusHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArticlesPagerFragment extends BaseFragment {

    private static final String ARG_ARTICLES = "ARG_ARTICLES";
    private static final String ARG_SELECTED_POSITION = "ARG_SELECTED_POSITION";

    private static final int ARTICLES_LOADER_ID = 0;

    private static final String ARG_URL = "ARG_URL";
    private static final String ARG_ARTICLE_TYPE = "ARG_ARTICLE_TYPE";
    private static final String ARG_ARTICLE_ID = "ARG_ARTICLE_ID";

    /**
     * Index of the starting page in the filtered list, set by processArticles and, after a load,
     * by matching the article id; swiping never changes it, so it keeps marking the starting page.
     */
    private int mSelectedPosition;

    private ViewHolder mViewHolder;

    private ArticlesAdapter mAdapter;

    /**
     * Every selected page reports analytics; the interstitial is requested only for pages other
     * than the starting one, so the programmatic jump to mSelectedPosition shows no ad.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            sendGtmHit(position);
            if (getActivity() instanceof BaseActivity && position != mSelectedPosition) {
                ((BaseActivity) getActivity()).showInterstitialAd();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private LoaderManager.LoaderCallbacks<Pair<List<Article>, List<NewsBanner.Item>>> mArticlesLoaderCallbacks = new LoaderManager.LoaderCallbacks<Pair<List<Article>, List<NewsBanner.Item>>>() {
        // Article id copied from the loader arguments in onCreateLoader and used to pick the
        // starting page once data arrives.
        private long mArticleId;

        @Override
        public Loader<Pair<List<Article>, List<NewsBanner.Item>>> onCreateLoader(int id, Bundle args) {
            // Progress is shown and any earlier error hidden each time a loader is created,
            // retries from the error view included.
            mViewHolder.progressView.setVisibility(View.VISIBLE);
            mViewHolder.errorView.setVisibility(View.GONE);

            String url = args.getString(ARG_URL);
            mArticleId = args.getLong(ARG_ARTICLE_ID);
            return new ArticlesLoader(getActivity(), url, false);
        }

        @Override
        public void onLoadFinished(Loader<Pair<List<Article>, List<NewsBanner.Item>>> loader, Pair<List<Article>, List<NewsBanner.Item>> data) {
            mViewHolder.progressView.setVisibility(View.GONE);

            // A null result, a null article list and an empty one all count as failure; the error
            // view stays until tapped.
            if (data == null || data.first == null || data.first.isEmpty()) {
                mViewHolder.errorView.setVisibility(View.VISIBLE);
            } else {
                // Filtering with position 0 leaves mSelectedPosition at 0, so when no article
                // matches mArticleId the pager starts on the first page; the id search runs on the
                // filtered list, so the index found is already a pager index.
                List<Article> articles = processArticles(data.first, 0);

                for (int i = 0; i < articles.size(); i++) {
                    if (articles.get(i).getId() == mArticleId) {
                        mSelectedPosition = i;
                        break;
                    }
                }

                // The adapter only exists from here on in this path, so init is called here rather
                // than from onActivityCreated.
                mAdapter = new ArticlesAdapter(getChildFragmentManager(), articles);
                init();
                mViewHolder.pager.setCurrentItem(mSelectedPosition);
            }
        }

        @Override
        public void onLoaderReset(Loader<Pair<List<Article>, List<NewsBanner.Item>>> loader) {
        }
    };

    /**
     * Returns a new instance of this fragment for the given articles.
     */
    public static ArticlesPagerFragment newInstance(List<Article> articles, int selectedPosition) {
        ArticlesPagerFragment articlesPagerFragment = new ArticlesPagerFragment();

        Bundle args = new Bundle();
        // The list is cast to Serializable, so its implementation must be serializable or the cast
        // throws ClassCastException.
        args.putSerializable(ARG_ARTICLES, (Serializable) articles);
        args.putInt(ARG_SELECTED_POSITION, selectedPosition);
        articlesPagerFragment.setArguments(args);

        return articlesPagerFragment;
    }

    /**
     * Returns a new instance of this fragment for the given article.
     */
    public static ArticlesPagerFragment newInstance(String articleType, long articleId) {
        ArticlesPagerFragment articlesPagerFragment = new ArticlesPagerFragment();

        Bundle args = new Bundle();
        args.putString(ARG_ARTICLE_TYPE, articleType);
        args.putLong(ARG_ARTICLE_ID, articleId);
        articlesPagerFragment.setArguments(args);

        return articlesPagerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Absent in the type-and-id form, so articles stays null, no adapter is created and
        // onActivityCreated starts the load.
        List<Article> articles = (List<Article>) getArguments().getSerializable(ARG_ARTICLES);
        articles = processArticles(articles, getArguments().getInt(ARG_SELECTED_POSITION, 0));

        if (articles != null) {
            mAdapter = new ArticlesAdapter(getChildFragmentManager(), articles);
        }
    }

    /**
     * Keeps articles whose redirection is empty or starts with neither http nor the deeplink
     * scheme. When i reaches position, mSelectedPosition becomes the index of the last kept
     * article so far: for [A, B redirecting to http, C] and position 2 the result is [A, C] and
     * mSelectedPosition is 1, while position 1 drops B and selects A at 0. A null list returns
     * null and leaves mSelectedPosition unchanged.
     */
    private List<Article> processArticles(List<Article> articles, int position) {
        if (articles == null) {
            return null;
        }

        List<Article> result = new ArrayList<>();
        String deeplinkScheme = getString(R.string.deeplink_scheme);

        for (int i = 0; i < articles.size(); i++) {
            Article article = articles.get(i);
            String redirection = article.getRedirection();
            if (TextUtils.isEmpty(redirection) || !(redirection.startsWith("http") || redirection.startsWith(deeplinkScheme))) {
                result.add(article);
            }
            if (i == position) {
                mSelectedPosition = !result.isEmpty() ? result.size() - 1 : 0;
            }
        }

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager, container, false);

        mViewHolder = new ViewHolder();
        mViewHolder.pager = (ViewPager) view.findViewById(R.id.pager);
        mViewHolder.progressView = view.findViewById(R.id.progress);
        mViewHolder.errorView = view.findViewById(R.id.error_message);
        // Tapping the error message restarts the load with the same arguments.
        mViewHolder.errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadArticles();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mAdapter != null) {
            init();
        } else {
            loadArticles();
        }

        // Only on a fresh start, so the pager's restored page is not overwritten after recreation;
        // in the load path the pager has no adapter yet and onLoadFinished sets the page once data
        // arrives.
        if (savedInstanceState == null) {
            mViewHolder.pager.setCurrentItem(mSelectedPosition);
        }
    }

    private void init() {
        mViewHolder.pager.setPageTransformer(true, new ZoomOutPageTransformer());
        mViewHolder.pager.setAdapter(mAdapter);
        mViewHolder.pager.setOnPageChangeListener(mOnPageChangeListener);

        // Moving the pager to a non-zero page fires onPageSelected, which sends the hit, but
        // staying on page 0 fires nothing, so page 0 is reported here.
        if (mSelectedPosition == 0) {
            sendGtmHit(mSelectedPosition);
        }
    }

    private void loadArticles() {
        // The type is matched against menu deeplink hosts to find the section whose home web
        // service URL is loaded; restartLoader replaces any earlier load under the same id, so a
        // retry fetches again.
        String articleType  = getArguments().getString(ARG_ARTICLE_TYPE);
        long articleId = getArguments().getLong(ARG_ARTICLE_ID);

        MenuItem menuItem = MenuItem.findMenuItemFromDeeplinkHost(getActivity(), articleType);
        Bundle loaderArgs = new Bundle();
        String url = getString(menuItem.getHomeWsUrl());
        loaderArgs.putString(ARG_URL, url);
        loaderArgs.putLong(ARG_ARTICLE_ID, articleId);
        getLoaderManager().restartLoader(ARTICLES_LOADER_ID, loaderArgs, mArticlesLoaderCallbacks);
    }

    private void sendGtmHit(int position) {
        MenuItem menuItem = AppManager.getInstance().getSelectedMenuItem();
        // Hits are only sent while the selected menu item is an article section.
        if (menuItem.getMenuItemType() != MenuItemType.ARTICLE) {
            return;
        }
        Article article = mAdapter.getArticle(position);

        // Without a sub-menu the screen name is "article" and there is no sub-section tag; with
        // one, the screen name is the sub-menu title in lower case and "article" becomes the
        // sub-section tag. GTMHelper and LotameManager get the same values, while GemiusHelper
        // gets the menu title and the article's section and title.
        SubMenuItem subMenuItem = AppManager.getInstance().getSelectedSubMenuItem();
        String subSectionTag = null;
        String screenName = "article";
        if (subMenuItem != null) {
            screenName = getString(subMenuItem.getTitle()).toLowerCase();
            subSectionTag = "article";
        }

        GTMHelper.openScreen(getActivity(), getString(menuItem.getGtmTag()), screenName, subSectionTag, article);
        LotameManager.getInstance().openScreen(getActivity(), getString(menuItem.getGtmTag()), screenName, subSectionTag, article);
        GemiusHelper.sendStatsHit(getActivity(), getString(menuItem.getTitle()), article.getSectionTitle(), article.getTitle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pager and status views belonged to the destroyed view; onCreateView builds a new holder.
        mViewHolder = null;
    }

    private static class ViewHolder {
        ViewPager pager;
        View progressView;
        View errorView;
    }
}
