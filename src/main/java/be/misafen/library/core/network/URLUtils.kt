/*
 * Builds and takes apart URL strings with Ktor's URLBuilder. The three-argument with tries HTTPS
 * plus the given host, and falls back to the base-URL overload when the host is empty or the path
 * cannot be applied. The other helpers force HTTPS, read the host or encoded path, reset a URL to
 * its root, or append query parameters.
 */
package be.misafen.library.core.network

import be.misafen.library.core.logger.Logger

import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.Url
import io.ktor.http.encodedPath
import io.ktor.http.takeFrom

object URLUtils {

    /**
     * Protocol, host and port come from baseUrl; its path is dropped unless path supplies one.
     * Returns an empty string if path cannot be applied.
     */
    fun with(baseUrl: String, path: String): String {
        // This parse sits outside the try, so any exception from a malformed baseUrl reaches the
        // caller.
        val url = Url(baseUrl)
        return try {
            URLBuilder(url.protocol, url.host, url.port).takeFrom(path).buildString()
        } catch (e: Exception) {
            ""
        }
    }

    fun with(host: String, path: String, fallBackBaseUrl: String): String =
        if (URLBuilder(URLProtocol.HTTPS, host).host.isNotEmpty()) {
            try {
                URLBuilder(URLProtocol.HTTPS, host).takeFrom(path).buildString()
            } catch (e: Exception) {
                Logger.e("Error with host: $host path: $path", e)
                // The fallback may itself return an empty string.
                with(fallBackBaseUrl, path)
            }
        } else {
            with(fallBackBaseUrl, path)
        }

    fun withHttps(urlString: String): String = URLBuilder(urlString).also { it.protocol = URLProtocol.HTTPS }.buildString()

    fun host(urlString: String): String = URLBuilder(urlString).host

    fun baseUrl(urlString: String): String = URLBuilder(urlString).also {
        it.encodedPath = "/"
        it.fragment = ""
    }.buildString()

    fun relativePath(urlString: String): String = URLBuilder(urlString).encodedPath

    fun with(urlString: String, params: Map<String, String>): String {
        return URLBuilder(urlString).also { builder ->
            params.forEach {
                // append adds values, so a key already in the query keeps its old value and gains
                // another.
                builder.parameters.append(it.key, it.value)
            }
        }.buildString()
    }
}
