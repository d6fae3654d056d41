/*
 * Binds for_you_layout, a ConstraintLayout root holding six children: an included theme-choices
 * layout, a RecyclerView, two WrapWidthTextview labels, a ViewAnimator and a top line view.
 * inflate makes the tree, and bind looks up the six children by id in a fixed order. The include
 * gets its own OwnPageChoicesFragmentBinding. bind returns a binding only when every lookup
 * succeeds; otherwise it throws with the resource name of the first id it found missing.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;
import be.elletec.app.components.customViews.WrapWidthTextview;

public final class ForYouLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as the included layout's binding rather than as a View.
   */
  @NonNull
  public final OwnPageChoicesFragmentBinding includeThemeChoices;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final WrapWidthTextview textViewMore;

  @NonNull
  public final WrapWidthTextview textViewTitle;

  @NonNull
  public final ViewAnimator viewAnimator;

  @NonNull
  public final View viewLineTop;

  private ForYouLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull OwnPageChoicesFragmentBinding includeThemeChoices,
      @NonNull RecyclerView recyclerView, @NonNull WrapWidthTextview textViewMore,
      @NonNull WrapWidthTextview textViewTitle, @NonNull ViewAnimator viewAnimator,
      @NonNull View viewLineTop) {
    this.rootView = rootView;
    this.includeThemeChoices = includeThemeChoices;
    this.recyclerView = recyclerView;
    this.textViewMore = textViewMore;
    this.textViewTitle = textViewTitle;
    this.viewAnimator = viewAnimator;
    this.viewLineTop = viewLineTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForYouLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForYouLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so that parent only shapes the layout params; whether the root is
    // attached is decided by the flag below.
    View root = inflater.inflate(R.layout.for_you_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForYouLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view in id.
    int id;
    missingId: {
      id = R.id.include_theme_choices;
      View includeThemeChoices = ViewBindings.findChildViewById(rootView, id);
      if (includeThemeChoices == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so a failure inside the included layout's bind
      // surfaces before a missing recyclerView or any later view could be reported.
      OwnPageChoicesFragmentBinding binding_includeThemeChoices = OwnPageChoicesFragmentBinding.bind(includeThemeChoices);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Example of the ordering: with textView_more and viewAnimator both missing, the break
      // leaves id at textView_more, and the message names only that one.
      id = R.id.textView_more;
      WrapWidthTextview textViewMore = ViewBindings.findChildViewById(rootView, id);
      if (textViewMore == null) {
        break missingId;
      }

      id = R.id.textView_title;
      WrapWidthTextview textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.viewAnimator;
      ViewAnimator viewAnimator = ViewBindings.findChildViewById(rootView, id);
      if (viewAnimator == null) {
        break missingId;
      }

      id = R.id.view_line_top;
      View viewLineTop = ViewBindings.findChildViewById(rootView, id);
      if (viewLineTop == null) {
        break missingId;
      }

      // All six lookups have succeeded by this point, but the cast still throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new ForYouLayoutBinding((ConstraintLayout) rootView, binding_includeThemeChoices,
          recyclerView, textViewMore, textViewTitle, viewAnimator, viewLineTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
