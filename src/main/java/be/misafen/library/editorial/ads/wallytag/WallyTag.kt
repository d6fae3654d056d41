package be.misafen.library.editorial.ads.wallytag

import kotlinx.serialization.Serializable

/**
 * The ad server ids of one placement, as the wallytag service gives them: the Google unit and
 * its targets, and the Smart ids. The top-level ids are the Smart ones.
 */
@Serializable
data class WallyTag(
    val google: Google = Google(),
    val smart: Smart? = null,
) {
    @Serializable
    data class Google(
        val unitId: String? = null,
        val targets: Map<String, String> = emptyMap(),
    )

    @Serializable
    data class Smart(
        val networkId: Long = 0,
        val siteId: Long = 0,
        val pageId: Long = 0,
        val formatId: Long = 0,
        val targets: Map<String, String> = emptyMap(),
    )

    val siteId: Long
        get() = smart?.siteId ?: 0

    val pageId: Long
        get() = smart?.pageId ?: 0

    val formatId: Long
        get() = smart?.formatId ?: 0

    val targets: Map<String, String>
        get() = smart?.targets ?: emptyMap()
}
