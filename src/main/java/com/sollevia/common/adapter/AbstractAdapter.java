package com.sollevia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base adapter holding a typed list of items together with a context and a layout inflater.
 *
 * @param <T>
 *            the item class
 */
public abstract class AbstractAdapter<T> extends BaseAdapter implements TypedListAdapter<T> {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<T> mItems;

	/**
	 * Items stay null until setItems is called; getCount then reports 0, so nothing is shown.
	 */
	public AbstractAdapter(final Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public AbstractAdapter(final Context context, final List<T> items) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mItems = items;
	}

	/**
	 * Gets the Context.
	 * 
	 * @return the context
	 */
	protected Context getContext() {
		return mContext;
	}

	/**
	 * Gets the layout inflater.
	 * 
	 * @return the layout inflater
	 */
	protected LayoutInflater getLayoutInflater() {
		return mInflater;
	}

	/* (non-Javadoc)
	 * @see com.sollevia.common.adapter.TypedListAdapter#setItems(java.util.List)
	 */
	public void setItems(List<T> items) {
		mItems = items;

		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public T getItem(int position) {
		// No null check: only valid for positions below getCount, which is 0 while the list is
		// null.
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item across setItems.
		return position;
	}
}
