package com.sollevia.common.adapter;

import android.widget.ListAdapter;

import java.util.List;

/**
 * A list adapter over items of type T that can be replaced.
 */
public interface TypedListAdapter<T> extends ListAdapter {

    void setItems(List<T> items);

    T getItem(int position);
}
