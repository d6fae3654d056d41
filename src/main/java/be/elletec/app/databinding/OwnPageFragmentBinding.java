/*
 * Holds typed references to the views of the own_page_fragment layout so callers never look them
 * up by id. Each instance comes from bind, either on an existing view tree or through inflate,
 * which builds the tree and then hands its root to bind. bind fetches every required child in a
 * fixed order, wraps the included video layout in its own binding, and throws one exception naming
 * the first absent id. The root is a SwipeRefreshLayout, and the swipeRefreshLayout field refers
 * to that same root object.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

import com.google.android.material.imageview.ShapeableImageView;

public final class OwnPageFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts whatever view it receives to SwipeRefreshLayout, so a root of
   * another type fails there with a ClassCastException.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final AppCompatButton buttonArticles;

  @NonNull
  public final ShapeableImageView buttonEdit;

  @NonNull
  public final AppCompatButton buttonVideos;

  /**
   * A nested binding over the included view rather than a raw view, so the include's children are
   * reached through this object's own fields.
   */
  @NonNull
  public final VideoLargeLayoutBinding includeVideos;

  @NonNull
  public final NestedScrollView nestedScrollview;

  @NonNull
  public final RecyclerView recyclerViewArticles;

  @NonNull
  public final View separator;

  /**
   * Same object as rootView, because bind takes it by casting the root instead of searching the
   * children.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ViewAnimator viewAnimator;

  private OwnPageFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull AppCompatButton buttonArticles, @NonNull ShapeableImageView buttonEdit,
      @NonNull AppCompatButton buttonVideos, @NonNull VideoLargeLayoutBinding includeVideos,
      @NonNull NestedScrollView nestedScrollview, @NonNull RecyclerView recyclerViewArticles,
      @NonNull View separator, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull ViewAnimator viewAnimator) {
    this.rootView = rootView;
    this.buttonArticles = buttonArticles;
    this.buttonEdit = buttonEdit;
    this.buttonVideos = buttonVideos;
    this.includeVideos = includeVideos;
    this.nestedScrollview = nestedScrollview;
    this.recyclerViewArticles = recyclerViewArticles;
    this.separator = separator;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.viewAnimator = viewAnimator;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OwnPageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OwnPageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always using false for attach lets the inflater build layout params
    // from the parent without adding the view; the addView below does the attaching, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.own_page_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OwnPageFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its id before searching, so breaking out of this block leaves id holding
    // the first missing view; if button_edit and separator were both absent, the message would
    // name button_edit.
    missingId: {
      id = R.id.button_articles;
      // The generic lookup assigns straight to the declared type, so a view with this id but an
      // unrelated class raises a ClassCastException here rather than breaking out.
      AppCompatButton buttonArticles = ViewBindings.findChildViewById(rootView, id);
      if (buttonArticles == null) {
        break missingId;
      }

      id = R.id.button_edit;
      ShapeableImageView buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.button_videos;
      AppCompatButton buttonVideos = ViewBindings.findChildViewById(rootView, id);
      if (buttonVideos == null) {
        break missingId;
      }

      id = R.id.include_videos;
      View includeVideos = ViewBindings.findChildViewById(rootView, id);
      if (includeVideos == null) {
        break missingId;
      }
      VideoLargeLayoutBinding binding_includeVideos = VideoLargeLayoutBinding.bind(includeVideos);

      id = R.id.nestedScrollview;
      NestedScrollView nestedScrollview = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollview == null) {
        break missingId;
      }

      id = R.id.recyclerView_articles;
      RecyclerView recyclerViewArticles = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewArticles == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the layout's top-level view is taken by
      // a cast instead of a lookup.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.viewAnimator;
      ViewAnimator viewAnimator = ViewBindings.findChildViewById(rootView, id);
      if (viewAnimator == null) {
        break missingId;
      }

      return new OwnPageFragmentBinding((SwipeRefreshLayout) rootView, buttonArticles, buttonEdit,
          buttonVideos, binding_includeVideos, nestedScrollview, recyclerViewArticles, separator,
          swipeRefreshLayout, viewAnimator);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
