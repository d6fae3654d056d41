/*
 * Binds the title_rtlplay layout: an ImageView, a WrapWidthTextview and a plain View under a
 * ConstraintLayout root. inflate builds the tree and passes its root to bind. bind checks the
 * three ids in order and throws, naming the first one missing.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;
import be.elletec.app.components.customViews.WrapWidthTextview;

public final class TitleRtlplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView textViewMore;

  /**
   * Typed as the app's own WrapWidthTextview, so the view under this id must be that class or a
   * subclass, or the lookup throws ClassCastException.
   */
  @NonNull
  public final WrapWidthTextview textViewTitle;

  @NonNull
  public final View viewLineTop;

  private TitleRtlplayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView textViewMore,
      @NonNull WrapWidthTextview textViewTitle, @NonNull View viewLineTop) {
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
  public static TitleRtlplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleRtlplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout params; the explicit addView below does the
    // attaching and requires a non-null parent.
    View root = inflater.inflate(R.layout.title_rtlplay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleRtlplayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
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
      // Kept as a plain View, so any view class is accepted for this id.
      View viewLineTop = ViewBindings.findChildViewById(rootView, id);
      if (viewLineTop == null) {
        break missingId;
      }

      return new TitleRtlplayBinding((ConstraintLayout) rootView, textViewMore, textViewTitle,
          viewLineTop);
    }
    // If textView_more is missing, the later ids are never checked and textView_more's resource
    // name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
