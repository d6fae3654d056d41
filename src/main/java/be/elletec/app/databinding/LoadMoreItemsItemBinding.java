/*
 * Binds a layout with a ConstraintLayout root and one MaterialButton. Both inflate overloads
 * finish in bind, which finds the button by id and throws NullPointerException with the id's
 * resource name if it is absent.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

import com.google.android.material.button.MaterialButton;

public final class LoadMoreItemsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bLoadMore;

  private LoadMoreItemsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton bLoadMore) {
    this.rootView = rootView;
    this.bLoadMore = bLoadMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadMoreItemsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadMoreItemsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation, so the binding always wraps the item root. Passing the
    // parent still lets the inflater build layout parameters for it.
    View root = inflater.inflate(R.layout.load_more_items_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadMoreItemsItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.bLoadMore;
      // The MaterialButton type is enforced only through the assignment. A plain Button under this
      // id raises ClassCastException instead of the missing-view error.
      MaterialButton bLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (bLoadMore == null) {
        break missingId;
      }

      return new LoadMoreItemsItemBinding((ConstraintLayout) rootView, bLoadMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
