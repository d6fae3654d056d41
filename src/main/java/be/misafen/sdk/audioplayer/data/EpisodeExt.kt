/*
 * Turns an Episode into a playable, non-browsable media3 MediaItem with its playback URL, title,
 * short publish date, artwork and duration, and stores the optional parent and show IDs as
 * metadata extras.
 */
package be.misafen.sdk.audioplayer.data

import android.net.Uri
import android.os.Bundle
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import be.misafen.sdk.audioplayer.api.data.Episode
import be.misafen.sdk.audioplayer.formatShortDate

const val EXTRA_PARENT_ID = "PARENT_ID"
const val EXTRA_SHOW_ID = "SHOW_ID"

/** Convert an [Episode] into a [MediaItem] in order to be displayed by the media library. */
internal fun Episode.asMediaItem(parentId: String? = null, showId: String? = null): MediaItem {

    val mediaItem = MediaItem.Builder()
        .setMediaId(id)
        .setUri(Uri.parse(playbackUrl))

    val mediaMetadata = MediaMetadata.Builder()
        .setTitle(title)
        .setSubtitle(publishedAt.formatShortDate())
        .setArtworkUri(Uri.parse(imageUrl))
        .setDurationMs(duration)
        .setIsPlayable(true)
        .setIsBrowsable(false)

    // Null IDs are still put into the bundle, so both keys always exist in the extras and read
    // back as null when no ID was passed.
    val extras = Bundle().also {
        it.putString(EXTRA_PARENT_ID, parentId)
        it.putString(EXTRA_SHOW_ID, showId)
    }

    return mediaItem
        .setMediaMetadata(mediaMetadata.setExtras(extras).build())
        .build()
}
