/*
 * Holds a video view moved out of a list in a sticky container, and shows or hides it as the
 * list's bound item scrolls in or out. Callers move the view in with addView and out with
 * removeViewFromSticky. show and hide switch the root's visibility and report each transition to
 * OnViewUpdate. The close button latches a flag that makes every later show do nothing.
 */
package be.elletec.app.ui.section.simple.live

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import be.elletec.app.components.customViews.StickyViewHelper
import be.elletec.app.databinding.StickyVideoLiveItemBinding
import be.elletec.app.ui.section.videos.helper.VideoHelper

class StickyVideoLiveItem(
    private val binding: StickyVideoLiveItemBinding,
    private val onViewUpdate: OnViewUpdate
) : StickyViewHelper() {

    var isShowing = false

    /**
     * Once the close button sets it, it is never cleared here, so show returns early for the rest
     * of this object's life.
     */
    private var userClosedItManually = false
    private var hasScrolledToItem = false

    private var view: View? = null

    init {
        binding.stickyVideoLiveClose.setOnClickListener {
            userClosedItManually = true
            // A WebView player is paused before hiding so its playback does not go on off screen.
            if (view is WebView){
                VideoHelper.pause(view as WebView)
            }
            hide()
        }
    }

    /**
     * Detaches the held view and returns it, or null, so the caller can put it back; the reference
     * itself is kept.
     */
    fun removeViewFromSticky(): View? {
        view?.let { binding.container.removeView(it) }
        return view
    }

    fun addView(view: View?) {
        this.view = view
        view?.let {
            // Index 0 inserts it ahead of any existing children of the container.
            binding.container.addView(it, 0)
            binding.container.requestLayout()
        }
    }

    override fun show() {
        if (!onViewUpdate.canShowView() || userClosedItManually) return
        binding.root.visibility = View.VISIBLE

        /**
         * Only notify onShowView() when the item goes from hidden to visible,
         * not when it is already visible.
         */
        if (!isShowing) onViewUpdate.onShowView()
        isShowing = true
    }

    override fun hide(previousPosition: Int?) {
        // The root is always set to GONE, but onHideView fires only on a visible-to-hidden
        // transition, with previousPosition passed along.
        binding.root.visibility = View.GONE
        if (isShowing) onViewUpdate.onHideView(previousPosition)
        isShowing = false
    }

    override fun onBoundViewVisible(targetedView: RecyclerView.ViewHolder) {
        // The first call only records that the bound item was reached, and later calls hide the
        // sticky view while the item itself is on screen. Nothing happens while canShowView is
        // false.
        if (!onViewUpdate.canShowView()) return
        if (hasScrolledToItem) {
            hide()
        }
        hasScrolledToItem = true
    }

    override fun onViewHidden() {
        // The view is shown again when the bound item leaves the screen, but only after it was
        // reached once.
        if (hasScrolledToItem) {
            show()
        }
    }

    interface OnViewUpdate {
        fun canShowView(): Boolean
        fun onShowView()
        fun onHideView(previousPosition: Int? = null)
    }
}
