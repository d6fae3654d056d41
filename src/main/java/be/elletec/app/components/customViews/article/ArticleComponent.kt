/*
 * Concrete article card that inflates its own layout and fills the title, the image, a video badge
 * and the metadata row from an Article. An optional article_image XML attribute sets a fixed image
 * at construction. bindArticle later replaces that image with the article's first image or a
 * default drawable, sets the title and toggles the video thumbnail. The metadata row is filled
 * separately through prepareArticleMetadataComponent, which hands the article to the embedded
 * metadata view.
 */
package be.elletec.app.components.customViews.article

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Image
import be.misafen.library.editorial.entity.Section
import be.elletec.app.R
import be.elletec.app.databinding.ArticleComponentBinding
import be.elletec.app.extensions.displayArticleTitle
import be.elletec.app.extensions.loadAndSetImage

class ArticleComponent(context: Context, attributeSet: AttributeSet?) :
    AbstractArticleComponent(context, attributeSet) {

    /**
     * This is inflated with attachToParent true, so the layout's views become children of this
     * component. It is declared before init, and property initializers run in declaration order,
     * so the binding already exists when init calls setArticleImage.
     */
    val binding: ArticleComponentBinding = ArticleComponentBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    init {
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.AbstractArticleComponent)
        // -1 is the fallback for an absent attribute, so only a real resource id is applied.
        typedArray.getResourceId(R.styleable.AbstractArticleComponent_article_image, -1)
            .apply { if (this != -1) setArticleImage(this) }
        typedArray.recycle()
    }

    override fun setArticleTitle(article: Article) {
        binding.tvArticleTitle.apply {
            displayArticleTitle(article.title)

            // Sensitive articles get a fixed pixel size from text_medium_ter. Other articles keep
            // whatever text size the view already has.
            if (article.isSensitive) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text_medium_ter))
            }
        }
    }

    override fun setArticleImage(@DrawableRes drawableResId: Int) {
        binding.ivArticleImage.setImageResource(drawableResId)
    }

    override fun setArticleImage(images: List<Image>) {
        val image = binding.ivArticleImage
        if (images.isNotEmpty()) {
            // Only the first image's smallUrl is loaded. An empty list falls back to the bundled
            // default drawable.
            image.loadAndSetImage(image.context, images.first().smallUrl)
        } else {
            image.setImageResource(R.drawable.image_default_rtl)
        }
    }

    override fun setOnArticleClickListener(listener: () -> Unit) {
        binding.root.setOnClickListener { listener.invoke() }
    }

    override fun prepareArticleMetadataComponent(section: Section, article: Article) {
        binding.articleMetadata.bindArticle(article)
    }

    /**
     * The title, the image and the video badge are set here, but the metadata row is not; that
     * needs a separate prepareArticleMetadataComponent call.
     */
    override fun bindArticle(article: Article) {
        setArticleTitle(article)
        setArticleImage(article.images)
        setVideoThumbnail(article)
    }

    private fun setVideoThumbnail(article: Article) {
        binding.viewVideoThumbnail.visibility = if (article.videos.isNotEmpty()) VISIBLE else GONE
    }

    override fun setTextColor(textColor: Int?) {
        // A null color leaves the title's current color unchanged.
        textColor?.let { binding.tvArticleTitle.setTextColor(it) }
    }

}
