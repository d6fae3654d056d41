/*
 * Builds a Coil request for an image URL that sends the app's User-Agent prefix, fades the image
 * in, and shows a placeholder drawable on error.
 */
package be.elletec.app.data.tracking

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import be.elletec.app.R
import be.elletec.app.RTLApplication

import coil.request.ImageRequest

@Composable
fun giveMeImageRequest(imageUrl: String): ImageRequest {
    // Get the App user agent
    val application = LocalContext.current.applicationContext
    // Uses the prefix from the application when it is an RTLApplication, and otherwise the
    // app_user_agent_prefix string resource.
    val userAgent = if (application is RTLApplication) application.giveMeUserAgentPrefix()
    else stringResource(R.string.app_user_agent_prefix)

    return ImageRequest.Builder(LocalContext.current)
        .data(imageUrl)
        .setHeader("User-Agent", userAgent)
        .crossfade(true)
        .error(R.drawable.rtl_img_placeholder)
        .build()
}
