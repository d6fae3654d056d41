/*
 * Holds the views of a large article item: a ConstraintLayout root with an article image, a video
 * icon, date and title text views, and an ArticleVideoThumbnail custom view. Both inflate
 * overloads feed bind, which resolves the five children in field order and throws on the first
 * missing one. The custom thumbnail goes through the same generic lookup as the platform views,
 * with its type taken from the assignment.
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
import be.elletec.app.components.customViews.article.ArticleVideoThumbnail;

public final class LiveArticleLargeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivArticleImage;

  @NonNull
  public final ImageView ivVideoIcon;

  @NonNull
  public final TextView tvArticleDate;

  @NonNull
  public final TextView tvArticleTitle;

  @NonNull
  public final ArticleVideoThumbnail viewVideoThumbnail;

  private LiveArticleLargeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivArticleImage, @NonNull ImageView ivVideoIcon,
      @NonNull TextView tvArticleDate, @NonNull TextView tvArticleTitle,
      @NonNull ArticleVideoThumbnail viewVideoThumbnail) {
    this.rootView = rootView;
    this.ivArticleImage = ivArticleImage;
    this.ivVideoIcon = ivVideoIcon;
    this.tvArticleDate = tvArticleDate;
    this.tvArticleTitle = tvArticleTitle;
    this.viewVideoThumbnail = viewVideoThumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveArticleLargeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveArticleLargeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A supplied parent only shapes the root's layout parameters here. Attaching follows
    // separately, and the returned binding wraps the item root either way.
    View root = inflater.inflate(R.layout.live_article_large_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveArticleLargeItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // Order matters only for the error message: if both ivArticleImage and tvArticleTitle are
      // absent, the exception names ivArticleImage.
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

      id = R.id.viewVideoThumbnail;
      // findChildViewById is generic over its result type, so the assignment to
      // ArticleVideoThumbnail performs a cast. A view of another class under this id raises
      // ClassCastException rather than the missing-view error.
      ArticleVideoThumbnail viewVideoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (viewVideoThumbnail == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must still be a ConstraintLayout for
      // the cast to pass.
      return new LiveArticleLargeItemBinding((ConstraintLayout) rootView, ivArticleImage,
          ivVideoIcon, tvArticleDate, tvArticleTitle, viewVideoThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
