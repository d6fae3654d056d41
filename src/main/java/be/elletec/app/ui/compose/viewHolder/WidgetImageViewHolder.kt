/*
 * Shows a Widget section item as a tappable 16:9 image inside the holder's root ComposeView.
 * display stores the widget, builds a link from its extRef and passes the image URL, name and link
 * to EditorialImage. EditorialImage loads the picture with Coil and, on a tap, navigates to
 * webViewFragment with the link under "EXTRA_URL". If the item is not a Widget or the root view is
 * not a ComposeView, the view is left as it was.
 */
package be.elletec.app.ui.compose.viewHolder

import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.R
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder
import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.ImageRequest

class WidgetImageViewHolder(
    itemView: View, private val navController: NavController? = null
) : AbstractSectionItemViewHolder(itemView) {

    /**
     * Set only in display, before setContent reads it.
     */
    private lateinit var widget: Widget

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        if (sectionItem is Widget) {
            widget = sectionItem
            (itemView.rootView as? ComposeView)?.let { composeView ->
                composeView.setContent {
                    // The link is extRef with "didomiConfig.notice.enable=false" appended as a
                    // query parameter, or empty when there is no extRef.
                    EditorialImage(
                        imageUrl = widget.options.image,
                        title = widget.name,
                        ctaUrl = widget.options.extRef?.let {
                            // The separator depends on whether a query already exists. For
                            // example, "page" becomes "page?didomiConfig.notice.enable=false", and
                            // "page?id=1" becomes "page?id=1&didomiConfig.notice.enable=false".
                            it + (if ('?' in it) "&" else "?") + "didomiConfig.notice.enable=false"
                        } ?: ""
                    )
                }

            }
        }

    }

    @Composable
    fun EditorialImage(imageUrl: String?, title: String, ctaUrl: String = "",
                       modifier: Modifier = Modifier
                           .fillMaxWidth()
                           .aspectRatio(16f / 9f),
                       contentScale: ContentScale = ContentScale.Crop) {
        val context = LocalContext.current

        // The SVG decoder factory lets SVG sources load as well as bitmap formats. The builder is
        // completed only when AsyncImage receives it.
        val imageRequest = ImageRequest.Builder(context)
            .data(imageUrl)
            .decoderFactory(SvgDecoder.Factory())
        // Keyed on ctaUrl and this holder, so the same lambda is kept across recompositions until
        // the link or holder changes.
        val onClick: () -> Unit = remember(ctaUrl, this) {
            {
                // With no NavController or no link the tap does nothing.
                if (ctaUrl.isNotEmpty()) {
                    navController?.navigate(
                        R.id.webViewFragment,
                        bundleOf("EXTRA_URL" to ctaUrl)
                    )
                }
            }
        }

        // The click handler is added to the caller's modifier, so a custom modifier still responds
        // to taps. The title doubles as the accessibility description.
        AsyncImage(
            model = imageRequest.build(),
            contentDescription = title,
            modifier = modifier.clickable(onClick = onClick),
            contentScale = contentScale
        )
    }

}
