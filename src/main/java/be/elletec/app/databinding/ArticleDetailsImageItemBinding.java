/*
 * Binds the article_details_image_item layout, a LinearLayout root with one required ImageView,
 * through the same inflate-then-bind path as the other bindings.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

public final class ArticleDetailsImageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArticleImage;

  private ArticleDetailsImageItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivArticleImage) {
    this.rootView = rootView;
    this.ivArticleImage = ivArticleImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleDetailsImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDetailsImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent adds the root after inflation and needs a non-null parent.
    View root = inflater.inflate(R.layout.article_details_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDetailsImageItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so a NullPointerException from this method can only name
      // R.id.ivArticleImage.
      id = R.id.ivArticleImage;
      ImageView ivArticleImage = ViewBindings.findChildViewById(rootView, id);
      if (ivArticleImage == null) {
        break missingId;
      }

      // Casts the root to LinearLayout. A root of another type throws ClassCastException even when
      // the image is found.
      return new ArticleDetailsImageItemBinding((LinearLayout) rootView, ivArticleImage);
    }
    // id still holds R.id.ivArticleImage here, and getResourceName renders it as a package:id/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
