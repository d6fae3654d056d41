/*
 * Stand-in for the host of the kill-switch file that be.misafen.sdk.validation.ValidationSDK
 * fetches at its base URL (e.g. killswitch-rtl.json): {"android": {"forceUpdate", "osVersion",
 * "minAppVersion", "title", "message", "buttonText"}}, served from what a test or the start
 * command put into it; a file never put answers 404.
 */
package be.elletec.stubs

import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

class KillSwitchStub(private val server: StubServer) {

    private val files = ConcurrentHashMap<String, Map<String, Any?>>()

    /** The base URL ValidationSDK is built with. */
    val baseUrl get() = "${server.url()}/"

    /** The Android entry of a kill-switch file. */
    fun putKillSwitch(
        fileName: String, forceUpdate: Boolean, minAppVersion: String, osVersion: String = "",
        title: String = "", message: String = "", buttonText: String = "",
    ) {
        if (files.put(fileName, mapOf("android" to mapOf(
                "forceUpdate" to forceUpdate, "osVersion" to osVersion, "minAppVersion" to minAppVersion,
                "title" to title, "message" to message, "buttonText" to buttonText,
            ))) == null) {
            server.route("GET", "/" + Pattern.quote(fileName)) { jsonResponse(files[fileName]) }
        }
    }
}
