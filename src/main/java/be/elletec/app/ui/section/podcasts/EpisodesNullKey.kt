/*
 * A key or content-type function that ignores its item and always returns null.
 */
package be.elletec.app.ui.section.podcasts

object EpisodesNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
