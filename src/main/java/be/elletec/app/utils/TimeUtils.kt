/*
 * Extension functions that read a Double as epoch seconds and turn it into local dates, times and
 * text in the device's default zone and locale. Every helper goes through asInstant, which
 * truncates any fraction.
 */
package be.elletec.app.utils

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

object TimeUtils {

    /**
     * For example, 3600.0 in a UTC zone gives "01:00".
     */
    fun Double.formatHour(): String = formatDateTime("HH:mm")
    fun Double.formatFriendlyDate(): String = formatDateTime("EEEE dd LLLL")
    /**
     * Compares calendar days in the default zone, so 23:30 yesterday local time is not today.
     */
    fun Double.isToday(): Boolean {
        return asInstant().run {
                    atZone(ZoneId.systemDefault()).toLocalDate()
                } == LocalDate.now()
    }
    fun Double.toLocalDateTime(): LocalDateTime = asInstant().run { atZone(ZoneId.systemDefault()).toLocalDateTime() }

    // The value is a timestamp in epoch seconds
    private fun Double.asInstant(): Instant = Instant.ofEpochSecond(this.toLong())

    /**
     * The zone is needed because an Instant alone has no date fields for the pattern to read.
     */
    private fun Double.formatDateTime(format: String): String {
        val formatter = DateTimeFormatter.ofPattern(format)
                .withLocale(Locale.getDefault())
                .withZone(ZoneId.systemDefault())
        return formatter.format(asInstant())
    }
}
