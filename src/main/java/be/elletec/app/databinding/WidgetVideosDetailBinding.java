/*
 * Wraps the widget_videos_detail layout, whose ConstraintLayout root holds a recycler view, a
 * title and a top line. inflate loads the layout and calls bind; bind finds the three children by
 * id and throws naming the first missing one.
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

public final class WidgetVideosDetailBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, since bind takes it from the root instead of looking it
   * up.
   */
  public final ConstraintLayout container;

  public final RecyclerView recyclerView;

  public final WrapWidthTextview textViewTitle;

  public final View viewLineTop;

  private WidgetVideosDetailBinding(ConstraintLayout rootView, ConstraintLayout container,
      RecyclerView recyclerView, WrapWidthTextview textViewTitle, View viewLineTop) {
    this.rootView = rootView;
    this.container = container;
    this.recyclerView = recyclerView;
    this.textViewTitle = textViewTitle;
    this.viewLineTop = viewLineTop;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetVideosDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetVideosDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_videos_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetVideosDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the root itself, so no lookup or null check is needed and it can never be
      // the missing view; a root that is not a ConstraintLayout fails this cast before any search.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // rootView and container are passed as the same object, so getRoot() and container are
      // interchangeable.
      return new WidgetVideosDetailBinding((ConstraintLayout) rootView, container, recyclerView,
          textViewTitle, viewLineTop);
    }
    // Reached only by break; id then names recyclerView, textView_title or view_line_top,
    // whichever failed first in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
