/*
 * Binds the small video_length_include layout: a LinearLayout root with one TextView. bind needs
 * only tvVideoLength to exist. The public viewRoot field is the root itself, so getRoot and
 * viewRoot return the same object.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

public final class VideoLengthIncludeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvVideoLength;

  /**
   * Same object as rootView, exposed publicly under its own name and filled by a cast, not a
   * lookup.
   */
  @NonNull
  public final LinearLayout viewRoot;

  private VideoLengthIncludeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvVideoLength, @NonNull LinearLayout viewRoot) {
    this.rootView = rootView;
    this.tvVideoLength = tvVideoLength;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoLengthIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoLengthIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_length_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoLengthIncludeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so tvVideoLength is the only ID the error message can ever name.
      id = R.id.tvVideoLength;
      TextView tvVideoLength = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoLength == null) {
        break missingId;
      }

      // The root is taken directly because a child search does not return the root view itself; a
      // root that is not a LinearLayout fails here with ClassCastException.
      LinearLayout viewRoot = (LinearLayout) rootView;

      return new VideoLengthIncludeBinding((LinearLayout) rootView, tvVideoLength, viewRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
