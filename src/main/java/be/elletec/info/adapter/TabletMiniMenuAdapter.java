/*
 * Shows the tablet mini menu from MenuItem.getMiniMenuItems(). The entry matching AppManager's
 * selected item gets the selected icon, text color and background, and all others the unselected
 * ones. The selection is cached and re-read only when notifyDataSetChanged is called. Callers must
 * therefore call it after changing the selected item in AppManager.
 */
package be.elletec.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import be.elletec.info.R;
import be.elletec.info.manager.AppManager;
import be.elletec.info.model.MenuItem;

import java.util.List;

public class TabletMiniMenuAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private MenuItem mSelectedMenuItem;
    private List<MenuItem> mMenuItems;

    public TabletMiniMenuAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        // A snapshot taken at construction; it is refreshed only by the notifyDataSetChanged
        // override below.
        this.mSelectedMenuItem = AppManager.getInstance().getSelectedMenuItem();
        this.mMenuItems = MenuItem.getMiniMenuItems();
    }

    @Override
    public void notifyDataSetChanged() {
        // Read before calling super, so the redraw that follows already uses the new selection.
        mSelectedMenuItem = AppManager.getInstance().getSelectedMenuItem();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMenuItems == null ? 0 : mMenuItems.size();
    }

    @Override
    public MenuItem getItem(int i) {
        return mMenuItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list order changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        ViewHolder holder;

        if (view == null) {
            view = mInflater.inflate(R.layout.tablet_mini_menu_item, viewGroup, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.title = (TextView) view.findViewById(R.id.title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MenuItem menuItem = getItem(i);
        // The comparison uses ==, so the selected item must be the same MenuItem instance as the
        // one in the list for it to highlight.
        holder.icon.setImageResource(mSelectedMenuItem == menuItem ? menuItem.getSelectedIcon() : menuItem.getIcon());
        holder.title.setText(menuItem.getTitle());
        // Color, icon and background are all reapplied on every bind, which keeps recycled rows
        // from keeping the previous selection style.
        holder.title.setTextColor(mSelectedMenuItem == menuItem ? mContext.getResources().getColor(R.color.menu_item_selected) : mContext.getResources().getColor(R.color.menu_item_unselected));

        // Unselected rows use a selector drawable, and the selected row uses a fixed background.
        view.setBackgroundResource(mSelectedMenuItem == menuItem ? R.drawable.menu_item_background_selected : R.drawable.menu_item_background_unselected_selector);
        return view;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView title;
    }

}
