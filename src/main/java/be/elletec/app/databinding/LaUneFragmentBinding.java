/*
 * Binds a screen layout whose ConstraintLayout root carries a Compose host for a horizontal menu,
 * an inner ConstraintLayout, a progress bar, a RecyclerView, a swipe-to-refresh container, a
 * ViewAnimator and two nested sub-layouts. bind walks the ids in a fixed order. For each nested
 * sub-layout it first finds that sub-layout's root view by id, then hands it to the sub-layout's
 * own bind, so the result holds binding objects rather than raw views for those two. Either
 * inflate overload reaches bind, and the root must be a ConstraintLayout or the final cast fails.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

public final class LaUneFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeViewMenuHorizontal;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewSection;

  /**
   * Typed as the nested binding, not as a View; the sticky item's inner views are reached through
   * this object.
   */
  @NonNull
  public final StickyVideoLiveItemBinding stickyVideoLiveView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ViewAnimator viewAnimator;

  /**
   * Also a nested binding; its root is the view found under the widgetTitleSection id.
   */
  @NonNull
  public final WidgetPanelBinding widgetTitleSection;

  private LaUneFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeViewMenuHorizontal, @NonNull ConstraintLayout constraintLayout,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewSection,
      @NonNull StickyVideoLiveItemBinding stickyVideoLiveView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull ViewAnimator viewAnimator,
      @NonNull WidgetPanelBinding widgetTitleSection) {
    this.rootView = rootView;
    this.composeViewMenuHorizontal = composeViewMenuHorizontal;
    this.constraintLayout = constraintLayout;
    this.progressBar = progressBar;
    this.recyclerViewSection = recyclerViewSection;
    this.stickyVideoLiveView = stickyVideoLiveView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.viewAnimator = viewAnimator;
    this.widgetTitleSection = widgetTitleSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LaUneFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaUneFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding by hand keeps the root handed to bind as the inflated fragment
    // layout. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.la_une_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LaUneFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.compose_view_menu_horizontal;
      ComposeView composeViewMenuHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (composeViewMenuHorizontal == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewSection;
      RecyclerView recyclerViewSection = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSection == null) {
        break missingId;
      }

      id = R.id.stickyVideoLiveView;
      // Held as a plain View because only its id is checked here; the typed wrapper is built on
      // the next line.
      View stickyVideoLiveView = ViewBindings.findChildViewById(rootView, id);
      if (stickyVideoLiveView == null) {
        break missingId;
      }
      // The nested bind runs immediately, before the remaining ids are checked. Anything it throws
      // propagates unchanged, and later ids such as swipe_refresh_layout are then never reached.
      StickyVideoLiveItemBinding binding_stickyVideoLiveView = StickyVideoLiveItemBinding.bind(stickyVideoLiveView);

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.viewAnimator;
      ViewAnimator viewAnimator = ViewBindings.findChildViewById(rootView, id);
      if (viewAnimator == null) {
        break missingId;
      }

      id = R.id.widgetTitleSection;
      View widgetTitleSection = ViewBindings.findChildViewById(rootView, id);
      if (widgetTitleSection == null) {
        break missingId;
      }
      // Same two-step pattern as the sticky item: find the view by id, then delegate to the nested
      // type's bind.
      WidgetPanelBinding binding_widgetTitleSection = WidgetPanelBinding.bind(widgetTitleSection);

      // Argument order must follow the constructor exactly. rootView and constraintLayout share
      // the ConstraintLayout type, so swapping them would still compile but bind the wrong view.
      return new LaUneFragmentBinding((ConstraintLayout) rootView, composeViewMenuHorizontal,
          constraintLayout, progressBar, recyclerViewSection, binding_stickyVideoLiveView,
          swipeRefreshLayout, viewAnimator, binding_widgetTitleSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
