/*
 * Feeds a ViewPager with one VideoViewFragment per video, each built from the same request data,
 * and lets callers look up a page fragment that has already been created. instantiateItem records
 * the pager container's id, which getFragment needs to rebuild the tag FragmentPagerAdapter gives
 * its fragments, and isReady reports whether that id is known yet.
 */
package com.sollevia.rtlvideos.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sollevia.rtlvideos.fragment.VideoViewFragment;
import com.sollevia.rtlvideos.model.OoyalaRequestData;
import com.sollevia.rtlvideos.model.Video;

import java.util.List;

public class VideoViewsFragmentAdapter extends FragmentPagerAdapter {

	/**
	 * Implemented by page fragments that want to be told when their page becomes the selected one
	 * or stops being it.
	 */
	public static interface FragmentVisibilityState {

		void onVisible();
		
		void onHidden();
		
	}
	
	private int mContainerId = 0;
	
	private FragmentManager mFragmentManager;
	
	private OoyalaRequestData mOoyalaRequestData;
	
	private List<Video> mVideos;
	
	public VideoViewsFragmentAdapter(FragmentManager fragmentManager, OoyalaRequestData ooyalaRequestData) {
		super(fragmentManager);
		mFragmentManager = fragmentManager;
		mOoyalaRequestData = ooyalaRequestData;
	}
	
	public void setVideos(List<Video> videos) {
		mVideos = videos;
		notifyDataSetChanged();
	}
	
	@Override
	public Fragment getItem(int position) {
		return VideoViewFragment.newInstance(mVideos.get(position), mOoyalaRequestData);
	}

	@Override
	public int getCount() {
		// Until setVideos is called the pager sees zero pages, so getItem is not asked for any.
		return mVideos != null ? mVideos.size() : 0;
	}
	
	public Object instantiateItem(ViewGroup container, int position) {
		mContainerId = container.getId();
        return super.instantiateItem(container, position);
    }
	
	public Fragment getFragment(int position) {
		// Same tag format FragmentPagerAdapter uses: container id 2131 and position 3 give
		// "android:switcher:2131:3"; the lookup returns null for a page whose fragment has not
		// been created.
		String tag = "android:switcher:" + mContainerId + ":" + position;
		return mFragmentManager.findFragmentByTag(tag);
	}
	
	public boolean isReady() {
		return mContainerId != 0;
	}
	
}
