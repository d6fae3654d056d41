/*
 * Shows one full article in a fragment and manages the ad slots around it. A loader fetches a
 * FullArticle, either by article type and id or by URL, and a posted runnable then fills the
 * header, builds one view per content part (text, embedded HTML, video thumbnails), inserts empty
 * in-article ad containers, and switches the ViewAnimator to the content child. Scroll listeners
 * drive the ads. The bottom ads load once a quarter of the page is scrolled. An in-article ad
 * loads when its paragraph nears the visible area. The top ad slides away or back depending on the
 * paragraph in view. mViewHolder holds every view and ad view, is null after onDestroyView, and
 * asynchronous callbacks check it before touching views. A local broadcast resizes text between
 * onStart and onStop, and sharing goes through a second loader that shortens the article URL.
 */
package be.elletec.info.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import be.elletec.info.R;
import be.elletec.info.activity.ArticleActivity;
import be.elletec.info.activity.DailymotionVideoActivity;
import be.elletec.info.activity.PhotoGalleryActivity;
import be.elletec.info.activity.VideoActivity;
import be.elletec.info.activity.WebViewActivity;
import be.elletec.info.activity.YoutubeVideoActivity;
import be.elletec.info.helper.AdHelper;
import be.elletec.info.helper.FontSizeHelper;
import be.elletec.info.helper.HtmlHelper;
import be.elletec.info.helper.PicassoHelper;
import be.elletec.info.helper.ShareHelper;
import be.elletec.info.loader.FullArticleLoader;
import be.elletec.info.loader.NewsBannerLoader;
import be.elletec.info.loader.UrlShortenerLoader;
import be.elletec.info.manager.AppManager;
import be.elletec.info.manager.GigyaLoginShowingManager;
import be.elletec.info.model.ArticleContentDailymotion;
import be.elletec.info.model.ArticleContentPart;
import be.elletec.info.model.ArticleContentText;
import be.elletec.info.model.ArticleContentWebView;
import be.elletec.info.model.ArticleContentYoutube;
import be.elletec.info.model.FullArticle;
import be.elletec.info.model.MenuItem;
import be.elletec.info.model.RelatedArticle;
import be.elletec.info.util.DateUtils;
import be.elletec.info.util.PicassoImageGetter;
import be.elletec.info.util.ScreenUtils;
import be.elletec.info.widget.NewsBanner;
import be.elletec.info.widget.PercentageScrolledScrollView;
import be.elletec.info.widget.RelatedArticles;
import be.elletec.info.widget.Videos;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.sollevia.rtlvideos.model.Video;

import java.util.ArrayList;
import java.util.List;

import tv.melsadex.sdk.android.AdFailedReason;
import tv.melsadex.sdk.android.AdSettings;
import tv.melsadex.sdk.android.InReadAdView;
import tv.melsadex.sdk.android.MelsadexListener;

/**
 * Listeners and loader callbacks are instance fields, so they stay valid across view recreation
 * while mViewHolder is replaced.
 */
public class ArticleFragment extends BaseFragment {

    /**
     * Argument keys. The factories store either type, id and news-list flag, or only the URL.
     * onCreate reads all four, so absent ones come back as null, 0 or false.
     */
    private static final String EXTRA_ARTICLE_TYPE = "EXTRA_ARTICLE_TYPE";
    private static final String EXTRA_ARTICLE_ID = "EXTRA_ARTICLE_ID";
    private static final String EXTRA_IS_IN_NEWS_LIST = "EXTRA_IS_IN_NEWS_LIST";
    private static final String EXTRA_URL = "EXTRA_URL";

    /**
     * Loader ids must stay distinct within this fragment's LoaderManager, because initLoader with
     * a reused id hands back the existing loader.
     */
    private static final int FULL_ARTICLE_LOADER_ID = 0;
    private static final int URL_SHORTENER_LOADER_ID = 1;
    private static final int NEWS_BANNER_LOADER_ID = 2;

    /**
     * Child indexes of the switcher ViewAnimator, in layout order: progress, article content,
     * retry button.
     */
    private static final int VIEW_LOADING = 0;
    private static final int VIEW_CONTENT = 1;
    private static final int VIEW_RETRY = 2;

    /**
     * Thresholds compare against the running paragraph count, where only text parts of 200 or more
     * characters count. The first in-article slot needs an article of at least 7 paragraphs and
     * the second needs at least 10.
     */
    private static final int SECOND_IN_ARTICLE_AD_AFTER_PARAGRAPH_COUNT = 8;
    /**
     * Distance in pixels between a view's bottom and the current scroll offset. At or below this
     * distance, an in-article ad request starts. Example: bottom 2300 with scrollY 1900 gives 400,
     * which triggers the request.
     */
    private static final int PIXELS_COUNT_BEFORE_LOADING_IN_ARTICLE_AD = 500;
    private static final int FIRST_IN_ARTICLE_AD_AFTER_PARAGRAPH_COUNT = 5;

    /**
     * Scroll percentage reported by PercentageScrolledScrollView at which the bottom ads are
     * requested. Example: 30 starts them and 20 does not.
     */
    public static final int PERCENTAGE_OF_SCROLL_BEFORE_BOTTOM_AD_DISPLAY = 25;

    private long mArticleId;
    private String mArticleType;
    private String mUrl;
    private boolean mIsInNewsList;

    /**
     * Null until the full-article loader delivers a valid result. share, the options menu and
     * getUnitId test for that.
     */
    private FullArticle mFullArticle;

    /**
     * Ad state flags. onResume resets all of them, so every resume makes each slot eligible to
     * request again.
     */
    private boolean mIsSecondBottomAdLoaded;
    private boolean mIsMelsadexAdLoaded;
    private boolean mIsFragmentVisibleToUser;
    private boolean mAreBottomAdsLoaded;
    private boolean mIsTopAdLoaded;
    private boolean mIsFirstInArticleAdLoaded;
    private boolean mIsSecondInArticleAdLoaded;
    /**
     * The Loading flags stop repeated scroll events from starting a second request while one is in
     * flight. A failure clears both Loading and Loaded, so a later scroll near the slot retries.
     */
    private boolean mIsFirstInArticleAdLoading;
    private boolean mIsSecondInArticleAdLoading;

    /**
     * Null before onCreateView and after onDestroyView. Callbacks that can fire late check it
     * before use.
     */
    private ViewHolder mViewHolder;
    /**
     * Remembers the last animation direction, so each scroll event starts at most one collapse or
     * expand per transition.
     */
    private boolean mIsTopAdCollapsed;

