/*
 * Wraps an article row layout with a ConstraintLayout root and three TextViews for a title, a
 * description and an hour. Both inflate overloads lead to bind, which checks the three ids in
 * order and builds the holder only when all of them exist.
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

public final class LiveWidgetArticleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the textView_title id, not textViewTitle, so a layout change must keep the
   * underscored id for this field to bind.
   */
  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvHour;

  private LiveWidgetArticleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewTitle, @NonNull TextView tvDesc, @NonNull TextView tvHour) {
    this.rootView = rootView;
    this.textViewTitle = textViewTitle;
    this.tvDesc = tvDesc;
    this.tvHour = tvHour;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveWidgetArticleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveWidgetArticleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the parent only provides layout parameters, and adding
    // happens below when requested.
    View root = inflater.inflate(R.layout.live_widget_article_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveWidgetArticleItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // Checked first, so a layout missing both this view and tvHour reports textView_title in the
      // exception.
      id = R.id.textView_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvHour;
      TextView tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      // All three views are found by this point. The root cast is the remaining failure and raises
      // ClassCastException for a root that is not a ConstraintLayout.
      return new LiveWidgetArticleItemBinding((ConstraintLayout) rootView, textViewTitle, tvDesc,
          tvHour);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
