/*
 * Builds an article list whose first article is shown as a large card in a list header, while the
 * inherited adapter receives the remaining articles with an offset of 1. For the home feed the
 * same header also holds a vertical list of current direct videos and a single home video row,
 * which is hidden when its id matches one of the listed direct videos. Header clicks and list
 * clicks both open the article viewer with the full article list and an index into it, so
 * positions stay counted from the first article. The header views are created in onCreateView,
 * refilled on each load and dropped in onDestroyView.
 */
package be.elletec.info.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import be.elletec.info.R;
import be.elletec.info.activity.VideoActivity;
import be.elletec.info.adapter.CurrentDirectVideoAdapter;
import be.elletec.info.helper.ArticlesHelper;
import be.elletec.info.helper.BroadcastHelper;
import be.elletec.info.helper.PicassoHelper;
import be.elletec.info.manager.AppManager;
import be.elletec.info.model.Article;
import be.elletec.info.model.CurrentDirectVideo;
import be.elletec.info.model.MenuItem;
import be.elletec.info.model.SubMenuItem;
import be.elletec.info.util.DateUtils;
import be.elletec.info.widget.NewsBanner;

import com.sollevia.rtlvideos.model.Video;

import java.util.List;

public class ArticlesListFragment extends AbstractArticlesListFragment
        implements CurrentDirectVideoAdapter.CurrentDirectVideoListener {

    /**
     * Remembers that setFragmentIsOnScreen was called while mCategory was still null, so onCreate
     * can build the ad later; setFragmentIsOnScreen clears it again after building the ad itself.
     */
    private boolean mIsFragmentOnScreen;
    /**
     * Pixel size of the article_negative_margin dimension, read in onCreate and applied to the
     * left and right margins of the big header card.
     */
    private int mNegativeMargin;

    private CurrentDirectVideoAdapter mCurrentDirectVideoAdapter;
    /**
     * Views of the list header, separate from the superclass holder reached through
     * super.mViewHolder; null between onDestroyView and the next onCreateView.
     */
    private ViewHolder mViewHolder;

    public ArticlesListFragment() {
        mIsFragmentOnScreen = false;
    }

    /**
     * Returns a new instance of this fragment for the given section.
     */
    public static ArticlesListFragment newInstance(MenuItem category, SubMenuItem subCategory) {
        // Category and sub-category travel in the arguments bundle as Serializable values, so they
        // survive the system recreating the fragment; the one-argument form passes a null
        // sub-category.
        ArticlesListFragment articlesFragment = new ArticlesListFragment();

        Bundle args = new Bundle();
        args.putSerializable("ARG_CATEGORY", category);
        args.putSerializable("ARG_SUB_CATEGORY", subCategory);
        articlesFragment.setArguments(args);

        return articlesFragment;
    }

    public static ArticlesListFragment newInstance(MenuItem category) {
        return newInstance(category, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources r = getResources();
        mNegativeMargin = r.getDimensionPixelSize(R.dimen.article_negative_margin);

        // Runs after super.onCreate, and builds the ad here only when an earlier
        // setFragmentIsOnScreen call left the flag set.
        if (mIsFragmentOnScreen) {
            mAdapter.tryToBuildAd();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mViewHolder = new ViewHolder();
        // Inflated with the articles list as parent so it gets that list's layout params, but not
        // attached; addHeaderView below attaches it.
        mViewHolder.header = inflater.inflate(R.layout.header_article_container, super.mViewHolder.articlesList, false);
        mViewHolder.currentVideoList = (RecyclerView) mViewHolder.header.findViewById(R.id.watch_current_direct_video);
        mCurrentDirectVideoAdapter = new CurrentDirectVideoAdapter();
        mCurrentDirectVideoAdapter.setListener(this);
        mViewHolder.currentVideoList.setAdapter(mCurrentDirectVideoAdapter);
        // Direct videos are stacked vertically, one row each, inside the header.
        mViewHolder.currentVideoList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false));
        mViewHolder.headerContainer = (ViewGroup) mViewHolder.header.findViewById(R.id.header_container);

        // Added as a non-selectable header with no data object, so it sits above the inherited
        // adapter's rows and taps reach only the listeners on its child views.
        super.mViewHolder.articlesList.addHeaderView(mViewHolder.header, null, false);

        return view;
    }

    @Override
    protected void onArticlesLoaded() {
        // manageHeader puts the first article in the header and returns 1, so for 10 articles the
        // adapter receives indexes 1 to 9 together with the offset 1; subList is a view over
        // mArticles, not a copy.
        int firstNormalArticlePosition = manageHeader(mArticles);
        mAdapter.setItems(firstNormalArticlePosition, mArticles.subList(firstNormalArticlePosition, mArticles.size()));
    }

    @Override
    protected void onHomeModelLoaded() {
        // Same split as onArticlesLoaded, but the video parts of the header are filled from the
        // home model first.
        int firstNormalArticlePosition = manageHomeHeader();
        mAdapter.setItems(firstNormalArticlePosition, mHomeModel.getArticles().subList(firstNormalArticlePosition,
                mHomeModel.getArticles().size()));
    }

    @Override
    protected void onNewsBannerItemsLoaded(List<NewsBanner.Item> items, SwipeRefreshLayout swipeRefreshLayout) {
        // Looked up inside the header, so nothing happens when the header layout has no
        // news_banner view; the banner gets the page's SwipeRefreshLayout along with its items.
        NewsBanner newsBanner = (NewsBanner) mViewHolder.header.findViewById(R.id.news_banner);
        if (newsBanner != null) {
            newsBanner.setParentSwipeRefreshLayout(swipeRefreshLayout);
            newsBanner.setItems(items);
        }
    }

    @Override
    protected void onArticleClicked(int position) {
        openArticlesActivity(position);
    }

    private void openArticlesActivity(int position) {
        // The home model's list is used whenever a home model exists, otherwise mArticles; either
        // way it is the whole list, header article included, so index 0 is the big header card.
        ArticlesHelper.openArticle(getActivity(), mCategory, mSubCategory,
                (mHomeModel != null) ? mHomeModel.getArticles() : mArticles, position);
    }

    private int manageHomeHeader() {
        List<CurrentDirectVideo> currentDirectVideos = mHomeModel.getCurrentDirectVideo();
        Video homeVideo = mHomeModel.getHomeVideo();

        // Stays true unless the home video's id matches one of the direct videos.
        boolean shouldShowHomeVideo = true;

        View currentDirectVideoContainer = mViewHolder.header.findViewById(R.id.watch_current_direct_video);
        // Each part of the header is checked for null, so a header layout without the video views
        // skips that part instead of failing.
        if (currentDirectVideoContainer != null) {
            // A null direct video list hides the whole section, while an empty list keeps it
            // visible and hands the empty list to the adapter.
            if (currentDirectVideos != null) {
                // The home video is hidden when it is already listed among the current direct videos
                if (homeVideo != null) {
                    for (CurrentDirectVideo currentDirectVideo : currentDirectVideos) {
                        if (currentDirectVideo.getId() == homeVideo.getId()) {
                            shouldShowHomeVideo = false;
                            break;
                        }
                    }
                }

                currentDirectVideoContainer.setVisibility(View.VISIBLE);
                setWatchCurrentDirectVideos(currentDirectVideos);
            } else {
                currentDirectVideoContainer.setVisibility(View.GONE);
            }
        }

        // Shown only when a home video exists and was not found among the direct videos: a home id
        // of 5 with direct ids 3 and 5 hides the row.
        View homeVideoContainer = mViewHolder.header.findViewById(R.id.watch_home_video);
        if (homeVideoContainer != null) {
            if (homeVideo != null && shouldShowHomeVideo) {
                setWatchHomeVideo(homeVideoContainer, homeVideo);
            } else {
                homeVideoContainer.setVisibility(View.GONE);
            }
        }

        // The offset comes from manageHeader, so home and non-home loads split the list the same
        // way.
        return manageHeader(mHomeModel.getArticles());
    }

    private int manageHeader(List<Article> articles) {
        // Requires a non-empty list: get(0) on an empty list throws IndexOutOfBoundsException. The
        // returned 1 is the count of articles moved into the header.
        final Article firstBigArticle = articles.get(0);
        // Clears the card from a previous load so a reload replaces it instead of stacking a
        // second one.
        mViewHolder.headerContainer.removeAllViews();
        inflateAndSetBigHeaderArticleValues(firstBigArticle);
        return 1;
    }

    private void setWatchCurrentDirectVideos(List<CurrentDirectVideo> currentDirectVideos) {
        mCurrentDirectVideoAdapter.clearItems();
        mCurrentDirectVideoAdapter.setItems(currentDirectVideos);
    }

    private void setWatchHomeVideo(View headerContainer, final Video headerVideo) {
        manageCurrentVideoViewTitle(headerContainer, headerVideo.getTitle());
        headerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Started through the hosting activity with request code 32, so any result is
                // delivered to that activity's onActivityResult rather than to this fragment.
                getActivity().startActivityForResult(VideoActivity.makeIntent(getActivity(), headerVideo), 32);
            }
        });
    }

    @Override
    public void onCurrentDirectVideoClicked(CurrentDirectVideo currentDirectVideo) {
        // The clicked video is not used: any tap in the direct video list switches the app's
        // selected menu item to DIRECT_VIDEOS, with WATCH_CURRENT_DIRECT_VIDEO as the source.
        AppManager.getInstance().setSelectedMenuItem(getActivity(), BroadcastHelper.BroadcastSource
                .WATCH_CURRENT_DIRECT_VIDEO, MenuItem.DIRECT_VIDEOS);
    }

    private void manageCurrentVideoViewTitle(View headerContainer, String title) {
        // Expects the container to hold a current_direct_video_title view; visibility is set last,
        // so the row appears with its title already in place.
        TextView titleTextView = (TextView) headerContainer.findViewById(R.id.current_direct_video_title);
        titleTextView.setText(title);
        headerContainer.setVisibility(View.VISIBLE);
    }

    private void inflateAndSetBigHeaderArticleValues(Article article) {
        // The big card opens position 0, the first article of the full list, matching the index
        // used by openArticlesActivity.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.header_article_big_item, mViewHolder.headerContainer, false);
        BigHeaderViewHolder viewHolder = new BigHeaderViewHolder(view);
        viewHolder.bind(getContext(), article);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openArticlesActivity(0);
            }
        });

        mViewHolder.headerContainer.addView(view);

        // The cast needs headerContainer to produce margin-capable layout params; left and right
        // become the negative margin while top and bottom keep their inflated values.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMargins(mNegativeMargin, layoutParams.topMargin,
                mNegativeMargin, layoutParams.bottomMargin);
        view.setLayoutParams(layoutParams);
    }

    private void inflateAndSetHeaderArticleValues(final int headerPosition, Article article) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.article_item, mViewHolder.headerContainer,
                false);
        HeaderViewHolder viewHolder = new HeaderViewHolder(view);
        viewHolder.bind(getContext(), article);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openArticlesActivity(headerPosition);
            }
        });

        mViewHolder.headerContainer.addView(view, mViewHolder.headerContainer.getChildCount());

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        // Manage margins for small articles
        layoutParams.setMargins(headerPosition == 0 ? mNegativeMargin : layoutParams.leftMargin, layoutParams.topMargin,
                headerPosition == 0 ? layoutParams.leftMargin : mNegativeMargin, layoutParams.bottomMargin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * With mCategory set the ad is built at once and the flag cleared; with mCategory still null
     * the flag stays set and onCreate builds the ad instead.
     */
    public void setFragmentIsOnScreen() {
        mIsFragmentOnScreen = true;

        if (mCategory != null) {
            mAdapter.tryToBuildAd();
            mIsFragmentOnScreen = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The header views belonged to the destroyed view hierarchy; onCreateView builds a new
        // holder and header.
        mViewHolder = null;
    }

    /**
     * Binds an article card: the image goes through PicassoHelper, and the play button shows only
     * when the article has a video.
     */
    private static class HeaderViewHolder {
        ImageView image;
        View playButton;
        TextView title;

        public HeaderViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.image);
            playButton = view.findViewById(R.id.play_button);
            title = (TextView) view.findViewById(R.id.title);
        }

        public void bind(Context context, Article article) {
            PicassoHelper.load(context, image, article.getImageUrl(), true, false);
            playButton.setVisibility(article.hasVideo() ? View.VISIBLE : View.GONE);
            title.setText(article.getTitle());
        }
    }

    /**
     * Adds the section title and formatted publication date to the base card; the live marker is
     * always hidden.
     */
    private static class BigHeaderViewHolder extends HeaderViewHolder {
        TextView category;
        TextView publicationDate;
        View live;

        public BigHeaderViewHolder(View view) {
            super(view);

            category = (TextView) view.findViewById(R.id.category);
            publicationDate = (TextView) view.findViewById(R.id.publication_date);
            live = view.findViewById(R.id.live);
        }

        @Override
        public void bind(Context context, Article article) {
            super.bind(context, article);

            category.setText(article.getSectionTitle());
            publicationDate.setText(DateUtils.getPublicationDate(context, article.getPublicationDate()));
            live.setVisibility(View.GONE);
        }
    }

    private static class ViewHolder {
        View header;
        ViewGroup headerContainer;
        RecyclerView currentVideoList;
    }
}
