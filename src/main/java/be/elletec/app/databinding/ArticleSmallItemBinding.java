/*
 * Wraps the article_small_item layout, whose root is a ComposeView, and exposes it through a typed
 * getRoot. Every path ends in bind, which does no child lookups: it rejects null with a
 * NullPointerException whose message is rootView, then casts the root.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import be.elletec.app.R;

public final class ArticleSmallItemBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  private ArticleSmallItemBinding(@NonNull ComposeView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleSmallItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleSmallItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lends layout params during inflation; attaching happens on the
    // next line and only when asked.
    View root = inflater.inflate(R.layout.article_small_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleSmallItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ArticleSmallItemBinding((ComposeView) rootView);
  }
}
