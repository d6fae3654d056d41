/*
 * Holds typed references to the views of the widget_section layout: a LinearLayout root with
 * content and title text, an image and a watch button. Both inflate overloads end in bind, and
 * bind can also wrap a view inflated elsewhere, so an instance exists only when all four children
 * were found.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

public final class WidgetSectionBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView content;

  public final ImageView image;

  public final TextView title;

  public final AppCompatButton watch;

  private WidgetSectionBinding(LinearLayout rootView, TextView content, ImageView image,
      TextView title, AppCompatButton watch) {
    this.rootView = rootView;
    this.content = content;
    this.image = image;
    this.title = title;
    this.watch = watch;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false lets the parent shape the layout params without
    // adding the view; it is added below only when attachToParent is true, and the returned
    // binding is the same either way.
    View root = inflater.inflate(R.layout.widget_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSectionBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block past the return, leaving id on the view that was
    // missing; with content and image found but no title, the exception names R.id.title.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.watch;
      AppCompatButton watch = ViewBindings.findChildViewById(rootView, id);
      if (watch == null) {
        break missingId;
      }

      return new WidgetSectionBinding((LinearLayout) rootView, content, image, title, watch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
