/*
 * Extension helpers on String for turning color strings into a platform or Compose color,
 * underlining text, capitalising words and adding query parameters to URLs. Both color parsers go
 * through Color.parseColor, log the bad input on IllegalArgumentException and return null instead
 * of throwing.
 */
package be.elletec.app.extensions

import android.graphics.Color
import android.text.SpannableString
import android.text.style.UnderlineSpan
import be.misafen.library.core.logger.Logger
import java.net.URI
import java.net.URLEncoder
import java.util.Locale

const val FORMAT_UTF8 = "UTF-8"

/**
 * An extension function that use Color.parseColor and gracefully handle errors.
 */
fun String.safeToColorInt(): Int? {
    return try {
        Color.parseColor(this)
    } catch (e: IllegalArgumentException) {
        Logger.e("Failed to parse color: $this", e)
        null
    }
}

/**
 * An extension function that underlines a text
 */
fun String.underLine(): SpannableString {
    return SpannableString(this).apply {
        setSpan(UnderlineSpan(), 0, length, 0)
    }
}

/**
 * An extension function that use Color.parseColor and return a Compose Color
 */
fun String.fromHexToColor(): androidx.compose.ui.graphics.Color? {
    return try {
        androidx.compose.ui.graphics.Color(Color.parseColor(this))
    } catch (e: IllegalArgumentException) {
        Logger.e("Failed to parse color: $this", e)
        null
    }
}

fun String.capitaliseFirstLetter(): String {
    // Lowercasing first means "hELLO" becomes "Hello" and not "HELLO"; the first character is
    // title-cased in the default locale.
    return lowercase()
        .replaceFirstChar { it.titlecase(Locale.getDefault()) }
}

fun String.addUrlParameters(params: Map<String, String>): String {
    // An empty map returns the string as it is, without parsing it as a URI.
    if (params.isEmpty()) return this
    val uri = URI(this)
    // The existing query picks the joiner: "a.com/p?x=1" with {y: 2} gives "a.com/p?x=1&y=2", and
    // "a.com/p" gives "a.com/p?y=2".
    val hasQuery = !uri.query.isNullOrEmpty()
    val queryString = params.entries.joinToString(separator = "&") { (key, value) ->
        "${URLEncoder.encode(key, FORMAT_UTF8)}=${URLEncoder.encode(value, FORMAT_UTF8)}"
    }
    return buildString {
        append(this@addUrlParameters)
        append(if (hasQuery) "&" else "?")
        append(queryString)
    }
}
