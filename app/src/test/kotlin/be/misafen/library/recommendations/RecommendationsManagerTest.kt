/*
 * Runs RecommendationsManager, as the ownpage, SSO user and analytics modules build it, against a
 * local stub server whose recommendations API is seeded in each test. The server starts before
 * each test and is closed after it. The container and the objects taken from it are lazy, so they
 * are created inside a test, after application is set. Tests log in by setting UserManager.login
 * and then inspect the requests the server recorded. They cover mapping to articles, the cache
 * policies, hit posting and theme marking.
 */
package be.misafen.library.recommendations

import be.elletec.stubs.RecommendationsApi
import be.elletec.stubs.RecommendationsApi.Recommendation
import be.elletec.stubs.SsoApiStub
import be.elletec.stubs.StubServer
import be.misafen.library.analytics.analyticsModule
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.core.network.JsonSerializer
import be.misafen.library.core.utils.application
import be.misafen.library.editorial.entity.Article
import be.misafen.library.recommendations.entity.Theme
import be.misafen.library.recommendations.rest.ownpage.OwnpageConfig
import be.misafen.library.recommendations.rest.ownpage.ownpageModule
import be.misafen.library.user.UserManager
import be.misafen.library.user.entity.Contact
import be.misafen.library.user.entity.FreeData
import be.misafen.library.user.entity.Login
import be.misafen.library.user.entity.Profile
import be.misafen.library.user.rest.sso.userSSOModule
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecommendationsManagerTest {
    private lateinit var server: StubServer
    private lateinit var api: RecommendationsApi

    // The modules as the app imports them; the settings come from the packaged ownpage_conf.json.
    private val di by lazy { DI { import(ownpageModule); import(userSSOModule); import(analyticsModule) }.direct }
    /**
     * All three come from the one lazy container and are created on first use in a test.
     */
    private val manager by lazy { di.instance<RecommendationsManager>() }
    private val userManager by lazy { di.instance<UserManager>() }
    private val config by lazy { di.instance<OwnpageConfig>() }

    @Before
    fun start() {
        application = RuntimeEnvironment.getApplication()
        server = StubServer.start()
        // The recommendations stub works through an SSO stub on the same server.
        api = RecommendationsApi(server, SsoApiStub(server, "placeholder-api-key", "placeholder-api-secret"))
    }

    @After
    fun stop() = server.close()

    private fun logIn() {
        // Setting login is enough for the manager to ask for loginId 42, the user the stub data
        // are recorded for.
        userManager.login = Login(loginId = "42", loginToken = "token")
    }

    /**
     * Only the recommendation fetches, picked by path suffix; hits and other calls are left out.
     */
    private fun recommendations() = server.requests().filter { it.path.endsWith("/recommendations") }

    @Test
    fun recommendationsOfTheLoggedInUserBecomeArticles() = runBlocking {
        // Four entries for user 42; a2 has an empty title.
        api.recommend(config.blocKey, "42",
            Recommendation("a1", "First", "https://news.example/a1", url = "https://hits.example/a1", desc = "Intro",
                category = "Sport", publishedTime = 1.7E9),
            Recommendation("a2", "", "https://news.example/a2"),
            Recommendation("a3", "Third", "https://news.example/a3"),
            Recommendation("a4", "Fourth", "https://news.example/a4"))

        // Without a login nothing is asked.
        assertEquals(emptyList<Article>(), manager.loadRecommendations(3))
        // No request at all reaches the server while logged out.
        assertEquals(0, server.requests().size)

        logIn()
        // Three rows asked; the one without a title is dropped.
        val articles = manager.loadRecommendations(3)
        // The count passed to loadRecommendations is sent as the rows query parameter.
        assertEquals("3", recommendations().single().query["rows"])
        // a4 is not returned: three rows were asked and a2 dropped, leaving two articles, and no
        // further request was made to make up the count.
        assertEquals(listOf("a1", "a3"), articles.map { it.id })
        val first = articles[0]
        // Title, desc and category become title, chapo and breadcrumb; type is "package" though
        // the recommendation gives none.
        assertEquals(listOf("First", "Intro", "Sport", "package"), listOf(first.title, first.chapo, first.breadcrumb, first.type))
        // The hits url becomes url and the news link becomes extUrl, whose host is
        // canonicalDomain; articleCible marks the source as a recommendation.
        assertEquals(listOf("recommendation", "https://hits.example/a1", "https://news.example/a1", "news.example"),
            listOf(first.articleCible, first.url, first.extUrl, first.canonicalDomain))
        // publishedTime passes through unchanged as pubDate.
        assertEquals(1.7E9, first.pubDate, 0.0)
    }

    @Test
    fun cachedListServesAutoAndOnlyCacheUntilIgnoreCache() = runBlocking {
        logIn()
        api.recommend(config.blocKey, "42", Recommendation("a1", "First", "https://news.example/a1"))
        // ONLY_CACHE with nothing cached still asks the server and keeps the answer.
        assertEquals(listOf("a1"), manager.loadRecommendations(5, CachePolicy.ONLY_CACHE).map { it.id })

        api.recommend(config.blocKey, "42", Recommendation("b1", "New", "https://news.example/b1"))
        // The default policy serves the cached a1 although the stub now holds b1.
        assertEquals(listOf("a1"), manager.loadRecommendations(5).map { it.id })
        assertEquals(listOf("a1"), manager.loadRecommendations(5, CachePolicy.ONLY_CACHE).map { it.id })
        // One request so far: only the first ONLY_CACHE call reached the server.
        assertEquals(1, recommendations().size)

        // IGNORE_CACHE fetches again and replaces the cache, since the next default call returns
        // b1.
        assertEquals(listOf("b1"), manager.loadRecommendations(5, CachePolicy.IGNORE_CACHE).map { it.id })
        assertEquals(listOf("b1"), manager.loadRecommendations(5).map { it.id })
        assertEquals(2, recommendations().size)
    }

    @Test
    fun hitPostsThePageAndTheUser() = runBlocking {
        logIn()
        manager.hit(Article(id = "a1", url = "https://news.example/a1"))

        // The hit request's body is parsed as JSON, and each value is flattened to its string
        // content for comparison.
        val hit = JsonSerializer.json.parseToJsonElement(server.requests().single { it.path == "/v1/collect/hits" }.body).jsonObject
        // Both user and cookie carry the loginId, and tracking_key comes from the packaged config.
        assertEquals(mapOf("tracking_key" to config.clientTrackingKey, "url" to "https://news.example/a1", "user" to "42", "cookie" to "42"),
            hit.mapValues { it.value.jsonPrimitive.content })
    }

    @Test
    fun themesOfTheServerAreMarkedWithTheProfileChoice() = runBlocking {
        api.theme("1", "Sport")
        api.theme("2", "Culture")
        api.theme("3", "Politics")
        logIn()
        // The profile's freeData holds the chosen theme ids as a comma-separated list, here 1 and
        // 3.
        userManager.profile = Profile("42", null, null, Contact(freeData = FreeData("1,3")), emptyList())

        // Server order is kept, and each theme is flagged by whether its id appears in that list.
        assertEquals(listOf(Theme("1", "Sport", true), Theme("2", "Culture", false), Theme("3", "Politics", true)), manager.loadThemes())
    }
}
