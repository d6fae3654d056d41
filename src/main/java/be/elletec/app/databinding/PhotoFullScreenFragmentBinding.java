/*
 * Binds the photo_full_screen_fragment layout, a PhotoView for the image and a TextView for the
 * caption inside a ConstraintLayout root. The same bind routine serves both inflate overloads and
 * callers that already own the view tree.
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

import com.github.chrisbanes.photoview.PhotoView;

public final class PhotoFullScreenFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the imported PhotoView class, so the view with this id must be that class or a
   * subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PhotoView imageViewPhoto;

  @NonNull
  public final TextView textViewCaption;

  private PhotoFullScreenFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhotoView imageViewPhoto, @NonNull TextView textViewCaption) {
    this.rootView = rootView;
    this.imageViewPhoto = imageViewPhoto;
    this.textViewCaption = textViewCaption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoFullScreenFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the caller to place getRoot() in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoFullScreenFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.photo_full_screen_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoFullScreenFragmentBinding bind(@NonNull View rootView) {
    int id;
    // imageViewPhoto is checked before textViewCaption, so with both missing the message names
    // imageViewPhoto.
    missingId: {
      id = R.id.imageViewPhoto;
      PhotoView imageViewPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPhoto == null) {
        break missingId;
      }

      id = R.id.textViewCaption;
      TextView textViewCaption = ViewBindings.findChildViewById(rootView, id);
      if (textViewCaption == null) {
        break missingId;
      }

      return new PhotoFullScreenFragmentBinding((ConstraintLayout) rootView, imageViewPhoto,
          textViewCaption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the resource name, never as a
    // null result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
