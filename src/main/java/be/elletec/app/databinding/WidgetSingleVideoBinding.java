/*
 * Binds the widget_single_video layout, a ConstraintLayout whose children show an article image
 * with a dim overlay, a video icon, a date, a title, a thumbnail view and an included video-length
 * block. inflate loads the layout and hands the root to bind; bind looks up eight children by id
 * in a fixed order and stops at the first one absent, so a built instance never holds a null
 * field.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;
import be.elletec.app.components.customViews.article.ArticleVideoThumbnail;

public final class WidgetSingleVideoBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout flDimImage;

  public final Guideline guidelineArticleCell;

  public final ImageView ivArticleImage;

  public final ImageView ivVideoIcon;

  public final TextView tvArticleDate;

  public final TextView tvArticleTitle;

  /**
   * Not a view but a nested binding over the included layout, so its inner views are reached
   * through this object rather than by id on the root.
   */
  public final VideoLengthIncludeBinding tvVideoLengthInclude;

  public final ArticleVideoThumbnail viewVideoThumbnail;

  private WidgetSingleVideoBinding(ConstraintLayout rootView, FrameLayout flDimImage,
      Guideline guidelineArticleCell, ImageView ivArticleImage, ImageView ivVideoIcon,
      TextView tvArticleDate, TextView tvArticleTitle,
      VideoLengthIncludeBinding tvVideoLengthInclude, ArticleVideoThumbnail viewVideoThumbnail) {
    this.rootView = rootView;
    this.flDimImage = flDimImage;
    this.guidelineArticleCell = guidelineArticleCell;
    this.ivArticleImage = ivArticleImage;
    this.ivVideoIcon = ivVideoIcon;
    this.tvArticleDate = tvArticleDate;
    this.tvArticleTitle = tvArticleTitle;
    this.tvVideoLengthInclude = tvVideoLengthInclude;
    this.viewVideoThumbnail = viewVideoThumbnail;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSingleVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSingleVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the addView call, made
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_single_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSingleVideoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and id is updated before each, so when the block is left by
    // break, id identifies the first missing child; if flDimImage is present but the guideline is
    // not, the error names guideline_article_cell and no later child is searched.
    missingId: {
      id = R.id.flDimImage;
      FrameLayout flDimImage = ViewBindings.findChildViewById(rootView, id);
      if (flDimImage == null) {
        break missingId;
      }

      id = R.id.guideline_article_cell;
      Guideline guidelineArticleCell = ViewBindings.findChildViewById(rootView, id);
      if (guidelineArticleCell == null) {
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

      id = R.id.tvArticleDate;
      TextView tvArticleDate = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleDate == null) {
        break missingId;
      }

      id = R.id.tvArticleTitle;
      TextView tvArticleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleTitle == null) {
        break missingId;
      }

      id = R.id.tvVideoLengthInclude;
      View tvVideoLengthInclude = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoLengthInclude == null) {
        break missingId;
      }
      // This runs before the thumbnail is looked up, so the included layout is bound even on a
      // path that later throws for a missing viewVideoThumbnail.
      VideoLengthIncludeBinding binding_tvVideoLengthInclude = VideoLengthIncludeBinding.bind(tvVideoLengthInclude);

      id = R.id.viewVideoThumbnail;
      ArticleVideoThumbnail viewVideoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (viewVideoThumbnail == null) {
        break missingId;
      }

      return new WidgetSingleVideoBinding((ConstraintLayout) rootView, flDimImage,
          guidelineArticleCell, ivArticleImage, ivVideoIcon, tvArticleDate, tvArticleTitle,
          binding_tvVideoLengthInclude, viewVideoThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
