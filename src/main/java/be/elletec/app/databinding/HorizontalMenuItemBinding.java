/*
 * Holds typed references to a menu item layout whose ConstraintLayout root contains one TextView.
 * Callers either inflate the layout through one of the two inflate overloads or pass an already
 * inflated view to bind. Both paths end in bind, which finds the child by id and wraps it together
 * with the root.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

public final class HorizontalMenuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewHorizontalMenuItem;

  private HorizontalMenuItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewHorizontalMenuItem) {
    this.rootView = rootView;
    this.textViewHorizontalMenuItem = textViewHorizontalMenuItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so a given parent only supplies layout
    // parameters. Attaching is done by hand below, and a true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.horizontal_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalMenuItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.textViewHorizontalMenuItem;
      TextView textViewHorizontalMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewHorizontalMenuItem == null) {
        break missingId;
      }

      // The cast assumes the root view is a ConstraintLayout; any other root type raises
      // ClassCastException here.
      return new HorizontalMenuItemBinding((ConstraintLayout) rootView,
          textViewHorizontalMenuItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
