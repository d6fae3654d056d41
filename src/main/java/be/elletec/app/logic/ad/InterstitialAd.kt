/*
 * Process-wide interstitial pacing: a read counter compared with a threshold, plus a flag that
 * blocks a new load until the ad is shown or the flag is reset.
 */
package be.elletec.app.logic.ad

object InterstitialAd {

    private var readingArticleThreshold = DEFAULT_READING_ARTICLE
    private var interstitialCounter = 0
    private var hasLoadedAd = false

    fun setReadingArticleThreshold(threshold: Int) {
        readingArticleThreshold = if (threshold <= 0) {
            DEFAULT_READING_ARTICLE
        } else {
            threshold
        }
    }

    fun resetInterstitialCounter() {
        interstitialCounter = 0
    }

    fun updateInterstitialCounter() {
        interstitialCounter++
    }

    fun canLoadInterstitial(): Boolean {
        // With the default threshold of 4, loading is allowed once the counter reaches 3.
        return interstitialCounter >= readingArticleThreshold - 1 && !hasLoadedAd
    }

    fun markAdLoaded() {
        hasLoadedAd = true
    }

    fun markAdDisplayed() {
        hasLoadedAd = false
        interstitialCounter = 0
    }

    fun resetAdLoadedState() {
        hasLoadedAd = false
    }

    const val DEFAULT_READING_ARTICLE = 4
}
