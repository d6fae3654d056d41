/*
 * Binds widget_direct_rtlplay: a ConstraintLayout root with a RecyclerView, a more control, a
 * title and a top divider. bind looks these up in that order. It returns the holder only when all
 * four exist, and otherwise throws a NullPointerException that names the first missing ID.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;
import be.elletec.app.components.customViews.WrapWidthTextview;

public final class WidgetDirectRtlplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed ImageView: the view found under textView_more must be an ImageView or subclass, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ImageView textViewMore;

  /**
   * Uses the app's WrapWidthTextview, so the view with this ID in the layout must be that class or
   * a subclass.
   */
  @NonNull
  public final WrapWidthTextview textViewTitle;

  /**
   * Plain View with no narrower type, so any view under view_line_top satisfies bind.
   */
  @NonNull
  public final View viewLineTop;

  private WidgetDirectRtlplayBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ImageView textViewMore,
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
  public static WidgetDirectRtlplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDirectRtlplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root; attaching, when asked, is done
    // by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_direct_rtlplay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDirectRtlplayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Resource IDs here keep underscores, such as textView_more, while the fields drop them, so
      // search by the ID form when editing the layout.
      id = R.id.textView_more;
      ImageView textViewMore = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only when all four lookups succeeded; a root of another type still fails the
      // ConstraintLayout cast.
      return new WidgetDirectRtlplayBinding((ConstraintLayout) rootView, recyclerView, textViewMore,
          textViewTitle, viewLineTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
