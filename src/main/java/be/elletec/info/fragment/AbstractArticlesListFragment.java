/*
 * Base fragment that loads an article list into a swipe-to-refresh list and leaves what to do with
 * the result to subclasses. onCreate reads the category arguments and picks a tablet or phone
 * adapter, onCreateView binds the views, and onActivityCreated starts one loader: the articles
 * loader when a sub-category is set, otherwise the home loader. Each loader callback clears the
 * refresh spinner, then shows the retry view on empty data or stores the result and calls the
 * matching abstract hook. Pull-to-refresh and retry both restart the same loader, and the view
 * holder is nulled in onDestroyView so that late results are ignored.
 */
package be.elletec.info.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import be.elletec.info.R;
import be.elletec.info.adapter.AbstractArticlesListAdapter;
import be.elletec.info.adapter.ArticlesListAdapter;
import be.elletec.info.adapter.TabletArticlesListAdapter;
import be.elletec.info.helper.BroadcastHelper;
import be.elletec.info.loader.ArticlesLoader;
import be.elletec.info.loader.HomeLoader;
import be.elletec.info.manager.AppManager;
import be.elletec.info.model.Article;
import be.elletec.info.model.HomeModel;
import be.elletec.info.model.MenuItem;
import be.elletec.info.model.SubMenuItem;
import be.elletec.info.widget.NewsBanner;

import com.sollevia.common.widget.lazy.LazyList;

import java.util.List;

public abstract class AbstractArticlesListFragment extends Fragment {

    protected static final String ARG_CATEGORY = "ARG_CATEGORY";
    protected static final String ARG_SUB_CATEGORY = "ARG_SUB_CATEGORY";

    /**
     * Child indexes for the switcher ViewAnimator, so the children in articles_list_fragment must
     * keep this order.
     */
    protected static final int VIEW_LOADING = 0;
    protected static final int VIEW_CONTENT = 1;
    protected static final int VIEW_RETRY = 2;

    /**
     * Read from the arguments in onCreate; a null sub-category selects home mode for loading and
     * refresh.
     */
    protected MenuItem mCategory;
    protected SubMenuItem mSubCategory;

    protected AbstractArticlesListAdapter mAdapter;

    /**
     * Filled only in home mode (mHomeModel) or only in sub-category mode (mArticles), so a
     * subclass hook reads the field that matches its mode.
     */
    protected HomeModel mHomeModel;

    protected List<Article> mArticles;

    protected ViewHolder mViewHolder;

    /**
     * Only one of the two IDs is used per fragment, chosen by whether mSubCategory is null.
     */
    private static final int ARTICLES_LOADER_ID = 0;
    private static final int HOME_LOADER_ID = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must carry ARG_CATEGORY, or the dereference fails.
        mCategory = (MenuItem) getArguments().getSerializable(ARG_CATEGORY);
        mSubCategory = (SubMenuItem) getArguments().getSerializable(ARG_SUB_CATEGORY);

        // The adapter lives as long as the fragment, not the view, so it survives view recreation
        // and is only rebound in onActivityCreated.
        if (AppManager.getInstance().isTablet()) {
            mAdapter = new TabletArticlesListAdapter(getActivity(), mCategory, mSubCategory);
        } else {
            mAdapter = new ArticlesListAdapter(getActivity(), mCategory, mSubCategory);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.articles_list_fragment, container, false);

        mViewHolder = new ViewHolder();

        mViewHolder.switcher = v.findViewById(R.id.switcher);
        mViewHolder.swipeContainer = v.findViewById(R.id.swipe_container);
        mViewHolder.articlesList = v.findViewById(R.id.articles_list);
        mViewHolder.retry = v.findViewById(R.id.retry);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mViewHolder.articlesList.setAdapter(mAdapter);
        mViewHolder.articlesList.setOnItemClickListener(mOnItemClickListener);

        if (mSubCategory != null) {
            //load content list
            getLoaderManager().initLoader(ARTICLES_LOADER_ID, null, mArticlesLoaderCallbacks);
        } else {
            //load home screen
            getLoaderManager().initLoader(HOME_LOADER_ID, null, mHomeLoaderCallbacks);
        }

        mViewHolder.swipeContainer.setOnRefreshListener(mOnRefreshListener);

