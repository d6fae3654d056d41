package be.misafen.library.core.network

import java.io.Closeable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * A common Kotlin/Native Flow.
 * Besides being a [Flow], it offers [watch] and [watch2] to observe the flow through
 * plain callbacks.
 */
class CommonFlow<T> internal constructor(
  private val origin: Flow<T>
) : Flow<T> by origin {
  /**
   * Sets up a consumer to collect values. If [Flow] completes with
   * an exception, the provided [Closeable] can be utilized to halt the
   * collection process.
   *
   * Do not rely on exception handling alone for dealing with flow completion;
   * use only for canceling the collection.
   */
  fun watch(block: (T) -> Unit): Closeable {
    // A separate Job per call lets the returned Closeable cancel only this collection, leaving
    // other watchers running.
    val job = Job()

    // launchIn returns at once; values reach block on Dispatchers.Main.
    this
      .onEach { block(it) }
      .launchIn(CoroutineScope(Dispatchers.Main + job))

    return Closeable { job.cancel() }
  }

  /**
   * Sets up a consumer to collect values. If [Flow] completes with
   * an exception, the provided [Closeable] can be utilized to halt the
   * collection process.
   *
   * Do not rely on exception handling alone for dealing with flow completion;
   * use only for canceling the collection.
   */
  fun watch2(block: (T?, Throwable?) -> Unit): Closeable {
    val job = Job()

    // catch sits before onEach, so it sees upstream failures only and reports them once as (null,
    // cause). An exception thrown by block itself is not routed back into block.
    this
      .catch { cause ->
        block(null, cause)
      }
      .onEach { block(it, null) }
      .launchIn(CoroutineScope(Dispatchers.Main + job))

    return Closeable { job.cancel() }
  }
}
