/*
 * Binds the views of the settings_dev_mode_activity layout to typed fields. inflate builds the
 * view tree and hands its root to bind. bind looks up each required child by id and either returns
 * an instance holding them all or throws, naming the first id it cannot find. The included toolbar
 * is bound through ToolbarBinding.bind, so that call checks the toolbar's own required children as
 * well.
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

public final class SettingsDevModeActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToolbarBinding includeToolbar;

  @NonNull
  public final TextView textViewDevmodeIds;

  @NonNull
  public final TextView textViewDevmodeStage;

  @NonNull
  public final View viewDevmodeIdsSeparator;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument was
   * found.
   */
  private SettingsDevModeActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarBinding includeToolbar, @NonNull TextView textViewDevmodeIds,
      @NonNull TextView textViewDevmodeStage, @NonNull View viewDevmodeIdsSeparator) {
    this.rootView = rootView;
    this.includeToolbar = includeToolbar;
    this.textViewDevmodeIds = textViewDevmodeIds;
    this.textViewDevmodeStage = textViewDevmodeStage;
    this.viewDevmodeIdsSeparator = viewDevmodeIdsSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDevModeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDevModeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it, and the view is
    // attached separately below. An attachToParent of true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_dev_mode_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDevModeActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.includeToolbar;
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      // Binding the included view can throw on its own, and then the message names a toolbar child
      // id rather than one of this layout's ids.
      ToolbarBinding binding_includeToolbar = ToolbarBinding.bind(includeToolbar);

      id = R.id.textView_devmode_ids;
      TextView textViewDevmodeIds = ViewBindings.findChildViewById(rootView, id);
      if (textViewDevmodeIds == null) {
        break missingId;
      }

      id = R.id.textView_devmode_stage;
      TextView textViewDevmodeStage = ViewBindings.findChildViewById(rootView, id);
      if (textViewDevmodeStage == null) {
        break missingId;
      }

      id = R.id.view_devmode_ids_separator;
      View viewDevmodeIdsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewDevmodeIdsSeparator == null) {
        break missingId;
      }

      return new SettingsDevModeActivityBinding((ConstraintLayout) rootView, binding_includeToolbar,
          textViewDevmodeIds, textViewDevmodeStage, viewDevmodeIdsSeparator);
    }
    // For example, if only textView_devmode_stage is absent, the first two lookups pass and id
    // still holds its id. getResourceName then turns that number into the full resource name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
