/*
 * Supplies a Picasso instance after setup with an Android Context.
 */
package be.elletec.app.domain.interfaces

import android.content.Context

import com.squareup.picasso.Picasso

interface ILoadImage: IInitialized {
    fun giveMePicasso(): Picasso
    fun initialize(context: Context)
}
