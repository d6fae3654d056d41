/*
 * Shows a Widget as a titled, horizontal strip of photos from one article. display hides the row,
 * starts loadSections, creates a fresh photo adapter, adds spacing once, and applies the title and
 * background colours. handleSuccess then stores the first Article, shows the row, and fills the
 * article title and the adapter's images. Tapping a photo goes through the adapter callback to
 * onPhotoClick, which opens a full-screen viewer at that position. widget, fragment and adapter
 * are lateinit and assigned in display, so display must run before the other methods.
 */
package be.elletec.app.ui.section.viewholder.widget

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.R
import be.elletec.app.extensions.safeToColorInt
import be.elletec.app.ui.photos.activity.PhotoFullScreenActivity
import be.elletec.app.ui.section.adapter.WidgetGalleryPhotoAdapter
import be.elletec.app.ui.section.adapter.layoutmanager.ItemOffsetDecoration
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder

class WidgetGalleryViewHolder(itemView: View) : AbstractSectionItemViewHolder(itemView) {

    lateinit var widget: Widget
    lateinit var fragment: Fragment
    private lateinit var adapter: WidgetGalleryPhotoAdapter
    var article: Article? = null

    /**
     * These views are looked up once when the holder is created and reused on every rebind.
     */
    val textViewArticleTitle: TextView = itemView.findViewById(R.id.tvArticleTitle)!!
    val textViewTitle: TextView = itemView.findViewById(R.id.textView_title)!!
    val viewLineTop: View = itemView.findViewById(R.id.view_line_top)!!

    private val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)!!

    /**
     * This is captured at construction, before any widget colour is applied, so a recycled row can
     * restore its original background.
     */
    private val defaultBackground: Drawable? = itemView.background

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        widget = sectionItem as? Widget ?: return
        this.fragment = fragment

        hideViewHolder()
        loadSections(fragment, widget)

        // initialize adapter
        adapter = WidgetGalleryPhotoAdapter(fragment.requireContext())

        // add horizontal space between photos
        val itemOffsetDecoration = ItemOffsetDecoration(
            context = fragment.requireContext(),
            offsetLeft = R.dimen.padding_smallest,
            offsetRight = R.dimen.padding_smallest
        )
        // Holders are rebound many times, and each add would stack another offset between photos.
        // Because of that, a decoration is added only when the list has none. The check counts
        // decorations of any type, not just this one.
        if (recyclerView.itemDecorationCount < 1) {
            recyclerView.addItemDecoration(itemOffsetDecoration)
        }

        // bind adapter to recyclerview
        recyclerView.adapter = adapter

        // set callback for when a photo is clicked
        adapter.photoClickCallback = { _, position ->
            onPhotoClick(position)
        }

        displayTitle()
        changeBackgroundColorIfPresent()
    }

    private fun changeBackgroundColorIfPresent() {
        val color = widget.options.color?.safeToColorInt()

        if (color != null) {
            // Colours this item only. A string that cannot be parsed keeps the default background.
            itemView.background = ColorDrawable(color)
        } else {
            // Restoring the saved background stops a recycled row from keeping a colour set by a
            // previous widget.
            itemView.background = defaultBackground
        }
    }

    override fun handleSuccess(items: List<SectionItem>) {
        // An empty list or a non-Article first item leaves the row hidden, as display left it. The
        // article field also keeps whatever value it held before.
        if (items.isNotEmpty() && items[0] is Article) {
            val article = items[0] as Article
            this.article = article

            showViewHolder()
            displayArticleTitle(article)
            displayImages(article)
        }
    }

    private fun displayImages(article: Article) {
        // The article's images are copied into a new mutable list. notifyDataSetChanged then
        // redraws every cell.
        adapter.items = article.images.toMutableList()
        adapter.notifyDataSetChanged()
    }

    fun displayTitle() {
        this.textViewTitle.text = this.widget.name

        // get custom color if any defined or get default colors
        val color = widget.options.colorTitle?.safeToColorInt() ?: ContextCompat.getColor(
            fragment.requireContext(),
            R.color.section_default
        )
        this.textViewTitle.setTextColor(color)
        this.viewLineTop.setBackgroundColor(color)
    }

    private fun displayArticleTitle(article: Article) {
        this.textViewArticleTitle.text = article.title
    }

    fun onPhotoClick(position: Int) {
        // A tap that arrives before any article has loaded is ignored.
        val currentArticle = article ?: return

        // requireActivity throws if the fragment is no longer attached to an activity.
        val context = fragment.requireActivity()
        val intent = PhotoFullScreenActivity.newInstance(
            context,
            currentArticle,
            position
        )

        fragment.startActivity(intent)
    }
}
