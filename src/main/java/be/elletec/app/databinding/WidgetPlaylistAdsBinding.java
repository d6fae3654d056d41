/*
 * Binds the widget_playlist_ads layout next to its one TBLClassicUnit child; the ConstraintLayout
 * root is exposed twice, through getRoot and as containerView. bind casts the root, looks up the
 * single child by id, and throws a NullPointerException naming that id if it is absent.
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

import com.taboola.android.TBLClassicUnit;

public final class WidgetPlaylistAdsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout containerView;

  @NonNull
  public final TBLClassicUnit taboolaWidget;

  private WidgetPlaylistAdsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerView, @NonNull TBLClassicUnit taboolaWidget) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.taboolaWidget = taboolaWidget;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPlaylistAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPlaylistAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation; with attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.widget_playlist_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPlaylistAdsBinding bind(@NonNull View rootView) {
    // Cast before the lookup, so a root of another type fails with ClassCastException before any
    // missing-view check.
    ConstraintLayout containerView = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.taboolaWidget;
      TBLClassicUnit taboolaWidget = ViewBindings.findChildViewById(rootView, id);
      if (taboolaWidget == null) {
        break missingId;
      }

      return new WidgetPlaylistAdsBinding((ConstraintLayout) rootView, containerView, taboolaWidget
          );
    }
    // The message carries the resource name of taboolaWidget, the only id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
