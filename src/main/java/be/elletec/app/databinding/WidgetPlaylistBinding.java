/*
 * Holds the widget_playlist layout's ConstraintLayout root together with a RecyclerView, two
 * WrapWidthTextview children and a plain View. Callers use either inflate overload or pass an
 * existing view to bind. bind resolves the four children in a fixed order and either builds the
 * holder or throws a NullPointerException with the resource name of the first missing id.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;
import be.elletec.app.components.customViews.WrapWidthTextview;

public final class WidgetPlaylistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final WrapWidthTextview textViewMore;

  @NonNull
  public final WrapWidthTextview textViewTitle;

  @NonNull
  public final View viewLineTop;

  /**
   * Only bind calls this, after each child has passed its null check, so every public field of an
   * instance is non-null.
   */
  private WidgetPlaylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull WrapWidthTextview textViewMore,
      @NonNull WrapWidthTextview textViewTitle, @NonNull View viewLineTop) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.textViewMore = textViewMore;
    this.textViewTitle = textViewTitle;
    this.viewLineTop = viewLineTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so bind receives the layout root. Attaching afterwards
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPlaylistBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // recyclerView is checked first, so a layout missing both it and textView_title reports
      // recyclerView.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textView_more;
      WrapWidthTextview textViewMore = ViewBindings.findChildViewById(rootView, id);
      if (textViewMore == null) {
        break missingId;
      }

      id = R.id.textView_title;
      WrapWidthTextview textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.view_line_top;
      View viewLineTop = ViewBindings.findChildViewById(rootView, id);
      if (viewLineTop == null) {
        break missingId;
      }

      return new WidgetPlaylistBinding((ConstraintLayout) rootView, recyclerView, textViewMore,
          textViewTitle, viewLineTop);
    }
    // Converts the id kept from the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
