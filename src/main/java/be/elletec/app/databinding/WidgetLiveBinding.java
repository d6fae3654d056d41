/*
 * Holds typed references to the seven child views of the widget_live layout, plus its
 * ConstraintLayout root, so callers read fields instead of repeating id lookups. Both inflate
 * overloads inflate the layout and pass the result to bind. bind finds each child by id in a fixed
 * order. It then either builds the holder through the private constructor or throws, naming the
 * first id it could not find.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;
import be.elletec.app.components.customViews.WrapWidthTextview;

public final class WidgetLiveBinding implements ViewBinding {
  /**
   * The inflated tree's root, exposed only through getRoot. bind casts it to ConstraintLayout, so
   * a layout with another root type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView articleImage;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final ImageView gradient;

  @NonNull
  public final Button readMore;

  @NonNull
  public final WrapWidthTextview textViewTitle;

  @NonNull
  public final View viewLineTop;

  @NonNull
  public final WebView webView;

  /**
   * Private, so every instance comes from bind and has all eight references non-null and fixed for
   * its lifetime.
   */
  private WidgetLiveBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView articleImage,
      @NonNull TextView articleTitle, @NonNull ImageView gradient, @NonNull Button readMore,
      @NonNull WrapWidthTextview textViewTitle, @NonNull View viewLineTop,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.articleImage = articleImage;
    this.articleTitle = articleTitle;
    this.gradient = gradient;
    this.readMore = readMore;
    this.textViewTitle = textViewTitle;
    this.viewLineTop = viewLineTop;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container and is left for the caller to add.
   */
  @NonNull
  public static WidgetLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout root itself,
    // which is what bind needs; parent, when given, only supplies layout params here.
    View root = inflater.inflate(R.layout.widget_live, parent, false);
    // Attaching happens afterwards as a separate step; passing true with a null parent fails with
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLiveBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Each id is stored before its lookup, so after a break id still holds the one that was not
      // found. For example, if article_title is missing, the message names article_title even when
      // later views are absent too.
      id = R.id.article_image;
      ImageView articleImage = ViewBindings.findChildViewById(rootView, id);
      if (articleImage == null) {
        break missingId;
      }

      id = R.id.article_title;
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.gradient;
      ImageView gradient = ViewBindings.findChildViewById(rootView, id);
      if (gradient == null) {
        break missingId;
      }

      id = R.id.read_more;
      Button readMore = ViewBindings.findChildViewById(rootView, id);
      if (readMore == null) {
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

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WidgetLiveBinding((ConstraintLayout) rootView, articleImage, articleTitle, gradient,
          readMore, textViewTitle, viewLineTop, webView);
    }
    // getResourceName turns the numeric id into its full resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
