/*
 * Binds the not_implemented_item layout, a ConstraintLayout root holding a single text view,
 * textViewInfo, which bind looks up and checks before building the instance.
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

public final class NotImplementedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewInfo;

  private NotImplementedItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewInfo) {
    this.rootView = rootView;
    this.textViewInfo = textViewInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotImplementedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no LayoutParams from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotImplementedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.not_implemented_item, parent, false);
    if (attachToParent) {
      // parent must be non-null here, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotImplementedItemBinding bind(@NonNull View rootView) {
    // With only one required view there is no labelled block; the check and the throw happen
    // inline.
    int id = R.id.textViewInfo;
    TextView textViewInfo = ViewBindings.findChildViewById(rootView, id);
    if (textViewInfo == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
    return new NotImplementedItemBinding((ConstraintLayout) rootView, textViewInfo);
  }
}
