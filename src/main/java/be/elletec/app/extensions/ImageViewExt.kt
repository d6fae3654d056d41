/*
 * Loads remote images into ImageView and ShapeableImageView. loadAndSetImage sends URLs ending in
 * ".svg" to Coil with an SVG decoder and sends everything else to the Picasso-based
 * loadAndSetImageFromUrl. The Picasso path runs only when the application context is an
 * RTLApplication. A blank URL shows the optional drawable instead. With no drawable, the crop mode
 * follows the scale type; a given drawable becomes the placeholder of a request built from
 * giveMeLoadImage().giveMePicasso(). The caller's callback runs only after Picasso reports
 * success, because errors are ignored, and the SVG path never calls it.
 */
package be.elletec.app.extensions

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import androidx.annotation.DrawableRes
import be.misafen.library.core.logger.Logger
import be.elletec.app.RTLApplication
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.google.android.material.imageview.ShapeableImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/**
 * If the application context is not an RTLApplication, the view is left untouched. For the CENTER
 * types, Picasso's fit() waits until the view is measured and resizes the image to its bounds; the
 * FIT_* and MATRIX types load the image without resizing.
 */
fun ImageView.loadAndSetImageFromUrl(url: String,
                                     @DrawableRes drawableId: Int?,
                                     scaleType: ScaleType = ScaleType.FIT_CENTER,
                                     callback: () -> Unit = {}) {
    // Adapts the Kotlin lambda to Picasso's Callback; onError is empty, so callback fires only on
    // a successful load.
    val picassoCallback = object: Callback {
        override fun onSuccess() = callback()
        override fun onError(e: Exception?) {}
    }

    if (context.applicationContext is RTLApplication) {
        val imageLoader =
            (context.applicationContext as RTLApplication).giveMeLoadImage()

        // Blank means empty or whitespace only; if drawableId is also null, the view keeps
        // whatever image it already showed.
        if (url.isBlank()) {
            Logger.d("Null image url provided, uses default drawableId (if provided): $drawableId")
            drawableId?.let {
                setImageResource(it)
            }
        } else {
            // The scaleType parameter shadows the view's own property, so a call that omits it, as
            // loadAndSetImage does, takes the plain FIT_CENTER load.
            if (drawableId == null) {
                // CENTER is loaded the same way as CENTER_CROP
                when (scaleType) {
                    ScaleType.CENTER -> {
                        Picasso.get()
                            .load(url)
                            .fit()
                            .centerCrop()
                            .into(this,  picassoCallback)
                    }

                    ScaleType.CENTER_CROP -> {
                        Picasso.get()
                            .load(url)
                            .fit()
                            .centerCrop()
                            .into(this,  picassoCallback)
                    }

                    ScaleType.CENTER_INSIDE -> {
                        Picasso.get()
                            .load(url)
                            .fit()
                            .centerInside()
                            .into(this,  picassoCallback)
                    }

                    ScaleType.FIT_CENTER,
                    ScaleType.FIT_END,
                    ScaleType.FIT_START,
                    ScaleType.FIT_XY,
                    ScaleType.MATRIX ->
                        Picasso.get()
                            .load(url)
                            .into(this,  picassoCallback)
                }
            } else {
                // This request has no fit or crop, so scaleType plays no part here and the view's
                // own scale type decides how the result is drawn.
                imageLoader
                    .giveMePicasso()
                    .load(url)
                    .placeholder(drawableId)
                    .into(this,  picassoCallback)
            }
        }
    }
}

/**
 * Same flow as the ImageView version, except that the crop mode comes from the view's current
 * scaleType property instead of a parameter.
 */
fun ShapeableImageView.loadAndSetImageFromUrl(url: String,
                                              @DrawableRes drawableId: Int?,
                                              callback: () -> Unit = {}) {
    val picassoCallback = object: Callback {
        override fun onSuccess() = callback()
        override fun onError(e: Exception?) {}
    }

    if (context.applicationContext is RTLApplication) {
        val imageLoader =
            (context.applicationContext as RTLApplication).giveMeLoadImage()

        if (url.isBlank()) {
            Logger.d("Null image url provided, uses default drawableId (if provided): $drawableId")
            drawableId?.let {
                setImageResource(it)
            }
        } else {
            if (drawableId == null) {
                // CENTER is loaded the same way as CENTER_CROP
                when (scaleType) {
                    ScaleType.CENTER -> {
                        Picasso.get()
                            .load(url)
                            .fit()
                            .centerCrop()
                            .into(this,  picassoCallback)
                    }

                    ScaleType.CENTER_CROP -> {
                        Picasso.get()
                            .load(url)
                            .fit()
                            .centerCrop()
                            .into(this,  picassoCallback)
                    }

                    ScaleType.CENTER_INSIDE -> {
                        Picasso.get()
                            .load(url)
                            .fit()
                            .centerInside()
                            .into(this,  picassoCallback)
                    }

                    ScaleType.FIT_CENTER,
                    ScaleType.FIT_END,
                    ScaleType.FIT_START,
                    ScaleType.FIT_XY,
                    ScaleType.MATRIX ->
                        Picasso.get()
                            .load(url)
                            .into(this,  picassoCallback)
                }
            } else {
                imageLoader
                    .giveMePicasso()
                    .load(url)
                    .placeholder(drawableId)
                    .into(this,  picassoCallback)
            }
        }
    }
}

/**
 * A new Coil ImageLoader with an SVG decoder is built on every call. Uri.decode turns percent
 * escapes such as %20 back into characters before the request is enqueued, and the image arrives
 * asynchronously.
 */
fun ImageView.loadAndSetSvgFromUrl(context: Context, url: String) {
    ImageLoader.Builder(context)
        .components { add(SvgDecoder.Factory()) }
        .build()
        .enqueue(
            ImageRequest.Builder(context)
                .data(Uri.decode(url))
                .target(this@loadAndSetSvgFromUrl)
                .build()
        )
}

/**
 * Builds the same decoder and request as the ImageView variant, targeting this ShapeableImageView.
 */
fun ShapeableImageView.loadAndSetSvgFromUrl(context: Context, url: String) {
    ImageLoader.Builder(context)
        .components { add(SvgDecoder.Factory()) }
        .build()
        .enqueue(
            coil.request.ImageRequest.Builder(context)
                .data(Uri.decode(url))
                .target(this@loadAndSetSvgFromUrl)
                .build()
        )
}

/**
 * The match is a case-sensitive suffix test, so "a.SVG" or "a.svg?w=100" go to Picasso; drawableId
 * and callback are ignored on the SVG path.
 */
fun ImageView.loadAndSetImage(context: Context,
                              url: String,
                              @DrawableRes drawableId: Int? = null,
                              callback: () -> Unit = {}) {
    if (url.endsWith(".svg")) {
        loadAndSetSvgFromUrl(context, url)
    } else {
        loadAndSetImageFromUrl(url, drawableId, callback = callback)
    }
}

/**
 * Because the receiver is a ShapeableImageView, both calls resolve to the ShapeableImageView
 * overloads, so the crop mode follows the view's scaleType.
 */
fun ShapeableImageView.loadAndSetImage(context: Context,
                              url: String,
                              @DrawableRes drawableId: Int? = null,
                              callback: () -> Unit = {}) {
    if (url.endsWith(".svg")) {
        loadAndSetSvgFromUrl(context, url)
    } else {
        loadAndSetImageFromUrl(url, drawableId, callback = callback)
    }
}
