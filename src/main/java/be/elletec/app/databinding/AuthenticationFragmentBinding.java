/*
 * Binds the authentication_fragment layout: a FrameLayout root that must contain the
 * FragmentContainerView authenticationNavHostFragment. inflate creates the tree and hands it to
 * bind. bind either returns a binding holding both views or throws a NullPointerException naming
 * the missing container's resource id.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

public final class AuthenticationFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView authenticationNavHostFragment;

  private AuthenticationFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView authenticationNavHostFragment) {
    this.rootView = rootView;
    this.authenticationNavHostFragment = authenticationNavHostFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthenticationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthenticationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the root is attached by the addView below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.authentication_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthenticationFragmentBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the missing view in id.
    int id;
    missingId: {
      id = R.id.authenticationNavHostFragment;
      FragmentContainerView authenticationNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (authenticationNavHostFragment == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException if the root is another kind of view,
      // even after the child was found.
      return new AuthenticationFragmentBinding((FrameLayout) rootView, authenticationNavHostFragment);
    }
    // A failed lookup reaches this line with id still set to authenticationNavHostFragment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
