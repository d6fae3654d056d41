/*
 * Wraps the native_ad_item layout so callers reach its ad choices view, ad media view, guideline,
 * cover image and two text views as typed fields instead of repeated id lookups. Both inflate
 * overloads build the view tree and hand it to bind, which is the only place an instance is
 * created; bind resolves every child by id and fails fast if any is absent. The ConstraintLayout
 * root is exposed twice, through getRoot and through clNativeAd.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

import com.google.android.material.imageview.ShapeableImageView;
import com.smartadserver.android.library.ui.SASAdChoicesView;
import com.smartadserver.android.library.ui.SASNativeAdMediaView;

public final class NativeAdItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SASAdChoicesView adChoicesView;

  @NonNull
  public final SASNativeAdMediaView adNativeMedia;

  @NonNull
  public final ConstraintLayout clNativeAd;

  @NonNull
  public final Guideline guidelineNativeAd;

  @NonNull
  public final ShapeableImageView ivNativeAdCoverImage;

  @NonNull
  public final TextView tvNativeAdAnnouncer;

  @NonNull
  public final TextView tvNativeAdTitle;

  private NativeAdItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SASAdChoicesView adChoicesView, @NonNull SASNativeAdMediaView adNativeMedia,
      @NonNull ConstraintLayout clNativeAd, @NonNull Guideline guidelineNativeAd,
      @NonNull ShapeableImageView ivNativeAdCoverImage, @NonNull TextView tvNativeAdAnnouncer,
      @NonNull TextView tvNativeAdTitle) {
    this.rootView = rootView;
    this.adChoicesView = adChoicesView;
    this.adNativeMedia = adNativeMedia;
    this.clNativeAd = clNativeAd;
    this.guidelineNativeAd = guidelineNativeAd;
    this.ivNativeAdCoverImage = ivNativeAdCoverImage;
    this.tvNativeAdAnnouncer = tvNativeAdAnnouncer;
    this.tvNativeAdTitle = tvNativeAdTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams for the root;
    // attaching is done separately below, because inflating with attach set would return the
    // parent and bind must receive the inflated root itself.
    View root = inflater.inflate(R.layout.native_ad_item, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Each id is set before its search, so leaving the block reports the first view not found: if
    // adChoicesView exists but adNativeMedia does not, the message names adNativeMedia and the
    // later ids are never checked.
    missingId: {
      id = R.id.adChoicesView;
      SASAdChoicesView adChoicesView = ViewBindings.findChildViewById(rootView, id);
      if (adChoicesView == null) {
        break missingId;
      }

      id = R.id.adNativeMedia;
      SASNativeAdMediaView adNativeMedia = ViewBindings.findChildViewById(rootView, id);
      if (adNativeMedia == null) {
        break missingId;
      }

      // The container is the root itself, so it is cast rather than looked up; a root of another
      // type throws ClassCastException.
      ConstraintLayout clNativeAd = (ConstraintLayout) rootView;

      id = R.id.guidelineNativeAd;
      Guideline guidelineNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineNativeAd == null) {
        break missingId;
      }

      id = R.id.ivNativeAdCoverImage;
      ShapeableImageView ivNativeAdCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (ivNativeAdCoverImage == null) {
        break missingId;
      }

      id = R.id.tvNativeAdAnnouncer;
      TextView tvNativeAdAnnouncer = ViewBindings.findChildViewById(rootView, id);
      if (tvNativeAdAnnouncer == null) {
        break missingId;
      }

      id = R.id.tvNativeAdTitle;
      TextView tvNativeAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNativeAdTitle == null) {
        break missingId;
      }

      return new NativeAdItemBinding((ConstraintLayout) rootView, adChoicesView, adNativeMedia,
          clNativeAd, guidelineNativeAd, ivNativeAdCoverImage, tvNativeAdAnnouncer, tvNativeAdTitle);
    }
    // getResourceName gives the full package:type/entry name, pointing at the exact id in the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
