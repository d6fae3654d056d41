/*
 * Push list settings; only subscribed can change after construction.
 */
package be.misafen.library.editorial.entity

class PushList(
    val id: String,
    val name: String,
    val analyticsId: String,
    val defaultActivated: Boolean,
    var subscribed: Boolean,
    val isRegion: Boolean,
)
