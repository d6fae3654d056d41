/*
 * Wraps the widget_videos_large_player layout, a ConstraintLayout holding an article metadata
 * component, a title and a web view for the video. inflate loads the layout and calls bind; bind
 * reuses the root as the container and finds the other three views by id, throwing for the first
 * one absent.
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
import be.elletec.app.components.customViews.article.ArticleMetadataComponent;
import be.elletec.app.ui.views.BaseWebView;

public final class WidgetVideosLargePlayerBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; bind assigns it from the root rather than by lookup.
   */
  public final ConstraintLayout container;

  public final ArticleMetadataComponent meta;

  public final TextView title;

  public final BaseWebView webviewVideo;

  private WidgetVideosLargePlayerBinding(ConstraintLayout rootView, ConstraintLayout container,
      ArticleMetadataComponent meta, TextView title, BaseWebView webviewVideo) {
    this.rootView = rootView;
    this.container = container;
    this.meta = meta;
    this.title = title;
    this.webviewVideo = webviewVideo;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetVideosLargePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetVideosLargePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_videos_large_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetVideosLargePlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No id lookup for the container, so it is never reported missing; the cast fails only if
      // the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Order matters for the error: meta is checked before title and webviewVideo, so when
      // several are absent the exception names meta.
      id = R.id.meta;
      ArticleMetadataComponent meta = ViewBindings.findChildViewById(rootView, id);
      if (meta == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.webviewVideo;
      BaseWebView webviewVideo = ViewBindings.findChildViewById(rootView, id);
      if (webviewVideo == null) {
        break missingId;
      }

      // The root is cast a second time here; container and rootView end up as one view.
      return new WidgetVideosLargePlayerBinding((ConstraintLayout) rootView, container, meta, title,
          webviewVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
