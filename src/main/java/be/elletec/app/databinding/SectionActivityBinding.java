/*
 * Binds the section_activity layout, a CoordinatorLayout root holding an app bar, a bottom
 * navigation view, a FrameLayout container and an included toolbar. bind looks up the children,
 * wraps the toolbar include in a ToolbarBinding, and assembles the instance, throwing one
 * exception that names the first absent id. The contentCoordinator field is the root itself, not a
 * separate child.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class SectionActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final FrameLayout containerSectionFragment;

  /**
   * Same object as rootView and getRoot(); bind sets it by casting the root.
   */
  @NonNull
  public final CoordinatorLayout contentCoordinator;

  /**
   * Holds the include as a nested binding, built last in bind once every other required view has
   * been found.
   */
  @NonNull
  public final ToolbarBinding includeToolbar;

  private SectionActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull BottomNavigationView bottomNavigationView,
      @NonNull FrameLayout containerSectionFragment, @NonNull CoordinatorLayout contentCoordinator,
      @NonNull ToolbarBinding includeToolbar) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.bottomNavigationView = bottomNavigationView;
    this.containerSectionFragment = containerSectionFragment;
    this.contentCoordinator = contentCoordinator;
    this.includeToolbar = includeToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root's layout attributes become params of
    // the parent's type; attaching, if asked, happens through addView.
    View root = inflater.inflate(R.layout.section_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appbarLayout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.bottomNavigationView;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.container_section_fragment;
      FrameLayout containerSectionFragment = ViewBindings.findChildViewById(rootView, id);
      if (containerSectionFragment == null) {
        break missingId;
      }

      // The cast sits between lookups, so a wrong root type throws ClassCastException only after
      // appbarLayout, bottomNavigationView and container_section_fragment were all found; a
      // missing one among those is reported first.
      CoordinatorLayout contentCoordinator = (CoordinatorLayout) rootView;

      id = R.id.includeToolbar;
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_includeToolbar = ToolbarBinding.bind(includeToolbar);

      return new SectionActivityBinding((CoordinatorLayout) rootView, appbarLayout,
          bottomNavigationView, containerSectionFragment, contentCoordinator,
          binding_includeToolbar);
    }
    // id holds whatever was set last before the break, which is the first lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
