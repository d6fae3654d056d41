/*
 * Keeps one branch of a tree menu open at a time. When a node is expanded, collapseOthers
 * collapses each sibling, toggles its view holder's animation, and has collapseChildern do the
 * same through every level below that sibling.
 */
package be.elletec.app.utils

import be.elletec.app.ui.menu.viewholder.AbstractMenuViewHolder

import com.unnamed.b.atv.model.TreeNode
import com.unnamed.b.atv.view.AndroidTreeView

class MenuUtils {

    companion object {

        fun collapseOthers(mNode: TreeNode, treeView: AndroidTreeView) {
            // Collapsing a node leaves its siblings as they are.
            if (mNode.isExpanded) {
                // A root node has no parent, so nothing is collapsed.
                mNode.parent?.run {
                    for (node in children) {
                        // Compares by reference, so only the expanded node itself is skipped.
                        if (node !== mNode) {
                            treeView.collapseNode(node)
                            (node.viewHolder as AbstractMenuViewHolder).toggleAnimation()
                            collapseChildern(node, treeView)
                        }
                    }
                }
            }
        }

        private fun collapseChildern(mNode: TreeNode, treeView: AndroidTreeView) {
            // A leaf ends the recursion; the depth of recursion equals the depth of the subtree.
            if (mNode.children.isEmpty()) {
                return
            }
            for (node in mNode.children) {
                treeView.collapseNode(node)
                (node.viewHolder as AbstractMenuViewHolder).toggleAnimation()
                collapseChildern(node, treeView)
            }
        }
    }
}
