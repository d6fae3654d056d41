package be.misafen.library.editorial.entity

import kotlinx.serialization.Serializable

/**
 * A video of the video platform. lengthVideo is its duration in seconds; playerLink the page that
 * plays it.
 */
@Serializable
data class Video(
    val id: String,
    val idMediaServer: String = "",
    val title: String = "",
    val url: String = "",
    val playerLink: String = "",
    val lengthVideo: Int = 0,
    val pubDate: Double = 0.0,
    val images: List<Image> = emptyList(),
    var layout: Article.Layout = Article.Layout.NORMAL,
) : SectionItem(Type.VIDEO)
