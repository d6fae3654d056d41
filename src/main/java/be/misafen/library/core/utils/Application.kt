package be.misafen.library.core.utils

import android.app.Application

/**
 * The running application, set by the app when it starts; the library reads its assets,
 * preferences and files through it.
 */
lateinit var application: Application

@JvmName("requireApplication")
fun getApplication(): Application = application
