/*
 * Kodein module that eagerly creates the RTL consumer, so it registers with the access mediator as
 * soon as the container is built.
 */
package be.misafen.library.editorial.access.rtl

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.eagerSingleton
import org.kodein.di.instance

private const val BASE_NAME = "editorial-rtl"

val editorialRTLConsumersModule = DI.Module(
    name = "$BASE_NAME-consumers",
) {
    bind<RTLEditorialAccessConsumer>() with eagerSingleton {
        RTLEditorialAccessConsumer(instance())
    }
}
