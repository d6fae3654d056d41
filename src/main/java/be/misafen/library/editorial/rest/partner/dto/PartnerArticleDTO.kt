package be.misafen.library.editorial.rest.partner.dto

import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Image
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If the freeaccess key is absent, freeAccess is true.
 */
@Serializable
data class PartnerArticleDTO(
    val id: String,
    val date: Double? = null,
    val foretitle: String? = null,
    val image: String? = null,
    val intro: String? = null,
    val description: String? = null,
    val chapo: String? = null,
    @SerialName("recruter_name")
    val recruterName: String? = null,
    val title: String? = null,
    val url: String? = null,
    @SerialName("freeaccess")
    val freeAccess: Boolean = true,
    val endDate: Double? = null,
    val synopsis: String? = null,
    val channel: String? = null,
    val channelLogo: String? = null,
    val price: String? = null,
    @SerialName("old_price")
    val oldPrice: String? = null,
) {
    /**
     * Missing fields become empty strings or 0.0. The first non-null of intro, description and
     * synopsis becomes the body, and recruterName stands in for a missing foretitle. The
     * date fills both pubDate and updateDate, and url fills both url and extUrl; the channel and
     * its logo stand as the main destination.
     */
    fun toEntity(): Article = Article(
        id = id,
        chapo = chapo ?: "",
        pubDate = date ?: 0.0,
        body = intro ?: description ?: synopsis ?: "",
        updateDate = date ?: 0.0,
        endDate = endDate ?: 0.0,
        images = buildList {
            // A null or blank image gives an empty list, never an Image with an empty url.
            if (!image.isNullOrBlank()) add(Image(url = image))
        },
        mainDestinationName = channel ?: "",
               mainDestinationLogo = channelLogo ?: "",

               foretitle = foretitle ?: recruterName ?: "",
               freeAccess = freeAccess,
               price = price,
               oldPrice = oldPrice,
               url = url ?: "",

               extUrl = url ?: "",

               // Title
               title = title ?: "",
)
}
