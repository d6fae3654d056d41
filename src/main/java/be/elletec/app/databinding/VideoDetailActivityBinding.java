/*
 * Binds the video_detail_activity layout to typed fields. inflate builds the view tree and passes
 * its root to bind. bind looks up each required child by ID and wraps the included toolbar and
 * sticky video views in their own binding classes, then builds the holder. If a child is missing,
 * bind throws a NullPointerException that names the first absent ID in lookup order, so callers
 * get either a fully filled binding or an exception. getRoot returns the CoordinatorLayout root.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import be.elletec.app.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class VideoDetailActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  /**
   * Same object as the root: bind fills it by casting rootView, not by an ID lookup.
   */
  @NonNull
  public final CoordinatorLayout contentCoordinator;

  /**
   * Nested binding for the included toolbar, so the toolbar's own children are reached through
   * this field rather than through this class.
   */
  @NonNull
  public final ToolbarBinding includeToolbar;

  @NonNull
  public final FloatingActionButton shareFloatingButton;

  @NonNull
  public final StickyVideoLiveItemBinding stickyVideoView;

  @NonNull
  public final ViewPager2 viewPager;

  private VideoDetailActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomNavigationView bottomNavigationView,
      @NonNull CoordinatorLayout contentCoordinator, @NonNull ToolbarBinding includeToolbar,
      @NonNull FloatingActionButton shareFloatingButton,
      @NonNull StickyVideoLiveItemBinding stickyVideoView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.contentCoordinator = contentCoordinator;
    this.includeToolbar = includeToolbar;
    this.shareFloatingButton = shareFloatingButton;
    this.stickyVideoView = stickyVideoView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root, not parent,
    // which is what bind needs; parent still supplies layout params. Attaching is then done by
    // hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.video_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDetailActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this labelled block
    // leaves id naming the missing view. A successful run returns from inside the block and never
    // reaches the throw.
    missingId: {
      id = R.id.bottomNavigationView;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      // The root is used directly here; a root of another type fails this cast with
      // ClassCastException instead of the missing-view error.
      CoordinatorLayout contentCoordinator = (CoordinatorLayout) rootView;

      id = R.id.includeToolbar;
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      // Runs only once the include's view is found, and any exception from the nested bind is
      // thrown before the later views are looked up.
      ToolbarBinding binding_includeToolbar = ToolbarBinding.bind(includeToolbar);

      id = R.id.shareFloatingButton;
      FloatingActionButton shareFloatingButton = ViewBindings.findChildViewById(rootView, id);
      if (shareFloatingButton == null) {
        break missingId;
      }

      id = R.id.stickyVideoView;
      View stickyVideoView = ViewBindings.findChildViewById(rootView, id);
      if (stickyVideoView == null) {
        break missingId;
      }
      StickyVideoLiveItemBinding binding_stickyVideoView = StickyVideoLiveItemBinding.bind(stickyVideoView);

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new VideoDetailActivityBinding((CoordinatorLayout) rootView, bottomNavigationView,
          contentCoordinator, binding_includeToolbar, shareFloatingButton, binding_stickyVideoView,
          viewPager);
    }
    // Example: if only viewPager is absent, id still holds R.id.viewPager at the break, so the
    // message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
