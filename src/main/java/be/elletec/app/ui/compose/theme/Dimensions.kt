/*
 * Holds the app's fixed spacing sizes in dp, and its text sizes and letter spacing in sp, as the
 * defaults of one data class. The file also creates one instance, dimens, that keeps every
 * default. As a data class, two instances are equal only when all sizes match, and copy() gives an
 * altered set while leaving dimens unchanged.
 */
package be.elletec.app.ui.compose.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Fields are not in numeric order (d17 comes before d11, text25 before text20), so build variants
 * with named arguments or copy(), since positional arguments bind in declaration order. Each name
 * matches its value except text015, which is 0.015 sp rather than 15 sp. The menu fields hold the
 * same values as d5 and text14 but change independently of them.
 */
data class Dimensions(
    val d0: Dp = 0.dp,
    val d1: Dp = 1.dp,
    val d2: Dp = 2.dp,
    val d4: Dp = 4.dp,
    val d5: Dp = 5.dp,
    val d6: Dp = 6.dp,
    val d7: Dp = 7.dp,
    val d8: Dp = 8.dp,
    val d9: Dp = 9.dp,
    val d10: Dp = 10.dp,
    val d12: Dp = 12.dp,
    val d13: Dp = 13.dp,
    val d15: Dp = 15.dp,
    val d17: Dp = 17.dp,
    val d11: Dp = 11.dp,
    val d16: Dp = 16.dp,
    val d18: Dp = 18.dp,
    val d20: Dp = 20.dp,
    val d21: Dp = 21.dp,
    val d22: Dp = 22.dp,
    val d23: Dp = 23.dp,
    val d24: Dp = 24.dp,
    val d25: Dp = 25.dp,
    val d30: Dp = 30.dp,
    val d33: Dp = 33.dp,
    val d35: Dp = 35.dp,
    val d36: Dp = 36.dp,
    val d40: Dp = 40.dp,
    val d48: Dp = 48.dp,
    val d50: Dp = 50.dp,
    val d55: Dp = 55.dp,
    val d60: Dp = 60.dp,
    val d72: Dp = 72.dp,
    val d100: Dp = 100.dp,
    val d160: Dp = 160.dp,
    val d250: Dp = 250.dp,

    val d213: Dp = 213.dp,
    val d220: Dp = 220.dp,

    val d284: Dp = 284.dp,

    val letter_spacing_S: TextUnit = (-0.01).sp,

    val text4: TextUnit = 4.sp,
    val text5: TextUnit = 5.sp,
    val text015: TextUnit = 0.015.sp,
    val text12: TextUnit = 12.sp,
    val text13: TextUnit = 13.sp,
    val text14: TextUnit = 14.sp,
    val text14_5: TextUnit = 14.5.sp,
    val text15: TextUnit = 15.sp,
    val text15_5: TextUnit = 15.5.sp,
    val text16_5: TextUnit = 16.5.sp,
    val text16: TextUnit = 16.sp,
    val text17: TextUnit = 17.sp,
    val text17_5: TextUnit = 17.5.sp,
    val text18: TextUnit = 18.sp,
    val text22: TextUnit = 22.sp,
    val text23: TextUnit = 23.sp,
    val text24: TextUnit = 24.sp,
    val text25: TextUnit = 25.sp,
    val text20: TextUnit = 20.sp,
    val text28: TextUnit = 28.sp,
    val text30: TextUnit = 30.sp,
    val text33: TextUnit = 33.sp,
    val text45: TextUnit = 45.sp,

    // The menu's spacing and text size: the leading number is the default value, the suffix names
    // the variant.
    val d5_D9: Dp = 5.dp,
    val text14_XS: TextUnit = 14.sp,
)

/**
 * The app's one set of dimensions, read by the theme's styles and the composables.
 */
val dimens = Dimensions()
