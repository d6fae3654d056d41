/*
 * Supplies section items to a RecyclerView. The items list holds the entries, and onBindViewHolder
 * passes each one, together with the owning fragment, to its holder's display method. The
 * displayedWidgets table maps widget types to CellType ordinals, and handleAdType maps ad names to
 * them. Dependencies come from the Kodein container found through the fragment's context, so di
 * and editorialManager must first be used while the fragment is attached. nextSectionItems and
 * clearItems change the list and send the matching RecyclerView notifications.
 */
package be.elletec.app.ui.section.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.RecyclerView

import be.misafen.library.editorial.EditorialManager
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder

import java.util.Locale

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance

abstract class AbstractSectionAdapter(val fragment: Fragment) : RecyclerView.Adapter<AbstractSectionItemViewHolder>(), DIAware {

    companion object {
        /**
         * Maps each widget Options.Type to its CellType ordinal; a type with no entry, such as AD,
         * gets nothing from this table.
         */
        val displayedWidgets = mapOf(
                Options.Type.ARTICLE to CellType.WIDGET_ARTICLE.ordinal,
                Options.Type.PLAYLIST to CellType.WIDGET_PLAYLIST.ordinal,
                Options.Type.PANEL to CellType.WIDGET_PANEL.ordinal,
                Options.Type.VIDEO to CellType.WIDGET_SINGLE_VIDEO.ordinal,
                Options.Type.PLAYLIST_VIDEOS to CellType.WIDGET_VIDEOS.ordinal,
                Options.Type.PLAYLIST_VIDEOS_LARGE to CellType.WIDGET_VIDEOS_LARGE.ordinal,
                Options.Type.PLAYLIST_CATEGORIES to CellType.WIDGET_PLAYLIST_CATEGORIES.ordinal,
                Options.Type.PLAYLIST_LARGE to CellType.WIDGET_PLAYLIST_LARGE.ordinal,
                Options.Type.PLAYLIST_VIDEOS_MULTI to CellType.WIDGET_VIDEOS_MULTI.ordinal,
                Options.Type.PLAYLIST_GALLERY to CellType.WIDGET_GALLERY_PHOTO.ordinal,
                Options.Type.NEWSLETTER to CellType.WIDGET_NEWSLETTER.ordinal,
                Options.Type.PLAYLIST_LIVE to CellType.WIDGET_DIRECT_RTL_PLAY.ordinal,
                Options.Type.VIDEO_LIVE to CellType.WIDGET_VIDEO_LIVE.ordinal,
                Options.Type.FOR_YOU to CellType.WIDGET_FOR_YOU.ordinal,
                Options.Type.BREAKING_NEWS to CellType.WIDGET_BREAKING_NEWS.ordinal,
                Options.Type.TITLE_IMAGE to CellType.WIDGET_TITLE_IMAGE.ordinal,
                Options.Type.WATCH_AGAIN to CellType.WIDGET_WATCH_AGAIN.ordinal,
                Options.Type.ARTICLE_LIVE to CellType.WIDGET_ARTICLE_LIVE.ordinal,
                Options.Type.SECTION to CellType.WIDGET_SECTION.ordinal,
                Options.Type.GRADIENT_SECTION to CellType.WIDGET_GRADIENT_SECTION.ordinal,
                Options.Type.PLAYLIST_ADS to CellType.WIDGET_PLAYLIST_ADS.ordinal,
                Options.Type.IMAGE to CellType.IMAGE.ordinal,
                Options.Type.MOST_READ to CellType.WIDGET_MOST_READ.ordinal,
        )
    }

    /**
     * Resolved on first use, and throws IllegalStateException if the fragment has no context at
     * that moment.
     */
    private val context: Context by lazy {
        fragment.context ?: throw IllegalStateException("Fragment not attached to context.")
    }

    override val di by closestDI { context }

    val editorialManager: EditorialManager by instance()

    var items: MutableList<SectionItem> = mutableListOf()

    var articleClickCallback: ((article: Article, position: Int, retryMode: Boolean) -> Unit)? = null

    /**
     * Keyed by adapter position. An entry is created on first request and kept until
     * clearViewModels runs.
     */
    protected val viewModelStores = mutableMapOf<Int, ViewModelStore>()

    fun clearViewModels() {
        // Each store clears the ViewModels it holds before the map itself is emptied.
        viewModelStores.values.forEach { it.clear() }
        viewModelStores.clear()
    }

    protected fun getViewModelStore(position: Int) =
            viewModelStores[position] ?: ViewModelStore().also { viewModelStores[position] = it }

    override fun onBindViewHolder(holder: AbstractSectionItemViewHolder, position: Int) {
        holder.display(fragment, items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * Returns the CellType corresponding to the ad type
     */
    fun handleAdType(item: Widget): Int? {
        // The checks run in the order imu, native, banner, so the first match wins:
        // "Native_Banner" lowercases to "native_banner" and yields AD_NATIVE. Locale.ROOT keeps
        // the lowercasing independent of the device language.
        if (item.name.lowercase(Locale.ROOT).contains("imu")) {
            return CellType.AD_IMU.ordinal
        }
        if (item.name.lowercase(Locale.ROOT).contains("native")) {
            return CellType.AD_NATIVE.ordinal
        }
        if (item.name.lowercase(Locale.ROOT).contains("banner")) {
            return CellType.AD_BANNER.ordinal
        }
        return null
    }

    /**
     * Returns true if an item of the list is an ad
     */
    fun isAd(position: Int): Boolean {
        // Out-of-range positions return false. Only WIDGET items reach the cast to Widget.
        return if (position in items.indices && items[position].itemType == SectionItem.Type.WIDGET) {
            (items[position] as Widget).options.type == Options.Type.AD
        } else {
            false
        }
    }

    /**
     * Appends the items at the end of the list or replaces the list if clear is set to true
     */
    fun nextSectionItems(list: List<SectionItem>, clear: Boolean = false) {
        val previousSize = items.size
        // Example: with 5 items and 3 appended, insertionIndex is 5 and rows 5 to 7 are reported
        // as inserted. It is 0 when the list is empty or clear is set.
        val insertionIndex = if (items.isNotEmpty() && !clear) previousSize else 0
        if (clear && items.isNotEmpty()) {
            items.clear()
        }
        items.addAll(list)
        if (clear) {
            // A replaced list is reported as a full data change rather than as range events.
            notifyDataSetChanged()
        } else if (insertionIndex < items.size) {
            // Skipped when an empty list is appended, because insertionIndex then equals
            // items.size.
            notifyItemRangeInserted(insertionIndex, list.size)
        }
    }

    fun clearItems() {
        // The count is taken before clearing so that the removal range covers every former row.
        // With no items, the range is empty.
        val count = items.size
        items.clear()
        notifyItemRangeRemoved(0, count)
    }
}
