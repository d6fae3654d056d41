/*
 * Three levels decoded from a nullable Int.
 */
package be.misafen.library.editorial.entity

enum class Defcon {
    NORMAL,
    EVENT,
    SUPER_EVENT,
    ;

    companion object {
        /**
         * For example, 1 gives EVENT and 2 gives SUPER_EVENT, while null, 0, negatives and all
         * other values give NORMAL.
         */
        fun from(value: Int?): Defcon = when (value) {
            1 -> EVENT
            2 -> SUPER_EVENT
            else -> NORMAL
        }
    }
}
