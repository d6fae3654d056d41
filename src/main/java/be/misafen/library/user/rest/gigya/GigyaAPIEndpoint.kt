/*
 * Builds Gigya URLs by joining config.urlApi with a fixed token validation path through
 * URLUtils.with.
 */
package be.misafen.library.user.rest.gigya

import be.misafen.library.core.network.URLUtils
import be.misafen.library.user.entity.UserConfig

class GigyaAPIEndpoint(private val config: UserConfig) {
    fun urlValidateToken(): String = URLUtils.with(config.urlApi, "ssogateway/api/account/validateToken")
}
