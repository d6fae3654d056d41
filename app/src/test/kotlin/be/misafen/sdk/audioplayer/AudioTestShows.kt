package be.misafen.sdk.audioplayer

import be.elletec.stubs.AudioApiStub

/**
 * User "u" (or [userId]) has the public show s1 (e5, e6, e7) and the private show s2, whose
 * episodes are e1, the private e2, the unpublished e3 and the limited e4.
 */
fun AudioApiStub.putTestShows(userId: String = "u") {
    putShow(userId, "s1", "Show 1", "http://localhost/s1.jpg")
    putShow(userId, "s2", "Show 2", "http://localhost/s2.jpg", visibility = "PRIVATE")
    fun episode(show: String, id: String, day: Int?, visibility: String? = null) = putEpisode(
        show, id, "Episode $id", 60000, "http://localhost/$id.jpg", "http://localhost/$id.mp3",
        day?.let { "2025-01-0$it 10:00:00" }, visibility,
    )
    episode("s2", "e1", 3)
    episode("s2", "e2", 3, "PRIVATE")
    episode("s2", "e3", null)
    episode("s2", "e4", 2, "LIMITED")
    listOf("e5", "e6", "e7").forEach { episode("s1", it, 1) }
}
