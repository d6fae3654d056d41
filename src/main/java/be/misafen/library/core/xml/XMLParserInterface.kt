/*
 * A shared contract, so the regex parser and the pull parser can be swapped.
 */
package be.misafen.library.core.xml

interface XMLParserInterface {
    suspend fun <T> parse(handler: XMLHandler<T>, string: String): T
}
