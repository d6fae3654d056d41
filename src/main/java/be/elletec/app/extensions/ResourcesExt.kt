/*
 * Resource and unit helpers: device-class checks from boolean resources, orientation tests, and
 * dp, sp and px conversions that all truncate to Int.
 */
package be.elletec.app.extensions

import android.content.res.Configuration
import android.content.res.Resources
import android.util.TypedValue
import be.elletec.app.R

fun Resources.isTablet(): Boolean {
    // If the isTablet resource is missing, the screen size class decides, and large or xlarge
    // counts as a tablet.
    return try {
        this.getBoolean(R.bool.isTablet)
    } catch (e: Resources.NotFoundException) {
        this.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}

/**
 * Unlike isTablet there is no fallback, so a missing resource throws Resources.NotFoundException;
 * the same holds for isTabletLarge.
 */
fun Resources.isTabletSmall(): Boolean =
    this.getBoolean(R.bool.isTabletSmall)

fun Resources.isTabletLarge(): Boolean =
    this.getBoolean(R.bool.isTabletLarge)

fun Resources.isOrientationLandscape() =
    this.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

fun Resources.isOrientationPortrait() =
    this.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

fun Resources.dpToPx(dp: Int): Int {
    val density = this.displayMetrics.density
    // Truncates toward zero: 10 dp at density 2.625 gives 26.25, returned as 26 px.
    return (dp * density).toInt()
}

fun Resources.pxToDp(px: Int): Int {
    val density = this.displayMetrics.density
    // 100 px at density 2.625 gives 38.09, returned as 38 dp.
    return (px / density).toInt()
}

/**
 * Uses the system Resources rather than an Activity's, so app-level configuration overrides are
 * not applied.
 */
val Number.dp
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics).toInt()

val Number.sp
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.toFloat(), Resources.getSystem().displayMetrics).toInt()

/**
 * The PX unit leaves the value unscaled, so this only truncates: 3.7.px gives 3.
 */
val Number.px
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, this.toFloat(), Resources.getSystem().displayMetrics).toInt()
