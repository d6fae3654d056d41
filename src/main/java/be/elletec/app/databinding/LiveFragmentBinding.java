/*
 * Binds a layout whose root is a SwipeRefreshLayout wrapping a RecyclerView. Only the RecyclerView
 * is looked up by id. The srlLive field is the root itself, so getRoot() and srlLive always return
 * the same object.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

public final class LiveFragmentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewSection;

  @NonNull
  public final SwipeRefreshLayout srlLive;

  private LiveFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerViewSection, @NonNull SwipeRefreshLayout srlLive) {
    this.rootView = rootView;
    this.recyclerViewSection = recyclerViewSection;
    this.srlLive = srlLive;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root passed to bind is the SwipeRefreshLayout.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.live_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.recyclerViewSection;
      RecyclerView recyclerViewSection = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSection == null) {
        break missingId;
      }

      // No lookup is done here; the refresh container is taken directly from the root. This cast
      // and the one below therefore fail together if the root is another type.
      SwipeRefreshLayout srlLive = (SwipeRefreshLayout) rootView;

      return new LiveFragmentBinding((SwipeRefreshLayout) rootView, recyclerViewSection, srlLive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
