/*
 * Wraps a fragment as a zero-argument Boolean callable that asks the fragment again on every call.
 */
package be.elletec.app.ui.articles.detail

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to [ArticleDetailFragment.shouldShowFullScreen], used when displaying a video.
 */
internal class DisplayVideoFullScreenRef(receiver: ArticleDetailFragment) :
    FunctionReferenceImpl(0, receiver, ArticleDetailFragment::class.java, "shouldShowFullScreen", "shouldShowFullScreen()Z", 0),
    Function0<Boolean> {
    override fun invoke(): Boolean {
        // The cast holds because the constructor accepts only an ArticleDetailFragment receiver.
        return (receiver as ArticleDetailFragment).shouldShowFullScreen()
    }
}
