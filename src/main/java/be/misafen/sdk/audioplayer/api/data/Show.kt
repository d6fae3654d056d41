/*
 * Show record serialized with snake_case keys show_id and image_url; visibility falls back to
 * PUBLIC when its key is absent.
 */
package be.misafen.sdk.audioplayer.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Show(
    @SerialName("show_id") val id: String,
    val title: String,
    @SerialName("image_url") val imageUrl: String,
    val visibility: Visibility? = Visibility.PUBLIC,
)
