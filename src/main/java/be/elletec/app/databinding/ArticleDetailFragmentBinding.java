/*
 * Binds the article_detail_fragment layout, whose root is a ConstraintLayout, to 26 typed fields.
 * They cover an AdArticleView, metadata, a breadcrumb row, three Compose hosts, two web views, a
 * ViewPager2 with a dot indicator, two progress indicators and a TBLClassicUnit. inflate builds
 * the hierarchy and hands the root to bind, which looks up each id in declaration order and
 * returns a binding only when all 26 are found. The first unresolved id ends the lookup and is
 * reported by name in a NullPointerException, so a returned binding never holds a null field and
 * later views are not checked.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import be.elletec.app.R;
import be.elletec.app.components.customViews.article.ArticleMetadataComponent;
import be.elletec.app.components.recyclerview.NestedScrollableHost;
import be.elletec.app.components.melsadex.baseView.ObservableWebView;
import be.elletec.app.ui.section.viewholder.ad.AdArticleView;
import be.elletec.app.ui.views.BaseWebView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.taboola.android.TBLClassicUnit;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public final class ArticleDetailFragmentBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, and typed ConstraintLayout because bind casts the root to that
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdArticleView adTop;

  @NonNull
  public final ArticleMetadataComponent articleMetadata;

  @NonNull
  public final LinearLayout breadcrumbContainer;

  @NonNull
  public final HorizontalScrollView breadcrumbScrollView;

  @NonNull
  public final ConstraintLayout chapoContainer;

  /**
   * The three ComposeView fields host Compose content inside this View-based layout. The binding
   * only locates them and sets no content on them.
   */
  @NonNull
  public final ComposeView composeViewFiveArticles;

  @NonNull
  public final ComposeView composeViewFlow;

  @NonNull
  public final ComposeView composeViewMostRead;

  @NonNull
  public final ConstraintLayout containerWebViewBody;

  @NonNull
  public final ConstraintLayout containerWebview;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final NestedScrollView contentScrollView;

  /**
   * Flow is a ConstraintLayout helper, but it is still a View with an id, so bind resolves it like
   * any other child.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final FrameLayout flpadding;

  /**
   * Declared as ViewPager2, not an ImageView, so code using this field must go through the pager
   * API.
   */
  @NonNull
  public final ViewPager2 ivArticleImage;

  @NonNull
  public final NestedScrollableHost ivArticleImageHost;

  @NonNull
  public final LinearLayout llPlaylistOtherArticles;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  /**
   * The two indicators are different classes, CircularProgressIndicator and
   * LinearProgressIndicator, each resolved by its own id.
   */
  @NonNull
  public final LinearProgressIndicator readProgressIndicator;

  @NonNull
  public final TBLClassicUnit taboolaWidget;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView tvArticleImageCredit;

  @NonNull
  public final TextView tvChapo;

  @NonNull
  public final WormDotsIndicator vpIndicator;

  /**
   * The two web view fields use different classes, ObservableWebView and BaseWebView. Each is
   * typed exactly as bind resolves it, so changing the view class in the layout would make the
   * typed assignment in bind throw ClassCastException.
   */
  @NonNull
  public final ObservableWebView webView;

  @NonNull
  public final BaseWebView webviewVideo;

  /**
   * Private so that instances come only from bind, which has checked every argument for null. The
   * argument order here must match the constructor call at the end of bind, since many arguments
   * share a type and a swap would still compile.
   */
  private ArticleDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdArticleView adTop, @NonNull ArticleMetadataComponent articleMetadata,
      @NonNull LinearLayout breadcrumbContainer, @NonNull HorizontalScrollView breadcrumbScrollView,
      @NonNull ConstraintLayout chapoContainer, @NonNull ComposeView composeViewFiveArticles,
      @NonNull ComposeView composeViewFlow, @NonNull ComposeView composeViewMostRead,
      @NonNull ConstraintLayout containerWebViewBody, @NonNull ConstraintLayout containerWebview,
      @NonNull ConstraintLayout content, @NonNull NestedScrollView contentScrollView,
      @NonNull Flow flow, @NonNull FrameLayout flpadding, @NonNull ViewPager2 ivArticleImage,
      @NonNull NestedScrollableHost ivArticleImageHost,
      @NonNull LinearLayout llPlaylistOtherArticles,
      @NonNull CircularProgressIndicator progressIndicator,
      @NonNull LinearProgressIndicator readProgressIndicator,
      @NonNull TBLClassicUnit taboolaWidget, @NonNull TextView textViewTitle,
      @NonNull TextView tvArticleImageCredit, @NonNull TextView tvChapo,
      @NonNull WormDotsIndicator vpIndicator, @NonNull ObservableWebView webView,
      @NonNull BaseWebView webviewVideo) {
    this.rootView = rootView;
    this.adTop = adTop;
    this.articleMetadata = articleMetadata;
    this.breadcrumbContainer = breadcrumbContainer;
    this.breadcrumbScrollView = breadcrumbScrollView;
    this.chapoContainer = chapoContainer;
    this.composeViewFiveArticles = composeViewFiveArticles;
    this.composeViewFlow = composeViewFlow;
    this.composeViewMostRead = composeViewMostRead;
    this.containerWebViewBody = containerWebViewBody;
    this.containerWebview = containerWebview;
    this.content = content;
    this.contentScrollView = contentScrollView;
    this.flow = flow;
    this.flpadding = flpadding;
    this.ivArticleImage = ivArticleImage;
    this.ivArticleImageHost = ivArticleImageHost;
    this.llPlaylistOtherArticles = llPlaylistOtherArticles;
    this.progressIndicator = progressIndicator;
    this.readProgressIndicator = readProgressIndicator;
    this.taboolaWidget = taboolaWidget;
    this.textViewTitle = textViewTitle;
    this.tvArticleImageCredit = tvArticleImageCredit;
    this.tvChapo = tvChapo;
    this.vpIndicator = vpIndicator;
    this.webView = webView;
    this.webviewVideo = webviewVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in every inflate here, the inflater never attaches. A true attachToParent adds the root
    // afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.article_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDetailFragmentBinding bind(@NonNull View rootView) {
    // Stays outside the labelled block so the id of the failed lookup survives the break and can
    // be named in the exception.
    int id;
    missingId: {
      // The first of 26 lookups. Each one searches the hierarchy below rootView, so calling bind
      // again on the same layout repeats all 26 searches.
      id = R.id.adTop;
      // findChildViewById returns the generic type asked for by this assignment. A view of another
      // class under this id therefore fails with ClassCastException rather than coming back as
      // null.
      AdArticleView adTop = ViewBindings.findChildViewById(rootView, id);
      if (adTop == null) {
        break missingId;
      }

      id = R.id.article_metadata;
      ArticleMetadataComponent articleMetadata = ViewBindings.findChildViewById(rootView, id);
      if (articleMetadata == null) {
        break missingId;
      }

      id = R.id.breadcrumbContainer;
      LinearLayout breadcrumbContainer = ViewBindings.findChildViewById(rootView, id);
      if (breadcrumbContainer == null) {
        break missingId;
      }

      id = R.id.breadcrumbScrollView;
      HorizontalScrollView breadcrumbScrollView = ViewBindings.findChildViewById(rootView, id);
      if (breadcrumbScrollView == null) {
        break missingId;
      }

      id = R.id.chapoContainer;
      ConstraintLayout chapoContainer = ViewBindings.findChildViewById(rootView, id);
      if (chapoContainer == null) {
        break missingId;
      }

      id = R.id.compose_view_five_articles;
      ComposeView composeViewFiveArticles = ViewBindings.findChildViewById(rootView, id);
      if (composeViewFiveArticles == null) {
        break missingId;
      }

      id = R.id.compose_view_flow;
      ComposeView composeViewFlow = ViewBindings.findChildViewById(rootView, id);
      if (composeViewFlow == null) {
        break missingId;
      }

      id = R.id.compose_view_most_read;
      ComposeView composeViewMostRead = ViewBindings.findChildViewById(rootView, id);
      if (composeViewMostRead == null) {
        break missingId;
      }

      id = R.id.containerWebViewBody;
      ConstraintLayout containerWebViewBody = ViewBindings.findChildViewById(rootView, id);
      if (containerWebViewBody == null) {
        break missingId;
      }

      id = R.id.containerWebview;
      ConstraintLayout containerWebview = ViewBindings.findChildViewById(rootView, id);
      if (containerWebview == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.contentScrollView;
      NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      // A helper view is required like the others. If it is absent from the layout, bind fails
      // here just as it would for a visible view.
      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.flpadding;
      FrameLayout flpadding = ViewBindings.findChildViewById(rootView, id);
      if (flpadding == null) {
        break missingId;
      }

      id = R.id.ivArticleImage;
      ViewPager2 ivArticleImage = ViewBindings.findChildViewById(rootView, id);
      if (ivArticleImage == null) {
        break missingId;
      }

      id = R.id.ivArticleImageHost;
      NestedScrollableHost ivArticleImageHost = ViewBindings.findChildViewById(rootView, id);
      if (ivArticleImageHost == null) {
        break missingId;
      }

      id = R.id.llPlaylistOtherArticles;
      LinearLayout llPlaylistOtherArticles = ViewBindings.findChildViewById(rootView, id);
      if (llPlaylistOtherArticles == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.readProgressIndicator;
      LinearProgressIndicator readProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (readProgressIndicator == null) {
        break missingId;
      }

      // Only the presence of this library view is checked here. Nothing about it is configured by
      // the binding.
      id = R.id.taboolaWidget;
      TBLClassicUnit taboolaWidget = ViewBindings.findChildViewById(rootView, id);
      if (taboolaWidget == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.tvArticleImageCredit;
      TextView tvArticleImageCredit = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleImageCredit == null) {
        break missingId;
      }

      id = R.id.tvChapo;
      TextView tvChapo = ViewBindings.findChildViewById(rootView, id);
      if (tvChapo == null) {
        break missingId;
      }

      id = R.id.vpIndicator;
      WormDotsIndicator vpIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vpIndicator == null) {
        break missingId;
      }

      // For example, if tvChapo and webView are both absent, the break at tvChapo ends the block
      // with id set to R.id.tvChapo. Only that name is reported, and webView is never looked up.
      id = R.id.webView;
      ObservableWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webviewVideo;
      BaseWebView webviewVideo = ViewBindings.findChildViewById(rootView, id);
      if (webviewVideo == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeeded. The root cast throws ClassCastException if
      // bind is handed a view that is not a ConstraintLayout.
      return new ArticleDetailFragmentBinding((ConstraintLayout) rootView, adTop, articleMetadata,
          breadcrumbContainer, breadcrumbScrollView, chapoContainer, composeViewFiveArticles,
          composeViewFlow, composeViewMostRead, containerWebViewBody, containerWebview, content,
          contentScrollView, flow, flpadding, ivArticleImage, ivArticleImageHost,
          llPlaylistOtherArticles, progressIndicator, readProgressIndicator, taboolaWidget,
          textViewTitle, tvArticleImageCredit, tvChapo, vpIndicator, webView, webviewVideo);
    }
    // getResourceName turns the integer id into a readable package:id/name string. It runs only
    // after a break, so id is always the one whose lookup just returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
