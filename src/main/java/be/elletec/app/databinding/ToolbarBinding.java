/*
 * Binds the toolbar layout, whose root is an AppCompat Toolbar holding an alert button and a logo
 * image. Besides its own inflate, its bind is called by the three settings bindings in this
 * package on their included toolbar view. Any failure here therefore surfaces while those screens
 * are being bound.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final AppCompatButton buttonAlert;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Same object as rootView and the view that getRoot returns.
   */
  @NonNull
  public final Toolbar toolbar;

  private ToolbarBinding(@NonNull Toolbar rootView, @NonNull AppCompatButton buttonAlert,
      @NonNull ImageView ivLogo, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonAlert = buttonAlert;
    this.ivLogo = ivLogo;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated unattached with the parent used for layout params, then added below if
    // requested. Adding it requires a non-null parent.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_alert;
      AppCompatButton buttonAlert = ViewBindings.findChildViewById(rootView, id);
      if (buttonAlert == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because the lookups only cover its children. A
      // root that is not a Toolbar throws ClassCastException.
      Toolbar toolbar = (Toolbar) rootView;

      return new ToolbarBinding((Toolbar) rootView, buttonAlert, ivLogo, toolbar);
    }
    // For example, with button_alert present and ivLogo absent, the message names ivLogo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
