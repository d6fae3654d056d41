/*
 * Extension formatters that turn a timestamp string and a millisecond length into short display
 * text.
 */
package be.misafen.sdk.audioplayer

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Locale

fun String?.formatShortDate(): String {
    if (this.isNullOrEmpty()) return ""

    val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    val outputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

    // Input that fails to parse comes back unchanged rather than throwing.
    return try {
        val date = inputFormat.parse(this)
        date?.let {
            outputFormat.format(it) ?: this
        } ?: this
    } catch (e: Exception) {
        e.printStackTrace()
        this
    }
}

fun Long.formatDuration(context: Context): String {
    if (this <= 0) return ""

    // Integer division drops leftover seconds. For example, 5,400,000 ms gives 5400 s, which is 1
    // hour and 30 minutes, while 30,000 ms gives 0 minutes.
    val totalSeconds = this / 1000
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val durationParts = mutableListOf<String>()

    if (hours > 0) {
        durationParts.add("$hours ${context.getString(R.string.duration_hour_short)}")
    }
    // Minutes are shown when they are nonzero or when there are no hours, so whole hours omit them
    // and short lengths still produce text.
    if (minutes > 0 || hours == 0L) {
        durationParts.add("$minutes ${context.getString(R.string.duration_minute_short)}")
    }

    return durationParts.joinToString(" ")
}
