/*
 * Wraps a fragment as a one-argument callable that forwards a list of string and Section pairs to
 * the fragment's tag display.
 */
package be.elletec.app.ui.articles.detail

import be.misafen.library.editorial.entity.Section
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to [ArticleDetailFragment.displayTags].
 */
internal class DisplayTagsRef(receiver: ArticleDetailFragment) :
    FunctionReferenceImpl(1, receiver, ArticleDetailFragment::class.java, "displayTags", "displayTags(Ljava/util/List;)V", 0),
    Function1<List<Pair<String, Section>>, Unit> {
    /**
     * The cast holds because the constructor accepts only an ArticleDetailFragment receiver.
     */
    override fun invoke(p0: List<Pair<String, Section>>) {
        (receiver as ArticleDetailFragment).displayTags(p0)
    }
}
