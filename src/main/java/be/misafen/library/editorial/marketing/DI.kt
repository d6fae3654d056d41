/*
 * Registers a Kodein module named marketing that hands out one shared MarketingManager per
 * container.
 */
package be.misafen.library.editorial.marketing

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

val marketingModule = DI.Module("marketing") {
	bind<MarketingManager>() with singleton {
		MarketingManager()
	}
}
