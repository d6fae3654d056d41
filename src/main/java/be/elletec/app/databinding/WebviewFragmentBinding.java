/*
 * Binds webview_fragment: a ConstraintLayout root holding a circular progress indicator and the
 * app's BaseWebView. inflate creates the tree and passes the root to bind. bind finds
 * progressIndicator, then wvWebView. If either is absent, it throws a NullPointerException
 * carrying that ID's resource name.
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
import be.elletec.app.ui.views.BaseWebView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class WebviewFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  /**
   * Typed as BaseWebView, so the view under wvWebView must be that class or a subclass for bind to
   * succeed.
   */
  @NonNull
  public final BaseWebView wvWebView;

  private WebviewFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull BaseWebView wvWebView) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
    this.wvWebView = wvWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root rather than parent because attachToRoot is false; attaching then
    // happens through addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.webview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progressIndicator;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.wvWebView;
      // A view under this ID that is not a BaseWebView fails the assignment with
      // ClassCastException instead of the missing-view error.
      BaseWebView wvWebView = ViewBindings.findChildViewById(rootView, id);
      if (wvWebView == null) {
        break missingId;
      }

      // Both children were found, so the holder never carries a null field.
      return new WebviewFragmentBinding((ConstraintLayout) rootView, progressIndicator, wvWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
