/*
 * Builds one row of a tree menu for a Section, inflating the layout a subclass passes in, showing
 * the section name and wiring an expand arrow. Clicking the arrow toggles the node in the tree
 * view and rotates the arrow by 180 degrees, with isToggled recording which way it points.
 * createNodeView must run first, since it sets arrow and section, which the other methods read.
 */
package be.elletec.app.ui.menu.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import be.misafen.library.editorial.entity.Section
import be.elletec.app.R
import be.elletec.app.utils.MenuUtils

import com.unnamed.b.atv.model.TreeNode

abstract class AbstractMenuViewHolder(context: Context, val layoutId: Int) :
    TreeNode.BaseNodeViewHolder<Section>(context) {

    lateinit var arrow: ImageView
    /**
     * True while the arrow rests at 180 degrees; flipped on each arrow click and cleared by
     * toggleAnimation.
     */
    var isToggled: Boolean = false
    lateinit var section: Section

    val ANIMATION_DURATION: Long = 50

    override fun createNodeView(node: TreeNode, section: Section): View {
        this.section = section
        val layoutInflater = LayoutInflater.from(context)

        val nodeView = layoutInflater.inflate(layoutId, null, false)

        with(nodeView) {
            findViewById<TextView>(R.id.textViewTitle)!!.text = section.name

            // Set by hand because inflating with a null parent applies no layout params.
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            arrow = findViewById(R.id.imageViewArrow)!!

            if (node.isLeaf)
                arrow.visibility = View.GONE
            else arrow.setOnClickListener {
                treeView?.toggleNode(node)
                // First click: isToggled is false, so rotate 0 to 180, then set true; the next
                // click goes 180 to 0.
                rotateArrow(
                    if (isToggled) 180f else 0f,
                    if (isToggled) 0f else 180f
                )
                isToggled = !isToggled
            }
        }

        return nodeView
    }

    override fun toggle(active: Boolean) {
        mNode?.let { node ->
            treeView?.let { tView ->
                MenuUtils.collapseOthers(node, tView)
            }
        }
    }

    fun toggleAnimation() {
        if (isToggled) {
            rotateArrow(180f, 0f)
            isToggled = false
        }
    }

    private fun rotateArrow(from: Float, to: Float) {
        with(
            RotateAnimation(
                from,
                to,
                (arrow.width / 2).toFloat(),
                (arrow.height / 2).toFloat()
            )
        ) {
            duration = ANIMATION_DURATION
            // Keeps the arrow at its end angle once the animation finishes.
            fillAfter = true

            arrow.startAnimation(this)
        }
    }
}
