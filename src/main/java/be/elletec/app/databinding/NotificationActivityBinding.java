/*
 * Binds the notification_activity layout, exposing its validate button under a ConstraintLayout
 * root; bind throws if the button is absent and otherwise builds the instance that both inflate
 * overloads return.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

public final class NotificationActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonValidate;

  private NotificationActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonValidate) {
    this.rootView = rootView;
    this.buttonValidate = buttonValidate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only to build LayoutParams; adding happens next, so that bind gets the
    // inflated root rather than the parent.
    View root = inflater.inflate(R.layout.notification_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationActivityBinding bind(@NonNull View rootView) {
    // The resource id is button_validate; if it is missing, getResourceName reports it in
    // package:type/entry form.
    int id = R.id.button_validate;
    AppCompatButton buttonValidate = ViewBindings.findChildViewById(rootView, id);
    if (buttonValidate == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast, not looked up, since findChildViewById searches only below rootView;
    // another root type throws ClassCastException.
    return new NotificationActivityBinding((ConstraintLayout) rootView, buttonValidate);
  }
}
