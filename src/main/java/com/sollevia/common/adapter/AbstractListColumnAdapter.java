/*
 * Shows a flat item list as a grid in a ListView. setItems groups the items into rows of
 * getColumnCount(), and each ListView position is one row. getView builds a row once as a
 * horizontal LinearLayout of equal-width cells with optional dividers. On every call it then binds
 * each cell through the subclass's updateView. Each cell's tag holds its item and absolute index,
 * and its click and long-click listeners report these.
 */
package com.sollevia.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractListColumnAdapter<T> extends BaseAdapter implements TypedListAdapter<T> {
	
	@Deprecated
	public interface OnItemClickListener<T> {
		void onItemClicked(int position, T item);
	}
	
	public interface OnItemLongClickListener<T> {
		void onItemClicked(int position, T item);
	}
	
	private List<List<T>> mItems;
	private OnItemClickListener<T> mOnItemClickListener;
	private OnItemLongClickListener<T> mOnItemLongClickListener;
	private int mSelectedPosition = -1;

	/* (non-Javadoc)
	 * @see com.sollevia.common.adapter.TypedListAdapter#setItems(java.util.List)
	 */
	public void setItems(List<T> items) {
		if (items == null) {
			mItems = null;
			notifyDataSetChanged();
			return;
		}

		mItems = new ArrayList<List<T>>();
		for (int i=0; i<items.size(); i++) {
			List<T> rowItems;
		
			// Starts a new row at every multiple of the column count; with 3 columns and 7 items
			// this yields rows [0,1,2], [3,4,5] and [6].
			if (i == 0 || i % getColumnCount() == 0) {
				rowItems = new ArrayList<T>(getColumnCount());
				mItems.add(rowItems);
			} else {
				rowItems = mItems.get(mItems.size() - 1);
			}

			rowItems.add(items.get(i));
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * Sets the selected position, so that that row can be highlighted as if it was selected.
	 * @param rowPosition the row to select 
	 */
	public void setSelectedPosition(int rowPosition) {
		mSelectedPosition = rowPosition;

		notifyDataSetChanged();
	}
	
	public int getSelectedPosition() {
		return mSelectedPosition;
	}

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public T getItem(int position) {
		final int columnCount = getColumnCount();
		// Splits an absolute item index into row and column: index 7 with 3 columns gives row 2,
		// column 1.
		int row = position / columnCount;
		int column = position % columnCount;
		
		List<T> rowItems = mItems.get(row);
		return rowItems.get(column);
	}
	
	public List<T> getRow(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows are reported as disabled; clicks and long clicks are handled by the per-cell
		// listeners set up in getView.
		return false;
	}
	@Override
	public View getView(int position, View converView, final ViewGroup parent) {

		// The click fallback casts the parent to ListView to call performItemClick, so any other
		// parent is rejected up front.
		if (!(parent instanceof ListView)) {
			throw new IllegalArgumentException("The AbstractListColumnAdapter should only be used with a ListView !");
		}

		LinearLayout rowLayout = (LinearLayout) converView;
		// A recycled row already has its cells and listeners, so only a fresh row is built here;
		// the binding loop below runs in both cases.
		if (rowLayout == null) {
			rowLayout = new LinearLayout(parent.getContext());
			converView = rowLayout;

			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			// With a weight sum equal to the column count, and zero width and weight 1 per cell,
			// the cells share the row width equally.
			rowLayout.setWeightSum(getColumnCount());

			LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
			for (int i = 0; i < getColumnCount(); i++) {
				View v = layoutInflater.inflate(getItemLayoutResourceId(), null);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
				v.setLayoutParams(params);
				params.weight = 1;
				// Every cell except the last gets the horizontal spacing as its right margin, so
				// no gap trails the row.
				params.setMargins(0, 0, i == getColumnCount() - 1 ? 0 : getHorizontalSpacing(), 0);

				ViewHolder vh = new ViewHolder();
				v.setTag(vh);
				vh.tag = createViewHolder(v);

				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewHolder vh = (ViewHolder) v.getTag();
						if (mOnItemClickListener != null) {
							// A set OnItemClickListener takes precedence; otherwise the click goes
							// to the ListView, with the header view count added because ListView
							// positions count its headers first.
							mOnItemClickListener.onItemClicked(vh.itemAbsolutePosition, vh.item);
						} else {
							ListView lv = (ListView) parent;
							lv.performItemClick(v, vh.itemAbsolutePosition + lv.getHeaderViewsCount(), getItemId(vh.itemAbsolutePosition));
						}
					}
				});
				v.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						ViewHolder vh = (ViewHolder) v.getTag();
						if (mOnItemLongClickListener != null) {
							mOnItemLongClickListener.onItemClicked(vh.itemAbsolutePosition, vh.item);
							return true;
						} else {
							return false;
						}
					}
				});

				rowLayout.addView(v);

				// A divider goes between cells, never after the last one, and only when the
				// divider width is positive.
				if (getHorizontalDividerWidth() > 0 && i < getColumnCount() - 1) {
					LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(getHorizontalDividerWidth(), LinearLayout.LayoutParams.MATCH_PARENT);

					View divider = new View(parent.getContext());
					divider.setBackgroundResource(getHorizontalDividerResourceId());
					divider.setLayoutParams(dividerParams);
					
					rowLayout.addView(divider);
				}
			}
		}
		
		
		for (int i = 0; i < getColumnCount(); i++) {
			final View v;
			// With dividers the children alternate cell, divider, cell, so cell i is child 2*i;
			// with 3 columns the cells are children 0, 2 and 4.
			if (getHorizontalDividerWidth() > 0 && i > 0) {
				v = rowLayout.getChildAt(2 * i);
			} else {
				v = rowLayout.getChildAt(i);
			}
			final List<T> rowItems = getRow(position);
			if (i < rowItems.size()) {
				
				v.setVisibility(View.VISIBLE);
				
				final ViewHolder vh = (ViewHolder) v.getTag();
				vh.item = rowItems.get(i);
				vh.itemAbsolutePosition = getColumnCount() * position + i;
				
				updateView(vh.itemAbsolutePosition, v, parent, rowItems.get(i), vh.tag);
			} else {
				// INVISIBLE rather than GONE keeps the empty cells' space, so cells in the short
				// last row keep the same width as in full rows.
				v.setVisibility(View.INVISIBLE);
			}
		}
		
		return converView;
	}

	protected int getHorizontalDividerResourceId() {
		return 0;
	}

	protected int getHorizontalDividerWidth() {
		return 0;
	}

	protected int getHorizontalSpacing() {
		return 0;
	}

	protected abstract int getItemLayoutResourceId();

	public abstract int getColumnCount();

	protected abstract Object createViewHolder(View itemView);

	protected abstract void updateView(int absolutePosition, View itemView, ViewGroup parent, T item, Object tag);
	
	@Deprecated
	public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}
	
	public void setOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener) {
		mOnItemLongClickListener = onItemLongClickListener;
	}

	private class ViewHolder {
		public int itemAbsolutePosition;
		public T item;
		public Object tag;
	}
}
