/*
 * Base list adapter that interleaves rows of articles with three ad slots. Subclasses fill
 * mArticles with rows through setItems and decide column counts, absolute positions and ad sizes.
 * This class maps list positions to rows around the ads, builds horizontal row containers with one
 * inflated child per column, and forwards taps on a column to the ListView as item clicks. Ad
 * views are created when the list first asks for an ad slot, and their requests are sent at once
 * or deferred through flags until the view exists. The host drives pause, resume and destroy of
 * the ad views.
 */
package be.elletec.info.adapter;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import be.elletec.info.R;
import be.elletec.info.helper.PicassoHelper;
import be.elletec.info.manager.AppManager;
import be.elletec.info.model.Article;
import be.elletec.info.model.MenuItem;
import be.elletec.info.model.SubMenuItem;
import be.elletec.info.util.DateUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.sollevia.common.widget.lazy.LazyList;

import java.util.List;

public abstract class AbstractArticlesListAdapter extends BaseAdapter {

    /**
     * View type ids returned by getItemViewType; they must stay within 0 to 5 because
     * getViewTypeCount reports six types.
     */
    static final int VIEW_TYPE_ARTICLE_SIDE_BY_SIDE = 0;
    static final int VIEW_TYPE_ARTICLE_LIST = 1;
    static final int VIEW_TYPE_BIG_ARTICLE = 2;
    static final int VIEW_TYPE_FIRST_AD = 3;
    static final int VIEW_TYPE_SECOND_AD = 4;
    static final int VIEW_TYPE_THIRD_AD = 5;
    /**
     * List position of the top ad; every later position is shifted by the ads that come before it.
     */
    static final int FIRST_AD_POSITION = 0;

    /**
     * Each inner list is one displayed row, holding one article per column.
     */
    protected List<List<Article>> mArticles;

    /**
     * List positions of the second and third ads, fixed by the constructor.
     */
    int secondAdPosition;
    int thirdAdPosition;
    /**
     * Number of ListView header views, added when forwarding clicks because ListView positions
     * count headers.
     */
    int mHeaderCount;
    /**
     * Outer horizontal margin of each column child; zero here, and subclasses may set it after
     * this constructor runs.
     */
    protected int mNegativeMargin;

    private LayoutInflater mInflater;

    private MenuItem category;

    private PublisherAdView mFirstAdView;
    private PublisherAdView mSecondAdView;
    private PublisherAdView mThirdAdView;

    /**
     * Set when tryToBuildAd runs before the matching ad view exists, so that view's getter
     * requests its ad right after creating it and then clears the flag.
     */
    private boolean mBuildFirstAdImmediately = false;
    private boolean mBuildSecondAdImmediately = false;
    private boolean mBuildThirdAdImmediately = false;

    private String mAdUnitId;

    private int mHorizontalSpacing;

    public AbstractArticlesListAdapter(Context context, MenuItem category, SubMenuItem subMenuItem) {

        mHorizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.article_item_spacing);
        mInflater = LayoutInflater.from(context);
        mNegativeMargin = 0;

        this.category = category;
        // The top-level ACTU list puts its second ad at position 8 and every other list puts it at
        // 4; the third ad always comes six positions later, at 14 or 10.
        secondAdPosition = category == MenuItem.ACTU && subMenuItem == null ? 8 : 4;
        thirdAdPosition = secondAdPosition + 6;

