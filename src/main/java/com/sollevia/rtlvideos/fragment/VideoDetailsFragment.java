/*
 * Shows a list of videos next to a ViewPager of video pages and keeps the list highlight, the
 * current page and the page fragments' visibility in step. The arguments carry the videos, the
 * start index and the request data; onCreate builds both adapters, onCreateView finds the views,
 * and onActivityCreated wires adapters and listeners and opens the start page. Tapping a row moves
 * the pager, and each page change highlights its row and tells the page fragments which one is
 * visible. A local broadcast on video finish advances to the next page, and landscape orientation
 * stretches the pager to the screen height and broadcasts fullscreen.
 */
package com.sollevia.rtlvideos.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.sollevia.rtlvideos.R;
import com.sollevia.rtlvideos.adapter.VideoViewsFragmentAdapter;
import com.sollevia.rtlvideos.adapter.VideosListAdapter;
import com.sollevia.rtlvideos.helper.FullscreenHelper;
import com.sollevia.rtlvideos.model.OoyalaRequestData;
import com.sollevia.rtlvideos.model.Video;

import java.io.Serializable;
import java.util.List;

public class VideoDetailsFragment extends Fragment {

	/**
	 * Argument keys; newInstance writes and onCreate reads the entries under these names.
	 */
	private static final String ARG_INITIAL_POSITION = "ARG_INITIAL_POSITION";
	
	private static final String ARG_VIDEOS = "ARG_VIDEOS";
	
	private static final String ARG_GOOGLE_TAG_MANAGER_CONFIG = "ARG_GOOGLE_TAG_MANAGER_CONFIG";
	
	private static final String ARG_OOYALA_REQUEST_DATA = "ARG_OOYALA_REQUEST_DATA";
	
	private ViewHolder mViewHolder;
	
	private VideoViewsFragmentAdapter mPagerAdapter;
	
	private VideosListAdapter mAdapter;
	
	private List<Video> mVideos;
	
	private int mInitialPosition;
	
	/**
	 * Bound to the looper of the thread that creates the fragment; runs the readiness polls posted
	 * by tryToNotifyFragmentState until onDestroyView clears them.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * The row highlight is set here and the pager animates to the same index, which then runs
	 * onPageSelected for the rest.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mAdapter.setSelectedPosition(position);
			mViewHolder.pager.setCurrentItem(position, true);
		}
	};
	
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		public void onPageSelected(int position) {
			mAdapter.setSelectedPosition(position);
			
			// smoothScrollToPositionFromTop needs API 11 and puts the row at the top with offset
			// 0; older devices jump to the row instead.
			if(Build.VERSION.SDK_INT >= 11){
				mViewHolder.videos.smoothScrollToPositionFromTop(position, 0);
			}else{
				mViewHolder.videos.setSelection(position);
			}
			
			notifyFragmentState(position);
		}
		
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		
		public void onPageScrollStateChanged(int state) {}
	};
	
	/**
	 * Registered only between onStart and onStop, so finish broadcasts arriving while stopped are
	 * not handled.
	 */
	private BroadcastReceiver mOnVideoFinishedBroadcastReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			int currentItem = mViewHolder.pager.getCurrentItem();
			
