/*
 * Maps a grid index to the key lambda's result for the item at that index.
 */
package be.elletec.app.ui.section.podcasts

class ShowsListKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
