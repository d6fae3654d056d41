/*
 * Binds the article_small_video_detail_item layout: a ConstraintLayout root with a metadata
 * component, an article image, a video icon, a title, an included video-length layout and a video
 * thumbnail view. inflate creates the tree. bind then finds each child by id in the order listed,
 * and wraps the included layout in its own VideoLengthIncludeBinding. The binding is built only
 * once all six children are present. On the first missing id, bind stops and throws with that id's
 * resource name, so no partly filled binding is ever returned.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;
import be.elletec.app.components.customViews.article.ArticleMetadataComponent;
import be.elletec.app.components.customViews.article.ArticleVideoThumbnail;

public final class ArticleSmallVideoDetailItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArticleMetadataComponent articleMetadata;

  @NonNull
  public final ImageView ivArticleImage;

  @NonNull
  public final ImageView ivVideoIcon;

  @NonNull
  public final TextView tvArticleTitle;

  @NonNull
  public final VideoLengthIncludeBinding tvVideoLengthInclude;

  @NonNull
  public final ArticleVideoThumbnail viewVideoThumbnail;

  private ArticleSmallVideoDetailItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArticleMetadataComponent articleMetadata, @NonNull ImageView ivArticleImage,
      @NonNull ImageView ivVideoIcon, @NonNull TextView tvArticleTitle,
      @NonNull VideoLengthIncludeBinding tvVideoLengthInclude,
      @NonNull ArticleVideoThumbnail viewVideoThumbnail) {
    this.rootView = rootView;
    this.articleMetadata = articleMetadata;
    this.ivArticleImage = ivArticleImage;
    this.ivVideoIcon = ivVideoIcon;
    this.tvArticleTitle = tvArticleTitle;
    this.tvVideoLengthInclude = tvVideoLengthInclude;
    this.viewVideoThumbnail = viewVideoThumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleSmallVideoDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleSmallVideoDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false passed here, the inflater uses parent only for the root's layout params; the
    // addView below handles attaching for both values of the flag.
    View root = inflater.inflate(R.layout.article_small_video_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleSmallVideoDetailItemBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view in id.
    int id;
    missingId: {
      id = R.id.article_metadata;
      // findChildViewById searches below the root, so an id carried by the root view itself does
      // not count as a match.
      ArticleMetadataComponent articleMetadata = ViewBindings.findChildViewById(rootView, id);
      if (articleMetadata == null) {
        break missingId;
      }

      id = R.id.ivArticleImage;
      ImageView ivArticleImage = ViewBindings.findChildViewById(rootView, id);
      if (ivArticleImage == null) {
        break missingId;
      }

      id = R.id.ivVideoIcon;
      ImageView ivVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoIcon == null) {
        break missingId;
      }

      id = R.id.tvArticleTitle;
      TextView tvArticleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleTitle == null) {
        break missingId;
      }

      id = R.id.tvVideoLengthInclude;
      // The include is fetched as a plain View because it gets its own binding class; only its
      // root has to exist at this point.
      View tvVideoLengthInclude = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoLengthInclude == null) {
        break missingId;
      }
      // Any exception that this bind throws for the included layout's own children passes straight
      // out of this method rather than through the missing-id message below.
      VideoLengthIncludeBinding binding_tvVideoLengthInclude = VideoLengthIncludeBinding.bind(tvVideoLengthInclude);

      id = R.id.viewVideoThumbnail;
      ArticleVideoThumbnail viewVideoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (viewVideoThumbnail == null) {
        break missingId;
      }

      return new ArticleSmallVideoDetailItemBinding((ConstraintLayout) rootView, articleMetadata,
          ivArticleImage, ivVideoIcon, tvArticleTitle, binding_tvVideoLengthInclude,
          viewVideoThumbnail);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
