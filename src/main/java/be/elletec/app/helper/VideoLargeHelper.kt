/*
 * Keeps a large-video widget in step with the chosen item. It marks the item as the playlist
 * adapter's selection. When the item is an Article, it shows the title and metadata and loads the
 * video URL into the WebView with the given autoplay and mute flags. Any other item, or null,
 * leaves the adapter with no selection.
 */
package be.elletec.app.helper

import android.webkit.WebView
import android.widget.TextView
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.SectionItem
import be.elletec.app.components.customViews.article.ArticleMetadataComponent
import be.elletec.app.ui.section.adapter.WidgetPlaylistVideoLargeAdapter
import be.elletec.app.ui.section.videos.helper.VideoHelper

/**
 * Affiche la vidéo principale + infos (titre, tag, date) ; delegue la seleccion a l'adapter.
 */
object VideoLargeHelper {

    fun setMainVideo(
        adapter: WidgetPlaylistVideoLargeAdapter,
        textViewTitle: TextView,
        meta: ArticleMetadataComponent,
        webviewVideo: WebView,
        article: SectionItem?,
        autoplay : Boolean,
        automute: Boolean
    ) {
        // delegation adapter
        notifyAdapter(adapter, article)

        // title
        (article as? Article)?.title?.let { title ->
            textViewTitle.text = title
            // Metadata is bound only when the title is non-null, so a title-less Article leaves
            // both views unchanged.
            meta.bindArticle(article as Article)
        }

        //  video player
        (article as? Article)?.let { art ->
            VideoHelper.getVideoUrl(art)?.let { url ->
                VideoHelper.loadVideo(url, webviewVideo,autoplay, automute)
            }
        }
    }

    private fun notifyAdapter(adapter: WidgetPlaylistVideoLargeAdapter, article: SectionItem?) {
        adapter.videoSelected = article as? Article
        adapter.notifyDataSetChanged()
    }
}
