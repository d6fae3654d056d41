/*
 * Builds the tablet article list, where the first articles of each load are laid out in a fixed
 * header above the scrolling list instead of appearing as list rows. When the base class reports
 * loaded articles or a home model, setHeader takes articles from the front of the list for the
 * big, regular and extra header slots. It also fills the video, sport, weather and latest-news
 * blocks, records how many articles it used, and hands the rest to the adapter. That count lets
 * list clicks map back to indexes in the full article list, so header slots and rows open one
 * shared article sequence. The header view exists only between onCreateView and onDestroyView.
 */
package be.elletec.info.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import be.elletec.info.R;
import be.elletec.info.activity.TabletLatestNewsActivity;
import be.elletec.info.activity.VideoActivity;
import be.elletec.info.activity.WebViewActivity;
import be.elletec.info.helper.ArticlesHelper;
import be.elletec.info.helper.BroadcastHelper;
import be.elletec.info.helper.PicassoHelper;
import be.elletec.info.manager.AppManager;
import be.elletec.info.model.Article;
import be.elletec.info.model.CurrentDirectVideo;
import be.elletec.info.model.MenuItem;
import be.elletec.info.model.SportResults;
import be.elletec.info.model.SubMenuItem;
import be.elletec.info.model.Weather;
import be.elletec.info.util.DateUtils;
import be.elletec.info.widget.LatestNews;
import be.elletec.info.widget.NewsBanner;

import com.sollevia.rtlvideos.helper.GemiusHelper;
import com.sollevia.rtlvideos.model.Video;

import java.util.List;

public class TabletArticlesListFragment extends AbstractArticlesListFragment {

    /**
     * Holds only the inflated header; the list itself belongs to the base class's holder, reached
     * here as super.mViewHolder.
     */
    private ViewHolder mViewHolder;

    /**
     * Number of articles setHeader placed in the header on its last run; onArticleClicked adds it
     * to list positions to index the full article list.
     */
    private int mArticlesInHeaderCount = 0;

    /**
     * Ends true only when the fragment became visible while no adapter existed yet, so onCreate
     * can make the ad attempt then.
     */
    private boolean mIsFragmentOnScreen;

    public static TabletArticlesListFragment newInstance(MenuItem category,
                                                        SubMenuItem subCategory) {
        TabletArticlesListFragment fragment = new TabletArticlesListFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("ARG_CATEGORY", category);
        arguments.putSerializable("ARG_SUB_CATEGORY", subCategory);
        fragment.setArguments(arguments);
        return fragment;
    }

    public static TabletArticlesListFragment newInstance(MenuItem category) {
        return newInstance(category, null);
    }

    /**
     * Makes the ad build attempt that setUserVisibleHint had to defer because the fragment was
     * shown before an adapter existed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(mIsFragmentOnScreen && mAdapter != null){
            mAdapter.tryToBuildAd();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mViewHolder = new ViewHolder();
        // Inflated against the list so it gets list layout params, but with attachToRoot false
        // because addHeaderView attaches it instead.
        mViewHolder.header = inflater.inflate(R.layout.tablet_header_articles_list, super.mViewHolder.articlesList, false);
        // Added as a non-selectable header with no data object, so it sits ahead of the adapter
        // rows and taps on it are not list item clicks.
        super.mViewHolder.articlesList.addHeaderView(mViewHolder.header, null, false);
        return view;
    }

    @Override
    protected void onArticlesLoaded() {
        // Passing null for every other block makes setHeader hide the direct-video button, sport
        // results and weather, and, with weather and latest news both missing, also fill the two
        // extra article slots.
        List<Article> itemsToAdd = setHeader(mArticles, null, null, null, null);
        mAdapter.setItems(1, itemsToAdd);
        BroadcastHelper.sendUpdateUpdatedDateBroadcast(getActivity());
    }

    @Override
    protected void onHomeModelLoaded() {
        // Home loads feed every header block, and these are the same articles that
        // openArticlesActivity passes on while mHomeModel is set.
        List<Article> itemsToAdd = setHeader(mHomeModel.getArticles(), mHomeModel.getLatestNews(),
                mHomeModel.getWeather(), mHomeModel.getSportResults(), mHomeModel.getCurrentDirectVideo());
        mAdapter.setItems(1, itemsToAdd);
        BroadcastHelper.sendUpdateUpdatedDateBroadcast(getActivity());
    }

    /**
     * Skipped silently when the current header layout has no banner view; the parent swipe layout
     * is handed over before the items are set.
     */
    @Override
    protected void onNewsBannerItemsLoaded(List<NewsBanner.Item> newsBannerItems, SwipeRefreshLayout swipeRefreshLayout) {
        NewsBanner newsBanner = (NewsBanner) mViewHolder.header.findViewById(R.id.news_banner);
        if (newsBanner != null) {
            newsBanner.setParentSwipeRefreshLayout(swipeRefreshLayout);
            newsBanner.setItems(newsBannerItems);
        }
    }

