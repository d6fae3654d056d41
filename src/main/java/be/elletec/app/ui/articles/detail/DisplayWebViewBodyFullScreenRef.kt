package be.elletec.app.ui.articles.detail

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to [ArticleDetailFragment.shouldShowFullScreen], used when displaying the web view body.
 */
internal class DisplayWebViewBodyFullScreenRef(receiver: ArticleDetailFragment) :
    FunctionReferenceImpl(0, receiver, ArticleDetailFragment::class.java, "shouldShowFullScreen", "shouldShowFullScreen()Z", 0),
    Function0<Boolean> {
    /**
     * Each invocation queries the fragment afresh, and nothing is cached between calls.
     */
    override fun invoke(): Boolean {
        return (receiver as ArticleDetailFragment).shouldShowFullScreen()
    }
}
