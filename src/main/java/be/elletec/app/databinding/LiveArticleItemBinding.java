/*
 * Wraps a layout whose root is itself a ComposeView, so the binding exposes no child fields and
 * getRoot is the only handle on the view.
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

public final class LiveArticleItemBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  private LiveArticleItemBinding(@NonNull ComposeView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveArticleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveArticleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_article_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveArticleItemBinding bind(@NonNull View rootView) {
    // bind does no id lookups. Its only checks are this explicit null test, which reports the
    // parameter name, and the ComposeView cast below, which fails with ClassCastException for any
    // other view type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LiveArticleItemBinding((ComposeView) rootView);
  }
}
