/*
 * Reads a whole asset file into one string through the application's assets; use closes the
 * reader, even on failure.
 */
package be.elletec.app.helper

import android.content.res.AssetManager

import be.misafen.library.core.utils.getApplication

class AssetsHelper {
    companion object {
        fun getStringFromAsset(assetsManager: AssetManager, path: String): String {
            return getApplication().assets.open(path).bufferedReader().use { it.readText() }
        }
    }
}
