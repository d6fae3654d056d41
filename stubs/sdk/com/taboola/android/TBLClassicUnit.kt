// Stand-in for the Taboola SDK's unit view (no registry serves the SDK). With no recommendation
// service here it stays empty: a fetch is kept by Taboola and reports to the unit's listener that
// nothing came.
package com.taboola.android

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.taboola.android.listeners.TBLClassicListener

class TBLClassicUnit @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    internal var listener: TBLClassicListener? = null

    internal var fetch: (() -> Taboola.Fetch)? = null

    private var interceptScroll = false

    fun setInterceptScroll(intercept: Boolean) {
        interceptScroll = intercept
    }

    fun fetchContent() {
        fetch?.let { Taboola.fetches += it() }
        listener?.onUnitFailedToLoad("No content")
    }
}
