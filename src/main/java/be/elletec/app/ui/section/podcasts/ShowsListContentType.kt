/*
 * Turns a per-item contentType lambda into the per-index form the grid expects.
 */
package be.elletec.app.ui.section.podcasts

class ShowsListContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