        // Configure the refreshing colors
        mViewHolder.swipeContainer.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);

        mViewHolder.retry.setOnClickListener(mOnRetryClick);
    }

    abstract protected void onNewsBannerItemsLoaded(List<NewsBanner.Item> result, SwipeRefreshLayout swipeContainer);

    abstract protected void onArticleClicked(int position);

    abstract protected void onHomeModelLoaded();

    abstract protected void onArticlesLoaded();

    private LoaderManager.LoaderCallbacks<HomeModel> mHomeLoaderCallbacks = new LoaderManager.LoaderCallbacks<HomeModel>() {
        @Override
        public Loader<HomeModel> onCreateLoader(int i, Bundle bundle) {
            return new HomeLoader(getActivity(), mCategory);
        }

        @Override
        public void onLoadFinished(Loader<HomeModel> loader, HomeModel homeModel) {
            // Results can arrive after onDestroyView has cleared the holder; returning here avoids
            // touching released views.
            if (mViewHolder == null || mViewHolder.swipeContainer == null) {
                return;
            }

            mViewHolder.swipeContainer.setRefreshing(false);

            // A null model, null article list or empty article list all show the retry view
            // instead of content.
            if (homeModel == null || homeModel.getArticles() == null || homeModel.getArticles().isEmpty()) {
                mViewHolder.switcher.setDisplayedChild(VIEW_RETRY);
                return;
            }

            // The model is stored and its hook called before the banner hook, so subclasses
            // already have mHomeModel when they handle banner items.
            homeModelLoaded(homeModel);
            onNewsBannerItemsLoaded(homeModel.getNewsBannerItems(), mViewHolder.swipeContainer);
        }

        @Override
        public void onLoaderReset(Loader<HomeModel> loader) {

        }
    };

    private LoaderManager.LoaderCallbacks<Pair<List<Article>, List<NewsBanner.Item>>> mArticlesLoaderCallbacks = new LoaderManager.LoaderCallbacks<Pair<List<Article>, List<NewsBanner.Item>>>() {
        @Override
        public Loader<Pair<List<Article>, List<NewsBanner.Item>>> onCreateLoader(int i, Bundle bundle) {
            // getUrl yields a string resource ID that is resolved here; the flag is true only when
            // the category is ACTU.
            return new ArticlesLoader(getActivity(), getString(mSubCategory.getUrl()), mCategory == MenuItem.ACTU);
        }

        @Override
        public void onLoadFinished(Loader<Pair<List<Article>, List<NewsBanner.Item>>> loader, Pair<List<Article>, List<NewsBanner.Item>> data) {
            if (mViewHolder == null || mViewHolder.swipeContainer == null) {
                return;
            }

            mViewHolder.swipeContainer.setRefreshing(false);

            // data.second may still be null on success and is passed to the banner hook unchanged.
            if (data == null || data.first == null || data.first.isEmpty()) {
                mViewHolder.switcher.setDisplayedChild(VIEW_RETRY);
                return;
            }

            // otherwise, show the list of articles
            articlesLoaded(data.first);
            onNewsBannerItemsLoaded(data.second, mViewHolder.swipeContainer);
        }

        @Override
        public void onLoaderReset(Loader<Pair<List<Article>, List<NewsBanner.Item>>> loader) {
        }
    };

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh();
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onArticleClicked(position);
        }
    };

    private View.OnClickListener mOnRetryClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Switching to the loading view first hides the retry view while the reload runs.
            mViewHolder.switcher.setDisplayedChild(VIEW_LOADING);
            refresh();
        }
    };

    private void homeModelLoaded(HomeModel homeModel) {
        mHomeModel = homeModel;

        // The hook runs before the switcher shows content, so the subclass can fill the adapter
        // first.
        onHomeModelLoaded();

        // The weather broadcast goes out only when the model carries weather data.
        if (mHomeModel.getWeather() != null) {
            BroadcastHelper.sendWeatherChangedBroadcast(getActivity(), mHomeModel.getWeather());
        }
        mViewHolder.switcher.setDisplayedChild(VIEW_CONTENT);
    }

    private void articlesLoaded(List<Article> articles) {
        mArticles = articles;

        onArticlesLoaded();

        mViewHolder.switcher.setDisplayedChild(VIEW_CONTENT);
    }

    /**
     * initLoader alone would reuse an existing loader and hand back its cached result; destroying
     * it first forces a fresh load through onCreateLoader.
     */
    private void refresh() {
        if (mSubCategory != null) {
            getLoaderManager().destroyLoader(ARTICLES_LOADER_ID);
            getLoaderManager().initLoader(ARTICLES_LOADER_ID, null, mArticlesLoaderCallbacks);
        } else {
            getLoaderManager().destroyLoader(HOME_LOADER_ID);
            getLoaderManager().initLoader(HOME_LOADER_ID, null, mHomeLoaderCallbacks);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Ad views in the adapter follow the fragment's pause, resume and view-destroy callbacks.
        mAdapter.pauseAdViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        mAdapter.resumeAdViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mAdapter.destroyAdViews();

        // Nulling the holder is what makes the loader callbacks' early-return checks work after
        // the view is gone.
        mViewHolder = null;
    }

    protected static class ViewHolder {
        ViewAnimator switcher;
        SwipeRefreshLayout swipeContainer;
        View retry;
        LazyList articlesList;
    }
}
