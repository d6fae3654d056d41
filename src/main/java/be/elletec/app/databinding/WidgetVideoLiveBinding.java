/*
 * Binds the widget_video_live layout: a ConstraintLayout root containing a separate container
 * layout, a logo, title and waiting texts, a top line, a waiting-screen image and a web view for
 * the video. inflate loads the layout and delegates to bind, which finds seven children by id and
 * builds the binding only if every one exists.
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
import be.elletec.app.ui.views.BaseWebView;

public final class WidgetVideoLiveBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Unlike rootView, this is a child ConstraintLayout found by R.id.container, so the two fields
   * refer to different views.
   */
  public final ConstraintLayout container;

  public final ImageView imageViewLogo;

  public final WrapWidthTextview textViewTitle;

  public final WrapWidthTextview textViewWait;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  public final View viewLineTop;

  public final ImageView waitingScreen;

  public final BaseWebView webviewVideo;

  private WidgetVideoLiveBinding(ConstraintLayout rootView, ConstraintLayout container,
      ImageView imageViewLogo, WrapWidthTextview textViewTitle, WrapWidthTextview textViewWait,
      View viewLineTop, ImageView waitingScreen, BaseWebView webviewVideo) {
    this.rootView = rootView;
    this.container = container;
    this.imageViewLogo = imageViewLogo;
    this.textViewTitle = textViewTitle;
    this.textViewWait = textViewWait;
    this.viewLineTop = viewLineTop;
    this.waitingScreen = waitingScreen;
    this.webviewVideo = webviewVideo;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetVideoLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetVideoLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the view stays detached and the caller must add getRoot() itself;
    // with true it is added to parent right after inflation.
    View root = inflater.inflate(R.layout.widget_video_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetVideoLiveBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first and breaks out on null, so the code after the block knows which
    // child was absent; lookups after the missing one are skipped.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.imageView_logo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.textView_title;
      WrapWidthTextview textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textView_wait;
      WrapWidthTextview textViewWait = ViewBindings.findChildViewById(rootView, id);
      if (textViewWait == null) {
        break missingId;
      }

      id = R.id.view_line_top;
      View viewLineTop = ViewBindings.findChildViewById(rootView, id);
      if (viewLineTop == null) {
        break missingId;
      }

      id = R.id.waiting_screen;
      ImageView waitingScreen = ViewBindings.findChildViewById(rootView, id);
      if (waitingScreen == null) {
        break missingId;
      }

      id = R.id.webviewVideo;
      BaseWebView webviewVideo = ViewBindings.findChildViewById(rootView, id);
      if (webviewVideo == null) {
        break missingId;
      }

      // All seven children were found; the root cast requires the layout's top element to be a
      // ConstraintLayout.
      return new WidgetVideoLiveBinding((ConstraintLayout) rootView, container, imageViewLogo,
          textViewTitle, textViewWait, viewLineTop, waitingScreen, webviewVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
