/*
 * Registers a Kodein module that hands out the SDK's shared instance as a singleton binding.
 */
package be.elletec.app.logic.audio

import be.misafen.sdk.audioplayer.MisafenAudioPlayerSDK
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

val misafenAudioPlayerSDKModule = DI.Module(
    name = "misafenAudioPlayerSDK"
) {
    bind<MisafenAudioPlayerSDK>() with singleton {
        MisafenAudioPlayerSDK.instance
    }
}
