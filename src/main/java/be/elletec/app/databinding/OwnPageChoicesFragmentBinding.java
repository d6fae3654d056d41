/*
 * Binds own_page_choices_fragment, whose root is a ScrollView rather than a ConstraintLayout;
 * inside it are a ConstraintLayout container, a Flow helper, title and description text and a
 * validate button. bind resolves the five children by id in a fixed order, stops at the first one
 * absent and throws with its resource name; otherwise it builds the binding that both inflate
 * overloads return.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

public final class OwnPageChoicesFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton buttonValidate;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Flow flow;

  @NonNull
  public final TextView textViewDesc;

  @NonNull
  public final TextView textViewTitle;

  private OwnPageChoicesFragmentBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton buttonValidate, @NonNull ConstraintLayout container,
      @NonNull Flow flow, @NonNull TextView textViewDesc, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonValidate = buttonValidate;
    this.container = container;
    this.flow = flow;
    this.textViewDesc = textViewDesc;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView, so code that adds this view elsewhere handles the scrolling wrapper,
    // not the container.
    return rootView;
  }

  @NonNull
  public static OwnPageChoicesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OwnPageChoicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for LayoutParams; attaching is done afterwards so bind gets the
    // ScrollView itself.
    View root = inflater.inflate(R.layout.own_page_choices_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OwnPageChoicesFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // The lookup searches the whole subtree below the ScrollView, so views nested at any depth
      // are found directly.
      id = R.id.button_validate;
      AppCompatButton buttonValidate = ViewBindings.findChildViewById(rootView, id);
      if (buttonValidate == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.flow;
      // Flow is a ConstraintLayout helper but still a View with an id, so it is resolved like the
      // others.
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.textView_desc;
      TextView textViewDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewDesc == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ScrollView.
      return new OwnPageChoicesFragmentBinding((ScrollView) rootView, buttonValidate, container,
          flow, textViewDesc, textViewTitle);
    }
    // Reached with id still set to the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