    @Override
    protected void onArticleClicked(int position) {
        // Maps a list position to an index in the full article list: with 3 articles in the
        // header, position 1 gives 1 + (3 - 1) = 3, the first article after the ones the header
        // used.
        openArticlesActivity(position + (mArticlesInHeaderCount - 1));
    }

    /**
     * Passes the whole list, not the sublist given to the adapter, so indexes count header
     * articles too; the home model's articles are used whenever a home model is loaded.
     */
    private void openArticlesActivity(int positionWithOffset) {
        ArticlesHelper.openArticle(getActivity(), mCategory, mSubCategory,
                mHomeModel != null ? mHomeModel.getArticles() : mArticles, positionWithOffset);
    }

    // Fills the header views and returns the articles that remain for the list.
    private List<Article> setHeader(List<Article> articles, List<Article> latestNews, Weather weather,
                                    final SportResults sportResults, final List<CurrentDirectVideo> currentDirectVideos) {
        // Index of the next unused article; each filled slot takes articles.get(currentPosition)
        // and then advances it, so slots use articles strictly in order. Example: with 10
        // articles, no live video, a home video and weather present, the big slot takes 0 and
        // regular slot 1 takes 1, so 2 is recorded and the list receives articles 2 to 9.
        int currentPosition = 0;

        // Every slot checks both that its view exists in this header layout and that an article
        // remains, so a short list leaves later slots unfilled.
        View bigArticleFrame = mViewHolder.header.findViewById(R.id.big_article);
        if (bigArticleFrame != null && articles.size() > currentPosition) {
            setBigArticleItemValues(bigArticleFrame, articles.get(currentPosition));
            bigArticleFrame.setOnClickListener(new OnArticleItemClickListener(currentPosition));
            currentPosition++;
        }

        // Regular article 1 + Watch current direct video
        View watchCurrentDirectVideoButton1 = mViewHolder.header.findViewById(R.id.watch_current_direct_video);
        View regular1 = mViewHolder.header.findViewById(R.id.regular_article_1);
        // The live-video button replaces the first regular slot and uses no article; only the
        // first entry of a non-null list is read. Without live videos the button is hidden and the
        // slot takes the next article.
        if (watchCurrentDirectVideoButton1 != null) {
            if (currentDirectVideos != null) {
                setCurrentDirectVideoValues(watchCurrentDirectVideoButton1, currentDirectVideos.get(0));
                if (regular1 != null) {
                    regular1.setVisibility(View.GONE);
                }
            } else {
                watchCurrentDirectVideoButton1.setVisibility(View.GONE);
                if (regular1 != null && articles.size() > currentPosition) {
                    setRegularArticleItemValues(regular1, articles.get(currentPosition));
                    // Set back to visible because an earlier fill of this same header may have
                    // hidden it.
                    regular1.setVisibility(View.VISIBLE);
                    regular1.setOnClickListener(new OnArticleItemClickListener(currentPosition));
                    currentPosition++;
                }
            }
        }

        // Regular article 2 + Watch home video
        View watchHomeVideoButton2 = mViewHolder.header.findViewById(R.id.watch_home_video);
        View regular2 = mViewHolder.header.findViewById(R.id.regular_article_2);
        if (watchHomeVideoButton2 != null) {
            // Mirrors the block above for the second regular slot, but the video comes from
            // mHomeModel rather than from a parameter.
            if (mHomeModel != null && mHomeModel.getHomeVideo() != null) {
                setCurrentDirectVideoValues(watchHomeVideoButton2, mHomeModel.getHomeVideo());
                if (regular2 != null) {
                    regular2.setVisibility(View.GONE);
                }
            } else {
                watchHomeVideoButton2.setVisibility(View.GONE);
                if (regular2 != null && articles.size() > currentPosition) {
                    setRegularArticleItemValues(regular2, articles.get(currentPosition));
                    regular2.setVisibility(View.VISIBLE);
                    regular2.setOnClickListener(new OnArticleItemClickListener(currentPosition));
                    currentPosition++;
                }
            }
        }

        View sportResultsButton = mViewHolder.header.findViewById(R.id.sport_results);
        View weatherButton = mViewHolder.header.findViewById(R.id.weather);
        // Sport results win the shared slot over weather; weather is filled only when there are no
        // sport results, and each unused view is set GONE so a previous load's content does not
        // linger.
        if (sportResultsButton != null && sportResults != null) {
            setSportResultsValues(sportResultsButton, sportResults);
            sportResultsButton.setVisibility(View.VISIBLE);
            if (weatherButton != null) {
                weatherButton.setVisibility(View.GONE);
            }
        } else{
            if (weatherButton != null && weather != null) {
                setWeatherValues(weatherButton, weather);
            } else if (weatherButton != null) {
                weatherButton.setVisibility(View.GONE);
            }
            if (sportResultsButton != null) {
                sportResultsButton.setVisibility(View.GONE);
            }
        }

        LatestNews latestNewsFrame = (LatestNews) mViewHolder.header.findViewById(R.id.latest_news);
        if (latestNewsFrame != null) {
            latestNewsFrame.setOnLatestNewsClickListener(mOnLatestNewsClickListener);
            setLatestNews(latestNewsFrame, latestNews);
        }

        // With neither weather nor any latest news, the weather and latest-news column is swapped
        // for a column holding two more article slots. Both columns are looked up without null
        // checks, so any header layout that reaches this branch must contain them.
        if (weather == null && (latestNews == null || latestNews.isEmpty())) {
            View extraRegularArticle1 = mViewHolder.header.findViewById(R.id.extra_regular_article_1);
            if (extraRegularArticle1 != null && articles.size() > currentPosition) {
                setRegularArticleItemValues(extraRegularArticle1, articles.get(currentPosition));
                extraRegularArticle1.setOnClickListener(new OnArticleItemClickListener(currentPosition));
                currentPosition++;
            }

            View extraRegularArticle2 = mViewHolder.header.findViewById(R.id.extra_regular_article_2);
            if (extraRegularArticle2 != null && articles.size() > currentPosition) {
                setRegularArticleItemValues(extraRegularArticle2, articles.get(currentPosition));
                extraRegularArticle2.setOnClickListener(new OnArticleItemClickListener(currentPosition));
                currentPosition++;
            }

            mViewHolder.header.findViewById(R.id.weather_latest_news_column).setVisibility(View.GONE);
            mViewHolder.header.findViewById(R.id.extra_articles_column).setVisibility(View.VISIBLE);
        }

        // Recorded before returning so later row clicks can offset past the header articles.
        mArticlesInHeaderCount = currentPosition;

        // subList returns a view backed by the input list holding every article the header did not
        // use; it is empty when the header used them all.
        return articles.subList(currentPosition, articles.size());
    }

