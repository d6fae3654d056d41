/*
 * Gives typed access to the photo_full_screen_activity layout: two image views, ivLeft and
 * ivRight, and a ViewPager2 under a ConstraintLayout root. inflate creates the tree and delegates
 * to bind, which checks the three children in order and reports the first one missing.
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
import androidx.viewpager2.widget.ViewPager2;

import be.elletec.app.R;

public final class PhotoFullScreenActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ViewPager2 viewPager;

  private PhotoFullScreenActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLeft, @NonNull ImageView ivRight, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoFullScreenActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout attributes on the inflated root element are not turned into
    // layout params, so the caller must supply them when adding the root elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoFullScreenActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.photo_full_screen_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoFullScreenActivityBinding bind(@NonNull View rootView) {
    int id;
    // Checks run ivLeft, ivRight, then viewPager; when ivLeft is present but ivRight is not, id
    // still holds ivRight's id at the break, and the exception names it.
    missingId: {
      id = R.id.ivLeft;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new PhotoFullScreenActivityBinding((ConstraintLayout) rootView, ivLeft, ivRight,
          viewPager);
    }
    // Reached only through a break, so id here is always one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
