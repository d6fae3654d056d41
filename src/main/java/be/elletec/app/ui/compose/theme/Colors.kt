/*
 * Top-level Compose colors in 0xAARRGGBB form, shared by name with the theme's text styles; some
 * names repeat one value.
 */
package be.elletec.app.ui.compose.theme

import androidx.compose.ui.graphics.Color

val whiteBlue = Color(0xFFA8B5C4)
val lightBlue = Color(0xFF376FD8)
val blue = Color(0xFF00458C)
val darkBlue = Color(0xFF1C2E55)
val grey = Color(0xFF696969)
val blue01 = Color(0xFF1C2E55)
val blue53 = Color(0xFF053262)
val blue004 = Color(0xFF00458C)
val blue_25 = Color(0xFF256DE0)
/**
 * Alpha byte 0x33 is 51 of 255, about 20% opacity over the same RGB as blue.
 */
val blueOpacity20 = Color(0x3300458C)
val blue184alpha = Color(0xCC184687)
val orange = Color(0xFFFF5100)
val greyF0 = Color(0xFFF0F2F8)
val lightBlueGrey = Color(0xFFE2E6F0)
val grey_84 = Color(0xFF848484)
val overlayGray = Color(0xFFBABCBF)
val mostReadBg = Color(0xFFEFF4F7)
