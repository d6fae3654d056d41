/*
 * Holds the views of the third onboarding step, which has separate login and signup buttons and
 * labels. inflate builds the layout resource and delegates to bind; bind resolves seven child
 * views by id in a fixed order and only then calls the private constructor, so either every field
 * is set or no instance is created. The first id not found is reported in a NullPointerException.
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

public final class OnboardingPagerStep3FragmentBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind's cast guarantees it is a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonLogin;

  @NonNull
  public final AppCompatButton buttonSignup;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final TextView textViewLogin;

  @NonNull
  public final TextView textViewSignup;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final View viewSeparatorBottom;

  private OnboardingPagerStep3FragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonLogin, @NonNull AppCompatButton buttonSignup,
      @NonNull ImageView imageViewLogo, @NonNull TextView textViewLogin,
      @NonNull TextView textViewSignup, @NonNull TextView textViewTitle,
      @NonNull View viewSeparatorBottom) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.buttonSignup = buttonSignup;
    this.imageViewLogo = imageViewLogo;
    this.textViewLogin = textViewLogin;
    this.textViewSignup = textViewSignup;
    this.textViewTitle = textViewTitle;
    this.viewSeparatorBottom = viewSeparatorBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingPagerStep3FragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root comes back detached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingPagerStep3FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent may be null only when attachToParent is false; if it is true, addView on a null
    // parent throws NullPointerException before bind runs.
    View root = inflater.inflate(R.layout.onboarding_pager_step3_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingPagerStep3FragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is then reported.
    int id;
    // The seven lookups share one id variable so the failure path knows which view was missing.
    // For example, if button_login and button_signup exist but imageView_logo does not, the break
    // leaves id as R.id.imageView_logo and the message ends with that resource's name.
    missingId: {
      id = R.id.button_login;
      AppCompatButton buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.button_signup;
      AppCompatButton buttonSignup = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignup == null) {
        break missingId;
      }

      id = R.id.imageView_logo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.textView_login;
      TextView textViewLogin = ViewBindings.findChildViewById(rootView, id);
      if (textViewLogin == null) {
        break missingId;
      }

      id = R.id.textView_signup;
      TextView textViewSignup = ViewBindings.findChildViewById(rootView, id);
      if (textViewSignup == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.view_separator_bottom;
      View viewSeparatorBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparatorBottom == null) {
        break missingId;
      }

      // Reached only after every lookup returned non-null; the cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new OnboardingPagerStep3FragmentBinding((ConstraintLayout) rootView, buttonLogin,
          buttonSignup, imageViewLogo, textViewLogin, textViewSignup, textViewTitle,
          viewSeparatorBottom);
    }
    // Failing with an exception instead of returning null means no caller ever receives a partly
    // bound object.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
