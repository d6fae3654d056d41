/*
 * Binds the article_large_first_item layout, a bare ComposeView root with no descendants to
 * resolve. inflate and bind follow the same steps as the other bindings, minus the id lookups.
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

public final class ArticleLargeFirstItemBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  private ArticleLargeFirstItemBinding(@NonNull ComposeView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleLargeFirstItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleLargeFirstItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and, if asked, adds the root itself, so passing attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.article_large_first_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleLargeFirstItemBinding bind(@NonNull View rootView) {
    // Runs despite @NonNull, because the annotation only guides tools. A null root fails here with
    // the message rootView instead of at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the only cast, so a root that is not a ComposeView throws ClassCastException here.
    return new ArticleLargeFirstItemBinding((ComposeView) rootView);
  }
}
