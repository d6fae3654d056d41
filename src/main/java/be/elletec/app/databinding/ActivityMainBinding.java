/*
 * Binds activity_main into typed fields, with the drawer layout serving both as the root and as a
 * field. bind finds the bottom navigation, the toolbar include and both fragment containers below
 * the root, stopping with an exception that names the first id it cannot find. The include's root
 * is wrapped in a ToolbarBinding, so its views are reached through includeToolbar rather than as
 * direct fields.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binds activity_main: the drawer root, the toolbar include, the navigation host, the bottom
 * navigation and the drawer's menu fragment.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * A nested binding over the included toolbar layout, not a View; its root is the view found
   * under the includeToolbar id.
   */
  @NonNull
  public final ToolbarBinding includeToolbar;

  @NonNull
  public final FragmentContainerView mainNavHostFragment;

  @NonNull
  public final FragmentContainerView menuFragment;

  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull BottomNavigationView bottomNavigationView, @NonNull DrawerLayout drawerLayout,
      @NonNull ToolbarBinding includeToolbar, @NonNull FragmentContainerView mainNavHostFragment,
      @NonNull FragmentContainerView menuFragment) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.drawerLayout = drawerLayout;
    this.includeToolbar = includeToolbar;
    this.mainNavHostFragment = mainNavHostFragment;
    this.menuFragment = menuFragment;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; when attachToParent is true the root is added below, and a
    // null parent then throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomNavigationView;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      // drawerLayout is the root view itself.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.includeToolbar;
      // Found as a plain View and handed to ToolbarBinding.bind, which binds the toolbar's own
      // views beneath it.
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_includeToolbar = ToolbarBinding.bind(includeToolbar);

      id = R.id.mainNavHostFragment;
      FragmentContainerView mainNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (mainNavHostFragment == null) {
        break missingId;
      }

      id = R.id.menuFragment;
      FragmentContainerView menuFragment = ViewBindings.findChildViewById(rootView, id);
      if (menuFragment == null) {
        break missingId;
      }

      // rootView and drawerLayout are the same object, so getRoot and the drawerLayout field
      // always return the same DrawerLayout.
      return new ActivityMainBinding((DrawerLayout) rootView, bottomNavigationView, drawerLayout,
          binding_includeToolbar, mainNavHostFragment, menuFragment);
    }
    // id still holds the lookup that failed, so the message names that view; a root that is not a
    // DrawerLayout fails on its cast with a ClassCastException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
