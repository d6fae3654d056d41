/*
 * Binds the authentication_activity layout: a ConstraintLayout root and the FragmentContainerView
 * authenticationFragment. inflate builds the tree, and bind checks that the container exists
 * before it constructs the binding. If the container is missing, bind throws a
 * NullPointerException carrying the container's resource name. With one required child the
 * labelled block has a single exit, but it keeps the same shape as the bindings with several
 * views.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

public final class AuthenticationActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView authenticationFragment;

  private AuthenticationActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView authenticationFragment) {
    this.rootView = rootView;
    this.authenticationFragment = authenticationFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthenticationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthenticationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.authentication_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthenticationActivityBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the missing view in id.
    int id;
    missingId: {
      id = R.id.authenticationFragment;
      // The search covers the root's descendants but not the root itself, so the container must
      // sit inside the layout rather than be its root.
      FragmentContainerView authenticationFragment = ViewBindings.findChildViewById(rootView, id);
      if (authenticationFragment == null) {
        break missingId;
      }

      return new AuthenticationActivityBinding((ConstraintLayout) rootView, authenticationFragment);
    }
    // This line is reached only through the break, when the container is absent, so id still holds
    // authenticationFragment's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
