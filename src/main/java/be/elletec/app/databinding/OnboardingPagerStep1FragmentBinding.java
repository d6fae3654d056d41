/*
 * Wraps the first onboarding step's layout: it inflates the layout resource, finds each required
 * child view by id and keeps them in final public fields. Both inflate overloads end in bind,
 * which is the only caller of the private constructor, so an instance exists only when every view
 * was found. The root is exposed through getRoot, and no field changes after construction.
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

public final class OnboardingPagerStep1FragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonNext;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final ImageView imageViewPhone;

  @NonNull
  public final TextView textViewSide;

  @NonNull
  public final TextView textViewWelcome;

  @NonNull
  public final View viewSeparatorTop;

  private OnboardingPagerStep1FragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonNext, @NonNull ImageView imageViewLogo,
      @NonNull ImageView imageViewPhone, @NonNull TextView textViewSide,
      @NonNull TextView textViewWelcome, @NonNull View viewSeparatorTop) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.imageViewLogo = imageViewLogo;
    this.imageViewPhone = imageViewPhone;
    this.textViewSide = textViewSide;
    this.textViewWelcome = textViewWelcome;
    this.viewSeparatorTop = viewSeparatorTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingPagerStep1FragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the view is inflated without layout params from any container and
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingPagerStep1FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here even when attachToParent is true, so the inflater only uses parent for
    // layout params; attaching happens below, and parent must then be non-null or addView throws.
    View root = inflater.inflate(R.layout.onboarding_pager_step1_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingPagerStep1FragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is then reported.
    int id;
    // Lookups run in field order and stop at the first gap: if button_next is found but
    // imageView_logo is not, id still holds R.id.imageView_logo at the break, so that name is
    // reported and the remaining four lookups never run.
    missingId: {
      id = R.id.button_next;
      AppCompatButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.imageView_logo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.imageView_phone;
      ImageView imageViewPhone = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPhone == null) {
        break missingId;
      }

      id = R.id.textView_side;
      TextView textViewSide = ViewBindings.findChildViewById(rootView, id);
      if (textViewSide == null) {
        break missingId;
      }

      id = R.id.textView_welcome;
      TextView textViewWelcome = ViewBindings.findChildViewById(rootView, id);
      if (textViewWelcome == null) {
        break missingId;
      }

      id = R.id.view_separator_top;
      View viewSeparatorTop = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparatorTop == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new OnboardingPagerStep1FragmentBinding((ConstraintLayout) rootView, buttonNext,
          imageViewLogo, imageViewPhone, textViewSide, textViewWelcome, viewSeparatorTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
