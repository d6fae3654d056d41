/*
 * Keeps a sticky overlay tied to one RecyclerView item. On each scroll, a private listener passes
 * the visible range to an observer, which picks an adapter position. The subclass then gets that
 * item's view holder, or a hide call when no holder is found. Call bindTo before scrolling is
 * tracked, and call detach to unregister so the helper can be bound again. The RecyclerView is
 * held only through a weak reference.
 */
package be.elletec.app.components.customViews

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

abstract class StickyViewHelper {

    private lateinit var listener: StickyScroller

    private var bound: Boolean = false

    private var recyclerView: WeakReference<RecyclerView>? = null

    @CallSuper
    open fun bindTo(recyclerView: RecyclerView, observer: StickyViewObserver) {
        // A second bindTo while bound is ignored, even for another RecyclerView or observer, so
        // detach must come first to rebind.
        if (bound) {
            return
        }
        listener = StickyScroller(
            observer = observer,
            onScrollChanges = this::handleBoundUpdate
        )
        recyclerView.addOnScrollListener(listener)
        this.recyclerView = WeakReference(recyclerView)
        bound = true
    }

    @CallSuper
    open fun detach() {
        // Calling detach before any bindTo does nothing. After a detach, the old listener stays in
        // the field but is no longer registered.
        if (!this::listener.isInitialized) {
            return
        }
        recyclerView?.get()?.removeOnScrollListener(listener)
        recyclerView = null
        bound = false
    }

    /**
     * A null holder has two causes: the observer returned NO_POSITION, or the chosen position has
     * no laid-out view holder, for example because it is off screen. Both cases lead to
     * onViewHidden.
     */
    private fun handleBoundUpdate(targetedViewHolder: RecyclerView.ViewHolder?) =
        if (targetedViewHolder != null) onBoundViewVisible(targetedViewHolder) else onViewHidden()

    abstract fun onBoundViewVisible(targetedView: RecyclerView.ViewHolder)

    abstract fun onViewHidden()

    abstract fun hide(previousPosition: Int? = null)

    abstract fun show()

    interface StickyViewObserver {
        /**
         * @param topPosition int of the first visible item
         * @param bottomPosition int of the last visible item
         * @return int of the item to which the view should bind, or
         * [RecyclerView.NO_POSITION] if the view should disappear
         */
        fun onScrollUpdate(topPosition: Int, bottomPosition: Int): Int
    }

    private class StickyScroller(
        private val observer: StickyViewObserver,
        private val onScrollChanges: (boundView: RecyclerView.ViewHolder?) -> Unit
    ) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            (recyclerView.layoutManager as? LinearLayoutManager)
                ?.run {
                    val boundPosition =
                        observer.onScrollUpdate(
                            topPosition = findFirstVisibleItemPosition(),
                            bottomPosition = findLastVisibleItemPosition()
                        )
                    val boundView = if (boundPosition != RecyclerView.NO_POSITION)
                        recyclerView.findViewHolderForAdapterPosition(
                            boundPosition
                        )
                    else null
                    onScrollChanges(boundView)
                }
        }
    }
}
