/*
 * Shows the tablet's compact menu as a list and passes each tap to AppManager as the selected menu
 * item. The adapter is created once per fragment and attached again whenever the view is rebuilt.
 * While the fragment is started, a local broadcast receiver listens for
 * "BROADCAST_MENU_ITEM_CHANGED" and redraws the list. The receiver is registered in onStart and
 * removed in onStop, and onStart also refreshes the list so that changes made while stopped still
 * appear.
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
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import be.elletec.info.R;
import be.elletec.info.adapter.TabletMiniMenuAdapter;
import be.elletec.info.helper.BroadcastHelper;
import be.elletec.info.manager.AppManager;
import be.elletec.info.manager.GigyaLoginShowingManager;
import be.elletec.info.model.MenuItem;
import be.elletec.info.model.MenuItemType;

/**
 * Displays the mini menu on the tablet devices
 *
 */
public class TabletMiniMenuFragment extends BaseFragment{

    private static class ViewHolder{
        ListView menu;
    }

    private ViewHolder mViewHolder;

    private TabletMiniMenuAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new TabletMiniMenuAdapter(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tablet_mini_menu_fragment, container, false);

        mViewHolder = new ViewHolder();
        mViewHolder.menu = (ListView)view.findViewById(R.id.menu);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mViewHolder.menu.setOnItemClickListener(mOnMenuItemClickListener);
        mViewHolder.menu.setAdapter(mAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The refresh comes before registration, so changes broadcast while the fragment was
        // stopped, when no receiver was listening, still show up.
        mAdapter.notifyDataSetChanged();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mOnMenuItemChangedBroadcastReceiver, new IntentFilter("BROADCAST_MENU_ITEM_CHANGED"));
    }

    @Override
    public void onStop() {
        super.onStop();

        // This pairs with the registration in onStart, so each start/stop cycle holds exactly one
        // registration.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mOnMenuItemChangedBroadcastReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewHolder = null;
    }

    private AdapterView.OnItemClickListener mOnMenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            MenuItem item = mAdapter.getItem(i);

            // The login manager is consulted only for the direct-videos item, thanks to
            // short-circuit evaluation; when it returns true, the tap is consumed and no menu
            // selection is made.
            if(item.getMenuItemType() == MenuItemType.DIRECT_VIDEOS &&
                    GigyaLoginShowingManager.getInstance().handleShowingLoginForLiveVideoIfNeed(getContext())){
                return;
            }

            // The selection is recorded through AppManager, tagged with the menu as its source;
            // this list is redrawn only by notifyDataSetChanged, in onStart or in the receiver
            // below.
            AppManager.getInstance().setSelectedSubMenuItem(getActivity(), BroadcastHelper.BroadcastSource.MENU, item, null);
        }
    };

    private BroadcastReceiver mOnMenuItemChangedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are not read; every change simply redraws all rows from the
            // adapter's current state.
            mAdapter.notifyDataSetChanged();
        }
    };
}
