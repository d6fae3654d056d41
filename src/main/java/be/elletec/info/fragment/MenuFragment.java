/*
 * Drives the navigation menu as an expandable list. Its group positions are the ordinals of
 * MenuItem, and its children come from each item's sub-menu items. Clicks on groups and children
 * are passed to AppManager as the new selection. While started, the menu listens for a local
 * broadcast and expands the group of whatever item is now selected. At most one group stays
 * expanded, because each expansion collapses the rest.
 */
package be.elletec.info.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import be.elletec.info.R;
import be.elletec.info.adapter.MenuAdapter;
import be.elletec.info.helper.BroadcastHelper;
import be.elletec.info.manager.AppManager;
import be.elletec.info.manager.GigyaLoginShowingManager;
import be.elletec.info.model.MenuItem;
import be.elletec.info.model.MenuItemType;
import be.elletec.info.model.SubMenuItem;

public class MenuFragment extends BaseFragment {

    private ViewHolder mViewHolder;

    private MenuAdapter mAdapter;

    public static MenuFragment newInstance() {
        return new MenuFragment();
    }

    public MenuFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once in onCreate and kept when the view is recreated; only the view holder is
        // cleared in onDestroyView.
        mAdapter = new MenuAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_fragment, container, false);
        mViewHolder = new ViewHolder();
        mViewHolder.menu = (ExpandableListView) view.findViewById(R.id.menu);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewHolder.menu.setAdapter(mAdapter);
        mViewHolder.menu.setOnGroupExpandListener(mOnGroupExpandListener);
        mViewHolder.menu.setOnGroupClickListener(mOnGroupClickListener);
        mViewHolder.menu.setOnChildClickListener(mOnChildClickListener);
        mViewHolder.menu.setDividerHeight(0);
        // The selected item's group is expanded only on a fresh creation; after a restore, the
        // list's restored state is left as it is.
        if (savedInstanceState == null) {
            mViewHolder.menu.expandGroup(AppManager.getInstance().getSelectedMenuItem().ordinal());
        }
    }

    private void collapseAll() {
        for (int i = 0, count = mAdapter.getGroupCount(); i < count; i++) {
            mViewHolder.menu.collapseGroup(i);
        }
    }

    private ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            collapseAll();
            MenuItem item = MenuItem.values()[groupPosition];
            if (item.getMenuItemType() != MenuItemType.NONE) {
                if (item.getMenuItemType() != MenuItemType.DIRECT_VIDEOS ||
                        !GigyaLoginShowingManager.getInstance().handleShowingLoginForLiveVideoIfNeed(getContext())) {
                    AppManager.getInstance().setSelectedMenuItem(getActivity(), BroadcastHelper.BroadcastSource.MENU, item);
                }
            } else {
                mViewHolder.menu.expandGroup(groupPosition);
            }
            return true;
        }
    };

    private ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            MenuItem menuItem = MenuItem.values()[groupPosition];
            SubMenuItem subMenuItem = menuItem.getSubMenuItems()[childPosition];
            AppManager.getInstance().setSelectedSubMenuItem(getActivity(), BroadcastHelper.BroadcastSource.MENU,
                    menuItem, subMenuItem);
            return false;
        }
    };

    private ExpandableListView.OnGroupExpandListener mOnGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {

        private int expandedGroupPosition = -1;

        @Override
        public void onGroupExpand(int groupPosition) {
            for (int i = 0, count = mAdapter.getGroupCount(); i < count; i++) {
                if (i != groupPosition) {
                    mViewHolder.menu.collapseGroup(i);
                }
            }
        }
    };

    private BroadcastReceiver mOnMenuItemChangedBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mViewHolder == null) {
                return;
            }
            mViewHolder.menu.expandGroup(AppManager.getInstance().getSelectedMenuItem().ordinal());
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started and paired with the unregister in onStop; the action
        // string must match the one the sender broadcasts.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mOnMenuItemChangedBroadcastReceiver,
                new IntentFilter("BROADCAST_MENU_ITEM_CHANGED"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mOnMenuItemChangedBroadcastReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that the receiver and later callbacks can tell the view is gone.
        mViewHolder = null;
    }

    private static class ViewHolder {
        ExpandableListView menu;
    }
}
