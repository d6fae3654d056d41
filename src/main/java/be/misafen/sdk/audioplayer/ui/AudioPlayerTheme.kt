/*
 * Groups fixed theme values for the audio player UI (colors, spacings and a font family) in
 * companion objects, so they are read as static constants without creating instances.
 */
package be.misafen.sdk.audioplayer.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import be.misafen.sdk.audioplayer.R

internal class AudioPlayerTheme {

    class Colors {

        companion object {
            val primary = Color(0xFF6200EE)
            val background = Color(0xFFD9D9D9)
            val background_dark = Color(0xFF888888)
        }
    }

    class Spacings {

        companion object {
            val small = 8.dp
            val medium = 16.dp
        }
    }

    class Typography {

        companion object {
            /**
             * Pairs each font resource with its weight, so text in this family set to Normal or
             * Bold draws from the matching font file.
             */
            val robotoFamily = FontFamily(
                Font(R.font.roboto_regular, FontWeight.Normal),
                Font(R.font.roboto_bold, FontWeight.Bold),
            )
        }
    }
}