    /**
     * Defaults the news-list flag to false, which selects the non-list tablet ad sizes in
     * getAdSizes.
     */
    public static ArticleFragment newInstance(String articleType, long articleId) {
        return newInstance(articleType, articleId, false);
    }

    public static ArticleFragment newInstance(String articleType, long articleId, boolean isInNewsList) {
        final ArticleFragment fragment = new ArticleFragment();
        final Bundle arguments = new Bundle();
        arguments.putString(EXTRA_ARTICLE_TYPE, articleType);
        arguments.putLong(EXTRA_ARTICLE_ID, articleId);
        arguments.putBoolean(EXTRA_IS_IN_NEWS_LIST, isInNewsList);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * URL mode loads the article from that URL, and loadTopAd then requests the top ad even
     * without a visible-to-user hint.
     */
    public static ArticleFragment newInstance(String url) {
        final ArticleFragment fragment = new ArticleFragment();
        final Bundle arguments = new Bundle();
        arguments.putString(EXTRA_URL, url);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * setHasOptionsMenu(true) is what makes onCreateOptionsMenu and onOptionsItemSelected get
     * called. The arguments come from a newInstance factory.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        mArticleType = getArguments().getString(EXTRA_ARTICLE_TYPE);
        mArticleId = getArguments().getLong(EXTRA_ARTICLE_ID);
        mIsInNewsList = getArguments().getBoolean(EXTRA_IS_IN_NEWS_LIST, false);
        mUrl = getArguments().getString(EXTRA_URL);
    }

    /**
     * Only caches view references. The textViews and webViews lists start empty and fill as
     * content parts are built, and ad views are created later in loadAds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View result = inflater.inflate(R.layout.article_fragment, container, false);

        mViewHolder = new ViewHolder();
        mViewHolder.switcher = (ViewAnimator) result.findViewById(R.id.switcher);
        mViewHolder.scrollView = (PercentageScrolledScrollView) result.findViewById(R.id.scroll_view);
        mViewHolder.container = result.findViewById(R.id.container);
        mViewHolder.newsBanner = (NewsBanner) result.findViewById(R.id.news_banner);
        mViewHolder.category = (TextView) result.findViewById(R.id.category);
        mViewHolder.publicationDate = (TextView) result.findViewById(R.id.publication_date);
        mViewHolder.title = (TextView) result.findViewById(R.id.title);
        mViewHolder.coveritButton = result.findViewById(R.id.coverit_button);
        mViewHolder.image = (ImageView) result.findViewById(R.id.image);
        mViewHolder.playButton = result.findViewById(R.id.play_button);
        mViewHolder.headline = (TextView) result.findViewById(R.id.headline);
        mViewHolder.author = (TextView) result.findViewById(R.id.author);
        mViewHolder.contentContainer = (LinearLayout) result.findViewById(R.id.content_container);
        mViewHolder.textViews = new ArrayList<>();
        mViewHolder.webViews = new ArrayList<>();
        mViewHolder.videos = (Videos) result.findViewById(R.id.videos);
        mViewHolder.relatedArticles = (RelatedArticles) result.findViewById(R.id.related_articles);
        mViewHolder.topAdContainer = (FrameLayout) result.findViewById(R.id.top_ad_container);
        mViewHolder.outbrainAdWebView = (WebView) result.findViewById(R.id.outbrain_ad_webview);
        mViewHolder.firstBottomAdContainer = (FrameLayout) result.findViewById(R.id.first_bottom_ad_container);
        mViewHolder.secondBottomAdContainer = (FrameLayout) result.findViewById(R.id.second_bottom_ad_container);
        mViewHolder.retry = result.findViewById(R.id.retry);
        return result;
    }

    /**
     * Listeners are attached before the loader starts, so the scroll listeners exist when content
     * appears. initLoader reuses an existing loader across recreation and redelivers its data.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mViewHolder.coveritButton.setOnClickListener(mOnCoveritButtonClick);
        mViewHolder.videos.setOnVideoClickListener(mOnVideoClickListener);
        mViewHolder.relatedArticles.setOnRelatedArticleClickListener(mOnRelatedArticleClickListener);
        mViewHolder.retry.setOnClickListener(mOnRetryClick);
        mViewHolder.image.setOnClickListener(mOnImageClickListener);

        manageAdsDisplayAndCollapsing();

        getLoaderManager().initLoader(FULL_ARTICLE_LOADER_ID, null, mFullArticleLoaderCallbacks);

        // The news banner loader starts only when the app's selected menu item is ACTU.
        if (MenuItem.ACTU == AppManager.getInstance().getSelectedMenuItem()) {
            getLoaderManager().initLoader(NEWS_BANNER_LOADER_ID, null, mNewsBannerItemsLoaderCallbacks);
        }
    }

    /**
     * Clearing the flags lets the top, bottom and in-article ads be requested again after
     * returning to the fragment. The top ad starts expanded.
     */
    @Override
    public void onResume() {
        super.onResume();

        mIsTopAdCollapsed = false;
        mAreBottomAdsLoaded = false;
        mIsTopAdLoaded = false;
        mIsSecondBottomAdLoaded = false;
        mIsMelsadexAdLoaded = false;

        mIsFirstInArticleAdLoaded = false;
        mIsFirstInArticleAdLoading = false;
        mIsSecondInArticleAdLoaded = false;
        mIsSecondInArticleAdLoading = false;
    }

    /**
     * This can run before onCreateView, with a null holder, or before the article loads, with no
     * top ad view yet. In those cases loadTopAd reads mIsFragmentVisibleToUser itself. The request
     * is only made while the top ad has not loaded, so hiding the fragment can also trigger it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        mIsFragmentVisibleToUser = isVisibleToUser;

        if (!mIsTopAdLoaded && mViewHolder != null && mViewHolder.topAdView != null) {
            mViewHolder.topAdView.loadAd(AdHelper.getPublisherRequest(mFullArticle, ""));
        }
    }

    /**
     * Installs two scroll hooks. The percentage listener fires the bottom ads once, and the
     * ViewTreeObserver listener handles the in-article ads and the top-ad collapse on every scroll
     * change.
     */
    private void manageAdsDisplayAndCollapsing() {
        mViewHolder.scrollView.setOnPercentageScrolledChangeListener(new PercentageScrolledScrollView.OnPercentageScrolledChangeListener() {
            @Override
            public void onPercentageScrolledChange(int percentage) {
                if (!mAreBottomAdsLoaded && percentage >= PERCENTAGE_OF_SCROLL_BEFORE_BOTTOM_AD_DISPLAY) {
                    // The flag is set before any request, so later percentage callbacks in the
                    // same resume cycle do nothing.
                    mAreBottomAdsLoaded = true;
                    loadOutbrainAd();
                    // The bottom ad views exist only after setValues ran loadAds, and the null
                    // checks cover a scroll before that. The two views pass different second
                    // arguments to AdHelper.getPublisherRequest.
                    if (mViewHolder.firstBottomAdContainer != null && mViewHolder.firstBottomAdView != null) {
                        mViewHolder.firstBottomAdView.loadAd(AdHelper.getPublisherRequest(mFullArticle, "fluid"));
                    }
                    if (mViewHolder.secondBottomAdContainer != null && mViewHolder.secondBottomAdView != null) {
                        mViewHolder.secondBottomAdView.loadAd(AdHelper.getPublisherRequest(mFullArticle, ""));
                    }
                }
            }
        });
        mViewHolder.scrollView.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
    }

    /**
     * Shows the ad WebView and enables JavaScript and DOM storage. It then loads HTML built from
     * the article by AdHelper and wrapped by HtmlHelper, as data without a base URL.
     */
    private void loadOutbrainAd() {
        if (mViewHolder.outbrainAdWebView != null) {
            mViewHolder.outbrainAdWebView.setVisibility(View.VISIBLE);
            mViewHolder.outbrainAdWebView.getSettings().setJavaScriptEnabled(true);
            mViewHolder.outbrainAdWebView.getSettings().setDomStorageEnabled(true);
            mViewHolder.outbrainAdWebView.getSettings().setLoadWithOverviewMode(true);
            mViewHolder.outbrainAdWebView.setWebChromeClient(new WebChromeClient());
            mViewHolder.outbrainAdWebView.loadData(HtmlHelper.embedContentInHtml(AdHelper.createOutbrainContent(mFullArticle)), "text/html", "utf-8");
        }
    }

    /**
     * Runs on the handler after a successful load. loadAds comes first so the scroll listener
     * later finds the bottom ad views. fillContentParts must precede updateFontSizes, which
     * resizes the text views it registers.
     */
    private void setValues() {
        loadAds();

        mViewHolder.category.setText(mFullArticle.getSectionTitle());
        mViewHolder.publicationDate.setText(DateUtils.getPublicationDate(getActivity(), mFullArticle.getPublicationDate()));
        mViewHolder.title.setText(mFullArticle.getTitle());

        // An empty or null author hides the author line rather than showing a blank.
        if (TextUtils.isEmpty(mFullArticle.getAuthor())) {
            mViewHolder.author.setVisibility(View.GONE);
        } else {
            mViewHolder.author.setVisibility(View.VISIBLE);
            mViewHolder.author.setText(mFullArticle.getAuthor());
        }

        mViewHolder.coveritButton.setVisibility(!TextUtils.isEmpty(mFullArticle.getCoveritUrl()) ? View.VISIBLE : View.GONE);

        PicassoHelper.load(getActivity(), mViewHolder.image, mFullArticle.getImageUrl(), true);

        // The play overlay appears only when the article has at least one video. This matches
        // mOnImageClickListener, which then opens the first video instead of the gallery.
        mViewHolder.playButton.setVisibility((mFullArticle.getVideos() != null && !mFullArticle.getVideos().isEmpty()) ? View.VISIBLE : View.GONE);

        // A headline that is null or only whitespace leaves the view at its layout visibility. The
        // scroll listener reads that visibility to shift its paragraph index.
        if (mFullArticle.getHeadline() != null && !TextUtils.isEmpty(mFullArticle.getHeadline().trim())) {
            setTextViewHTML(mViewHolder.headline, mFullArticle.getHeadline());
            mViewHolder.headline.setVisibility(View.VISIBLE);
        }

        fillContentParts();

        mViewHolder.videos.setVideos(mFullArticle.getVideos());
        mViewHolder.relatedArticles.setRelatedArticles(mFullArticle.getRelatedArticles());

        updateFontSizes(FontSizeHelper.isFontSizeBig(getActivity()));

        mViewHolder.switcher.setDisplayedChild(VIEW_CONTENT);
    }

    /**
     * densityDpi / 160 is the pixels per dp. Example: 1080 px at 480 dpi gives 1080 / 3 = 360 dp.
     * The cast truncates fractions.
     */
    private int pxToDp(int px) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) (px / (displayMetrics.densityDpi / 160f));
    }

    /**
     * getDimension returns pixels, so COMPLEX_UNIT_PX applies them unchanged. Only the title,
     * headline and registered content text views are resized, not web views.
     */
    private void updateFontSizes(boolean fontSizeIsBig) {
        mViewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(fontSizeIsBig ? R.dimen.article_title_big : R.dimen.article_title));
        mViewHolder.headline.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(fontSizeIsBig ? R.dimen.article_headline_big : R.dimen.article_headline));

        if (mViewHolder.textViews != null) {
            for (TextView textView : mViewHolder.textViews) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(fontSizeIsBig ? R.dimen.article_content_big : R.dimen.article_content));
            }
        }
    }

    /**
     * Rebuilds the content views from mFullArticle.getContentParts() in order, interleaving
     * in-article ad containers by paragraph count.
     */
    private void fillContentParts() {
        mViewHolder.contentContainer.removeAllViews();

        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Available width in dp, from the switcher width minus the container's horizontal padding,
        // as read at this moment. Used to size iframes in embedded HTML.
        final int containerWidthInDp = pxToDp(mViewHolder.switcher.getWidth() - mViewHolder.container.getPaddingLeft() - mViewHolder.container.getPaddingRight());
        int paragraphCounter = 0;
        // The expected paragraph count from the model gates whether ad slots are inserted at all.
        // The running counter below decides where they go.
        final int numberOfParagraphs = mFullArticle.getNumberOfParagraphs();

        View lastView = null;
        for (ArticleContentPart contentPart : mFullArticle.getContentParts()) {
            switch (contentPart.getType()) {
                case TEXT:
                    ArticleContentText textContentPart = (ArticleContentText) contentPart;
                    // Only text parts of at least 200 characters count as paragraphs
                    if (textContentPart.getText().length() >= 200) {
                        paragraphCounter++;
                    }
                    lastView = createContentPartTextView(inflater, textContentPart);
                    break;

                case WEBVIEW:
                    lastView = createContentPartWebView(inflater, containerWidthInDp, (ArticleContentWebView) contentPart);
                    break;

                case YOUTUBE:
                    lastView = createContentPartYoutubeView(inflater, (ArticleContentYoutube) contentPart);
                    break;
                case DAILYMOTION:
                    lastView = createContentPartDailymotionView(inflater, (ArticleContentDailymotion) contentPart);
                    break;
            }

            // Each view is tagged with the number of paragraphs seen so far, including its own.
            // Example: parts of 300, 50 and 250 characters are tagged 1, 1 and 2.
            // mOnScrollChangedListener casts this tag to int.
            lastView.setTag(paragraphCounter);
            mViewHolder.contentContainer.addView(lastView);

            // Inserted right after a view whose running count equals the threshold, and skipped
            // once that slot has already loaded an ad. The container is tagged too, so a visible
            // ad slot can also be read as an int by the scroll listener.
            if (numberOfParagraphs >= 7 && paragraphCounter == FIRST_IN_ARTICLE_AD_AFTER_PARAGRAPH_COUNT && !mIsFirstInArticleAdLoaded) {
                View inReadView = createContentPartFirstInArticleAdView(inflater);
                inReadView.setTag(paragraphCounter);
                mViewHolder.contentContainer.addView(inReadView);
            }
            if (numberOfParagraphs >= 10 && paragraphCounter == SECOND_IN_ARTICLE_AD_AFTER_PARAGRAPH_COUNT && !mIsSecondInArticleAdLoaded) {
                View inReadView = createContentPartSecondInArticleAdView(inflater);
                inReadView.setTag(paragraphCounter);
                mViewHolder.contentContainer.addView(inReadView);
            }
        }
    }

    /**
     * Registered in textViews so font size changes reach it later.
     */
    private View createContentPartTextView(LayoutInflater inflater, ArticleContentText contentPart) {
        final TextView textView = (TextView) inflater.inflate(R.layout.article_content_part_textview, mViewHolder.contentContainer, false);
        setTextViewHTML(textView, contentPart.getText());

        mViewHolder.textViews.add(textView);
        return textView;
    }

    /**
     * Builds a JavaScript-enabled WebView for an embedded part, loading either its URL directly or
     * its HTML against the service base URL, and registers it for teardown.
     */
    private View createContentPartWebView(LayoutInflater inflater, int containerWidthInDp, ArticleContentWebView contentPart) {
        final WebView webView = (WebView) inflater.inflate(R.layout.article_content_part_webview, mViewHolder.contentContainer, false);

        String attachusHtml = contentPart.getHtml();
        // A Facebook embed, identified by the fb-root div, gets the SDK script tag inserted before
        // its first plain script tag, unless that tag is already present. The HTML is written back
        // to the part, so a later rebuild finds the tag and does not add it again.
        if (attachusHtml != null && attachusHtml.contains("<div id=\"fb-root\">") && !attachusHtml.contains("<script id=\"facebook-jssdk\"")) {
            // It's a facebook post, add <script id="facebook-jssdk" src="https://connect.facebook.net/fr_FR/sdk.js#xfbml=1&version=v2.3">
            attachusHtml = attachusHtml.replaceFirst("<script>", "<script id=\"facebook-jssdk\" src=\"https://connect.facebook.net/fr_FR/sdk.js#xfbml=1&version=v2.3\"></script><script>");
            contentPart.setHtml(attachusHtml);
        } else if (attachusHtml != null && attachusHtml.contains("<div class=\"tweet-embed\">") && !attachusHtml.contains("platform.twitter.com/widgets.js")) {
            // It's a twitter post, add <script async src = "https://platform.twitter.com/widgets.js" charset="utf-8"></script>
            attachusHtml = attachusHtml.replaceFirst("<div class=\"tweet-embed\">", "<script async src = \"https://platform.twitter.com/widgets.js\" charset=\"utf-8\"></script><div class=\"tweet-embed\">");
            contentPart.setHtml(attachusHtml);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());

        if (contentPart.getService() == ArticleContentWebView.Service.URL) {
            webView.loadUrl(contentPart.getUrl());
        } else {
            // HTML parts have iframe sizes adjusted to the container width in dp. They are then
            // loaded with the service base URL so relative references resolve against that
            // service.
            String html = HtmlHelper.updateIframeSize(contentPart.getHtml(), containerWidthInDp);
            webView.loadDataWithBaseURL(contentPart.getServiceBaseUrl(), HtmlHelper.embedContentInHtml(html), "text/html", "utf-8", "");
        }

        mViewHolder.webViews.add(webView);

        return webView;
    }

    /**
     * Shows only a thumbnail. A click opens YoutubeVideoActivity with the part's video id.
     */
    private View createContentPartYoutubeView(LayoutInflater inflater, final ArticleContentYoutube contentPart) {
        final View result = inflater.inflate(R.layout.article_content_part_youtube, mViewHolder.contentContainer, false);

        ImageView thumbnail = (ImageView) result.findViewById(R.id.thumbnail);
        PicassoHelper.load(getActivity(), thumbnail, contentPart.getThumbnailUrl(), true, true);

        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YoutubeVideoActivity.startActivity(getActivity(), contentPart.getId());
            }
        });

        return result;
    }

    /**
     * Same pattern as the YouTube part, but the click opens DailymotionVideoActivity with the
     * part's id.
     */
    private View createContentPartDailymotionView(LayoutInflater inflater, final ArticleContentDailymotion contentPart) {
        final View result = inflater.inflate(R.layout.article_content_part_dailymotion, mViewHolder.contentContainer, false);

        ImageView thumbnail = (ImageView) result.findViewById(R.id.thumbnail);
        PicassoHelper.load(getActivity(), thumbnail, contentPart.getThumbnailUrl(), true, true);

        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DailymotionVideoActivity.startActivity(getActivity(), contentPart.getId());
            }
        });

        return result;
    }

    /**
     * Inflates the in-read ad view into the holder, hides it if it fails to load, and requests an
     * ad for the article's page URL with the pid from AdHelper.
     */
    private View createContentPartInReadView(LayoutInflater inflater) {
        mViewHolder.melsadexAdView = (InReadAdView) inflater.inflate(R.layout.article_content_part_inreadview, mViewHolder.contentContainer, false);
        mViewHolder.melsadexAdView.setListener(new MelsadexListener() {
            @Override
            public void onAdLoaded(float aspectRatio) {
                mIsMelsadexAdLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(AdFailedReason reason) {
                if (mViewHolder != null) {
                    mIsMelsadexAdLoaded = false;
                    mViewHolder.melsadexAdView.setVisibility(View.GONE);
                }
            }
        });
        AdSettings adSettings = new AdSettings.Builder()
                .pageUrl(mFullArticle.getUrl())  // Set the page url
                .build();
        mViewHolder.melsadexAdView.load(adSettings);
        mViewHolder.melsadexAdView.setPid(AdHelper.getInreadsPid(mFullArticle));
        return mViewHolder.melsadexAdView;
    }

    /**
     * Both in-article slots inflate the same empty layout. Each goes into its own holder field, so
     * loadFirstInArticleAd and loadSecondInArticleAd know where to attach their ad view.
     */
    private View createContentPartFirstInArticleAdView(LayoutInflater inflater) {
        mViewHolder.firstInArticleAdContainer = (LinearLayout) inflater.inflate(R.layout.article_content_part_inarticle_adview, mViewHolder.contentContainer, false);
        return mViewHolder.firstInArticleAdContainer;
    }

    private View createContentPartSecondInArticleAdView(LayoutInflater inflater) {
        mViewHolder.secondInArticleAdContainer = (LinearLayout) inflater.inflate(R.layout.article_content_part_inarticle_adview, mViewHolder.contentContainer, false);
        return mViewHolder.secondInArticleAdContainer;
    }

    /**
     * Null or empty HTML returns at once and leaves the view's text unchanged.
     */
    private void setTextViewHTML(TextView text, String html) {
        if (TextUtils.isEmpty(html)) {
            return;
        }

        // Only exact <p> and </p> tags are stripped, so Html.fromHtml adds no paragraph spacing. A
        // trailing <br> ends the text with a line break. Images load through PicassoImageGetter
        // bound to the target view.
        CharSequence readableText = Html.fromHtml(html.replaceAll("<p>", "").replaceAll("</p>", "") + "<br>", new PicassoImageGetter(text), null);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(readableText);

        // Replace all link spans by clickable spans opening the in-app web view
        URLSpan[] currentSpans = spannableStringBuilder.getSpans(0, readableText.length(), URLSpan.class);
        for (URLSpan urlSpan : currentSpans) {
            makeLinkClickable(spannableStringBuilder, urlSpan);
        }

        text.setText(spannableStringBuilder);
        // LinkMovementMethod is required for the ClickableSpans to receive taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Start, end and flags are read before the URLSpan is removed, because they are unavailable
     * afterwards. The replacement span opens the link in WebViewActivity instead of the default
     * link handling.
     */
    private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivity.startActivity(getActivity(), span.getURL());
            }
        };

        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Creates the three banner views. Only loadTopAd may issue a request here; the bottom views
     * wait for the 25% scroll in manageAdsDisplayAndCollapsing.
     */
    private void loadAds() {
        loadTopAd();
        loadFirstBottomAd();
        loadSecondBottomAd();
    }

    /**
     * Tablet in a news list: BANNER in portrait, FULL_BANNER otherwise. Other tablets: FULL_BANNER
     * in portrait, LEADERBOARD otherwise. Phones offer both BANNER and LARGE_BANNER.
     */
    private AdSize[] getAdSizes() {
        return AppManager.getInstance().isTablet() ? (mIsInNewsList ? new AdSize[]{getResources().getBoolean(R.bool.is_portrait) ? AdSize.BANNER : AdSize.FULL_BANNER}
                : new AdSize[]{getResources().getBoolean(R.bool.is_portrait) ? AdSize.FULL_BANNER : AdSize.LEADERBOARD})
                : new AdSize[]{AdSize.BANNER, AdSize.LARGE_BANNER};
    }

    /**
     * Medium rectangle is always allowed. A 336x280 size is added only on phones whose width, as
     * ScreenUtils reports it, is at least 336. Example: a phone at 360 gets two sizes and a tablet
     * gets one.
     */
    private AdSize[] getAdSizesForInArticles() {
        List<AdSize> adSizes = new ArrayList<>();
        adSizes.add(AdSize.MEDIUM_RECTANGLE);
        boolean canDisplay336x280 = ScreenUtils.getScreenWidth(getContext()) >= 336;
        if (!AppManager.getInstance().isTablet() && canDisplay336x280) {
            adSizes.add(new AdSize(336, 280));
        }
        return adSizes.toArray(new AdSize[0]);
    }

    /**
     * A new PublisherAdView replaces the holder's reference on each call. It is attached to the
     * container only on its first successful load.
     */
    private void loadTopAd() {
        if (mViewHolder.topAdContainer != null) {
            mViewHolder.topAdView = new PublisherAdView(getActivity());
            mViewHolder.topAdView.setAdSizes(getAdSizes());
            mViewHolder.topAdView.setAdUnitId(getUnitId());
            mViewHolder.topAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The child-count check keeps the view from being added twice when it loads
                    // again, which also limits the padding shift below to the first load.
                    if (mViewHolder != null && mViewHolder.topAdContainer.getChildCount() == 0) {
                        mViewHolder.topAdContainer.setVisibility(View.VISIBLE);
                        mViewHolder.topAdContainer.addView(mViewHolder.topAdView);
                        // Posted because the ad's height is only known after layout. The content's
                        // top padding then grows by that height plus padding_top_ad, so the
                        // article starts below the ad.
                        mViewHolder.topAdView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mViewHolder != null && mViewHolder.container != null && mViewHolder.topAdView != null) {
                                    mViewHolder.container.setPadding(mViewHolder.container.getPaddingLeft(), mViewHolder.container.getPaddingTop() + mViewHolder.topAdView.getHeight() + getResources().getDimensionPixelSize(R.dimen.padding_top_ad), mViewHolder.container.getPaddingRight(), mViewHolder.container.getPaddingBottom());
                                }
                            }
                        });
                    }
                    mIsTopAdLoaded = true;
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (mViewHolder != null) {
                        mViewHolder.topAdContainer.setVisibility(View.GONE);
                    }
                }
            });
            // Requested now only in URL mode or when the fragment is already visible. Otherwise
            // setUserVisibleHint issues the request once the hint arrives.
            if (!TextUtils.isEmpty(mUrl) || mIsFragmentVisibleToUser) {
                mViewHolder.topAdView.loadAd(AdHelper.getPublisherRequest(mFullArticle, ""));
            }
        }
    }

    /**
     * The FLUID-sized view gets its listener here, but its request comes from the percentage
     * scroll listener.
     */
    private void loadFirstBottomAd() {
        if (mViewHolder.firstBottomAdContainer != null) {
            mViewHolder.firstBottomAdView = new PublisherAdView(getActivity());
            mViewHolder.firstBottomAdView.setAdSizes(AdSize.FLUID);
            mViewHolder.firstBottomAdView.setAdUnitId(getUnitId());
            mViewHolder.firstBottomAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mIsSecondBottomAdLoaded = true;
                    if (mViewHolder != null && mViewHolder.firstBottomAdContainer.getChildCount() == 0) {
                        mViewHolder.firstBottomAdContainer.setVisibility(View.VISIBLE);
                        mViewHolder.firstBottomAdContainer.addView(mViewHolder.firstBottomAdView);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    mIsSecondBottomAdLoaded = false;
                    if (mViewHolder != null) {
                        mViewHolder.firstBottomAdContainer.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Builds the same size list as getAdSizesForInArticles: medium rectangle, plus 336x280 on
     * phones at least 336 wide.
     */
    private void loadSecondBottomAd() {
        if (mViewHolder.secondBottomAdContainer != null) {
            List<AdSize> adSizes = new ArrayList<>();
            adSizes.add(AdSize.MEDIUM_RECTANGLE);
            boolean canDisplay336x280 = ScreenUtils.getScreenWidth(getContext()) >= 336;
            if (!AppManager.getInstance().isTablet() && canDisplay336x280) {
                adSizes.add(new AdSize(336, 280));
            }
            mViewHolder.secondBottomAdView = new PublisherAdView(getActivity());
            mViewHolder.secondBottomAdView.setAdSizes(adSizes.toArray(new AdSize[0]));
            mViewHolder.secondBottomAdView.setAdUnitId(getUnitId());
            mViewHolder.secondBottomAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (mViewHolder != null && mViewHolder.secondBottomAdContainer.getChildCount() == 0) {
                        mViewHolder.secondBottomAdContainer.setVisibility(View.VISIBLE);
                        mViewHolder.secondBottomAdContainer.addView(mViewHolder.secondBottomAdView);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (mViewHolder != null) {
                        mViewHolder.secondBottomAdContainer.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Any previous ad view is removed from the slot and destroyed before its replacement is
     * created. The Loading flag is set before the request, so scroll events during it do not start
     * another.
     */
    private void loadFirstInArticleAd() {
        if (mViewHolder.firstInArticleAdContainer != null) {
            if (mViewHolder.firstInArticleAdView != null) {
                mViewHolder.firstInArticleAdContainer.removeView(mViewHolder.firstInArticleAdView);
                mViewHolder.firstInArticleAdView.destroy();
            }
            mIsFirstInArticleAdLoading = true;
            mViewHolder.firstInArticleAdView = new PublisherAdView(getActivity());
            mViewHolder.firstInArticleAdView.setAdSizes(getAdSizesForInArticles());
            mViewHolder.firstInArticleAdView.setAdUnitId(getUnitId());
            mViewHolder.firstInArticleAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The loaded view is added to the slot without a child-count check. The
                    // previous view was removed above before this one was requested.
                    if (mViewHolder != null) {
                        mViewHolder.firstInArticleAdContainer.setVisibility(View.VISIBLE);
                        mViewHolder.firstInArticleAdContainer.addView(mViewHolder.firstInArticleAdView);
                        mIsFirstInArticleAdLoading = false;
                        mIsFirstInArticleAdLoaded = true;
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (mViewHolder != null) {
                        mViewHolder.firstInArticleAdContainer.setVisibility(View.GONE);
                    }
                    // Both flags clear even after onDestroyView, so a rebuilt view can try the
                    // slot again.
                    mIsFirstInArticleAdLoading = false;
                    mIsFirstInArticleAdLoaded = false;
                }
            });
            mViewHolder.firstInArticleAdView.loadAd(AdHelper.getPublisherRequest(mFullArticle, "inarticle1"));
        }
    }

    /**
     * Same flow as the first in-article ad, for the second slot and its own flags and request
     * argument.
     */
    private void loadSecondInArticleAd() {
        if (mViewHolder.secondInArticleAdContainer != null) {
            if (mViewHolder.secondInArticleAdView != null) {
                mViewHolder.secondInArticleAdContainer.removeView(mViewHolder.secondInArticleAdView);
                mViewHolder.secondInArticleAdView.destroy();
            }
            mIsSecondInArticleAdLoading = true;
            mViewHolder.secondInArticleAdView = new PublisherAdView(getActivity());
            mViewHolder.secondInArticleAdView.setAdSizes(getAdSizesForInArticles());
            mViewHolder.secondInArticleAdView.setAdUnitId(getUnitId());
            mViewHolder.secondInArticleAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (mViewHolder != null) {
                        mViewHolder.secondInArticleAdContainer.setVisibility(View.VISIBLE);
                        mViewHolder.secondInArticleAdContainer.addView(mViewHolder.secondInArticleAdView);
                        mIsSecondInArticleAdLoading = false;
                        mIsSecondInArticleAdLoaded = true;
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (mViewHolder != null) {
                        mViewHolder.secondInArticleAdContainer.setVisibility(View.GONE);
                    }
                    mIsSecondInArticleAdLoading = false;
                    mIsSecondInArticleAdLoaded = false;
                }
            });
            mViewHolder.secondInArticleAdView.loadAd(AdHelper.getPublisherRequest(mFullArticle, "inarticle2"));
        }
    }

    /**
     * Derives the ad unit id from the article's GPT path with four literal substring replacements,
     * each applied to the previous result. A null article or path gives an empty string.
     */
    private String getUnitId() {
        String unitId = "";
        if (mFullArticle != null && mFullArticle.getGptPath() != null) {
            unitId = mFullArticle.getGptPath().replace("RTLBELGIUM_WEB", "RTLBELGIUM_MOBILE")
                    .replace("RTLINFO", "RTLINFO_APP/INFO")
                    .replace("RTLSPORT", "RTLINFO_APP/SPORT")
                    .replace("RTLPEOPLE", "RTLINFO_APP/PEOPLE");
        }
        return unitId;
    }

    /**
     * The button is visible only when setValues found a non-empty coverit URL.
     */
    private View.OnClickListener mOnCoveritButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            WebViewActivity.startActivity(getActivity(), mFullArticle.getCoveritUrl());
        }
    };

    /**
     * Runs on every scroll change of the view tree, and does nothing at scrollY 0.
     */
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (mViewHolder != null && mViewHolder.scrollView != null) {
                int scrollY = mViewHolder.scrollView.getScrollY();
                if (scrollY > 0) {
                    Rect scrollBounds = new Rect();
                    // contentContainer's bounds, mapped into scroll view coordinates, give the
                    // content bottom. Example: bottom 3000 with a scroll view height of 1200
                    // counts as bottom reached from scrollY 1800.
                    mViewHolder.contentContainer.getDrawingRect(scrollBounds);
                    mViewHolder.scrollView.offsetDescendantRectToMyCoords(mViewHolder.contentContainer, scrollBounds);

                    boolean scrolledToBottom = scrollY >= scrollBounds.bottom - mViewHolder.scrollView.getHeight();

                    Rect hitRect = new Rect();
                    // hitRect is only scratch space, because getLocalVisibleRect overwrites it for
                    // each child checked.
                    mViewHolder.scrollView.getHitRect(hitRect);

                    View visibleContentPartView = getVisibleContentPartView(hitRect);
                    if (visibleContentPartView != null) { // Visible element fragment
                        // The tag is the paragraph count set in fillContentParts. An index of at
                        // least threshold minus one, 4 for the first slot and 7 for the second,
                        // plus the bottom-distance rule, starts the request just before the slot's
                        // paragraph is passed.
                        int visibleVisibleContentPartViewIndex = (int) visibleContentPartView.getTag();

                        if (visibleVisibleContentPartViewIndex >= FIRST_IN_ARTICLE_AD_AFTER_PARAGRAPH_COUNT - 1 && !mIsFirstInArticleAdLoading && !mIsFirstInArticleAdLoaded && visibleContentPartView.getBottom() - scrollY <= PIXELS_COUNT_BEFORE_LOADING_IN_ARTICLE_AD) {
                            loadFirstInArticleAd();
                        }

                        if (visibleVisibleContentPartViewIndex >= SECOND_IN_ARTICLE_AD_AFTER_PARAGRAPH_COUNT - 1 && !mIsSecondInArticleAdLoading && !mIsSecondInArticleAdLoaded && visibleContentPartView.getBottom() - scrollY <= PIXELS_COUNT_BEFORE_LOADING_IN_ARTICLE_AD) {
                            loadSecondInArticleAd();
                        }

                        // The visible headline counts as one more leading block, but only for the
                        // collapse decision, after the ad checks used the raw index.
                        if (mViewHolder.headline.getVisibility() == View.VISIBLE) {
                            visibleVisibleContentPartViewIndex++;
                        }
                        // The top ad stays while the view in sight is within the first three
                        // blocks and the bottom is not reached. Example: headline shown and tag 3
                        // give 4, so it collapses.
                        if (visibleVisibleContentPartViewIndex <= 3 && !scrolledToBottom && mIsTopAdCollapsed) {
                            mIsTopAdCollapsed = false;
                            expandTopAd();
                        } else if ((visibleVisibleContentPartViewIndex > 3 || scrolledToBottom) && !mIsTopAdCollapsed) {
                            mIsTopAdCollapsed = true;
                            collapseTopAd();
                        }
                    }
                }
            }
        }
    };

    /**
     * Walks children in order and returns the last child of the first visible run, or null when
     * nothing is visible. Example: with children 3 to 6 visible, child 6 is returned.
     */
    private View getVisibleContentPartView(Rect hitRect) {
        View lastVisibleView = null;
        boolean visibleViewStarted = false;
        for (int j = 0; j < mViewHolder.contentContainer.getChildCount(); j++) {
            View view = mViewHolder.contentContainer.getChildAt(j);
            if (view.getLocalVisibleRect(hitRect)) {
                lastVisibleView = view;
                visibleViewStarted = true;
            } else {
                if (visibleViewStarted) {
                    // After the first non-visible element following visible ones, no more elements are visible
                    break;
                }
            }
        }
        return lastVisibleView;
    }

    /**
     * The container is hidden only when slide_up ends, so the animation stays visible while it
     * plays.
     */
    private void collapseTopAd() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mViewHolder.topAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mViewHolder.topAdContainer.startAnimation(animation);
    }

    /**
     * The container is made visible when slide_down starts, so the animation can be seen.
     */
    private void expandTopAd() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mViewHolder.topAdContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mViewHolder.topAdContainer.startAnimation(animation);
    }

    /**
     * destroyLoader before initLoader forces a fresh FullArticleLoader. initLoader alone would
     * return the existing loader and its cached result.
     */
    private void refresh() {
        mViewHolder.switcher.setDisplayedChild(VIEW_LOADING);
        getLoaderManager().destroyLoader(FULL_ARTICLE_LOADER_ID);
        getLoaderManager().initLoader(FULL_ARTICLE_LOADER_ID, null, mFullArticleLoaderCallbacks);
    }

    /**
     * Paired with onStop, so font size broadcasts are handled only while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mOnFontSizeChangedBroadcastReceiver, new IntentFilter("BROADCAST_FONT_SIZE_CHANGED"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mOnFontSizeChangedBroadcastReceiver);
    }

    /**
     * With a URL, the share waits for the shortener loader, which shows progress. Without one,
     * only the title is shared, with empty link arguments.
     */
    private void share() {
        if (mFullArticle == null) {
            // We wait the article to be loaded
            return;
        }

        if (!TextUtils.isEmpty(mFullArticle.getUrl())) {
            showProgress();
            getLoaderManager().initLoader(URL_SHORTENER_LOADER_ID, null, mUrlShortenerLoaderCallbacks);
        } else {
            ShareHelper.share(getActivity(), mFullArticle.getTitle(), "", "");
        }
    }

    /**
     * On phones the share item stays hidden until an article exists. onLoadFinished calls
     * supportInvalidateOptionsMenu, which rebuilds the menu and so runs this check again.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.article, menu);
        if (null == mFullArticle && !AppManager.getInstance().isTablet()) {
            menu.findItem(R.id.share).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Font size changes reach the views here only through mOnFontSizeChangedBroadcastReceiver.
        if (item.getItemId() == R.id.font_size) {
            FontSizeHelper.toggleFontSize(getActivity());

            return true;
        } else if (item.getItemId() == R.id.share) {
            share();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private LoaderManager.LoaderCallbacks<FullArticle> mFullArticleLoaderCallbacks = new LoaderManager.LoaderCallbacks<FullArticle>() {
        @Override
        public Loader<FullArticle> onCreateLoader(int id, Bundle args) {
            // A non-empty URL takes priority over the type and id arguments.
            if (!TextUtils.isEmpty(mUrl)) {
                return new FullArticleLoader(getActivity(), mUrl);
            } else {
                return new FullArticleLoader(getActivity(), mArticleId, mArticleType);
            }
        }

        @Override
        public void onLoadFinished(Loader<FullArticle> loader, FullArticle data) {
            // A null result or a negative id counts as a failure and shows the retry view.
            // mFullArticle keeps any previous value.
            if (data == null || data.getId() < 0) {
                mViewHolder.switcher.setDisplayedChild(VIEW_RETRY);
            } else {
                mFullArticle = data;
                getActivity().supportInvalidateOptionsMenu();
                // setValues is deferred to the fragment's handler. The holder check covers a view
                // destroyed before the runnable runs.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mViewHolder != null) {
                            setValues();
                        }
                    }
                });
            }
        }

        @Override
        public void onLoaderReset(Loader<FullArticle> loader) {
        }
    };

    private LoaderManager.LoaderCallbacks<String> mUrlShortenerLoaderCallbacks = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // Reads the URL of the article loaded at the time share() started the loader.
            return new UrlShortenerLoader(getActivity(), mFullArticle.getUrl());
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Destroyed at once, so the next share creates a new loader instead of receiving this
            // cached result.
            getLoaderManager().destroyLoader(URL_SHORTENER_LOADER_ID);
            dismissProgress();

            // An empty shortened result falls back to the full URL in both link positions.
            if (!TextUtils.isEmpty(data)) {
                ShareHelper.share(getActivity(), mFullArticle.getTitle(), mFullArticle.getUrl(), data);
            } else {
                ShareHelper.share(getActivity(), mFullArticle.getTitle(), mFullArticle.getUrl(), mFullArticle.getUrl());
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    private BroadcastReceiver mOnFontSizeChangedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing FONT_SIZE_IS_BIG extra means the normal size.
            updateFontSizes(intent.getBooleanExtra("FONT_SIZE_IS_BIG", false));
        }
    };

    private RelatedArticles.OnRelatedArticleClickListener mOnRelatedArticleClickListener = new RelatedArticles.OnRelatedArticleClickListener() {
        @Override
        public void onRelatedArticleClick(RelatedArticle relatedArticle) {
            ArticleActivity.startActivity(getActivity(), relatedArticle.getUrl());
        }
    };

    private Videos.OnVideoClickListener mOnVideoClickListener = new Videos.OnVideoClickListener() {
        @Override
        public void onVideoClick(Video video) {
            startActivity(VideoActivity.makeIntent(getContext(), video));
        }
    };

    private View.OnClickListener mOnRetryClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            refresh();
        }
    };

    /**
     * Plays the first video unless GigyaLoginShowingManager reports it is showing a login instead.
     * Articles without videos open the photo gallery.
     */
    private View.OnClickListener mOnImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mFullArticle.getVideos() != null && !mFullArticle.getVideos().isEmpty()) {
                Video video = mFullArticle.getVideos().get(0);
                if (!GigyaLoginShowingManager.getInstance().handleShowingLoginForVideoIfNeed(getContext(), video)) {
                    startActivity(VideoActivity.makeIntent(getActivity(), video));
                }
            } else {
                PhotoGalleryActivity.startActivity(getActivity(), mFullArticle.getPhotos());
            }
        }
    };

    private LoaderManager.LoaderCallbacks<List<NewsBanner.Item>> mNewsBannerItemsLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<NewsBanner.Item>>() {
        @Override
        public Loader<List<NewsBanner.Item>> onCreateLoader(int id, Bundle args) {
            return new NewsBannerLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<List<NewsBanner.Item>> loader, final List<NewsBanner.Item> data) {
            // Posted to the handler and checked against a destroyed view before the banner is
            // filled.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mViewHolder != null && mViewHolder.newsBanner != null) {
                        mViewHolder.newsBanner.setItems(data);
                    }
                }
            });
        }

        @Override
        public void onLoaderReset(Loader<List<NewsBanner.Item>> loader) {
        }
    };

    /**
     * Pauses each banner and in-article ad view that has been created. Web views and the in-read
     * view are not paused here.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mViewHolder.topAdView != null) {
            mViewHolder.topAdView.pause();
        }
        if (mViewHolder.firstBottomAdView != null) {
            mViewHolder.firstBottomAdView.pause();
        }
        if (mViewHolder.secondBottomAdView != null) {
            mViewHolder.secondBottomAdView.pause();
        }
        if (mViewHolder.firstInArticleAdView != null) {
            mViewHolder.firstInArticleAdView.pause();
        }
        if (mViewHolder.secondInArticleAdView != null) {
            mViewHolder.secondInArticleAdView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Every ad view and WebView is released here. mViewHolder is then set to null, and the ad,
        // loader and Melsadex callbacks check for that before touching views.
        if (mViewHolder.topAdView != null) {
            mViewHolder.topAdView.destroy();
        }
        if (mViewHolder.outbrainAdWebView != null) {
            // Each WebView stops loading and is switched to about:blank before destroy, so page
            // scripts stop before release.
            mViewHolder.outbrainAdWebView.stopLoading();
            mViewHolder.outbrainAdWebView.loadUrl("about:blank");
            mViewHolder.outbrainAdWebView.destroy();
        }
        if (mViewHolder.firstBottomAdView != null) {
            mViewHolder.firstBottomAdView.destroy();
        }
        if (mViewHolder.secondBottomAdView != null) {
            mViewHolder.secondBottomAdView.destroy();
        }
        if (mViewHolder.webViews != null) {
            for (WebView webView : mViewHolder.webViews) {
                webView.stopLoading();
                webView.loadUrl("about:blank");
                webView.destroy();
            }
        }
        if (mViewHolder.scrollView != null) {
            // The listener is a fragment field and would otherwise stay registered with the old
            // view's tree observer.
            mViewHolder.scrollView.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
            mViewHolder.scrollView = null;
        }
        if (mViewHolder.melsadexAdView != null) {
            mViewHolder.melsadexAdView.clean();
        }
        if (mViewHolder.firstInArticleAdView != null) {
            mViewHolder.firstInArticleAdView.destroy();
        }
        if (mViewHolder.secondInArticleAdView != null) {
            mViewHolder.secondInArticleAdView.destroy();
        }

        mViewHolder = null;
    }

    /**
     * Groups every view the fragment touches. Ad views and in-article containers are filled
     * lazily, and the whole holder is dropped in onDestroyView.
     */
    private static class ViewHolder {

        PercentageScrolledScrollView scrollView;
        ViewAnimator switcher;
        TextView category;
        TextView publicationDate;
        TextView title;
        TextView headline;
        TextView author;
        View container;
        View coveritButton;
        ImageView image;
        View playButton;
        View retry;
        NewsBanner newsBanner;

        LinearLayout contentContainer;
        List<TextView> textViews;
        List<WebView> webViews;

        InReadAdView melsadexAdView;
        LinearLayout firstInArticleAdContainer;
        LinearLayout secondInArticleAdContainer;

        Videos videos;
        RelatedArticles relatedArticles;

        PublisherAdView topAdView;
        WebView outbrainAdWebView;
        PublisherAdView firstBottomAdView;
        PublisherAdView secondBottomAdView;
        PublisherAdView firstInArticleAdView;
        PublisherAdView secondInArticleAdView;

        FrameLayout topAdContainer;
        FrameLayout firstBottomAdContainer;
        FrameLayout secondBottomAdContainer;
    }
}