			// Stops at the last page: with 5 videos, finishing page 3 moves to page 4, while
			// finishing page 4 stays there.
			if(currentItem < (mVideos.size() - 1)) {
				mViewHolder.pager.setCurrentItem(currentItem + 1, true);
			}
		}
		
	};
	
    /**
     * videos must be a Serializable List implementation, otherwise the cast throws
     * ClassCastException.
     */
    public static VideoDetailsFragment newInstance(List<Video> videos, int initialPosition, OoyalaRequestData option) {
    	VideoDetailsFragment fragment = new VideoDetailsFragment();
        
    	Bundle args = new Bundle();
        args.putSerializable(ARG_VIDEOS, (Serializable)videos);
        args.putInt(ARG_INITIAL_POSITION, initialPosition);
        args.putSerializable(ARG_OOYALA_REQUEST_DATA, option);
        
        fragment.setArguments(args);
        return fragment;
    }

	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        // Unchecked cast back from the bundle; a missing start index defaults to 0.
        mVideos = (List<Video>) getArguments().getSerializable(ARG_VIDEOS);
        mInitialPosition = getArguments().getInt(ARG_INITIAL_POSITION, 0);
        OoyalaRequestData ooyalaRequestData = (OoyalaRequestData) getArguments().getSerializable(ARG_OOYALA_REQUEST_DATA);
        
        mAdapter = new VideosListAdapter(getActivity());
        // The child fragment manager makes the page fragments belong to this fragment, and
        // getFragment searches that manager.
        mPagerAdapter = new VideoViewsFragmentAdapter(getChildFragmentManager(), ooyalaRequestData);
    }
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_details_fragment, container, false);
		
		mViewHolder = new ViewHolder();
		
		mViewHolder.pagerContainer = view.findViewById(R.id.pager_container);
		mViewHolder.pager = (ViewPager)view.findViewById(R.id.pager);
		mViewHolder.videos = (ListView)view.findViewById(R.id.videos);
		
		return view;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mViewHolder.videos.setAdapter(mAdapter);
		mViewHolder.pager.setAdapter(mPagerAdapter);
		
		mAdapter.setItems(mVideos);
		mPagerAdapter.setVideos(mVideos);
		
		mViewHolder.videos.setOnItemClickListener(mOnItemClickListener);
		// The page listener is set before setCurrentItem so that opening a non-zero start page
		// runs onPageSelected.
		mViewHolder.pager.setOnPageChangeListener(mOnPageChangeListener);
		
		mViewHolder.pager.setCurrentItem(mInitialPosition);
		
		// Page fragments may not exist yet at this point, so the retrying variant is used.
		tryToNotifyFragmentState(mInitialPosition);
	}

	// The pager's fragments only exist once it has instantiated items, so retry until it is ready
	private void tryToNotifyFragmentState(final int selectedPosition){
		if(mPagerAdapter.isReady()){
			notifyFragmentState(selectedPosition);
		}else{
			// Polls every 300 ms, reposting the same Runnable until instantiateItem has recorded
			// the container id; the loop ends only when ready or when onDestroyView removes the
			// callbacks.
			mHandler.postDelayed(new Runnable() {
				
				public void run() {
					if(mPagerAdapter.isReady()){
						notifyFragmentState(selectedPosition);
					}else{
						mHandler.postDelayed(this, 300);
					}
				}
			}, 300);
		}
	}
	
	private void notifyFragmentState(int selectedPosition){
		// The selected page gets onVisible and every other created page onHidden; pages without a
		// fragment under their tag are skipped.
		for (int i = 0; i < mPagerAdapter.getCount(); i++) {
			Fragment fragment = mPagerAdapter.getFragment(i);
			if (fragment != null && fragment instanceof VideoViewsFragmentAdapter.FragmentVisibilityState){
				if (i == selectedPosition)
					((VideoViewsFragmentAdapter.FragmentVisibilityState)fragment).onVisible();
				else
					((VideoViewsFragmentAdapter.FragmentVisibilityState)fragment).onHidden();
			}
		}
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// The cast requires the pager container to sit directly in a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mViewHolder.pagerContainer.getLayoutParams();
		
		boolean fullscreen = false;
		
		// Landscape gives the container the screen height minus the status bar and announces
		// fullscreen; portrait returns to wrap_content; any other orientation keeps the height and
		// still broadcasts non-fullscreen.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			layoutParams.height = getScreenHeight();
			fullscreen = true;
		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		}
		
		FullscreenHelper.sendFullscreenBroadcast(getActivity(), fullscreen);
		
		// Setting the edited params again makes the container lay out at its new height.
		mViewHolder.pagerContainer.setLayoutParams(layoutParams);
	}
	
	private int getScreenHeight(){
		Display displayMetrics = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();

		int height;
		// Display.getSize needs API 13; older devices fall back to getHeight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			displayMetrics.getSize(size);
			height = size.y;
		} else {
			height = displayMetrics.getHeight();
		}

		// A 1920 px display with a 75 px status bar gives 1845.
		return height - getStatusBarHeight();
	}

	private int getStatusBarHeight(){
		Rect rectangle = new Rect();
		Window window = getActivity().getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		// The top edge of the window's visible frame is taken as the status bar height.
		return rectangle.top;
	}
	
	public void onStart() {
		super.onStart();
		
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mOnVideoFinishedBroadcastReceiver, new IntentFilter("BROADCAST_VIDEO_FINISHED"));
	};
	
	public void onStop() {
		super.onStop();
		
		// The current page's fragment is told to close whenever this fragment stops.
		Fragment fragment = mPagerAdapter.getFragment(mViewHolder.pager.getCurrentItem());
		if(fragment instanceof VideoViewFragment){
			((VideoViewFragment)fragment).notifyClose();
		}
		
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mOnVideoFinishedBroadcastReceiver);
	};
	
	public void onDestroyView() {
		super.onDestroyView();
		// Pending readiness polls are cancelled so none runs against views that are gone, then the
		// holder is dropped until onCreateView builds a new one.
		mHandler.removeCallbacksAndMessages(null);
		mViewHolder = null;
	}
	
	private static class ViewHolder {

		public View pagerContainer;
		
		public ViewPager pager;
		
		public ListView videos;
		
	}
	
}
