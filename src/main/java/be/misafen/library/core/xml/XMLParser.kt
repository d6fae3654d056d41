/*
 * Parses XML with Android's pull parser, walking events until the document ends and forwarding
 * start and end tags to the handler, then returning its result.
 */
package be.misafen.library.core.xml

import android.util.Xml
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

class XMLParser : XMLParserInterface {

    override suspend fun <T> parse(
        handler: XMLHandler<T>,
        string: String
    ): T {
        // Parsing is cancelled with a timeout exception if it runs over 5,000 ms, and the yield
        // between events lets that cancellation take effect.
        withTimeout(5_000) {
            val parser: XmlPullParser = Xml.newPullParser()
            parser.setInput(StringReader(string))
            var eventType: Int = parser.eventType
            var lastText = ""

            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        val attributes = mutableMapOf<String, String>()

                        for (i in 0 until parser.attributeCount) {
                            val name = parser.getAttributeName(i)
                            val value = parser.getAttributeValue(i)
                            attributes[name] = value
                        }

                        handler.startTag(parser.name, attributes)
                    }
                    // Passes the most recent text event, which is never reset between tags, so
                    // after a child an outer end tag gets whatever text came last.
                    XmlPullParser.END_TAG -> handler.endTag(parser.name, lastText)
                    XmlPullParser.TEXT -> lastText = parser.text
                }
                yield()
                eventType = parser.next()
            }
        }
        return handler.result
    }
}
