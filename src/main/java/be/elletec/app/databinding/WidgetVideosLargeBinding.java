/*
 * Binds the widget_videos_large layout: a ConstraintLayout with a title, a top line and an
 * included large video layout. inflate loads it and calls bind, which finds the three children by
 * id and wraps the included one in its own binding.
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

public final class WidgetVideosLargeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final WrapWidthTextview textViewTitle;

  /**
   * A nested binding for the included video layout; its inner views are accessed through this
   * object.
   */
  public final VideoLargeLayoutBinding videoLayout;

  public final View viewLineTop;

  private WidgetVideosLargeBinding(ConstraintLayout rootView, WrapWidthTextview textViewTitle,
      VideoLargeLayoutBinding videoLayout, View viewLineTop) {
    this.rootView = rootView;
    this.textViewTitle = textViewTitle;
    this.videoLayout = videoLayout;
    this.viewLineTop = viewLineTop;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetVideosLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetVideosLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_videos_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetVideosLargeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textView_title;
      WrapWidthTextview textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.video_layout;
      // Found as a plain View first so a missing include can be reported by id before
      // VideoLargeLayoutBinding.bind is called on it.
      View videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }
      VideoLargeLayoutBinding binding_videoLayout = VideoLargeLayoutBinding.bind(videoLayout);

      // Checked after the include is bound, so a missing top line throws even though the nested
      // binding was already built.
      id = R.id.view_line_top;
      View viewLineTop = ViewBindings.findChildViewById(rootView, id);
      if (viewLineTop == null) {
        break missingId;
      }

      return new WidgetVideosLargeBinding((ConstraintLayout) rootView, textViewTitle,
          binding_videoLayout, viewLineTop);
    }
    // The name of the id that failed, taken from the last assignment before the break, goes into
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
