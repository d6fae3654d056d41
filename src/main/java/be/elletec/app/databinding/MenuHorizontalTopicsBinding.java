/*
 * Binds the menu_horizontal_topics layout to typed fields. inflate creates the tree, and bind
 * looks up five child views by id in order, stopping at the first missing one. The private
 * constructor then stores them with the root, and the root itself also fills the viewTopics field.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

import com.google.android.material.tabs.TabLayout;

public final class MenuHorizontalTopicsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeViewMenuHorizontal;

  @NonNull
  public final ConstraintLayout containerLaUne;

  @NonNull
  public final ImageView imageViewLaUne;

  @NonNull
  public final TabLayout tabLayoutHorizontalMenu;

  @NonNull
  public final View viewLaUneUnderlineSelected;

  /**
   * Always the same object that getRoot returns, because bind fills it from rootView instead of a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout viewTopics;

  private MenuHorizontalTopicsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeViewMenuHorizontal,
      @NonNull ConstraintLayout containerLaUne, @NonNull ImageView imageViewLaUne,
      @NonNull TabLayout tabLayoutHorizontalMenu, @NonNull View viewLaUneUnderlineSelected,
      @NonNull ConstraintLayout viewTopics) {
    this.rootView = rootView;
    this.composeViewMenuHorizontal = composeViewMenuHorizontal;
    this.containerLaUne = containerLaUne;
    this.imageViewLaUne = imageViewLaUne;
    this.tabLayoutHorizontalMenu = tabLayoutHorizontalMenu;
    this.viewLaUneUnderlineSelected = viewLaUneUnderlineSelected;
    this.viewTopics = viewTopics;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuHorizontalTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuHorizontalTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root equal to the layout's own root, which bind needs; the
    // parent only supplies LayoutParams. Attaching happens by addView below, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.menu_horizontal_topics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent id among the five checked, in the order
   * below. For example, with only tabLayout_horizontal_menu missing, the first three lookups
   * succeed and the message names that id.
   */
  @NonNull
  public static MenuHorizontalTopicsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.compose_view_menu_horizontal;
      ComposeView composeViewMenuHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (composeViewMenuHorizontal == null) {
        break missingId;
      }

      id = R.id.container_laUne;
      ConstraintLayout containerLaUne = ViewBindings.findChildViewById(rootView, id);
      if (containerLaUne == null) {
        break missingId;
      }

      id = R.id.imageView_laUne;
      ImageView imageViewLaUne = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLaUne == null) {
        break missingId;
      }

      id = R.id.tabLayout_horizontal_menu;
      TabLayout tabLayoutHorizontalMenu = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutHorizontalMenu == null) {
        break missingId;
      }

      id = R.id.view_laUne_underline_selected;
      View viewLaUneUnderlineSelected = ViewBindings.findChildViewById(rootView, id);
      if (viewLaUneUnderlineSelected == null) {
        break missingId;
      }

      // No lookup here, since findChildViewById searches only descendants; the root is taken
      // directly by casting rootView, which throws ClassCastException if it is not a
      // ConstraintLayout.
      ConstraintLayout viewTopics = (ConstraintLayout) rootView;

      return new MenuHorizontalTopicsBinding((ConstraintLayout) rootView,
          composeViewMenuHorizontal, containerLaUne, imageViewLaUne, tabLayoutHorizontalMenu,
          viewLaUneUnderlineSelected, viewTopics);
    }
    // Reached only by a break, while id still holds the id of the failed lookup; getResourceName
    // turns it into the readable resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
