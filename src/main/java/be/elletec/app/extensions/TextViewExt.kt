/*
 * Extension helpers that put styled text on a TextView: HTML rendered in legacy mode, one string
 * split across two font resources with FontSpan, colored text behind a separately colored prefix,
 * and tinted compound drawables.
 */
package be.elletec.app.extensions

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import be.elletec.app.components.fonts.FontSpan

/**
 * Use [Html.fromHtml] under the hood.
 */
fun TextView.displayArticleTitle(title: String) {
    text = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY)
}

/**
 * Global purpose: allow highlight of particular word in a textview by switching fonts.
 * Design implies to have 2 fonts:
 * 1) typeFaceOne -> display the interval from index 0 to [cutIndex] (exclusive).
 * 2) typeFaceTwo -> display the rest of the title, after [cutIndex].
 */
fun TextView.setTwoFonts(
    textContent: String,
    cutIndex: Int,
    firstFontId: Int,
    secondFontId: Int
) {
    // Each font resource is loaded with ResourcesCompat.getFont and wrapped in a NORMAL-style
    // Typeface before it goes into a span.
    val typeFaceOne = Typeface.create(
        ResourcesCompat.getFont(
            context,
            firstFontId
        ), Typeface.NORMAL
    )

    val typeFaceTwo = Typeface.create(
        ResourcesCompat.getFont(
            context,
            secondFontId
        ), Typeface.NORMAL
    )

    val spannable = SpannableString(textContent)

    spannable.setSpan(
        FontSpan("", typeFaceOne),
        0,
        cutIndex,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )
    // The second span runs from cutIndex + 1 to the end, so "Hello World" with cutIndex 5 puts
    // "Hello" in the first font and "World" in the second.
    spannable.setSpan(
        FontSpan("", typeFaceTwo),
        cutIndex + 1,
        textContent.length,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )
    setText(spannable)
}
private fun getColoredPrefixAsSpannable(textContent: String, prefix: String, textColor: Int? = null, prefixColor: Int? = null): SpannableStringBuilder {
    val spannable = SpannableString(prefix)
    prefixColor?.let { spannable.setSpan(ForegroundColorSpan(it), 0, prefix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
    // The prefix and the text are colored separately, each only when its color is non-null, then
    // appended prefix first into one builder.
    return SpannableString(textContent).apply {
        textColor?.let { setSpan(ForegroundColorSpan(textColor), 0, textContent.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }.let { SpannableStringBuilder().append(spannable).append(it) }
}

fun TextView.setDrawableColor(@ColorInt color: Int) {
    // Only the non-null start, top, end and bottom drawables get the SRC_IN filter, which replaces
    // their colors with the given one while keeping their shape.
    compoundDrawablesRelative.forEach { drawable ->
        drawable?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
