@file:JvmName("AdPositionsKt")

package be.elletec.app.entity

// Widens a single-position range by toUse on each side, clamped to 0 and limit
fun AdPositions.expandRange(limit: Int, toUse: Int = 1) {
    // Only a single-position range is widened; ranges already spanning positions stay unchanged.
    if (start == end) {
        val newStart = start - toUse
        val newEnd = end + toUse

        start = if (newStart < 0) 0 else newStart
        // Example: start=end=5, limit=10 gives 4..6; start=end=10 gives 9..10, with end kept.
        end = if (newEnd > limit) limit else newEnd
    }
}
