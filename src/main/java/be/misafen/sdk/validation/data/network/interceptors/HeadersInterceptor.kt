/*
 * Tries to add a User-Agent header from giveMeUserAgent to each request passing through this
 * OkHttp interceptor, then hands it on down the chain.
 */
package be.misafen.sdk.validation.data.network.interceptors

import android.util.Log

import be.misafen.sdk.validation.data.utils.giveMeUserAgent

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeadersInterceptor: Interceptor {

    private val HEADERKEY_USER_AGENT = "User-Agent"

    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest: Request? =
            try {
                chain.request().newBuilder().apply {
                    addHeader(HEADERKEY_USER_AGENT, giveMeUserAgent())
                }.build()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("E", "(HeadersInterceptor) ${e.message}")
                // If building the header throws, the original request is sent unchanged rather
                // than failing the call.
                chain.request()
            }
        return chain.proceed(newRequest!!)
    }

}
