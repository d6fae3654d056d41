/*
 * Formats a millisecond count as a zero-padded clock string.
 */
package be.misafen.sdk.audioplayer.ui

import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Convert the milliseconds to a formatted string (00:00:00 or 00:00).
 */
internal fun Long.toTimeString(): String {
    // Truncates toward zero, so 1999 ms gives 1 second.
    val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(this)
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60

    // Hours appear only when nonzero: 3725000 ms gives 01:02:05, while 65000 ms gives 01:05.
    return when {
        hours > 0 -> String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
        else -> String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    }
}
