/*
 * Wraps an inflated article_component layout, whose root is a ConstraintLayout, in an object whose
 * final fields point at seven required descendants, one of them the binding of an included layout.
 * Callers get an instance in one of two ways: from inflate, which inflates the layout and then
 * hands the root to bind, or from bind directly on a view that already holds this hierarchy. bind
 * looks up each child once, in declaration order, and throws as soon as one id cannot be found, so
 * a returned binding never holds a null field.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;
import be.elletec.app.components.customViews.article.ArticleMetadataComponent;
import be.elletec.app.components.customViews.article.ArticleVideoThumbnail;

import com.google.android.material.imageview.ShapeableImageView;

public final class ArticleComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArticleMetadataComponent articleMetadata;

  @NonNull
  public final Guideline guidelineArticleCell;

  @NonNull
  public final ShapeableImageView ivArticleImage;

  @NonNull
  public final ImageView ivVideoIcon;

  @NonNull
  public final TextView tvArticleTitle;

  /**
   * Holds the binding of the included layout, not a view. The views inside the include are reached
   * through this object, and its root is the view found under R.id.tvVideoLengthInclude.
   */
  @NonNull
  public final VideoLengthIncludeBinding tvVideoLengthInclude;

  @NonNull
  public final ArticleVideoThumbnail viewVideoThumbnail;

  private ArticleComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArticleMetadataComponent articleMetadata,
      @NonNull Guideline guidelineArticleCell, @NonNull ShapeableImageView ivArticleImage,
      @NonNull ImageView ivVideoIcon, @NonNull TextView tvArticleTitle,
      @NonNull VideoLengthIncludeBinding tvVideoLengthInclude,
      @NonNull ArticleVideoThumbnail viewVideoThumbnail) {
    this.rootView = rootView;
    this.articleMetadata = articleMetadata;
    this.guidelineArticleCell = guidelineArticleCell;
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
  public static ArticleComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When attachToParent is true the root is added by
    // hand afterwards, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.article_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComponentBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after any break it still holds the id of the
    // lookup that failed, which names the view in the exception.
    int id;
    missingId: {
      id = R.id.article_metadata;
      ArticleMetadataComponent articleMetadata = ViewBindings.findChildViewById(rootView, id);
      if (articleMetadata == null) {
        break missingId;
      }

      id = R.id.guideline_article_cell;
      Guideline guidelineArticleCell = ViewBindings.findChildViewById(rootView, id);
      if (guidelineArticleCell == null) {
        break missingId;
      }

      id = R.id.ivArticleImage;
      ShapeableImageView ivArticleImage = ViewBindings.findChildViewById(rootView, id);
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
      View tvVideoLengthInclude = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoLengthInclude == null) {
        break missingId;
      }
      // Delegates to the included layout's own bind, which checks the views inside the include and
      // can throw the same kind of exception.
      VideoLengthIncludeBinding binding_tvVideoLengthInclude = VideoLengthIncludeBinding.bind(tvVideoLengthInclude);

      id = R.id.viewVideoThumbnail;
      ArticleVideoThumbnail viewVideoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (viewVideoThumbnail == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so passing a view of another type throws
      // ClassCastException here, even after all lookups succeed.
      return new ArticleComponentBinding((ConstraintLayout) rootView, articleMetadata,
          guidelineArticleCell, ivArticleImage, ivVideoIcon, tvArticleTitle,
          binding_tvVideoLengthInclude, viewVideoThumbnail);
    }
    // Reached only by a break. For example, if every view up to ivArticleImage is found but
    // ivVideoIcon is not, id is R.id.ivVideoIcon, and getResourceName yields a name of the form
    // package:id/ivVideoIcon for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
