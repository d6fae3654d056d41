package be.misafen.library.core.network

import be.misafen.library.core.access.AccessMediator

import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.cookie
import io.ktor.http.Cookie
import io.ktor.http.CookieEncoding

/**
 * Copies the cookies returned by AccessMediator into Ktor requests. The stage block reads url when
 * it runs, so it matches the request's final URL.
 */
class CookiesBuilder(
  private val accessMediator: AccessMediator
) {
  /**
   * Returns a list of cookies that are used for a subset of URLs.
   */
  fun getConstantCookies(): List<Cookie> {
    return accessMediator.constantCookies
      .map {
        // RAW encoding keeps the mediator's values exactly as given.
        Cookie(
          name = it.name,
          value = it.value,
          encoding = CookieEncoding.RAW,
          domain = it.domain,
        )
      }
  }

  /**
   * Add all cookies that would be valid for the given URL.
   */
  fun requestWithCookies(defaultRequestBuilder: DefaultRequest.DefaultRequestBuilder) {
    // Cookies match the URL built at call time, so the url must be set first.
    accessMediator.cookiesFor(defaultRequestBuilder.url.buildString())
      .forEach { cookie ->
        defaultRequestBuilder.cookie(
          name = cookie.name,
          value = cookie.value,
          domain = cookie.domain,
        )
      }
  }

  /**
   * Returns a request block that adds all stage cookies valid for the request URL.
   */
  fun requestWithCookiesStage(): HttpRequestBuilder.() -> Unit = {
    accessMediator.cookiesStageFor(url.buildString())
      .forEach { cookie ->
        this.cookie(
          name = cookie.name,
          value = cookie.value,
          domain = cookie.domain,
          path = cookie.path,
        )
      }
  }
}
