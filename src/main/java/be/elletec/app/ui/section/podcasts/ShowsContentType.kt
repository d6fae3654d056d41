/*
 * Turns a per-show content-type function into the index-based lookup a lazy list calls over items.
 */
package be.elletec.app.ui.section.podcasts

import be.misafen.sdk.audioplayer.api.data.Show

class ShowsContentType(
    private val contentType: (Show) -> Any?,
    private val items: List<Show>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items.get(index))
    }
}