    /**
     * Fills the large top slot through a fresh HeaderViewHolder, looking up its views on each
     * call; the live marker is always hidden here.
     */
    private void setBigArticleItemValues(View articleItemFrame, Article article) {
        HeaderViewHolder headerViewHolder = new HeaderViewHolder(articleItemFrame);

        headerViewHolder.title.setText(article.getTitle());
        PicassoHelper.load(getActivity(), headerViewHolder.image, article.getImageUrl(), true);
        headerViewHolder.playButton.setVisibility(article.hasVideo() ? View.VISIBLE : View.GONE);
        headerViewHolder.category.setText(article.getSectionTitle());
        headerViewHolder.publicationDate.setText(DateUtils.getPublicationDate(getActivity(),
                article.getPublicationDate()));
        headerViewHolder.headline.setText(article.getHeadline());
        headerViewHolder.live.setVisibility(View.GONE);
    }

    /**
     * Expects each regular slot view to contain image, play_button and title children; the play
     * button shows only for articles with video.
     */
    private void setRegularArticleItemValues(View articleItemFrame, Article article) {
        ImageView image = (ImageView) articleItemFrame.findViewById(R.id.image);
        View playButton = articleItemFrame.findViewById(R.id.play_button);
        TextView title = (TextView) articleItemFrame.findViewById(R.id.title);

        PicassoHelper.load(getActivity(), image, article.getImageUrl(), true);
        title.setText(article.getTitle());
        playButton.setVisibility(article.hasVideo() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shared by the weather block: records a stats hit under the weather section title, then opens
     * the configured weather page.
     */
    private View.OnClickListener mOnWeatherClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GemiusHelper.sendStatsHit(getActivity(), getString(SubMenuItem.METEO.getTitle()));
            WebViewActivity.startActivity(getActivity(), getString(R.string.config_weather_webview_url));
        }
    };

