/*
 * Navigation arguments that carry one string resource id under the EXTRA_URL_ID key, defaulting to
 * R.string.conf_authentication_register. They convert to and from a Bundle or a SavedStateHandle,
 * and WebViewFragment turns the id into the URL it loads.
 */
package be.elletec.app.ui.account.details

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import be.elletec.app.R

data class WebViewFragmentArgs(
    val EXTRAURLID: Int = R.string.conf_authentication_register,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("EXTRA_URL_ID", this.EXTRAURLID)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("EXTRA_URL_ID", this.EXTRAURLID)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
            // Sets the class loader before reading, so values unpacked from the bundle resolve
            // against this app's classes.
            bundle.classLoader = WebViewFragmentArgs::class.java.classLoader
            val __EXTRAURLID : Int
            if (bundle.containsKey("EXTRA_URL_ID")) {
                __EXTRAURLID = bundle.getInt("EXTRA_URL_ID")
            } else {
                // A bundle without the key yields the default, so fromBundle never fails on a
                // missing key.
                __EXTRAURLID = R.string.conf_authentication_register
            }
            return WebViewFragmentArgs(__EXTRAURLID)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WebViewFragmentArgs {
            val __EXTRAURLID : Int?
            if (savedStateHandle.contains("EXTRA_URL_ID")) {
                __EXTRAURLID = savedStateHandle["EXTRA_URL_ID"]
                // A key that is present but mapped to null throws, unlike a missing key, which
                // falls back to the default.
                if (__EXTRAURLID == null) {
                    throw IllegalArgumentException("Argument \"EXTRA_URL_ID\" of type reference does not support null values")
                }
            } else {
                __EXTRAURLID = R.string.conf_authentication_register
            }
            return WebViewFragmentArgs(__EXTRAURLID)
        }
    }
}
