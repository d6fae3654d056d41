/*
 * Binds widget_for_you, whose binding exposes only its ConstraintLayout root. With no child views
 * to find, bind only checks rootView for null and casts it.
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

public final class WidgetForYouBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private WidgetForYouBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetForYouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetForYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_for_you, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetForYouBinding bind(@NonNull View rootView) {
    // There are no child lookups, so no resource name is available; a null root is reported with
    // the plain message rootView instead of an ID.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout fails here with ClassCastException.
    return new WidgetForYouBinding((ConstraintLayout) rootView);
  }
}