    /**
     * Opens no player itself; it switches the app's selected menu to the direct videos section,
     * tagging this button as the source.
     */
    private View.OnClickListener mOnCurrentDirectVideoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppManager.getInstance().setSelectedMenuItem(getActivity(),
                    BroadcastHelper.BroadcastSource.WATCH_CURRENT_DIRECT_VIDEO, MenuItem.DIRECT_VIDEOS);
        }
    };

    private View.OnClickListener mOnHeaderVideoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mHomeModel != null && mHomeModel.getHomeVideo() != null) {
                // Started from the host activity, so the result goes to the activity's
                // onActivityResult, not to this fragment's.
                getActivity().startActivityForResult(VideoActivity.makeIntent(getActivity(),
                        mHomeModel.getHomeVideo()), 32);
            }
        }
    };

    /**
     * The two typed overloads differ only in the click listener and the image field they use; both
     * end in the String overload below.
     */
    private void setCurrentDirectVideoValues(View currentDirectVideoFrame, final CurrentDirectVideo directVideo) {
        currentDirectVideoFrame.setOnClickListener(mOnCurrentDirectVideoClick);
        setCurrentDirectVideoValues(currentDirectVideoFrame, directVideo.getTitle(), directVideo.getPhotoUrl());
    }

    private void setCurrentDirectVideoValues(View currentDirectVideoFrame, final Video directVideo) {
        currentDirectVideoFrame.setOnClickListener(mOnHeaderVideoClick);
        setCurrentDirectVideoValues(currentDirectVideoFrame, directVideo.getTitle(), directVideo.getThumbnailUrl());
    }

    /**
     * Portrait layouts show only a title from a dedicated view, while other layouts also load the
     * image and use the generic title view. The frame is made visible at the end, undoing a GONE
     * from an earlier header fill.
     */
    private void setCurrentDirectVideoValues(View currentDirectVideoFrame, String titleText, String imageUrl) {
        TextView title;

        if (getResources().getBoolean(R.bool.is_portrait)) {
            title = (TextView) currentDirectVideoFrame.findViewById(R.id.current_direct_video_title);
        } else {
            ImageView image = (ImageView) currentDirectVideoFrame.findViewById(R.id.image);
            title = (TextView) currentDirectVideoFrame.findViewById(R.id.title);

            PicassoHelper.load(getActivity(), image, imageUrl, true, true);
        }
        title.setText(titleText);
        currentDirectVideoFrame.setVisibility(View.VISIBLE);
    }

    /**
     * The click listener captures this call's sportResults, so each fill installs a listener tied
     * to that load's URL.
     */
    private void setSportResultsValues(View sportResultsFrame, final SportResults sportResults) {
        ImageView backgroundImage = (ImageView) sportResultsFrame.findViewById(R.id.background);

        PicassoHelper.load(getActivity(), backgroundImage, sportResults.getBackgroundUrl(), false);
        sportResultsFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startActivity(getActivity(), sportResults.getUrl());
            }
        });
    }

    private void setWeatherValues(View weatherFrame, Weather weather) {
        ImageView backgroundImage = (ImageView) weatherFrame.findViewById(R.id.background);
        TextView city = (TextView) weatherFrame.findViewById(R.id.city);
        TextView temperatures = (TextView) weatherFrame.findViewById(R.id.temperatures);
        ImageView icon = (ImageView) weatherFrame.findViewById(R.id.icon);
        TextView description = (TextView) weatherFrame.findViewById(R.id.description);

        PicassoHelper.load(getActivity(), icon, weather.getIconUrl(), false);
        PicassoHelper.load(getActivity(), backgroundImage, weather.getBackgroundUrl(), false);

        city.setText(weather.getCity());

        // A temperature equal to Double.MIN_VALUE counts as missing; if either one is, the
        // temperatures text is not set and keeps whatever it held before.
        if (weather.getLowTemperature() != Double.MIN_VALUE
                && weather.getHighTemperature() != Double.MIN_VALUE) {
            temperatures.setText(getString(R.string.weather_temperatures_format,
                    weather.getLowTemperature(), weather.getHighTemperature()));
        }

        description.setText(weather.getDescription());
        weatherFrame.setOnClickListener(mOnWeatherClickListener);
    }

    private void setLatestNews(LatestNews latestNewsFrame, List<Article> latestNews) {
        latestNewsFrame.setLatestNews(latestNews);
    }

    /**
     * Both clicks open the latest-news screen with the widget's article list: a tapped item opens
     * at its position, see-all at position 0.
     */
    private LatestNews.OnLatestNewsClickListener mOnLatestNewsClickListener = new LatestNews.OnLatestNewsClickListener() {
        @Override
        public void onLatestNewsClick(List<Article> articles, int position) {
            TabletLatestNewsActivity.startActivity(getActivity(), articles, position);
        }

        @Override
        public void onSeeAllLatestNewsClick(List<Article> articles) {
            TabletLatestNewsActivity.startActivity(getActivity(), articles, 0);
        }
    };

    /**
     * Captures the full-list index at fill time, which matches openArticlesActivity's indexing
     * because header slots take articles from the start of the list.
     */
    private class OnArticleItemClickListener implements View.OnClickListener {

        private int mPosition;

        public OnArticleItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            openArticlesActivity(mPosition);
        }
    }

    private static class ViewHolder {

        public View header;
    }

    /**
     * Views of the big article slot, all looked up once in the constructor.
     */
    private static class HeaderViewHolder {

        public TextView title;
        public ImageView image;
        public View playButton;
        public TextView category;
        public TextView publicationDate;
        public TextView headline;
        public View live;

        public HeaderViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.title);
            image = (ImageView) view.findViewById(R.id.image);
            playButton = view.findViewById(R.id.play_button);
            category = (TextView) view.findViewById(R.id.category);
            publicationDate = (TextView) view.findViewById(R.id.publication_date);
            headline = (TextView) view.findViewById(R.id.headline);
            live = view.findViewById(R.id.live);
        }
    }

    /**
     * The flag ends true only when the fragment is visible while mAdapter is still null, leaving
     * the ad build to onCreate; otherwise the ad is attempted now and the flag cleared.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        mIsFragmentOnScreen = isVisibleToUser;

        if(isVisibleToUser && mAdapter != null){
            mAdapter.tryToBuildAd();
            mIsFragmentOnScreen = false;
        }
    }

    /**
     * Drops the header reference so the destroyed view hierarchy is not held; the next
     * onCreateView inflates a new header.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mViewHolder = null;
    }
}
