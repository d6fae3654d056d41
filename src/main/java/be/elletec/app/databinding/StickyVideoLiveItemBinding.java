/*
 * Binds the sticky_video_live_item layout: a CardView container, a close ImageView and a Guideline
 * under a ConstraintLayout root. inflate builds the tree and hands it to bind, which looks the
 * three up in order and throws naming the first one missing. The binding only holds references and
 * adds no behaviour.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

public final class StickyVideoLiveItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView container;

  @NonNull
  public final ImageView stickyVideoLiveClose;

  /**
   * A Guideline is a ConstraintLayout helper view. It still has an id and is required like the
   * others.
   */
  @NonNull
  public final Guideline stickyVideoLiveGuideline;

  private StickyVideoLiveItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView container, @NonNull ImageView stickyVideoLiveClose,
      @NonNull Guideline stickyVideoLiveGuideline) {
    this.rootView = rootView;
    this.container = container;
    this.stickyVideoLiveClose = stickyVideoLiveClose;
    this.stickyVideoLiveGuideline = stickyVideoLiveGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickyVideoLiveItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickyVideoLiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, but the view is attached only by the
    // addView below. That call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sticky_video_live_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickyVideoLiveItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.container;
      CardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.stickyVideoLiveClose;
      ImageView stickyVideoLiveClose = ViewBindings.findChildViewById(rootView, id);
      if (stickyVideoLiveClose == null) {
        break missingId;
      }

      id = R.id.stickyVideoLiveGuideline;
      // Found like any other child; a view with this id that is not a Guideline throws
      // ClassCastException here.
      Guideline stickyVideoLiveGuideline = ViewBindings.findChildViewById(rootView, id);
      if (stickyVideoLiveGuideline == null) {
        break missingId;
      }

      return new StickyVideoLiveItemBinding((ConstraintLayout) rootView, container,
          stickyVideoLiveClose, stickyVideoLiveGuideline);
    }
    // If container is present but stickyVideoLiveClose is missing, id holds stickyVideoLiveClose's
    // id and that name is reported, even when the guideline is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
