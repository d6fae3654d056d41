/*
 * Exposes the views of the native_ad_item_google layout as typed fields: a ConstraintLayout, a
 * guideline, a cover image and announcer and title text views, all under a Google Mobile Ads
 * NativeAdView root. inflate builds the tree and delegates to bind, which looks each child up by
 * id, throws naming the first one absent, and otherwise constructs the instance. getRoot and
 * containerAdvertising return the same object.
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

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.imageview.ShapeableImageView;

public final class NativeAdItemGoogleBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final ConstraintLayout clNativeAd;

  /**
   * Holds the same NativeAdView that getRoot returns, taken from the root cast in bind.
   */
  @NonNull
  public final NativeAdView containerAdvertising;

  @NonNull
  public final Guideline guidelineArticleCell;

  @NonNull
  public final ShapeableImageView ivNativeAdCoverImage;

  @NonNull
  public final TextView tvNativeAdAnnouncer;

  @NonNull
  public final TextView tvNativeAdTitle;

  private NativeAdItemGoogleBinding(@NonNull NativeAdView rootView,
      @NonNull ConstraintLayout clNativeAd, @NonNull NativeAdView containerAdvertising,
      @NonNull Guideline guidelineArticleCell, @NonNull ShapeableImageView ivNativeAdCoverImage,
      @NonNull TextView tvNativeAdAnnouncer, @NonNull TextView tvNativeAdTitle) {
    this.rootView = rootView;
    this.clNativeAd = clNativeAd;
    this.containerAdvertising = containerAdvertising;
    this.guidelineArticleCell = guidelineArticleCell;
    this.ivNativeAdCoverImage = ivNativeAdCoverImage;
    this.tvNativeAdAnnouncer = tvNativeAdAnnouncer;
    this.tvNativeAdTitle = tvNativeAdTitle;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdItemGoogleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater creates no LayoutParams for the root and the caller
    // supplies them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdItemGoogleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through inflate would return the parent, so the root is added afterwards by hand
    // and bind always receives the inflated NativeAdView.
    View root = inflater.inflate(R.layout.native_ad_item_google, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdItemGoogleBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // The labelled block gives every failed lookup one shared error path, reached with id still
    // set to the view that failed.
    missingId: {
      id = R.id.clNativeAd;
      // findChildViewById searches only the views below rootView, never rootView itself, which is
      // why the root is cast at the next step instead of looked up.
      ConstraintLayout clNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (clNativeAd == null) {
        break missingId;
      }

      NativeAdView containerAdvertising = (NativeAdView) rootView;

      // The resource id is guideline_article_cell while the field is named guidelineArticleCell; a
      // renamed id in the layout makes this lookup fail.
      id = R.id.guideline_article_cell;
      Guideline guidelineArticleCell = ViewBindings.findChildViewById(rootView, id);
      if (guidelineArticleCell == null) {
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

      return new NativeAdItemGoogleBinding((NativeAdView) rootView, clNativeAd,
          containerAdvertising, guidelineArticleCell, ivNativeAdCoverImage, tvNativeAdAnnouncer,
          tvNativeAdTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
