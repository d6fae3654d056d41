/*
 * Keeps prebuilt composable lambdas that draw the player's control icons, each an Icon painted
 * from a drawable resource with a content description read from string resources. Because each
 * lambda is created once in this object, callers that pass one as button content reuse the same
 * instance rather than building a new lambda.
 */
package be.misafen.sdk.audioplayer.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import be.misafen.sdk.audioplayer.R

internal object ComposableSingletonsAudioPlayerKt {

    /**
     * Sized to 40 dp like next, backward and previous, so these four control icons render at one
     * size.
     */
    val forwardIcon: @Composable (() -> Unit) = {
        Icon(
            painter = painterResource(R.drawable.ic_sdk_forward),
            contentDescription = stringResource(R.string.forward_button_content_description),
            modifier = Modifier.size(40.dp),
        )
    }

    /**
     * Has no size modifier, so this icon keeps the Icon default size and renders smaller than the
     * 40 dp controls.
     */
    val closeIcon: @Composable (() -> Unit) = {
        Icon(
            painter = painterResource(R.drawable.ic_sdk_close),
            contentDescription = stringResource(R.string.close_button_content_description),
        )
    }

    val nextIcon: @Composable (() -> Unit) = {
        Icon(
            painter = painterResource(R.drawable.ic_sdk_next),
            contentDescription = stringResource(R.string.next_button_content_description),
            modifier = Modifier.size(40.dp),
        )
    }

    val backwardIcon: @Composable (() -> Unit) = {
        Icon(
            painter = painterResource(R.drawable.ic_sdk_backward),
            contentDescription = stringResource(R.string.backward_button_content_description),
            modifier = Modifier.size(40.dp),
        )
    }

    val previousIcon: @Composable (() -> Unit) = {
        Icon(
            painter = painterResource(R.drawable.ic_sdk_previous),
            contentDescription = stringResource(R.string.previous_button_content_description),
            modifier = Modifier.size(40.dp),
        )
    }
}
