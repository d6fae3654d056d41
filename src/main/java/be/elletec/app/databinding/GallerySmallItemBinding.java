/*
 * Binds the gallery_small_item layout: a ConstraintLayout root holding an article image and a
 * photo caption. inflate creates the tree and passes it to bind, which finds the image first and
 * the caption second. If either is absent, bind throws naming the first missing id instead of
 * returning a partial binding.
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

public final class GallerySmallItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivArticleImage;

  @NonNull
  public final TextView tvPhotoCaption;

  private GallerySmallItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivArticleImage, @NonNull TextView tvPhotoCaption) {
    this.rootView = rootView;
    this.ivArticleImage = ivArticleImage;
    this.tvPhotoCaption = tvPhotoCaption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GallerySmallItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GallerySmallItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params without attaching; the addView below attaches the root only on
    // request.
    View root = inflater.inflate(R.layout.gallery_small_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GallerySmallItemBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view in id.
    int id;
    missingId: {
      id = R.id.ivArticleImage;
      // Looked up among the root's descendants, so a matching id on the root itself is not found.
      ImageView ivArticleImage = ViewBindings.findChildViewById(rootView, id);
      if (ivArticleImage == null) {
        break missingId;
      }

      id = R.id.tvPhotoCaption;
      TextView tvPhotoCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoCaption == null) {
        break missingId;
      }

      // Reached only when both views exist; a root of another type still fails the cast with
      // ClassCastException.
      return new GallerySmallItemBinding((ConstraintLayout) rootView, ivArticleImage,
          tvPhotoCaption);
    }
    // If the image is missing, the caption is never looked up, so the message names ivArticleImage
    // even when both views are gone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
