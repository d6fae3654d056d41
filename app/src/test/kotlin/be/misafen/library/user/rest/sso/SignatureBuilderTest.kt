/*
 * Checks the headers SignatureBuilder.signedRequest adds to a request: API key, timestamp,
 * signature and a cache header. A device whose clock is fixed at 1000 and a timestamp offset of 50
 * make the timestamp deterministic. The signature is checked once with a JSON body and once
 * without.
 */
package be.misafen.library.user.rest.sso

import be.misafen.library.core.device.DeviceUtils
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.prefs.Preferences
import be.misafen.library.core.utils.application
import be.misafen.library.user.entity.UserConfig
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SignatureBuilderTest {
    /** A device whose clock reads 1000 s. */
    private class Device(device: DeviceUtilsInterface = DeviceUtils()) : DeviceUtilsInterface by device {
        /**
         * Every other member is delegated to a real DeviceUtils.
         */
        override val currentTime = 1000L
    }

    /**
     * Only "key" and "secret" matter here: the first becomes X-Apikey, the second starts the
     * signed text.
     */
    private val config = UserConfig("http://localhost:8080", "http://localhost:8080", "key", "secret", "app", "federation", "unit", "loginToken")

    @Before
    fun start() {
        application = RuntimeEnvironment.getApplication()
    }

    @Test
    fun signsApiSecretServerCorrectedTimestampAndBody() {
        val builder = SignatureBuilder(config, Preferences("user_pref"), Device())
        // The offset learnt from the server's time is stored and corrects every timestamp.
        builder.timestampDiff = 50

        val post = HttpRequestBuilder().apply { setBody(TextContent("""{"name":"value"}""", ContentType.Application.Json)) }
        builder.signedRequest(post)
        assertEquals("key", post.headers["X-Apikey"])
        // 1000 from the device plus the offset 50 gives 1050.
        assertEquals("1050", post.headers["X-Timestamp"])
        // Base64(SHA-256("secret;1050;{"name":"value"}"))
        assertEquals("pV/mggCJ/DqSDEKwc/x+xauhzkGcxu5ffc+5iuQ3Gpk=", post.headers["X-Signature"])
        // Signed requests are also marked no-cache.
        assertEquals("no-cache", post.headers["Cache-Control"])

        // Without a body the signed text ends with the separator: "secret;1050;".
        val get = HttpRequestBuilder()
        builder.signedRequest(get)
        // The timestamp is again 1050, so only the missing body changes the signature.
        assertEquals("CSuRRR/h8Uac2WbjqRjW9Z0sYW3Q3NX2TE3KqRJBAdI=", get.headers["X-Signature"])
    }
}
