/*
 * Menu row holder that inflates the level-one menu item layout.
 */
package be.elletec.app.ui.menu.viewholder

import android.content.Context

import be.elletec.app.R

class LevelOneViewHolder(context: Context) : AbstractMenuViewHolder(
    context,
    R.layout.menu_item_level_one
)
