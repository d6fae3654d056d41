/*
 * Exposes the search_activity layout: an included toolbar, held as its own ToolbarBinding, and a
 * FrameLayout under a ConstraintLayout root. bind first finds the include and binds it, then finds
 * the frame, and throws naming the first absent id.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

public final class SearchActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding over the included toolbar view; the toolbar's children are reached through it,
   * not through this class.
   */
  @NonNull
  public final ToolbarBinding includeToolbar;

  @NonNull
  public final FrameLayout searchFrameLayout;

  private SearchActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarBinding includeToolbar, @NonNull FrameLayout searchFrameLayout) {
    this.rootView = rootView;
    this.includeToolbar = includeToolbar;
    this.searchFrameLayout = searchFrameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_activity, parent, false);
    // With attachToParent true and a null parent, this addView call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.includeToolbar;
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      // Binds the toolbar before search_frameLayout is checked, so this call has already run if
      // the frame lookup then fails.
      ToolbarBinding binding_includeToolbar = ToolbarBinding.bind(includeToolbar);

      id = R.id.search_frameLayout;
      FrameLayout searchFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchFrameLayout == null) {
        break missingId;
      }

      return new SearchActivityBinding((ConstraintLayout) rootView, binding_includeToolbar,
          searchFrameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
