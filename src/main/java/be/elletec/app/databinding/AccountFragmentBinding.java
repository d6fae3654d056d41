/*
 * Turns an inflated account_fragment tree into typed, non-null fields so callers reach each entry
 * without their own lookups. The inflate methods build the tree from the layout and pass its root
 * to bind; a caller that already holds the root can call bind directly. bind looks up all fourteen
 * child views in a fixed order and builds the binding only when every one is found, so a binding
 * never holds a null field. The first id that cannot be found ends the lookup with an exception,
 * and the root itself is kept as the ScrollView that getRoot returns.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

/**
 * Binds account_fragment: the account entries with their separators, the dev-mode entry and the
 * version line.
 */
public final class AccountFragmentBinding implements ViewBinding {
  /**
   * The layout's root as given to bind; it is cast to ScrollView there, so a root of another type
   * fails with a ClassCastException and no binding is built.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final View separatorCoordinates;

  @NonNull
  public final View separatorCookies;

  @NonNull
  public final View separatorLogout;

  @NonNull
  public final View separatorNewsletter;

  @NonNull
  public final View separatorPrivate;

  @NonNull
  public final View separatorProfile;

  @NonNull
  public final TextView textViewCookies;

  @NonNull
  public final TextView textViewCoordinates;

  @NonNull
  public final TextView textViewDevMode;

  @NonNull
  public final TextView textViewLogout;

  @NonNull
  public final TextView textViewNewsletter;

  @NonNull
  public final TextView textViewPrivate;

  @NonNull
  public final TextView textViewProfile;

  /**
   * Bound to the id textView_version, whose name differs from this field's, so a rename on either
   * side must keep the lookup in bind pointing at the other.
   */
  @NonNull
  public final TextView textViewVersion;

  /**
   * Private so that bindings come only from bind, which has checked every argument for null first;
   * the arguments follow the field order and are stored as given.
   */
  private AccountFragmentBinding(@NonNull ScrollView rootView, @NonNull View separatorCoordinates,
      @NonNull View separatorCookies, @NonNull View separatorLogout, @NonNull View
      separatorNewsletter, @NonNull View separatorPrivate, @NonNull View separatorProfile, @NonNull
      TextView textViewCookies, @NonNull TextView textViewCoordinates, @NonNull TextView
      textViewDevMode, @NonNull TextView textViewLogout, @NonNull TextView textViewNewsletter,
      @NonNull TextView textViewPrivate, @NonNull TextView textViewProfile, @NonNull TextView
      textViewVersion) {
    this.rootView = rootView;
    this.separatorCoordinates = separatorCoordinates;
    this.separatorCookies = separatorCookies;
    this.separatorLogout = separatorLogout;
    this.separatorNewsletter = separatorNewsletter;
    this.separatorPrivate = separatorPrivate;
    this.separatorProfile = separatorProfile;
    this.textViewCookies = textViewCookies;
    this.textViewCoordinates = textViewCoordinates;
    this.textViewDevMode = textViewDevMode;
    this.textViewLogout = textViewLogout;
    this.textViewNewsletter = textViewNewsletter;
    this.textViewPrivate = textViewPrivate;
    this.textViewProfile = textViewProfile;
    this.textViewVersion = textViewVersion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // parent, while a non-null parent still supplies the root's layout params; attaching is done
    // below.
    View root = inflater.inflate(R.layout.account_fragment, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws a NullPointerException here, so callers
      // that attach must pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountFragmentBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; after a break it names the first view that was not found,
    // which is what the error message reports.
    int id;
    // Each lookup breaks out of this labelled block on null, skipping the remaining lookups and
    // the constructor and falling through to the throw below; only a full pass returns a binding.
    missingId: {
      id = R.id.separatorCoordinates;
      // findChildViewById searches the root's children, not the root itself, so a root that is not
      // a ViewGroup finds nothing and fails on this first id.
      View separatorCoordinates = ViewBindings.findChildViewById(rootView, id);
      if (separatorCoordinates == null) {
        break missingId;
      }

      id = R.id.separatorCookies;
      View separatorCookies = ViewBindings.findChildViewById(rootView, id);
      if (separatorCookies == null) {
        break missingId;
      }

      id = R.id.separatorLogout;
      View separatorLogout = ViewBindings.findChildViewById(rootView, id);
      if (separatorLogout == null) {
        break missingId;
      }

      id = R.id.separatorNewsletter;
      View separatorNewsletter = ViewBindings.findChildViewById(rootView, id);
      if (separatorNewsletter == null) {
        break missingId;
      }

      id = R.id.separatorPrivate;
      View separatorPrivate = ViewBindings.findChildViewById(rootView, id);
      if (separatorPrivate == null) {
        break missingId;
      }

      id = R.id.separatorProfile;
      View separatorProfile = ViewBindings.findChildViewById(rootView, id);
      if (separatorProfile == null) {
        break missingId;
      }

      id = R.id.textViewCookies;
      TextView textViewCookies = ViewBindings.findChildViewById(rootView, id);
      if (textViewCookies == null) {
        break missingId;
      }

      id = R.id.textViewCoordinates;
      TextView textViewCoordinates = ViewBindings.findChildViewById(rootView, id);
      if (textViewCoordinates == null) {
        break missingId;
      }

      id = R.id.textViewDevMode;
      TextView textViewDevMode = ViewBindings.findChildViewById(rootView, id);
      if (textViewDevMode == null) {
        break missingId;
      }

      id = R.id.textViewLogout;
      TextView textViewLogout = ViewBindings.findChildViewById(rootView, id);
      if (textViewLogout == null) {
        break missingId;
      }

      id = R.id.textViewNewsletter;
      TextView textViewNewsletter = ViewBindings.findChildViewById(rootView, id);
      if (textViewNewsletter == null) {
        break missingId;
      }

      id = R.id.textViewPrivate;
      TextView textViewPrivate = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrivate == null) {
        break missingId;
      }

      id = R.id.textViewProfile;
      TextView textViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (textViewProfile == null) {
        break missingId;
      }

      id = R.id.textView_version;
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the ScrollView cast is the last check
      // before the binding exists.
      return new AccountFragmentBinding((ScrollView) rootView, separatorCoordinates,
          separatorCookies, separatorLogout, separatorNewsletter, separatorPrivate,
          separatorProfile, textViewCookies, textViewCoordinates, textViewDevMode, textViewLogout,
          textViewNewsletter, textViewPrivate, textViewProfile, textViewVersion);
    }
    // getResourceName turns the numeric id into its package:type/name form, such as one ending in
    // id/separatorCookies, so the message names the missing view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
