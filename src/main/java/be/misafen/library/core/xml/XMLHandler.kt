/*
 * Target for a parser's tag events, which exposes the result it builds.
 */
package be.misafen.library.core.xml

interface XMLHandler<T> {
    fun startTag(name: String, attributes: Map<String, String>)
    fun endTag(name: String, text: String)
    val result: T
}
