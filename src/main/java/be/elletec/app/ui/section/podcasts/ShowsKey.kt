/*
 * Turns a per-show key function into an index-based key lookup for a lazy list over items.
 */
package be.elletec.app.ui.section.podcasts

import be.misafen.sdk.audioplayer.api.data.Show

class ShowsKey(
    private val key: (Show) -> Any?,
    private val items: List<Show>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items.get(index))
    }
}
