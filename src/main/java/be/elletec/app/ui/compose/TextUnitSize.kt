/*
 * Pairs a width and a height TextUnit; the one-argument constructor makes both equal.
 */
package be.elletec.app.ui.compose

import androidx.compose.ui.unit.TextUnit

data class TextUnitSize(val width: TextUnit, val height: TextUnit) {
    constructor(size: TextUnit) : this(size, size)
}
