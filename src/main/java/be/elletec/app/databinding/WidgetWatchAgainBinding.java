/*
 * Binds a layout with two ImageViews, a Guideline, a TextView and an included title section under
 * a ConstraintLayout root. inflate builds the tree and hands it to bind. bind finds each child in
 * order, wraps the included section in its own TitleRtlplayBinding, and returns all of them or
 * throws for the first missing id.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

public final class WidgetWatchAgainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView gradient;

  @NonNull
  public final ImageView ivArticleImage;

  @NonNull
  public final Guideline middleGuideline;

  /**
   * Holds a nested binding rather than a View; its own getRoot gives the included view.
   */
  @NonNull
  public final TitleRtlplayBinding title;

  @NonNull
  public final TextView tvArticleTitle;

  private WidgetWatchAgainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView gradient,
      @NonNull ImageView ivArticleImage, @NonNull Guideline middleGuideline,
      @NonNull TitleRtlplayBinding title, @NonNull TextView tvArticleTitle) {
    this.rootView = rootView;
    this.gradient = gradient;
    this.ivArticleImage = ivArticleImage;
    this.middleGuideline = middleGuideline;
    this.title = title;
    this.tvArticleTitle = tvArticleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetWatchAgainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetWatchAgainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated view itself is returned and bound. Attaching is done
    // afterwards, and that path requires parent to be non-null.
    View root = inflater.inflate(R.layout.widget_watch_again, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetWatchAgainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order gradient, ivArticleImage, middle_guideline, title,
      // tvArticleTitle. id always holds the id being searched, so a break reports that one.
      id = R.id.gradient;
      ImageView gradient = ViewBindings.findChildViewById(rootView, id);
      if (gradient == null) {
        break missingId;
      }

      id = R.id.ivArticleImage;
      ImageView ivArticleImage = ViewBindings.findChildViewById(rootView, id);
      if (ivArticleImage == null) {
        break missingId;
      }

      id = R.id.middle_guideline;
      Guideline middleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (middleGuideline == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The found title view is bound through TitleRtlplayBinding.bind before tvArticleTitle is
      // looked up, so that binding's own checks run in between.
      TitleRtlplayBinding binding_title = TitleRtlplayBinding.bind(title);

      id = R.id.tvArticleTitle;
      TextView tvArticleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; any other root type throws ClassCastException.
      return new WidgetWatchAgainBinding((ConstraintLayout) rootView, gradient, ivArticleImage,
          middleGuideline, binding_title, tvArticleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
