/*
 * Binds the meteo_view layout, one ImageView and two TextViews under a ConstraintLayout root, to
 * typed fields. inflate builds the tree and passes it to bind, which resolves imageView_meteo,
 * textView_day and textView_temperature in that order and throws on the first one absent.
 * Otherwise the private constructor stores the three views and the root.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

public final class MeteoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewMeteo;

  @NonNull
  public final TextView textViewDay;

  @NonNull
  public final TextView textViewTemperature;

  private MeteoViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageViewMeteo,
      @NonNull TextView textViewDay, @NonNull TextView textViewTemperature) {
    this.rootView = rootView;
    this.imageViewMeteo = imageViewMeteo;
    this.textViewDay = textViewDay;
    this.textViewTemperature = textViewTemperature;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeteoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeteoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so root is the layout's own root, not parent. With attachToParent true,
    // addView below runs on parent, so parent must then be non-null.
    View root = inflater.inflate(R.layout.meteo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, with textView_day missing, imageView_meteo is found first and id becomes
   * R.id.textView_day. The break fires, and the message carries that id's resource name;
   * textView_temperature is then never looked up.
   */
  @NonNull
  public static MeteoViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.imageView_meteo;
      ImageView imageViewMeteo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMeteo == null) {
        break missingId;
      }

      id = R.id.textView_day;
      TextView textViewDay = ViewBindings.findChildViewById(rootView, id);
      if (textViewDay == null) {
        break missingId;
      }

      id = R.id.textView_temperature;
      TextView textViewTemperature = ViewBindings.findChildViewById(rootView, id);
      if (textViewTemperature == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type fails this cast with
      // ClassCastException.
      return new MeteoViewBinding((ConstraintLayout) rootView, imageViewMeteo, textViewDay,
          textViewTemperature);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
