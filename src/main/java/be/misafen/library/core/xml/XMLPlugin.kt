/*
 * Ktor client plugin that turns raw response bodies into handler results: when the requested body
 * type has a registered handler factory, the whole body is read as text, parsed with the
 * configured parser and passed on as the typed body.
 */
package be.misafen.library.core.xml

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.util.AttributeKey
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.core.readText

/**
 * A Ktor plugin used to parse the server response
 */
class XMLPlugin (configuration: Configuration) {

    class Configuration {
        lateinit var parser: XMLParserInterface
        var handlers = mutableMapOf<TypeInfo, () -> XMLHandler<*>>()
    }

    /**
     * Reads the lateinit parser at construction, so the configure block must set it or prepare
     * throws.
     */
    val parser = configuration.parser
    val handlers = configuration.handlers

    companion object Feature : HttpClientPlugin<Configuration, XMLPlugin> {
        override val key = AttributeKey<XMLPlugin>("XMLPlugin")

        override fun prepare(block: Configuration.() -> Unit) = XMLPlugin(Configuration().apply(block))

        override fun install(plugin: XMLPlugin, scope: HttpClient) {
            scope.responsePipeline.intercept(HttpResponsePipeline.Transform) { (info, body) ->
                if (body !is ByteChannel) return@intercept
                val handlerFactory = plugin.handlers[info] ?: return@intercept

                val xmlParser = plugin.parser
                // Creates a new handler for each response, so no handler state is shared between
                // responses.
                val handler = handlerFactory.invoke()
                val data = xmlParser.parse(handler, body.readRemaining().readText())
                proceedWith(HttpResponseContainer(info, data!!))
            }
        }
    }
}
