// Stands in for Kodein's Compose extension (org.kodein.di:kodein-di-framework-compose), which no
// Maven repository serves for Kodein 7.26.1 on Android. Only what the app calls.
package org.kodein.di.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import org.kodein.di.DI
import org.kodein.di.android.closestDI
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * The instance bound to [T] (and [tag]) in the DI container closest to the composition's context,
 * looked up on first read and kept across recompositions of the same context.
 */
@Composable
inline fun <reified T : Any> rememberInstance(tag: Any? = null): Lazy<T> {
    val context = LocalContext.current
    return remember(context, tag) {
        lazy {
            val di: DI by closestDI(context)
            di.direct.instance<T>(tag)
        }
    }
}
