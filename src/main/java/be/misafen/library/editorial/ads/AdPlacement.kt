package be.misafen.library.editorial.ads

/**
 * Where an ad goes: its page and position on the ad server, its index in a section's items, and
 * the context and content URL sent with the request.
 */
interface AdPlacement {
    val page: String
    val position: String
    var positionIndex: Int
    var context: String?
    var contentUrl: String?
}
