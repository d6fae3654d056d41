/*
 * Maps the video_detail_fragment layout onto seventeen typed view fields plus its ConstraintLayout
 * root. inflate creates the tree from the layout resource and hands the root to bind. bind
 * resolves each child in a fixed order. It either returns the complete holder or throws a
 * NullPointerException that names the first ID it could not find. No child is wrapped in a nested
 * binding, and two separate WebView fields are exposed, each found by its own ID.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;
import be.elletec.app.components.customViews.article.ArticleMetadataComponent;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class VideoDetailFragmentBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, the single method ViewBinding requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArticleMetadataComponent articleMetadata;

  /**
   * Barrier and Flow are ConstraintLayout helpers but still views in the tree, so bind must find
   * them like any other child or fail.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final LinearLayout breadcrumbContainer;

  @NonNull
  public final HorizontalScrollView breadcrumbScrollView;

  @NonNull
  public final ComposeView composeViewMostRead;

  @NonNull
  public final ConstraintLayout containerWebview;

  /**
   * Found by lookup beneath the root, not taken from rootView, so this is a nested
   * ConstraintLayout distinct from the one getRoot returns.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final NestedScrollView contentScrollView;

  @NonNull
  public final Flow flow;

  @NonNull
  public final FrameLayout flpadding;

  @NonNull
  public final LinearLayout llPlaylistOtherArticles;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final LinearProgressIndicator readProgressIndicator;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView tvChapo;

  @NonNull
  public final WebView webView;

  @NonNull
  public final WebView webviewVideo;

  /**
   * Private so instances come only from bind, which reaches this call only after every lookup has
   * produced a non-null view.
   */
  private VideoDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArticleMetadataComponent articleMetadata, @NonNull Barrier barrier,
      @NonNull LinearLayout breadcrumbContainer,
      @NonNull HorizontalScrollView breadcrumbScrollView,
      @NonNull ComposeView composeViewMostRead, @NonNull ConstraintLayout containerWebview,
      @NonNull ConstraintLayout content, @NonNull NestedScrollView contentScrollView,
      @NonNull Flow flow, @NonNull FrameLayout flpadding,
      @NonNull LinearLayout llPlaylistOtherArticles,
      @NonNull CircularProgressIndicator progressIndicator,
      @NonNull LinearProgressIndicator readProgressIndicator, @NonNull TextView textViewTitle,
      @NonNull TextView tvChapo, @NonNull WebView webView, @NonNull WebView webviewVideo) {
    this.rootView = rootView;
    this.articleMetadata = articleMetadata;
    this.barrier = barrier;
    this.breadcrumbContainer = breadcrumbContainer;
    this.breadcrumbScrollView = breadcrumbScrollView;
    this.composeViewMostRead = composeViewMostRead;
    this.containerWebview = containerWebview;
    this.content = content;
    this.contentScrollView = contentScrollView;
    this.flow = flow;
    this.flpadding = flpadding;
    this.llPlaylistOtherArticles = llPlaylistOtherArticles;
    this.progressIndicator = progressIndicator;
    this.readProgressIndicator = readProgressIndicator;
    this.textViewTitle = textViewTitle;
    this.tvChapo = tvChapo;
    this.webView = webView;
    this.webviewVideo = webviewVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root instead of parent; the
    // optional addView attaches it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.video_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDetailFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the same order as the fields above, and the first null breaks out. When
    // several views are absent, only the earliest in this order is reported, for example
    // article_metadata before tvChapo.
    missingId: {
      id = R.id.article_metadata;
      ArticleMetadataComponent articleMetadata = ViewBindings.findChildViewById(rootView, id);
      if (articleMetadata == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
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

      id = R.id.compose_view_most_read;
      ComposeView composeViewMostRead = ViewBindings.findChildViewById(rootView, id);
      if (composeViewMostRead == null) {
        break missingId;
      }

      // containerWebview and webView are looked up independently, so both IDs must exist even if
      // one holds the other.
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

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.tvChapo;
      TextView tvChapo = ViewBindings.findChildViewById(rootView, id);
      if (tvChapo == null) {
        break missingId;
      }

      // The lookup only returns the existing WebView instance; nothing here loads a page or
      // configures it.
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webviewVideo;
      WebView webviewVideo = ViewBindings.findChildViewById(rootView, id);
      if (webviewVideo == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a wrong root type shows up as
      // ClassCastException only when no ID is missing.
      return new VideoDetailFragmentBinding((ConstraintLayout) rootView, articleMetadata, barrier,
          breadcrumbContainer, breadcrumbScrollView, composeViewMostRead, containerWebview, content,
          contentScrollView, flow, flpadding, llPlaylistOtherArticles, progressIndicator,
          readProgressIndicator, textViewTitle, tvChapo, webView, webviewVideo);
    }
    // getResourceName gives the full "package:type/entry" form, for example
    // "be.elletec.app:id/webView", and that is what the message carries.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view raises the same exception type, so only the message text tells callers
    // which view failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
