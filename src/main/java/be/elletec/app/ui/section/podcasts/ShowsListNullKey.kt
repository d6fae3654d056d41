/*
 * A key lambda that returns null for every item, whatever is passed in.
 */
package be.elletec.app.ui.section.podcasts

object ShowsListNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
