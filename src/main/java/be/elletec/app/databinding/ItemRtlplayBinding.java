/*
 * Wraps an item layout whose ConstraintLayout root holds two images, three text views and a
 * Material linear progress indicator. Both inflate overloads end in bind, which looks up the six
 * children in a fixed order and builds the holder only when all of them are found. The public
 * fields are final, so a holder always refers to the views of the one tree it was bound to.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ItemRtlplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dim;

  @NonNull
  public final ImageView ivArticleImage;

  @NonNull
  public final TextView live;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ItemRtlplayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView dim,
      @NonNull ImageView ivArticleImage, @NonNull TextView live,
      @NonNull LinearProgressIndicator progressIndicator, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.dim = dim;
    this.ivArticleImage = ivArticleImage;
    this.live = live;
    this.progressIndicator = progressIndicator;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRtlplayBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout parameters from a container. Use the
    // three-argument form when the item goes into a ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRtlplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflate call and done explicitly, so the root passed to bind is
    // always the inflated item and never the parent.
    View root = inflater.inflate(R.layout.item_rtlplay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRtlplayBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // Lookups run in field order, so when several ids are absent the exception names the first
      // one checked, for example dim before title.
      id = R.id.dim;
      ImageView dim = ViewBindings.findChildViewById(rootView, id);
      if (dim == null) {
        break missingId;
      }

      id = R.id.ivArticleImage;
      ImageView ivArticleImage = ViewBindings.findChildViewById(rootView, id);
      if (ivArticleImage == null) {
        break missingId;
      }

      id = R.id.live;
      TextView live = ViewBindings.findChildViewById(rootView, id);
      if (live == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemRtlplayBinding((ConstraintLayout) rootView, dim, ivArticleImage, live,
          progressIndicator, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
