package be.elletec.app.components.fonts

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * A [TypefaceSpan] drawing its text with the given [font] (a font loaded from resources)
 * instead of a family name; the style bits of the text's own typeface that [font] lacks are
 * faked (bold, italic), as the platform does.
 */
class FontSpan(family: String, private val font: Typeface?) : TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint)
    }

    private fun applyTypeface(paint: Paint) {
        val old = paint.typeface
        val oldStyle = old?.style ?: Typeface.NORMAL
        val fake = oldStyle and (font?.style ?: Typeface.NORMAL).inv()
        if (fake and Typeface.BOLD != 0) paint.isFakeBoldText = true
        if (fake and Typeface.ITALIC != 0) paint.textSkewX = -0.25f
        paint.typeface = font
    }
}
