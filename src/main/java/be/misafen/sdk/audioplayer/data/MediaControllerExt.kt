package be.misafen.sdk.audioplayer.data

import androidx.media3.common.C
import androidx.media3.session.MediaController

/**
 * Fast forward by an amount of time (in milliseconds).
 *
 * If the episode's time is less than the user seeks, it
 * will stop to the maximum time the episode is.
 */
fun MediaController.seekForward(step: Long) {

    val currentTime = currentPosition
    val maxTime = duration

    val timeToSeek = currentTime + step

    // Duration is C.TIME_UNSET while unknown, and taking the minimum with it would give a negative
    // target, so the target is left unclamped.
    val finalTime = if (maxTime == C.TIME_UNSET) {
        timeToSeek
    } else {
        minOf(timeToSeek, maxTime)
    }

    seekTo(finalTime)
}

/**
 * Go backwards by an amount of time (in milliseconds).
 *
 * If this backward accidentally puts this episode's duration
 * to a negative number, then it will go back to 0.
 */
fun MediaController.seekBack(step: Long) {

    val timeToSeek = currentPosition - step

    // For example, position 5000 with step 10000 seeks to 0 rather than -5000.
    val finalTime = if (timeToSeek < 0) {
        0L
    } else {
        timeToSeek
    }

    seekTo(finalTime)
}
