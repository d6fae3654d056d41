/*
 * A WebView that forwards scroll changes to one listener, but only while the bottom of the view is
 * above the end of the scaled page. It is always built on the application context, and clean()
 * drops the listener.
 */
package be.elletec.app.components.melsadex.baseView

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class ObservableWebView : WebView {
    private var onScrollListener: OnScrollListener? = null

    constructor(context: Context) : super(context.applicationContext)
    constructor(context: Context, attrs: AttributeSet) : super(context.applicationContext, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context.applicationContext, attrs, defStyle)

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Content height is scaled into view pixels, for example 2000 × 1.5 = 3000.
        val heightWeb: Int = (Math.floor((contentHeight * this.scale).toDouble())).toFloat().toInt()
        val webViewHeight = measuredHeight
        // With a 3000 page and a 1000-pixel-tall view, calls stop once scrollY reaches 2000.
        if (scrollY + webViewHeight < heightWeb) {
            onScrollListener?.onScroll(l, t)
        }
        super.onScrollChanged(l, t, oldl, oldt)
    }

    fun setOnScrollListener(onScrollListener: OnScrollListener) {
        this.onScrollListener = onScrollListener
    }

    fun clean() {
        onScrollListener = null
    }

    /**
     * Interface used for callbacks of scrolling container
     */
    interface OnScrollListener {
        fun onScroll(l: Int, t: Int)
    }
}
