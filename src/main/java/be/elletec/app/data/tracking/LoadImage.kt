/*
 * Sets up a Picasso instance that downloads through the header-adding OkHttp client of its own
 * ImageClient. initialize must run before giveMePicasso, and isInitialized reports whether it has.
 */
package be.elletec.app.data.tracking

import android.content.Context

import be.elletec.app.domain.interfaces.IImageClient
import be.elletec.app.domain.interfaces.ILoadImage

import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

class LoadImage: ILoadImage {

    private lateinit var picasso: Picasso
    private val imageClient: IImageClient = ImageClient()

    override fun isInitialized(): Boolean {
        return this::picasso.isInitialized
    }

    override fun giveMePicasso(): Picasso {
        return picasso
    }

    override fun initialize(context: Context) {
        imageClient.initializeClient()
        // This check passes whenever initializeClient returns normally, so each initialize call
        // builds a new Picasso for the given context.
        if (imageClient.isInitialized()) picasso = Picasso
            .Builder(context)
            .downloader(
                OkHttp3Downloader(imageClient.giveMeClient())
            ).build()
    }
}
