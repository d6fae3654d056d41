/*
 * JSON helpers the app's stub servers share: plain Kotlin values (maps, lists, strings, numbers,
 * booleans, null) as the JSON the servers send, and request bodies read back.
 */
package be.elletec.stubs

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

fun json(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to json(it.value) })
    is Iterable<*> -> JsonArray(value.map { json(it) })
    is Boolean -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    else -> JsonPrimitive(value.toString())
}

fun jsonResponse(value: Any?): StubServer.Response = StubServer.Response.json(json(value).toString())

/** A string field of a JSON object request body, or null. */
fun StubServer.Request.field(name: String): String? =
    runCatching { Json.parseToJsonElement(body).jsonObject[name]?.jsonPrimitive?.contentOrNull }.getOrNull()
