/*
 * Binds the widget_videos_multi layout, whose ConstraintLayout root holds two recycler views, a
 * title, a more label and a top line. inflate loads the layout and delegates to bind; bind uses
 * the root as the container and looks up the five other views by id in a fixed order, building the
 * binding only when all exist.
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

public final class WidgetVideosMultiBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout container;

  /**
   * Distinct from recyclerView: each is found under its own id, so the two fields refer to
   * separate lists.
   */
  public final RecyclerView multiPlaylistRecyclerView;

  public final RecyclerView recyclerView;

  public final WrapWidthTextview textViewMore;

  public final WrapWidthTextview textViewTitle;

  public final View viewLineTop;

  private WidgetVideosMultiBinding(ConstraintLayout rootView, ConstraintLayout container,
      RecyclerView multiPlaylistRecyclerView, RecyclerView recyclerView,
      WrapWidthTextview textViewMore, WrapWidthTextview textViewTitle, View viewLineTop) {
    this.rootView = rootView;
    this.container = container;
    this.multiPlaylistRecyclerView = multiPlaylistRecyclerView;
    this.recyclerView = recyclerView;
    this.textViewMore = textViewMore;
    this.textViewTitle = textViewTitle;
    this.viewLineTop = viewLineTop;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetVideosMultiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetVideosMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching depends on attachToParent, checked on the
    // next line.
    View root = inflater.inflate(R.layout.widget_videos_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetVideosMultiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is the root itself, so it needs no lookup and appears in no error message.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // From here each lookup assigns id and breaks on null; with both lists present and no
      // textView_more, id is R.id.textView_more and the title and line are never searched.
      id = R.id.multiPlaylistRecyclerView;
      RecyclerView multiPlaylistRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (multiPlaylistRecyclerView == null) {
        break missingId;
      }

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

      return new WidgetVideosMultiBinding((ConstraintLayout) rootView, container,
          multiPlaylistRecyclerView, recyclerView, textViewMore, textViewTitle, viewLineTop);
    }
    // Shared exit for every break; getResourceName turns the int id into a readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
