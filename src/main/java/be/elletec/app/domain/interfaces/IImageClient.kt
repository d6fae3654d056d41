/*
 * Supplies an OkHttp client, with a setup call and an initialized check.
 */
package be.elletec.app.domain.interfaces

import okhttp3.OkHttpClient

interface IImageClient: IInitialized {

    fun giveMeClient(): OkHttpClient

    fun initializeClient()
}
