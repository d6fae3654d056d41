/*
 * Binds ad_item into its two typed child views under a ConstraintLayout root, built either by
 * inflate or by bind on an existing tree. bind fails with an exception naming the first of the two
 * ids it cannot find below the root.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

/**
 * Binds ad_item: the placeholder container that receives the ad view, and its placeholder image.
 */
public final class AdItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAdImagePlaceholder;

  /**
   * A FrameLayout, so other views can be added to it as children.
   */
  @NonNull
  public final FrameLayout ivAdPlaceholderContainer;

  private AdItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAdImagePlaceholder, @NonNull FrameLayout ivAdPlaceholderContainer) {
    this.rootView = rootView;
    this.ivAdImagePlaceholder = ivAdImagePlaceholder;
    this.ivAdPlaceholderContainer = ivAdPlaceholderContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater; when attachToParent is true the root is added here, and a null
    // parent then throws.
    View root = inflater.inflate(R.layout.ad_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; a break on the first null skips the rest and reaches the throw,
    // so id names the missing view.
    missingId: {
      id = R.id.ivAdImagePlaceholder;
      ImageView ivAdImagePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivAdImagePlaceholder == null) {
        break missingId;
      }

      id = R.id.ivAdPlaceholderContainer;
      FrameLayout ivAdPlaceholderContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivAdPlaceholderContainer == null) {
        break missingId;
      }

      // The root is cast only after both lookups, so a root of another type fails with a
      // ClassCastException rather than the missing-view message.
      return new AdItemBinding((ConstraintLayout) rootView, ivAdImagePlaceholder,
          ivAdPlaceholderContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
