package be.misafen.sdk.audioplayer

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/** Answers the audio API's paths under /v2 with a few episodes and shows. */
object AudioApiStub : Dispatcher() {
    private fun episode(id: String, published: Boolean = true, visibility: String = "PUBLIC") =
        """{"episode_id":"$id","title":"Episode $id","duration":60000,"image_url":"http://localhost/$id.jpg",""" +
            """"playback_url":"http://localhost/$id.mp3","visibility":"$visibility"""" +
            (if (published) ""","published_at":"2025-01-02 10:00:00"}""" else "}")

    private fun items(vararg items: String) = """{"response":{"items":[${items.joinToString(",")}]}}"""

    override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl!!.encodedPath) {
        "/v2/users/u/episodes" -> items(episode("e1"), episode("e2", visibility = "PRIVATE"), episode("e3", published = false), episode("e4", visibility = "LIMITED"))
        "/v2/users/u/shows" -> items("""{"show_id":"s1","title":"Show 1","image_url":"http://localhost/s1.jpg"}""",
            """{"show_id":"s2","title":"Show 2","image_url":"http://localhost/s2.jpg","visibility":"PRIVATE"}""")
        "/v2/shows/s1/episodes" -> items(episode("e5"), episode("e6"), episode("e7"))
        else -> null
    }?.let { MockResponse().setHeader("Content-Type", "application/json").setBody(it) } ?: MockResponse().setResponseCode(404)
}
