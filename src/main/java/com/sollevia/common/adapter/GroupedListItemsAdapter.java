/*
 * Inserts a header row before each run of consecutive items that belongToSameGroup places in one
 * group, and maps ListView positions to items and view types. setItems records every header's list
 * position in ascending order. The other methods binary search those positions to tell headers
 * from items and to find the item behind a position.
 */
package com.sollevia.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Arrays;
import java.util.List;

public abstract class GroupedListItemsAdapter<T> extends BaseAdapter {

	private List<T> mItems;
	private int[] mGroupStartIndexes;

	public static final int GROUP_VIEW_TYPE = 0;

	public static final int STANDARD_VIEW_TYPE = 1;

	public void setItems(List<T> items) {

		mItems = items;
		mGroupStartIndexes = null;

		if (mItems != null) {

			int size = mItems.size();

			int[] groupStartIndexes = new int[size];
			int numGroups = 0;

			T previousItem = null;

			for (int i = 0; i < size; i++) {
				T currentItem = mItems.get(i);

				if (previousItem == null || !belongToSameGroup(previousItem, currentItem)) {
					// A header's list position is its group's first item index plus the headers
					// before it: items A1, A2, B1 give headers at 0 and 3, with A1, A2, B1 at 1,
					// 2, 4.
					groupStartIndexes[numGroups] = numGroups + i;
					numGroups++;
				}

				previousItem = currentItem;
			}

			mGroupStartIndexes = new int[numGroups];
			System.arraycopy(groupStartIndexes, 0, mGroupStartIndexes, 0, numGroups);
		}

		notifyDataSetChanged();
	}

	public List<T> getItems() {
		return mItems;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size() + mGroupStartIndexes.length;
	}

	public int getItemViewType(int position) {
		int groupPosition1 = Arrays.binarySearch(mGroupStartIndexes, position);
		return groupPosition1 < 0 ? STANDARD_VIEW_TYPE : GROUP_VIEW_TYPE;
	}

	@Override
	public boolean isEnabled(int position) {
		int groupPosition1 = Arrays.binarySearch(mGroupStartIndexes, position);
		return groupPosition1 < 0;
	}

	@Override
	public Object getItem(int position) {
		int groupPosition = Arrays.binarySearch(mGroupStartIndexes, position);
		// For an item position the search returns -(k+1), with k headers before it, so
		// position+result+1 equals position-k: position 4 gives -3, hence item 2. A header found
		// at index k maps to its group's first item: position 3 gives item 2.
		if (groupPosition < 0)
			return mItems.get(position + groupPosition + 1);
		else
			return mItems.get(position - groupPosition);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		int groupPosition = Arrays.binarySearch(mGroupStartIndexes, position);

		if (groupPosition < 0) {
			T item = mItems.get(position + groupPosition + 1);
			return getItemView(item, view, parent);
		} else
			return getGroupView(mItems.get(position - groupPosition), view, parent);
	}

	protected abstract boolean belongToSameGroup(T previousOne, T currentOne);

	protected abstract View getItemView(T item, View convertView, ViewGroup parent);

	protected abstract View getGroupView(T item, View convertView, ViewGroup parent);
}
