/*
 * Parses XML with regular expressions: regexAll splits the input into tag tokens and text runs,
 * and each token goes, in document order, to the handler's startTag or endTag before the handler's
 * result is returned.
 */
package be.misafen.library.core.xml

import be.misafen.library.core.utils.extract
import be.misafen.library.core.utils.extractMap

class GenericXMLParser : XMLParserInterface {

    private val regexAll = "<([^<]*)>|([^<]*)".toRegex()
    private val regexStartTag = "<([^\\s]*)".toRegex()
    private val regexEndTag = "<\\/(.*)>".toRegex()
    private val regexAttributes = "([^\\s]*)=\"([^\"]*)\"".toRegex()

    override suspend fun <T> parse(handler: XMLHandler<T>, string: String): T {
        var lastText = ""
        regexAll.findAll(string).map { it.value }.forEach { value ->
            when {
                value.startsWith("</") ->
                    regexEndTag.extract(value)?.let { name ->
                        handler.endTag(name, lastText)
                    }
                value.startsWith("<?") || value.startsWith("<!") -> Unit
                value.startsWith("<") ->
                    regexStartTag.extract(value)?.let { name ->
                        val strippedName = name.removeSuffix(">").removeSuffix("/")
                        handler.startTag(strippedName, regexAttributes.extractMap(value))
                        // Self-closing tags get an immediate endTag with empty text.
                        if (value.endsWith("/>")) handler.endTag(strippedName, "")
                    }
                else -> lastText = value
            }
        }
        return handler.result
    }
}
