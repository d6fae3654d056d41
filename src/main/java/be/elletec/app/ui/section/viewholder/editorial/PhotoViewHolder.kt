/*
 * Shows one gallery Image by loading its large URL into the image view and rendering its caption
 * as HTML-formatted text.
 */
package be.elletec.app.ui.section.viewholder.editorial

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import be.misafen.library.editorial.entity.Image
import be.elletec.app.R
import be.elletec.app.extensions.loadAndSetImage

open class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val photoViewVideo: ImageView = itemView.findViewById(R.id.ivArticleImage)!!
    val textViewCaption: TextView = itemView.findViewById(R.id.tvPhotoCaption)!!

    fun display(image: Image) {
        photoViewVideo.loadAndSetImage(itemView.context, image.largeUrl)
        // In legacy mode, block elements are separated by blank lines, and the resulting Spanned
        // keeps inline styling in the caption.
        textViewCaption.text = Html.fromHtml(image.caption, Html.FROM_HTML_MODE_LEGACY)
    }
}
