/*
 * Loads an image URL into an ImageView through Picasso. It can fit and center-crop the image, and
 * can use the placeholder drawable both while loading and on error. A null or empty URL skips the
 * request and sets the placeholder directly.
 */
package be.elletec.info.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import be.elletec.info.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class PicassoHelper {

    public static void load(Context context, ImageView imageView, String imageUrl, boolean showPlaceholder) {
        load(context, imageView, imageUrl, showPlaceholder, false);
    }

    public static void load(Context context, ImageView imageView, String imageUrl, boolean showPlaceholder, boolean crop) {
        if (!TextUtils.isEmpty(imageUrl)) {
            RequestCreator creator = Picasso.with(context).load(imageUrl);

            if (crop) {
                // fit() sizes the request to the ImageView's bounds, which centerCrop needs as
                // target dimensions.
                creator.fit().centerCrop();
            }

            if (showPlaceholder) {
                creator.placeholder(R.drawable.placeholder);
                creator.error(R.drawable.placeholder);
            }

            creator.into(imageView);
        } else {
            // Set whatever showPlaceholder says, so an empty URL always leaves the placeholder in
            // the view.
            imageView.setImageResource(R.drawable.placeholder);
        }
    }

}
