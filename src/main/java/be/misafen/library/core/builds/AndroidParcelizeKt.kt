package be.misafen.library.core.builds

import kotlinx.parcelize.Parcelize

/**
 * Parcelize for Android.
 */
typealias AndroidParcelize = Parcelize
