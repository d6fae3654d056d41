package be.misafen.sdk.audioplayer.api.repository

import be.misafen.sdk.audioplayer.AudioApiStub
import be.misafen.sdk.audioplayer.api.MisafenAudioAPISDKConfig
import be.misafen.sdk.audioplayer.api.net.createHttpClient
import be.misafen.sdk.audioplayer.api.usecase.GetEpisodesFromShowUseCase
import be.misafen.sdk.audioplayer.api.usecase.GetMostRecentEpisodesUseCase
import be.misafen.sdk.audioplayer.api.usecase.GetShowsUseCase
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class RepositoriesTest {
    private val server = MockWebServer().apply { dispatcher = AudioApiStub }
    private val baseUrl = server.url("/v2").toString()
    private val client = createHttpClient(MisafenAudioAPISDKConfig())
    private val shows = ShowRepository(client, baseUrl)
    private val episodes = EpisodeRepository(client, baseUrl)

    @After
    fun stop() = server.shutdown()

    @Test
    fun privateAndUnpublishedItemsAreLeftOut() = runBlocking {
        assertEquals(listOf("e1", "e4"), GetMostRecentEpisodesUseCase(episodes)("key", "u").map { it.id })
        assertEquals(listOf("e5", "e6", "e7"), GetEpisodesFromShowUseCase(episodes)("key", "s1").map { it.id })
        assertEquals(listOf("s1"), GetShowsUseCase(shows)("key", "u").map { it.id })
        assertEquals("Bearer key", server.takeRequest().getHeader("Authorization"))
    }

    @Test
    fun responsesAreReusedForOneMinute() = runBlocking {
        repeat(2) {
            shows.getShows("key", "u")
            episodes.getMostRecentEpisodes("key", "u")
        }
        assertEquals(2, server.requestCount)
        // Entries older than a minute are fetched again.
        listOf(shows, episodes).forEach { repository -> repository.cache.replaceAll { _, cached -> cached.copy(time = cached.time - 60_001) } }
        shows.getShows("key", "u")
        episodes.getMostRecentEpisodes("key", "u")
        assertEquals(4, server.requestCount)
    }
}
