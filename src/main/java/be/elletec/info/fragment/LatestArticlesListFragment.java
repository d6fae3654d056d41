/*
 * Shows the latest articles of one menu category in a pull-to-refresh list. The category is stored
 * in the fragment arguments and read in onCreate. It is then passed to both the list adapter and
 * the HomeLoader that fetches a HomeModel. The view is built in onCreateView and wired in
 * onActivityCreated, and a ViewAnimator switches between loading, content and retry children as
 * the loader reports back. A swipe or a retry tap restarts the loader, and a tapped row opens its
 * article through ArticlesHelper together with the whole loaded list.
 */
package be.elletec.info.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewAnimator;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import be.elletec.info.R;
import be.elletec.info.adapter.LatestNewsAdapter;
import be.elletec.info.helper.ArticlesHelper;
import be.elletec.info.helper.GTMHelper;
import be.elletec.info.loader.HomeLoader;
import be.elletec.info.manager.LotameManager;
import be.elletec.info.model.Article;
import be.elletec.info.model.HomeModel;
import be.elletec.info.model.MenuItem;

import java.util.List;

public class LatestArticlesListFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the category and onCreate reads it back.
     */
    private static final String ARG_CATEGORY = "ARG_CATEGORY";

    /**
     * Child indices of the switcher ViewAnimator, so the children in latest_news_fragment must
     * stay in this order: loading, content, retry.
     */
    protected static final int VIEW_LOADING = 0;
    protected static final int VIEW_CONTENT = 1;
    protected static final int VIEW_RETRY = 2;

    private static final int LOADER_ID = 0;

    private MenuItem mCategory;

    private ViewHolder mViewHolder;
    private LatestNewsAdapter mAdapter;
    /**
     * Last list delivered by the loader, kept so a click can pass the full list to the article
     * screen; it is null until the first successful load.
     */
    private List<Article> mArticles;

    /**
     * Build the fragment here rather than through the empty constructor: onCreate casts the
     * argument to MenuItem, and onStart calls mCategory.getGtmTag(), which needs a category.
     */
    public static LatestArticlesListFragment newInstance(MenuItem category) {
        LatestArticlesListFragment fragment = new LatestArticlesListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    public LatestArticlesListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCategory = (MenuItem) getArguments().getSerializable(ARG_CATEGORY);
        mAdapter = new LatestNewsAdapter(getActivity(), mCategory);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.latest_news_fragment, container, false);
        mViewHolder = new ViewHolder();
        mViewHolder.switcher = (ViewAnimator) view.findViewById(R.id.switcher);
        mViewHolder.wrapper = (LinearLayout) view.findViewById(R.id.wrapper);
        mViewHolder.swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mViewHolder.articlesList = (ListView) view.findViewById(R.id.articles_list);
        mViewHolder.retry = view.findViewById(R.id.retry);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onDestroyView nulls the adapter, so when the view is recreated for the same fragment
        // instance a fresh adapter is built here.
        if (mAdapter == null) {
            mAdapter = new LatestNewsAdapter(getActivity(), mCategory);
        }
        mViewHolder.articlesList.setAdapter(mAdapter);
        mViewHolder.articlesList.setOnItemClickListener(mOnItemClickListener);
        mViewHolder.swipeContainer.setOnRefreshListener(mOnRefreshListener);
        mViewHolder.swipeContainer.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        mViewHolder.retry.setOnClickListener(mOnRetryClick);

        // If a loader with this id already exists, initLoader reuses it and delivers its last
        // result again, so a recreated view gets data without a new fetch.
        getLoaderManager().initLoader(LOADER_ID, null, mHomeModelLoaderCallbacks);
    }

    private View.OnClickListener mOnRetryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Swaps the retry screen for the loading child; onLoadFinished then chooses content or
            // retry again.
            mViewHolder.switcher.setDisplayedChild(VIEW_LOADING);
            refresh();
        }
    };

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh();
        }
    };

    /**
     * Destroying first is what forces a new fetch: initLoader alone would return the existing
     * loader, while after destroyLoader it calls onCreateLoader and a new HomeLoader is built.
     */
    private void refresh() {
        getLoaderManager().destroyLoader(LOADER_ID);
        getLoaderManager().initLoader(LOADER_ID, null, mHomeModelLoaderCallbacks);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row position goes through shiftPosition before it is used as the index into
            // mArticles, so list rows and article indices need not be equal.
            ArticlesHelper.openArticle(
                getActivity(),
                mCategory,
                null,
                mArticles,
                mAdapter.shiftPosition(position)
            );

        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // The screen is reported to both tracking helpers on every start, including when the user
        // comes back from another screen.
        String category = getString(mCategory.getGtmTag());
        GTMHelper.openScreen(getActivity(), category, "dernièresinfo", null);
        LotameManager.getInstance().openScreen(getActivity(), category, "dernièresinfo", null);
    }

    private LoaderManager.LoaderCallbacks<HomeModel> mHomeModelLoaderCallbacks = new LoaderManager.LoaderCallbacks<HomeModel>() {
        @Override
        public Loader<HomeModel> onCreateLoader(int id, Bundle args) {
            return new HomeLoader(getActivity(), mCategory);
        }

        @Override
        public void onLoadFinished(Loader<HomeModel> loader, HomeModel data) {
            // A load can finish after onDestroyView has cleared the holder; the result is then
            // dropped.
            if (mViewHolder == null || mViewHolder.swipeContainer == null) {
                return;
            }
            // Ends the swipe spinner whether or not the result is usable.
            mViewHolder.swipeContainer.setRefreshing(false);
            // A null model, a null list and an empty list all count as failure and show the retry
            // child.
            if (data == null || data.getLatestNews() == null || data.getLatestNews().isEmpty()) {
                mViewHolder.switcher.setDisplayedChild(VIEW_RETRY);
            } else {
                mArticles = data.getLatestNews();
                mAdapter.setItems(data.getLatestNews());
                mViewHolder.switcher.setDisplayedChild(VIEW_CONTENT);
            }
        }

        @Override
        public void onLoaderReset(Loader<HomeModel> loader) {}
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter's ad view is released with the view, and the adapter itself is rebuilt in
        // onActivityCreated.
        if (mAdapter != null) {
            mAdapter.destroyAdView();
            mAdapter = null;
        }
        mViewHolder = null;
    }

    private static class ViewHolder {
        LinearLayout wrapper;
        ViewAnimator switcher;
        SwipeRefreshLayout swipeContainer;
        ListView articlesList;
        View retry;
    }
}
