/*
 * Wraps the widget_title_image layout, a ConstraintLayout with a gradient image, an article image,
 * a logo, a middle guideline and an article title. Callers get it through inflate, which delegates
 * to bind, or by calling bind on an existing root; bind requires all five children and throws
 * naming the first one it cannot find.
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

public final class WidgetTitleImageBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView gradient;

  public final ImageView ivArticleImage;

  public final ImageView logo;

  /**
   * Guideline is a layout helper rather than a visible widget, yet bind still treats it as
   * required, so removing it from the layout makes every bind fail.
   */
  public final Guideline middleGuideline;

  public final TextView tvArticleTitle;

  private WidgetTitleImageBinding(ConstraintLayout rootView, ImageView gradient,
      ImageView ivArticleImage, ImageView logo, Guideline middleGuideline,
      TextView tvArticleTitle) {
    this.rootView = rootView;
    this.gradient = gradient;
    this.ivArticleImage = ivArticleImage;
    this.logo = logo;
    this.middleGuideline = middleGuideline;
    this.tvArticleTitle = tvArticleTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTitleImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTitleImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params; the view is added separately when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.widget_title_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTitleImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.middle_guideline;
      Guideline middleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (middleGuideline == null) {
        break missingId;
      }

      id = R.id.tvArticleTitle;
      TextView tvArticleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root is cast to ConstraintLayout, so a
      // root of another type throws ClassCastException here.
      return new WidgetTitleImageBinding((ConstraintLayout) rootView, gradient, ivArticleImage,
          logo, middleGuideline, tvArticleTitle);
    }
    // id still holds the last id tried, which is the missing one; getResourceName turns it into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
