/*
 * Wraps the article_video_thumbnail layout, a ConstraintLayout root with nothing else bound.
 * inflate feeds bind, which checks for null and casts without looking up any children.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import be.elletec.app.R;

public final class ArticleVideoThumbnailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ArticleVideoThumbnailBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleVideoThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleVideoThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets parent set the root's layout params; the addView below
    // attaches the root only when the caller asks.
    View root = inflater.inflate(R.layout.article_video_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleVideoThumbnailBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout fails here with ClassCastException.
    return new ArticleVideoThumbnailBinding((ConstraintLayout) rootView);
  }
}
