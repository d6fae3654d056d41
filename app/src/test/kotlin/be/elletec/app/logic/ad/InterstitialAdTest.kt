/*
 * Checks the reading counter that gates interstitial loads: with a threshold of N, a load is
 * allowed after N−1 reads, a loaded ad blocks further loads, and displaying it starts the count
 * again. A threshold of zero or less uses the default instead.
 */
package be.elletec.app.logic.ad

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class InterstitialAdTest {

    /**
     * InterstitialAd's state outlives each test: the default threshold and a displayed ad reset it
     * for the next.
     */
    @After
    fun reset() {
        InterstitialAd.setReadingArticleThreshold(InterstitialAd.DEFAULT_READING_ARTICLE)
        InterstitialAd.markAdDisplayed()
    }

    private fun read(articles: Int) = repeat(articles) { InterstitialAd.updateInterstitialCounter() }

    @Test
    fun anInterstitialComesAfterThresholdMinusOneArticles() {
        InterstitialAd.setReadingArticleThreshold(3)
        read(1)
        assertFalse(InterstitialAd.canLoadInterstitial())
        read(1)
        assertTrue(InterstitialAd.canLoadInterstitial())
        // One loaded ad at a time; showing it starts the count again.
        InterstitialAd.markAdLoaded()
        assertFalse(InterstitialAd.canLoadInterstitial())
        InterstitialAd.markAdDisplayed()
        assertFalse(InterstitialAd.canLoadInterstitial())
    }

    @Test
    fun aThresholdOfZeroOrLessFallsBackToTheDefault() {
        InterstitialAd.setReadingArticleThreshold(0)
        read(InterstitialAd.DEFAULT_READING_ARTICLE - 2)
        assertFalse(InterstitialAd.canLoadInterstitial())
        read(1)
        assertTrue(InterstitialAd.canLoadInterstitial())
    }
}
