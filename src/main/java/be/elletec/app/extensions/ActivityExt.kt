/*
 * Activity helpers that toggle window fullscreen, hide the soft keyboard, lock phones to portrait
 * while leaving tablets alone, and report whether the active network uses cellular, Wi-Fi or
 * Ethernet.
 */
package be.elletec.app.extensions

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

/**
 * Bitwise OR of system-UI visibility flags that lay content out behind the system bars, hide the
 * status and navigation bars, and keep them hidden with sticky immersive mode.
 */
const val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

fun Activity.setFullScreen(){
    // Passing FLAG_FULLSCREEN as both value and mask changes only that bit and leaves every other
    // window flag as it was.
    window.setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN
    )
}

fun Activity.clearFullScreen(){
    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

fun Activity.hideKeyboard() {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // With no focused view, a new unattached View stands in, and its window token is null; flags 0
    // asks for no special hide behaviour.
    inputMethodManager.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
}

fun Activity.forcePortraitForMobile() {
    // The isTablet check reads a resource and can fall back to screen size; tablets keep whatever
    // orientation was already requested.
    if (!resources.isTablet()) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }
}

fun Activity.allowLandscape() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
}

fun Activity.isOnline(): Boolean {
    val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network, capabilities are null and the result is false; a network with none
    // of the three transports below, such as Bluetooth only, also gives false.
    val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

    capabilities?.let {
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return true
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return true
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return true
    }

    return false
}
