/*
 * Binds the article_detail_activity layout, whose root is a CoordinatorLayout, to typed fields for
 * its app bar, bottom navigation, share button, pager and three included layouts. inflate creates
 * the hierarchy and passes it to bind. bind resolves each id below the root in order, wraps each
 * include in its own binding class, and throws on the first id it cannot resolve. A binding is
 * only returned once every field is resolved, so callers can use each field without null checks.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ArticleDetailActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  /**
   * Refers to the same object as rootView. It is not searched for but taken from the root, so
   * getRoot() and this field return the same view.
   */
  @NonNull
  public final CoordinatorLayout contentCoordinator;

  /**
   * The three include fields are nested binding objects. Their views are reached through them
   * rather than directly on this class.
   */
  @NonNull
  public final ToolbarBinding includeToolbar;

  @NonNull
  public final MenuHorizontalTopicsBinding includeTopics;

  @NonNull
  public final FloatingActionButton shareFloatingButton;

  @NonNull
  public final StickyVideoLiveItemBinding stickyVideoView;

  @NonNull
  public final ViewPager2 viewPager;

  private ArticleDetailActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull BottomNavigationView bottomNavigationView,
      @NonNull CoordinatorLayout contentCoordinator, @NonNull ToolbarBinding includeToolbar,
      @NonNull MenuHorizontalTopicsBinding includeTopics,
      @NonNull FloatingActionButton shareFloatingButton,
      @NonNull StickyVideoLiveItemBinding stickyVideoView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottomNavigationView = bottomNavigationView;
    this.contentCoordinator = contentCoordinator;
    this.includeToolbar = includeToolbar;
    this.includeTopics = includeTopics;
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
  public static ArticleDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater. With attachToParent true the root is added
    // manually, which needs a non-null parent.
    View root = inflater.inflate(R.layout.article_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDetailActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup and breaks out on null, so the code after the block
    // reports exactly the first unresolved view in this order.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottomNavigationView;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      // Needs no lookup and no id, because the root itself is the CoordinatorLayout for this
      // field. This step cannot leave the block, though the cast throws ClassCastException if the
      // root is another type.
      CoordinatorLayout contentCoordinator = (CoordinatorLayout) rootView;

      id = R.id.includeToolbar;
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      // Runs only after the include's root is found. ToolbarBinding.bind then checks the views
      // inside it and can throw on its own ids.
      ToolbarBinding binding_includeToolbar = ToolbarBinding.bind(includeToolbar);

      id = R.id.include_topics;
      View includeTopics = ViewBindings.findChildViewById(rootView, id);
      if (includeTopics == null) {
        break missingId;
      }
      MenuHorizontalTopicsBinding binding_includeTopics = MenuHorizontalTopicsBinding.bind(includeTopics);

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
      // Same pattern: the include root found under R.id.stickyVideoView is handed to its binding
      // class, so this field is a StickyVideoLiveItemBinding and not a view.
      StickyVideoLiveItemBinding binding_stickyVideoView = StickyVideoLiveItemBinding.bind(stickyVideoView);

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ArticleDetailActivityBinding((CoordinatorLayout) rootView, appBarLayout,
          bottomNavigationView, contentCoordinator, binding_includeToolbar, binding_includeTopics,
          shareFloatingButton, binding_stickyVideoView, viewPager);
    }
    // For example, with appBarLayout and bottomNavigationView present but includeToolbar absent,
    // id is R.id.includeToolbar and the message ends with its resource name. The views after it
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
