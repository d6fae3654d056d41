package be.elletec.app.ui.articles.detail

import be.misafen.library.editorial.entity.Section
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to [ArticleDetailFragment.displayBreadcrumb], used when binding an article to the view.
 */
internal class BindArticleToViewBreadcrumbRef(receiver: ArticleDetailFragment) :
    FunctionReferenceImpl(1, receiver, ArticleDetailFragment::class.java, "displayBreadcrumb", "displayBreadcrumb(Ljava/util/List;)V", 0),
    Function1<List<Pair<String, Section>>, Unit> {
    /**
     * The base class keeps the receiver untyped, so it is cast back before the breadcrumb list is
     * forwarded.
     */
    override fun invoke(p0: List<Pair<String, Section>>) {
        (receiver as ArticleDetailFragment).displayBreadcrumb(p0)
    }
}
