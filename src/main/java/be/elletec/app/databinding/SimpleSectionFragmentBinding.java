/*
 * Binds the simple_section_fragment layout, whose root is a SwipeRefreshLayout, to typed fields
 * for its section container, two scroll views, progress bar and list. inflate builds the tree and
 * hands the root to bind. bind checks five child ids in order and throws, naming the first one
 * that is missing.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

public final class SimpleSectionFragmentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout containerLiveSectionView;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final NestedScrollView nestedScrollview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvSimpleSection;

  /**
   * Same object as rootView, because bind casts the root for both, so this public field gives the
   * view that getRoot also returns.
   */
  @NonNull
  public final SwipeRefreshLayout srlSimple;

  /**
   * Private; bind is its only caller and passes the root twice.
   */
  private SimpleSectionFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LinearLayout containerLiveSectionView,
      @NonNull HorizontalScrollView horizontalScrollView,
      @NonNull NestedScrollView nestedScrollview, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvSimpleSection, @NonNull SwipeRefreshLayout srlSimple) {
    this.rootView = rootView;
    this.containerLiveSectionView = containerLiveSectionView;
    this.horizontalScrollView = horizontalScrollView;
    this.nestedScrollview = nestedScrollview;
    this.progressBar = progressBar;
    this.rvSimpleSection = rvSimpleSection;
    this.srlSimple = srlSimple;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleSectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleSectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached with parent used only for layout params. It is added by hand
    // below when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.simple_section_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleSectionFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.containerLiveSectionView;
      // findChildViewById takes its target type from the variable, so a view with this id but of
      // another class fails with ClassCastException rather than returning null.
      LinearLayout containerLiveSectionView = ViewBindings.findChildViewById(rootView, id);
      if (containerLiveSectionView == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.nestedScrollview;
      NestedScrollView nestedScrollview = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollview == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvSimpleSection;
      RecyclerView rvSimpleSection = ViewBindings.findChildViewById(rootView, id);
      if (rvSimpleSection == null) {
        break missingId;
      }

      // The root is not looked up among its own children but cast directly, so it must be a
      // SwipeRefreshLayout or this throws ClassCastException.
      SwipeRefreshLayout srlSimple = (SwipeRefreshLayout) rootView;

      return new SimpleSectionFragmentBinding((SwipeRefreshLayout) rootView,
          containerLiveSectionView, horizontalScrollView, nestedScrollview, progressBar,
          rvSimpleSection, srlSimple);
    }
    // For example, if rvSimpleSection is absent, the four earlier lookups succeed and id is left
    // at rvSimpleSection's id, so its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
