/*
 * Extends the shared HTTP client so editorial requests can decode XML responses. After the base
 * configuration runs, configure installs the XML plugin with a generic parser and maps the
 * section-details RSS DTO type to its handler. The class is open, so subclasses can override
 * configure again.
 */
package be.misafen.library.editorial.rest

import be.misafen.library.core.dev.DevFlagsManager
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.network.CookiesBuilder
import be.misafen.library.core.network.DefaultHttpClient
import be.misafen.library.core.xml.GenericXMLParser
import be.misafen.library.core.xml.XMLPlugin
import be.misafen.library.editorial.rest.rss.SectionDetailsRSSHandler
import be.misafen.library.editorial.rest.rss.dto.SectionDetailsRSSDTO
import io.ktor.client.HttpClientConfig
import io.ktor.util.reflect.typeInfo

open class EditorialHttpClient(cookiesBuilder: CookiesBuilder, devFlagManager: DevFlagsManager, deviceUtils: DeviceUtilsInterface)
	: DefaultHttpClient(cookiesBuilder, devFlagManager, deviceUtils) {

	override fun configure(cookiesBuilder: CookiesBuilder, devFlagManager: DevFlagsManager, config: HttpClientConfig<*>, deviceUtils: DeviceUtilsInterface) {
		// The base setup runs first, so the XML plugin is added on top of what the parent
		// installs.
		super.configure(cookiesBuilder, devFlagManager, config, deviceUtils)
		config.install(XMLPlugin.Feature) {
			this.parser = GenericXMLParser()
			// The map is keyed by type info, so responses decoded as SectionDetailsRSSDTO go to a
			// SectionDetailsRSSHandler built by this lambda.
			this.handlers[typeInfo<SectionDetailsRSSDTO>()] = { SectionDetailsRSSHandler() }
		}
	}
}
