/*
 * Wraps a layout whose ConstraintLayout root has no child views bound by id, so the binding
 * carries only the root, reached through getRoot.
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

public final class MarketingBannerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private MarketingBannerItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketingBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketingBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null. The root is added after inflation, so
    // the binding still wraps the banner root.
    View root = inflater.inflate(R.layout.marketing_banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketingBannerItemBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check and the ConstraintLayout cast are the only validation
    // bind performs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MarketingBannerItemBinding((ConstraintLayout) rootView);
  }
}
