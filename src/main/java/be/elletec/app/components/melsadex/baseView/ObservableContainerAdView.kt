/*
 * A FrameLayout that reports vertical drags over its content to one listener and leaves the
 * interception decision to FrameLayout. Each down event stores its y position, and each later move
 * sends the distance from that point.
 */
package be.elletec.app.components.melsadex.baseView

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

open class ObservableContainerAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private var startNativeY = 0f
    private var moveListener: ActionMoveListener? = null

    fun setMoveListener(moveListener: ActionMoveListener) {
        this.moveListener = moveListener
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startNativeY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moves up: a down at y=300 then a move at y=250 sends
                // 50. The x value is always 0.
                val move = (startNativeY - event.y).toInt()
                moveListener?.onActionMove(0, move)
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    /**
     * Interface used for callbacks of scrolling container
     */
    interface ActionMoveListener {
        fun onActionMove(moveX: Int, moveY: Int)
    }
}
