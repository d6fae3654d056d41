/*
 * Ties the views of the menu_fragment layout to typed fields, so callers reach them without their
 * own lookups. Either inflate overload inflates the layout and hands the new tree to bind. bind
 * looks up the thirteen child views by id in a fixed order and fails on the first one that is
 * absent. Otherwise it builds one instance with all fields final, through the private constructor,
 * and getRoot returns the root ConstraintLayout.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;
import be.elletec.app.components.customViews.MeteoView;

public final class MenuFragmentBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is the same view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeViewBottom;

  @NonNull
  public final FrameLayout containerMenu;

  @NonNull
  public final FrameLayout containerRtlButton;

  @NonNull
  public final FrameLayout containerSavedArticlesButton;

  @NonNull
  public final ConstraintLayout layoutHeader;

  @NonNull
  public final ComposeView menuTopComposeView;

  @NonNull
  public final MeteoView meteoViewAfterTomorrow;

  @NonNull
  public final MeteoView meteoViewToday;

  @NonNull
  public final MeteoView meteoViewTomorrow;

  @NonNull
  public final AppCompatButton rtlplayButton;

  @NonNull
  public final AppCompatButton savedArticlesButton;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView textViewMeteo;

  /**
   * Private, so instances come only from bind, which passes each argument only after checking it
   * is non-null.
   */
  private MenuFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeViewBottom, @NonNull FrameLayout containerMenu,
      @NonNull FrameLayout containerRtlButton, @NonNull FrameLayout containerSavedArticlesButton,
      @NonNull ConstraintLayout layoutHeader, @NonNull ComposeView menuTopComposeView,
      @NonNull MeteoView meteoViewAfterTomorrow, @NonNull MeteoView meteoViewToday,
      @NonNull MeteoView meteoViewTomorrow, @NonNull AppCompatButton rtlplayButton,
      @NonNull AppCompatButton savedArticlesButton, @NonNull View separator,
      @NonNull TextView textViewMeteo) {
    this.rootView = rootView;
    this.composeViewBottom = composeViewBottom;
    this.containerMenu = containerMenu;
    this.containerRtlButton = containerRtlButton;
    this.containerSavedArticlesButton = containerSavedArticlesButton;
    this.layoutHeader = layoutHeader;
    this.menuTopComposeView = menuTopComposeView;
    this.meteoViewAfterTomorrow = meteoViewAfterTomorrow;
    this.meteoViewToday = meteoViewToday;
    this.meteoViewTomorrow = meteoViewTomorrow;
    this.rtlplayButton = rtlplayButton;
    this.savedArticlesButton = savedArticlesButton;
    this.separator = separator;
    this.textViewMeteo = textViewMeteo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate: with no parent, the root's own layout_ attributes are not
    // turned into LayoutParams, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, so the parent only helps build the
    // root's LayoutParams. Attaching, when asked, happens below through addView. This keeps root
    // equal to the layout's own root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.menu_fragment, parent, false);
    // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that is already inflated. Each lookup uses
   * ViewBindings.findChildViewById, which searches the descendants of rootView, not rootView
   * itself. If a view is absent, it throws NullPointerException naming the first absent id in the
   * order below. For example, with both separator and textView_meteo missing, only separator is
   * reported.
   */
  @NonNull
  public static MenuFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.compose_view_bottom;
      // Setting id before each lookup is what lets the shared error path name this view if the
      // lookup fails.
      ComposeView composeViewBottom = ViewBindings.findChildViewById(rootView, id);
      if (composeViewBottom == null) {
        break missingId;
      }

      id = R.id.containerMenu;
      FrameLayout containerMenu = ViewBindings.findChildViewById(rootView, id);
      if (containerMenu == null) {
        break missingId;
      }

      id = R.id.containerRtlButton;
      FrameLayout containerRtlButton = ViewBindings.findChildViewById(rootView, id);
      if (containerRtlButton == null) {
        break missingId;
      }

      id = R.id.containerSavedArticlesButton;
      FrameLayout containerSavedArticlesButton = ViewBindings.findChildViewById(rootView, id);
      if (containerSavedArticlesButton == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      ConstraintLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.menu_top_compose_view;
      ComposeView menuTopComposeView = ViewBindings.findChildViewById(rootView, id);
      if (menuTopComposeView == null) {
        break missingId;
      }

      id = R.id.meteoView_afterTomorrow;
      MeteoView meteoViewAfterTomorrow = ViewBindings.findChildViewById(rootView, id);
      if (meteoViewAfterTomorrow == null) {
        break missingId;
      }

      id = R.id.meteoView_today;
      MeteoView meteoViewToday = ViewBindings.findChildViewById(rootView, id);
      if (meteoViewToday == null) {
        break missingId;
      }

      id = R.id.meteoView_tomorrow;
      MeteoView meteoViewTomorrow = ViewBindings.findChildViewById(rootView, id);
      if (meteoViewTomorrow == null) {
        break missingId;
      }

      id = R.id.rtlplayButton;
      AppCompatButton rtlplayButton = ViewBindings.findChildViewById(rootView, id);
      if (rtlplayButton == null) {
        break missingId;
      }

      id = R.id.savedArticlesButton;
      AppCompatButton savedArticlesButton = ViewBindings.findChildViewById(rootView, id);
      if (savedArticlesButton == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.textView_meteo;
      TextView textViewMeteo = ViewBindings.findChildViewById(rootView, id);
      if (textViewMeteo == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type fails here with
      // ClassCastException instead of the missing-view error.
      return new MenuFragmentBinding((ConstraintLayout) rootView, composeViewBottom, containerMenu,
          containerRtlButton, containerSavedArticlesButton, layoutHeader, menuTopComposeView,
          meteoViewAfterTomorrow, meteoViewToday, meteoViewTomorrow, rtlplayButton,
          savedArticlesButton, separator, textViewMeteo);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
