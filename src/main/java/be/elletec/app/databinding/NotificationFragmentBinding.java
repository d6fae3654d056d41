/*
 * Exposes the notification_fragment layout's views as typed fields under a ConstraintLayout root:
 * a municipalities container with its image and spinner, a recycler view for notification
 * settings, and title and description text. Callers either inflate or call bind on an existing
 * tree; bind resolves all six children in a fixed order and stops at the first missing one,
 * throwing with that id's name. The fields are final and set once by the private constructor, so a
 * binding always refers to the tree it was built from.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

public final class NotificationFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout municipalitiesContainer;

  @NonNull
  public final ImageView municipalitiesImageView;

  @NonNull
  public final Spinner municipalitiesSpinner;

  @NonNull
  public final RecyclerView recyclerViewSettingsNotifications;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewTitle;

  private NotificationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout municipalitiesContainer, @NonNull ImageView municipalitiesImageView,
      @NonNull Spinner municipalitiesSpinner,
      @NonNull RecyclerView recyclerViewSettingsNotifications,
      @NonNull TextView textViewDescription, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.municipalitiesContainer = municipalitiesContainer;
    this.municipalitiesImageView = municipalitiesImageView;
    this.municipalitiesSpinner = municipalitiesSpinner;
    this.recyclerViewSettingsNotifications = recyclerViewSettingsNotifications;
    this.textViewDescription = textViewDescription;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent and left detached, with no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach off lets the inflater size the root for that parent while bind
    // still receives the root, not the parent.
    View root = inflater.inflate(R.layout.notification_fragment, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Order matters only for the error: a layout lacking both municipalities_spinner and
    // textView_title reports the spinner, because the block is left before textView_title is
    // tried.
    missingId: {
      id = R.id.municipalities_container;
      LinearLayout municipalitiesContainer = ViewBindings.findChildViewById(rootView, id);
      if (municipalitiesContainer == null) {
        break missingId;
      }

      id = R.id.municipalities_imageView;
      ImageView municipalitiesImageView = ViewBindings.findChildViewById(rootView, id);
      if (municipalitiesImageView == null) {
        break missingId;
      }

      id = R.id.municipalities_spinner;
      Spinner municipalitiesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (municipalitiesSpinner == null) {
        break missingId;
      }

      id = R.id.recyclerView_settings_notifications;
      RecyclerView recyclerViewSettingsNotifications = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSettingsNotifications == null) {
        break missingId;
      }

      id = R.id.textView_description;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Every lookup has succeeded here, so all six views are non-null, matching the NonNull
      // fields.
      return new NotificationFragmentBinding((ConstraintLayout) rootView, municipalitiesContainer,
          municipalitiesImageView, municipalitiesSpinner, recyclerViewSettingsNotifications,
          textViewDescription, textViewTitle);
    }
    // getResourceName turns the stored id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
