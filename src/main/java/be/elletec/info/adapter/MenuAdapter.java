/*
 * Drives the expandable navigation menu. Each group is one MenuItem enum value in declaration
 * order, and its children are that item's sub-menu items. The selected item and sub-item come from
 * the AppManager singleton; they are cached here and re-read each time notifyDataSetChanged runs,
 * so the highlight only moves after a notify. Group rows change icon, text colour, separator,
 * arrow and background with the selection, and carry a button that expands or collapses the group.
 */
package be.elletec.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import be.elletec.info.R;
import be.elletec.info.manager.AppManager;
import be.elletec.info.model.MenuItem;
import be.elletec.info.model.SubMenuItem;

public class MenuAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private MenuItem mSelectedMenuItem;
    private SubMenuItem mSelectedSubMenuItem;

    public MenuAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        // Only the menu item is read here. The sub-item stays null until the first
        // notifyDataSetChanged, so no child is highlighted before then.
        mSelectedMenuItem = AppManager.getInstance().getSelectedMenuItem();
    }

    @Override
    public void notifyDataSetChanged() {
        // The selection is re-read before super.notifyDataSetChanged, so the redraw it triggers
        // already sees the new selection.
        mSelectedMenuItem = AppManager.getInstance().getSelectedMenuItem();
        mSelectedSubMenuItem = AppManager.getInstance().getSelectedSubMenuItem();
        super.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return MenuItem.values().length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        SubMenuItem[] subMenuItems = MenuItem.values()[groupPosition].getSubMenuItems();
        // A menu item without a sub-menu array has no children.
        return subMenuItems != null ? subMenuItems.length : 0;
    }

    @Override
    public MenuItem getGroup(int groupPosition) {
        return MenuItem.values()[groupPosition];
    }

    @Override
    public SubMenuItem getChild(int groupPosition, int childPosition) {
        // Only valid for a childPosition below getChildrenCount of the same group.
        return MenuItem.values()[groupPosition].getSubMenuItems()[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0, which is only consistent with hasStableIds returning
        // false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
        MenuItemViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.menu_item, parent, false);
            holder = new MenuItemViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.separator = (ImageView) convertView.findViewById(R.id.separator);
            holder.expandButton = (ImageView) convertView.findViewById(R.id.expand_button);
            convertView.setTag(holder);
        } else {
            holder = (MenuItemViewHolder) convertView.getTag();
        }

        MenuItem item = getMenuItem(groupPosition);
        // Items are enum constants, so == compares identity and matches only the selected
        // constant.
        holder.icon.setImageResource(mSelectedMenuItem == item ? item.getSelectedIcon() : item.getIcon());
        holder.title.setText(item.getTitle());
        holder.title.setTextColor(mSelectedMenuItem == item ? mContext.getResources().getColor(R.color.menu_item_selected) : mContext.getResources().getColor(R.color.menu_item_unselected));

        // Only expandable items show the separator and the arrow. The arrow uses the top image
        // while expanded and the bottom image while collapsed, each in a selected or plain
        // variant.
        if (item.isExpandable()) {
            holder.separator.setVisibility(View.VISIBLE);
            holder.separator.setImageResource(mSelectedMenuItem == item ? R.drawable.menu_separator_selected : R.drawable.menu_separator);
            holder.expandButton.setVisibility(View.VISIBLE);
            if (isExpanded) {
                holder.expandButton.setImageResource(mSelectedMenuItem == item ? R.drawable.menu_arrow_top_selected : R.drawable.menu_arrow_top);
            } else {
                holder.expandButton.setImageResource(mSelectedMenuItem == item ? R.drawable.menu_arrow_bottom_selected : R.drawable.menu_arrow_bottom);
            }

            // Each bind replaces the listener on the reused button with a new one. It captures
            // this bind's groupPosition and isExpanded and switches the group to the opposite
            // state through the ExpandableListView, so parent must be one.
            holder.expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpanded) {
                        ((ExpandableListView) parent).collapseGroup(groupPosition);
                    } else {
                        ((ExpandableListView) parent).expandGroup(groupPosition);
                    }
                }
            });
        } else {
            holder.separator.setVisibility(View.GONE);
            holder.expandButton.setVisibility(View.GONE);
        }

        // The background is set on every bind, not only when the row is inflated, because a reused
        // row may have been the selected one.
        convertView.setBackgroundResource(mSelectedMenuItem == item ? R.drawable.menu_item_background_selected : R.drawable.menu_item_background_unselected_selector);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SubMenuItemViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.sub_menu_item, parent, false);
            holder = new SubMenuItemViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (SubMenuItemViewHolder) convertView.getTag();
        }

        SubMenuItem item = getSubMenuItem(groupPosition, childPosition);
        holder.title.setText(item.getTitle());
        // Sub-items are highlighted by identity against the cached selected sub-item.
        holder.title.setTextColor(mSelectedSubMenuItem == item ? mContext.getResources().getColor(R.color.menu_item_selected) : mContext.getResources().getColor(R.color.menu_item_unselected));
        // The last child in a group hides its divider; GONE also removes the divider's space.
        holder.divider.setVisibility(isLastChild ? View.GONE : View.VISIBLE);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every sub-item can be tapped, including the one that is already selected.
        return true;
    }

    /**
     * Looks up the item the same way getGroup does, by enum declaration order.
     */
    private MenuItem getMenuItem(int position) {
        return MenuItem.values()[position];
    }

    private SubMenuItem getSubMenuItem(int groupPosition, int childPosition) {
        return MenuItem.values()[groupPosition].getSubMenuItems()[childPosition];
    }

    private static class MenuItemViewHolder {

        ImageView icon;
        TextView title;
        ImageView separator;
        ImageView expandButton;
    }

    private static class SubMenuItemViewHolder {

        TextView title;
        View divider;
    }
}
