/*
 * Binds the single TextView of the municipality_item layout, locality_text_view, to a typed field.
 * inflate builds the tree, and bind looks that view up among the root's descendants and throws if
 * it is absent.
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

public final class MunicipalityItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView localityTextView;

  private MunicipalityItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView localityTextView) {
    this.rootView = rootView;
    this.localityTextView = localityTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MunicipalityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MunicipalityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives the layout's own root. Attaching is done by addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.municipality_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MunicipalityItemBinding bind(@NonNull View rootView) {
    // With a single lookup no labeled block is needed; a missing view throws at once, with its
    // id's resource name in the message.
    int id = R.id.locality_text_view;
    TextView localityTextView = ViewBindings.findChildViewById(rootView, id);
    if (localityTextView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast fails with ClassCastException if the root is not a ConstraintLayout.
    return new MunicipalityItemBinding((ConstraintLayout) rootView, localityTextView);
  }
}
