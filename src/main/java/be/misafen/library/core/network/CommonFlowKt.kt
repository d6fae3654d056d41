package be.misafen.library.core.network

import kotlinx.coroutines.flow.Flow

/**
 * Converts a [Flow] into a [CommonFlow].
 */
fun <T> Flow<T>.asCommonFlow(): CommonFlow<T> {
  // The wrapper delegates to this flow, so each collection runs the receiver again.
  return CommonFlow(this)
}
