/*
 * Shows Image items as small gallery rows in a RecyclerView and reports taps through an optional
 * callback. The caller fills items and sets photoClickCallback. Each bind hands the image to
 * PhotoViewHolder and attaches a click listener that passes back that image and its position.
 */
package be.elletec.app.ui.section.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import be.misafen.library.editorial.entity.Image
import be.elletec.app.R
import be.elletec.app.ui.section.viewholder.editorial.PhotoViewHolder
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI

open class WidgetGalleryPhotoAdapter(context: Context) : RecyclerView.Adapter<PhotoViewHolder>(), DIAware {
    override val di by closestDI(context)
    /**
     * The adapter never reports changes to this list itself, so a caller that edits it must call a
     * notify method afterwards.
     */
    var items: MutableList<Image> = mutableListOf()
    var photoClickCallback: ((image: Image, position: Int) -> Unit)? = null

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        holder.display(items[position])
        callToAction(holder, position)
    }

    override fun getItemCount(): Int = items.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.gallery_small_item, parent, false)
        return PhotoViewHolder(view)
    }


    private fun callToAction(holder: PhotoViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            // While the callback is null, taps do nothing.
            photoClickCallback?.invoke(items[position], position)
        }

    }
}
