package be.misafen.sdk.audioplayer.data

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import be.misafen.sdk.audioplayer.api.data.Show

/** Convert a [Show] into a [MediaItem] in order to be displayed by the media library. */
internal fun Show.asMediaItem(): MediaItem {
    // A show is a browsable container that cannot be played, so the item gets no playback URI.
    val mediaMetadata = MediaMetadata.Builder()
        .setTitle(title)
        .setArtworkUri(Uri.parse(imageUrl))
        .setIsPlayable(false)
        .setIsBrowsable(true)

    return MediaItem.Builder()
        .setMediaId(id)
        .setMediaMetadata(mediaMetadata.build())
        .build()
}
