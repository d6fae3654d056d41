/*
 * Turns a per-episode key function into an index-based key lookup for a lazy list built over
 * items.
 */
package be.elletec.app.ui.section.podcasts

import be.misafen.sdk.audioplayer.api.data.Episode

class MostRecentKey(
    private val key: (Episode) -> Any?,
    private val items: List<Episode>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items.get(index))
    }
}
