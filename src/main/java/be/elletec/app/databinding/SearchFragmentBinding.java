/*
 * Collects the search_fragment layout's input, status, result and list views plus a ViewAnimator
 * into typed fields under a SwipeRefreshLayout root. inflate constructs the tree and passes it to
 * bind, which checks nine children in a fixed order and aborts with one exception naming the first
 * missing id. searchSwipeRefreshLayout and getRoot() return the same object, because bind takes it
 * from the root rather than from a lookup.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

public final class SearchFragmentBinding implements ViewBinding {
  /**
   * Both getRoot and searchSwipeRefreshLayout give this object, so code holding one already has
   * the other.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final AppCompatImageButton searchButton;

  @NonNull
  public final AppCompatEditText searchEditText;

  @NonNull
  public final RecyclerView searchRecyclerView;

  @NonNull
  public final TextView searchResultTextView;

  @NonNull
  public final TextView searchResultTitleTextView;

  @NonNull
  public final SwipeRefreshLayout searchSwipeRefreshLayout;

  @NonNull
  public final TextView searchTitle;

  @NonNull
  public final ViewAnimator viewAnimator;

  private SearchFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView emptyTextView, @NonNull ProgressBar progressBarLoading,
      @NonNull AppCompatImageButton searchButton, @NonNull AppCompatEditText searchEditText,
      @NonNull RecyclerView searchRecyclerView, @NonNull TextView searchResultTextView,
      @NonNull TextView searchResultTitleTextView,
      @NonNull SwipeRefreshLayout searchSwipeRefreshLayout, @NonNull TextView searchTitle,
      @NonNull ViewAnimator viewAnimator) {
    this.rootView = rootView;
    this.emptyTextView = emptyTextView;
    this.progressBarLoading = progressBarLoading;
    this.searchButton = searchButton;
    this.searchEditText = searchEditText;
    this.searchRecyclerView = searchRecyclerView;
    this.searchResultTextView = searchResultTextView;
    this.searchResultTitleTextView = searchResultTitleTextView;
    this.searchSwipeRefreshLayout = searchSwipeRefreshLayout;
    this.searchTitle = searchTitle;
    this.viewAnimator = viewAnimator;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows parent for layout params; attaching is a separate addView and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.search_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id at the missing view; if
    // searchButton and viewAnimator were both absent, the message would name searchButton, which
    // is checked third.
    missingId: {
      id = R.id.emptyTextView;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.progressBar_loading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.searchButton;
      AppCompatImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      // A view with this id whose class is not AppCompatEditText or a subclass makes this
      // assignment throw ClassCastException instead of breaking out.
      AppCompatEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_recyclerView;
      RecyclerView searchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchResultTextView;
      TextView searchResultTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultTextView == null) {
        break missingId;
      }

      id = R.id.searchResultTitleTextView;
      TextView searchResultTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultTitleTextView == null) {
        break missingId;
      }

      // Taken by cast without a lookup, since findChildViewById only searches the root's
      // descendants; a root of another type throws ClassCastException here, after the seven
      // lookups above have passed.
      SwipeRefreshLayout searchSwipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.searchTitle;
      TextView searchTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchTitle == null) {
        break missingId;
      }

      id = R.id.viewAnimator;
      ViewAnimator viewAnimator = ViewBindings.findChildViewById(rootView, id);
      if (viewAnimator == null) {
        break missingId;
      }

      // This root cast repeats the one above and cannot fail once that one has succeeded.
      return new SearchFragmentBinding((SwipeRefreshLayout) rootView, emptyTextView,
          progressBarLoading, searchButton, searchEditText, searchRecyclerView,
          searchResultTextView, searchResultTitleTextView, searchSwipeRefreshLayout, searchTitle,
          viewAnimator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name from getResourceName, so the failing id can be read
    // without a lookup table.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
