/*
 * Binds the notification_item layout, a name text view and a Material switch inside a
 * ConstraintLayout root. bind looks up both by id, throws naming the first one not found, and
 * otherwise builds the binding; the inflate overloads only create the tree and pass it to bind.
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

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class NotificationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView notificationName;

  @NonNull
  public final SwitchMaterial notificationSwitch;

  private NotificationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView notificationName, @NonNull SwitchMaterial notificationSwitch) {
    this.rootView = rootView;
    this.notificationName = notificationName;
    this.notificationSwitch = notificationSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is neither attached nor given LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step, so the inflater returns the root itself, as bind
    // requires.
    View root = inflater.inflate(R.layout.notification_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // If notification_name is missing, id still holds it when the block is left, so
    // notification_switch is never checked and the message names notification_name.
    missingId: {
      id = R.id.notification_name;
      TextView notificationName = ViewBindings.findChildViewById(rootView, id);
      if (notificationName == null) {
        break missingId;
      }

      id = R.id.notification_switch;
      SwitchMaterial notificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because the lookup searches only below rootView;
      // another root type throws ClassCastException.
      return new NotificationItemBinding((ConstraintLayout) rootView, notificationName,
          notificationSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
