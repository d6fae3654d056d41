// Stand-in for the Cxense SDK's result callback (no registry serves the SDK).
package io.piano.android.cxense

interface LoadCallback<T> {

    fun onSuccess(data: T)

    fun onError(throwable: Throwable)
}
