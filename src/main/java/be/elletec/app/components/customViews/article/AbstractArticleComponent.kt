/*
 * Abstract ConstraintLayout base that defines the operations every article card view must offer,
 * so callers can fill any subclass from an Article, a Section and a click listener without knowing
 * its layout.
 */
package be.elletec.app.components.customViews.article

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Image
import be.misafen.library.editorial.entity.Section

abstract class AbstractArticleComponent(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {

    abstract fun setArticleTitle(article: Article)
    /**
     * The two image overloads take either a drawable resource id or a list of Image entities from
     * the article.
     */
    abstract fun setArticleImage(@DrawableRes drawableResId: Int)
    abstract fun setArticleImage(images: List<Image>)
    abstract fun setOnArticleClickListener(listener: () -> Unit)
    abstract fun prepareArticleMetadataComponent(section: Section, article: Article)
    abstract fun bindArticle(article: Article)
    abstract fun setTextColor(textColor: Int?)
}
