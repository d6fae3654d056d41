/*
 * Binds the widget_playlist_category_large_item layout, a ConstraintLayout root with one ImageView
 * child, and exposes the root again as container. bind casts the root first, then looks up the
 * single child by id. It throws a NullPointerException naming that id if the child is absent.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

public final class WidgetPlaylistCategoryLargeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; both come from the one cast in bind.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivCategory;

  private WidgetPlaylistCategoryLargeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView ivCategory) {
    this.rootView = rootView;
    this.container = container;
    this.ivCategory = ivCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPlaylistCategoryLargeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPlaylistCategoryLargeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation; attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.widget_playlist_category_large_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPlaylistCategoryLargeItemBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root of another type throws ClassCastException even when
    // ivCategory exists.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.ivCategory;
      ImageView ivCategory = ViewBindings.findChildViewById(rootView, id);
      if (ivCategory == null) {
        break missingId;
      }

      return new WidgetPlaylistCategoryLargeItemBinding((ConstraintLayout) rootView, container,
          ivCategory);
    }
    // id can only be R.id.ivCategory here, since it is the single id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