        // The ad unit id is formatted from the category's id resource, plus the sub-menu item's id
        // when there is one.
        if (subMenuItem != null) {
            mAdUnitId = context.getString(R.string.config_ad_sub_category_base_id, context.getString(category.getAdUnitId()), context.getString(subMenuItem.getAdUnitId()));
        } else {
            mAdUnitId = context.getString(R.string.config_ad_category_base_id, context.getString(category.getAdUnitId()));
        }
    }

    @Override
    public int getCount() {
        if (mArticles == null || mArticles.isEmpty()) {
            return 0;
        }

        // Rows plus the ads that fit among them; an empty or unset list shows nothing, not even
        // the top ad.
        return mArticles.size() + getNumberOfAds();
    }

    /**
     * Counts ads from the row count. With ads at 4 and 10, 1 to 3 rows give one ad, 4 to 8 give
     * two and 9 or more give three; with ads at 8 and 14 the ranges are 1 to 7, 8 to 12 and 13 or
     * more. Each counted slot has at least one row after it: for example, 9 rows make 12
     * positions, with the third ad at 10 and the last row at 11.
     */
    private int getNumberOfAds() {
        if (mArticles == null || mArticles.isEmpty()) {
            return 0;
        } else if (mArticles.size() > thirdAdPosition - 2) {
            return 3;
        } else if (mArticles.size() > secondAdPosition - 1) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Subclasses set the allowed sizes; isTopAd is true for the first and third ads and false for
     * the second.
     */
    protected abstract void manageAdSizes(PublisherAdView adView, boolean isTopAd);

    /**
     * Turns a list position into a row index by subtracting the ads above it. With ads at 0, 4 and
     * 10, position 3 gives row 2, 5 gives row 3 and 11 gives row 8. Ad positions are not meant to
     * be passed in, and position 0 maps to row 0.
     */
    protected int getArticlesRowPosition(int position) {
        if (position > FIRST_AD_POSITION && position > thirdAdPosition) {
            // Article position - Number of ads between FIRST_AD_POSITION and position
            return position - 3;
        } else if (position > FIRST_AD_POSITION && position > secondAdPosition) {
            // Article position - Number of ads between FIRST_AD_POSITION and position
            return position - 2;
        } else if (position > FIRST_AD_POSITION) {
            // Article position - Number of ads between FIRST_AD_POSITION and position
            return position - 1;
        } else {
            return position;
        }
    }

    private int getHeaderViewsCount() {
        return mHeaderCount;
    }

    /**
     * Builds or refreshes one row: a horizontal LinearLayout with one child per article in the
     * row. Each child is tagged with a ViewHolder that records its article, the article's index in
     * the original list, and the layout it was inflated from.
     */
    protected View getArticlesView(int position, int layout, final boolean isBigArticle, View convertView, final ViewGroup parent) {
        final List<Article> items = mArticles.get(getArticlesRowPosition(position));
        final int columns = getColumnCount(items);
        LinearLayout layoutContainer = (LinearLayout) convertView;

        // A new container is built only when convertView has a different column count or was
        // inflated from another layout.
        if (!canBeRecycled(columns, layout, convertView)) {
            layoutContainer = new LinearLayout(parent.getContext());
            layoutContainer.setOrientation(LinearLayout.HORIZONTAL);
            // With the weight sum equal to the column count and each child at width 0 and weight
            // 1, the columns share the width equally.
            layoutContainer.setWeightSum(columns);

            for (int column = 0; column < columns; column++) {
                View convertChild = mInflater.inflate(layout, null);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                param.weight = 1;
                // Each column gets the outer margin on its left and the spacing on its right,
                // except the last column, which takes the outer margin on both sides.
                int margin = column == columns - 1 ? mNegativeMargin : mHorizontalSpacing;
                param.setMargins(mNegativeMargin, 0, margin, 0);
                convertChild.setLayoutParams(param);

                ViewHolder viewHolder = new ViewHolder();
                convertChild.setTag(viewHolder);
                if (isBigArticle) {
                    viewHolder.tag = new BigArticleViewHolder(convertChild);
                } else {
                    viewHolder.tag = new ArticleViewHolder(convertChild);
                }

                // Rows themselves are disabled, so a tap on a column is reported to the ListView
                // as an item click. The click uses the article's original index shifted by the
                // header count, with that index as the id. The parent is cast, so it must be a
                // ListView.
                convertChild.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ViewHolder viewHolder = (ViewHolder) view.getTag();
                        ((ListView) parent).performItemClick(view, viewHolder.itemAbsolutePosition + getHeaderViewsCount(), getItemId(viewHolder.itemAbsolutePosition));
                    }
                });

                layoutContainer.addView(convertChild);
            }
        }

        for (int column = 0; column < columns; column++) {
            View columnView = ((LinearLayout) layoutContainer).getChildAt(column);
            // Children past the row's article count are made INVISIBLE rather than GONE, so the
            // remaining columns keep their width.
            if (column < items.size()) {
                columnView.setVisibility(View.VISIBLE);
                ViewHolder viewHolder = (ViewHolder) columnView.getTag();
                viewHolder.item = items.get(column);
                viewHolder.itemAbsolutePosition = getArticleAbsolutePosition(position, column);
                viewHolder.layoutRes = layout;
                viewHolder.tag.bind(parent, items.get(column));
            } else {
                columnView.setVisibility(View.INVISIBLE);
            }
        }

        return layoutContainer;
    }

    /**
     * True only when convertView exists, has exactly the wanted column count, and every child was
     * inflated from layoutRes.
     */
    private boolean canBeRecycled(int columns, int layoutRes, View convertView) {
        ViewGroup container = (ViewGroup) convertView;

        if (convertView == null || container.getChildCount() != columns) {
            return false;
        }

        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder.layoutRes != layoutRes) {
                return false;
            }
        }

        return true;
    }

    /**
     * Whole rows are not clickable; clicks come only from the column children's own listeners.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * Creates the top ad slot: a full-width, wrap-content FrameLayout that stays empty until the
     * ad loads, at which point the ad view is added and shown. Each call replaces mFirstAdView,
     * which the pause, resume and destroy methods act on.
     */
    View getFirstAdView(final Context context) {
        final FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        mFirstAdView = new PublisherAdView(context);
        mFirstAdView.setAdUnitId(mAdUnitId);
        manageAdSizes(mFirstAdView, true);

        mFirstAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // A reload fires onAdLoaded again, so the view is added to the container only
                // once.
                if (mFirstAdView.getParent() == null) {
                    container.addView(mFirstAdView);
                }
                mFirstAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (mFirstAdView != null) {
                    // Hiding the view on failure leaves the wrap-content container with nothing
                    // visible.
                    mFirstAdView.setVisibility(View.GONE);
                }
            }
        });

        // Honours a request that tryToBuildAd made before this view existed.
        if (mBuildFirstAdImmediately) {
            buildAd(mFirstAdView, "top");
            mBuildFirstAdImmediately = false;
        }

        return container;
    }

    /**
     * Same as the top slot, but with the second ad's sizes, fluid targeting and its own deferred
     * flag.
     */
    View getSecondAdView(final Context context) {
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        mSecondAdView = new PublisherAdView(context);
        mSecondAdView.setAdUnitId(mAdUnitId);
        manageAdSizes(mSecondAdView, false);

        mSecondAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (mSecondAdView.getParent() == null) {
                    container.addView(mSecondAdView);
                }
                mSecondAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (mSecondAdView != null) {
                    mSecondAdView.setVisibility(View.GONE);
                }
            }
        });

        if (mBuildSecondAdImmediately) {
            buildAd(mSecondAdView, "fluid");
            mBuildSecondAdImmediately = false;
        }

        return container;
    }

    /**
     * Same as the top slot, with top-ad sizes, bottom targeting and its own deferred flag.
     */
    View getThirdAdView(final Context context) {
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        mThirdAdView = new PublisherAdView(context);
        mThirdAdView.setAdUnitId(mAdUnitId);
        manageAdSizes(mThirdAdView, true);

        mThirdAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (mThirdAdView.getParent() == null) {
                    container.addView(mThirdAdView);
                }
                mThirdAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (mThirdAdView != null) {
                    mThirdAdView.setVisibility(View.GONE);
                }
            }
        });

        if (mBuildThirdAdImmediately) {
            buildAd(mThirdAdView, "bottom");
            mBuildThirdAdImmediately = false;
        }

        return container;
    }

    /**
     * Requests an ad for each view that already exists; for each view that is missing, it sets the
     * flag so the view's getter requests the ad once it creates it.
     */
    public void tryToBuildAd() {
        if (!buildAd(mFirstAdView, "top")) {
            mBuildFirstAdImmediately = true;
        }
        if (!buildAd(mSecondAdView, "fluid")) {
            mBuildSecondAdImmediately = true;
        }
        if (!buildAd(mThirdAdView, "bottom")) {
            mBuildThirdAdImmediately = true;
        }
    }

    /**
     * Sends one ad request with the current location when AppManager has one, a position targeting
     * value, and a content URL chosen by category: SPORT, PEOPLE, or the default. Returns false
     * and does nothing when the view is null.
     */
    private boolean buildAd(PublisherAdView adView, String position) {
        if (adView != null) {
            PublisherAdRequest.Builder adBuilder = new PublisherAdRequest.Builder();
            Location location = AppManager.getInstance().getCurrentLocation();
            if (location != null) {
                adBuilder.setLocation(location);
            }
            if (!position.equals("")) {
                adBuilder.addCustomTargeting("position", position);
            }
            if (category == MenuItem.SPORT) {
                adBuilder.setContentUrl("https://www.newsportal.example/sport/");
            } else if (category == MenuItem.PEOPLE) {
                adBuilder.setContentUrl("https://www.newsportal.example/people/");
            } else {
                adBuilder.setContentUrl("https://www.newsportal.example/info/");
            }
            adView.loadAd(adBuilder.build());
            return true;
        }
        return false;
    }

    public void pauseAdViews() {
        if (mFirstAdView != null) {
            mFirstAdView.pause();
        }
        if (mSecondAdView != null) {
            mSecondAdView.pause();
        }
        if (mThirdAdView != null) {
            mThirdAdView.pause();
        }
    }

    /**
     * Sends a fresh ad request to each existing ad view, with the same position targeting as its
     * first request.
     */
    public void resumeAdViews() {
        if (mFirstAdView != null) {
            buildAd(mFirstAdView, "top");
        }
        if (mSecondAdView != null) {
            buildAd(mSecondAdView, "fluid");
        }
        if (mThirdAdView != null) {
            buildAd(mThirdAdView, "bottom");
        }
    }

    public void destroyAdViews() {
        if (mFirstAdView != null) {
            mFirstAdView.destroy();
        }
        if (mSecondAdView != null) {
            mSecondAdView.destroy();
        }
        if (mThirdAdView != null) {
            mThirdAdView.destroy();
        }
    }

    /**
     * Number of child views in a row's container; getArticlesView fills one child per article and
     * hides the rest.
     */
    protected abstract int getColumnCount(List<Article> articles);

    /**
     * Maps a list position and a column to the article's index in the list given to setItems; that
     * index becomes the click position and id.
     */
    protected abstract int getArticleAbsolutePosition(int position, int column);

    /**
     * Rebuilds the rows and the header count from a flat article list.
     */
    public abstract void setItems(int headerCount, List<Article> articles);

    /**
     * Tag of each column child: the binder for its layout, the bound article, the layout resource
     * checked by canBeRecycled, and the article's original index used for clicks.
     */
    private class ViewHolder {
        ArticleViewHolder tag;
        Article item;
        int layoutRes;
        int itemAbsolutePosition;
    }

    /**
     * Looks up the image, play button and title once per column child, then fills them for each
     * article.
     */
    class ArticleViewHolder {
        ImageView image;
        View playButton;
        TextView title;

        ArticleViewHolder(View convertView) {
            image = (ImageView) convertView
                    .findViewById(R.id.image);
            playButton = convertView.findViewById(R.id.play_button);
            title = (TextView) convertView
                    .findViewById(R.id.title);
        }

        public void bind(ViewGroup parent, Article article) {
            // The parent is cast to LazyList; while it reports that images cannot load, a
            // placeholder drawable is shown instead of fetching the image.
            if (((LazyList) parent).canLoadImages()) {
                PicassoHelper.load(parent.getContext(), image, article.getImageUrl(), true);
            } else {
                image.setImageResource(R.drawable.placeholder);
            }

            title.setText(article.getTitle());

            playButton.setVisibility(article.hasVideo() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Adds the section title and the formatted publication date shown by the big article layout.
     */
    private class BigArticleViewHolder extends ArticleViewHolder {
        TextView category;
        TextView publicationDate;
        View live;

        BigArticleViewHolder(View convertView) {
            super(convertView);
            category = (TextView) convertView.findViewById(R.id.category);
            publicationDate = (TextView) convertView.findViewById(R.id.publication_date);
            live = convertView.findViewById(R.id.live);
        }

        @Override
        public void bind(ViewGroup parent, Article article) {
            super.bind(parent, article);

            category.setText(article.getSectionTitle());
            publicationDate.setText(DateUtils.getPublicationDate(parent.getContext(), article.getPublicationDate()));

            // The live marker is always hidden here, whatever the article.
            live.setVisibility(View.GONE);
        }
    }

}
