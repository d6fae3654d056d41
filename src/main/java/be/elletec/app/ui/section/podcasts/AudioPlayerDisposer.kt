/*
 * Ends a Compose disposable effect by stopping the shared audio player, disconnecting it from its
 * media service and clearing its API cache.
 */
package be.elletec.app.ui.section.podcasts

import androidx.compose.runtime.DisposableEffectResult

import be.misafen.sdk.audioplayer.MisafenAudioPlayerSDK

class AudioPlayerDisposer : DisposableEffectResult {
    override fun dispose() {
        MisafenAudioPlayerSDK.instance.apply {
            stop()
            disconnectFromMediaService()
            clearAPICache()
        }
    }
}
