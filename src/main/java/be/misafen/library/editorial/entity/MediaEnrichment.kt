/*
 * Four media kinds, parsed from lowercase strings.
 */
package be.misafen.library.editorial.entity

enum class MediaEnrichment {
    PHOTO,
    VIDEO,
    AUDIO,
    OTHER;

    companion object {
        /**
         * Matches exact lowercase names only, so null, unknown or differently cased input returns
         * null instead of throwing.
         */
        fun from(string: String?): MediaEnrichment? {
            return when (string) {
                "photo" -> PHOTO
                "video" -> VIDEO
                "audio" -> AUDIO
                "other" -> OTHER
                else -> null
            }
        }
    }
}
