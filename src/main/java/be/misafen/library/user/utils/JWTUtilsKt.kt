/*
 * Reports whether a string parses as a JSON object; valid non-object JSON such as "[1]" gives
 * false.
 */
@file:JvmName("JWTUtilsKt")

package be.misafen.library.user.utils

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

internal fun String.isJsonObject(): Boolean =
    try {
        Json.parseToJsonElement(this).jsonObject
        true
    } catch (e: Exception) {
        false
    }
