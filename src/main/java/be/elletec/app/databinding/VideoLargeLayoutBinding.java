/*
 * Binds video_large_layout, a ConstraintLayout root holding an included large-player section and a
 * RecyclerView. bind finds the include first and wraps it with
 * WidgetVideosLargePlayerBinding.bind, then finds the list. If either is absent, bind throws a
 * NullPointerException naming the missing ID.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

public final class VideoLargeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the include; the large player's children are reached through it, not
   * through this class.
   */
  @NonNull
  public final WidgetVideosLargePlayerBinding layoutLarge;

  @NonNull
  public final RecyclerView recyclerView;

  private VideoLargeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull WidgetVideosLargePlayerBinding layoutLarge, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.layoutLarge = layoutLarge;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoLargeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoLargeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_large_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoLargeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If layout_large is missing, id still holds R.id.layout_large at the break and recyclerView
      // is never searched.
      id = R.id.layout_large;
      View layoutLarge = ViewBindings.findChildViewById(rootView, id);
      if (layoutLarge == null) {
        break missingId;
      }
      // The nested bind runs before recyclerView is checked, so any exception it throws comes out
      // ahead of a missing-list error.
      WidgetVideosLargePlayerBinding binding_layoutLarge = WidgetVideosLargePlayerBinding.bind(layoutLarge);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast only after both lookups have
      // succeeded.
      return new VideoLargeLayoutBinding((ConstraintLayout) rootView, binding_layoutLarge,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
