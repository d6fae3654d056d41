/*
 * Gives typed access to the widget_panel layout: its ConstraintLayout root, two WrapWidthTextview
 * children and a plain View. bind looks up the three children by id and either wraps them with the
 * root or throws a NullPointerException naming the first id not found. Both inflate overloads end
 * in bind.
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
import be.elletec.app.components.customViews.WrapWidthTextview;

public final class WidgetPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WrapWidthTextview textViewMore;

  @NonNull
  public final WrapWidthTextview textViewTitle;

  @NonNull
  public final View viewLineTop;

  /**
   * Reached only from bind, which checks each child for null first, so no field of an instance is
   * ever null.
   */
  private WidgetPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull WrapWidthTextview textViewMore, @NonNull WrapWidthTextview textViewTitle,
      @NonNull View viewLineTop) {
    this.rootView = rootView;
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
  public static WidgetPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so the returned view is the layout root. Attaching is a separate addView,
    // which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPanelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in this order, so if both textView_more and view_line_top are missing, the
      // exception reports textView_more.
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

      return new WidgetPanelBinding((ConstraintLayout) rootView, textViewMore, textViewTitle,
          viewLineTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
