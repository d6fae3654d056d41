/*
 * Binds the second onboarding step's layout: inflate creates the view tree from its layout
 * resource and hands it to bind, which looks up the button, the phone image and four text views by
 * id before calling the private constructor. Because the constructor is private and bind either
 * returns a complete instance or throws, each public field is non-null for the binding's lifetime.
 * getRoot returns the ConstraintLayout root.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

public final class OnboardingPagerStep2FragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonNext;

  @NonNull
  public final ImageView imageViewPhone;

  @NonNull
  public final TextView textViewNavigation;

  @NonNull
  public final TextView textViewPersonnalize;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewVideo;

  private OnboardingPagerStep2FragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonNext, @NonNull ImageView imageViewPhone,
      @NonNull TextView textViewNavigation, @NonNull TextView textViewPersonnalize,
      @NonNull TextView textViewTitle, @NonNull TextView textViewVideo) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.imageViewPhone = imageViewPhone;
    this.textViewNavigation = textViewNavigation;
    this.textViewPersonnalize = textViewPersonnalize;
    this.textViewTitle = textViewTitle;
    this.textViewVideo = textViewVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingPagerStep2FragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, for callers that add the
    // root to a container themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingPagerStep2FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view by hand makes the inflater return the inflated root
    // itself rather than the parent, which LayoutInflater returns when it attaches; bind needs
    // that root.
    View root = inflater.inflate(R.layout.onboarding_pager_step2_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingPagerStep2FragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is then reported.
    int id;
    // Every null lookup leaves this block with id set to the view that failed. For example, if
    // textView_navigation is absent, the two earlier views were found, id is
    // R.id.textView_navigation, and the personnalize, title and video views are never searched.
    missingId: {
      id = R.id.button_next;
      AppCompatButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.imageView_phone;
      ImageView imageViewPhone = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPhone == null) {
        break missingId;
      }

      id = R.id.textView_navigation;
      TextView textViewNavigation = ViewBindings.findChildViewById(rootView, id);
      if (textViewNavigation == null) {
        break missingId;
      }

      id = R.id.textView_personnalize;
      TextView textViewPersonnalize = ViewBindings.findChildViewById(rootView, id);
      if (textViewPersonnalize == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textView_video;
      TextView textViewVideo = ViewBindings.findChildViewById(rootView, id);
      if (textViewVideo == null) {
        break missingId;
      }

      // All six views exist here; the cast requires the layout's root element to be a
      // ConstraintLayout.
      return new OnboardingPagerStep2FragmentBinding((ConstraintLayout) rootView, buttonNext,
          imageViewPhone, textViewNavigation, textViewPersonnalize, textViewTitle, textViewVideo);
    }
    // getResourceName turns the int id into its package:type/entry name so the exception message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
