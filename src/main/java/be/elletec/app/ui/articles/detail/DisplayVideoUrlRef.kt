/*
 * Wraps a VideoHelper as a one-argument callable that turns an article into its video URL, with
 * null allowed going in and coming out.
 */
package be.elletec.app.ui.articles.detail

import be.misafen.library.editorial.entity.Article
import be.elletec.app.ui.section.videos.helper.VideoHelper
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to [VideoHelper.getVideoUrl], used when displaying a video.
 */
internal class DisplayVideoUrlRef(receiver: VideoHelper) :
    FunctionReferenceImpl(1, receiver, VideoHelper::class.java, "getVideoUrl", "getVideoUrl(Lbe/misafen/library/editorial/entity/Article;)Ljava/lang/String;", 0),
    Function1<Article?, String?> {
    /**
     * A null article is passed to getVideoUrl unchanged, and whatever it returns, null included,
     * goes straight back to the caller.
     */
    override fun invoke(article: Article?): String? {
        return (receiver as VideoHelper).getVideoUrl(article)
    }
}
