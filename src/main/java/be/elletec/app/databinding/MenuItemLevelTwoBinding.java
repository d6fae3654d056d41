/*
 * Gives typed access to the two child views of the menu_item_level_two layout. Both inflate
 * overloads end in bind, which resolves imageViewArrow and textViewTitle and wraps them with the
 * root in one instance with final fields.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

public final class MenuItemLevelTwoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewArrow;

  @NonNull
  public final TextView textViewTitle;

  private MenuItemLevelTwoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewArrow, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageViewArrow = imageViewArrow;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemLevelTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): with no parent, the root's layout_ attributes
    // produce no LayoutParams and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemLevelTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so inflate returns the layout's own root, which bind requires;
    // attaching is done separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_item_level_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search only the descendants of rootView. For example, with imageViewArrow present and
   * textViewTitle missing, id equals R.id.textViewTitle at the break and that name is reported.
   */
  @NonNull
  public static MenuItemLevelTwoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.imageViewArrow;
      ImageView imageViewArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageViewArrow == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new MenuItemLevelTwoBinding((ConstraintLayout) rootView, imageViewArrow, textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
