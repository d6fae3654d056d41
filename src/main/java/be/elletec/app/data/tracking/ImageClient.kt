/*
 * Builds an OkHttp client whose interceptor adds a User-Agent header from giveMeUserAgent() to
 * every request. initializeClient must run before giveMeClient, because reading the unset lateinit
 * client throws. isInitialized lets callers check this first.
 */
package be.elletec.app.data.tracking

import android.util.Log

import be.misafen.sdk.validation.data.utils.giveMeUserAgent
import be.elletec.app.domain.interfaces.IImageClient

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ImageClient: IImageClient {
    private lateinit var okhttpClient: OkHttpClient

    override fun isInitialized(): Boolean {
        return this::okhttpClient.isInitialized
    }

    override fun giveMeClient() = okhttpClient

    override fun initializeClient() {
        okhttpClient = OkHttpClient().newBuilder().addInterceptor(object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                // If building the header fails, the error is logged and the original request is
                // sent unchanged, so the call does not fail.
                val requestWithHeaders = try {
                    val requestBuilder: Request.Builder = chain.request().newBuilder()
                    requestBuilder.addHeader(USER_AGENT, giveMeUserAgent())
                    requestBuilder.build()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("E", "(HeadersInterceptor) " + e.message)
                    chain.request()
                }
                return chain.proceed(requestWithHeaders!!)
            }
        }).build()
    }
}
