/*
 * Shows a horizontal-or-vertical list of images for an article, one item view per image URL,
 * inflated from article_details_image_item and filled in by the inner holder. Each bound image
 * takes its URL as its transition name, loads through loadAndSetImage, and reports taps back
 * through onClick with the URL and the adapter position.
 */
package be.elletec.app.ui.articles.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import be.elletec.app.R
import be.elletec.app.databinding.ArticleDetailsImageItemBinding
import be.elletec.app.extensions.loadAndSetImage

class ArticleDetailImageAdapter(private val context: Context, images: List<String>, val onClick: (String, Int) -> Unit) : RecyclerView.Adapter<ArticleDetailImageAdapter.MyViewHolder>() {

    private var items: List<String> = emptyList()

    init {
        // The given list reference is stored as is, and the adapter has no setter, so the item
        // count changes only if the caller mutates that list.
        items = images
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.article_details_image_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(items[position], position, onClick)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(url: String, position: Int, onClick: (String, Int) -> Unit) {
            val binding: ArticleDetailsImageItemBinding = ArticleDetailsImageItemBinding.bind(itemView)
            val context: Context = itemView.context
            // The transition name is the URL itself, so two identical URLs in the list get the
            // same name.
            binding.ivArticleImage.transitionName = url
            binding.ivArticleImage.loadAndSetImage(context, url)
            // The position passed to onClick is the one captured at bind time, not re-read when
            // the tap happens.
            binding.ivArticleImage.setOnClickListener { onClick(url, position) }
        }
    }
}
