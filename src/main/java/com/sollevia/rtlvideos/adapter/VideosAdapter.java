/*
 * Binds Video items to cells of a multi-column list that must be a LazyList.
 * getItemLayoutResourceId, createViewHolder and updateView supply the cell layout, the view
 * lookups kept in a ViewHolder, and the per-item binding of thumbnail, title and an optional
 * dd/MM/yyyy date.
 */
package com.sollevia.rtlvideos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sollevia.common.adapter.AbstractListColumnAdapter;
import com.sollevia.common.widget.lazy.LazyList;
import com.sollevia.rtlvideos.R;
import com.sollevia.rtlvideos.model.Video;

import java.text.SimpleDateFormat;

public class VideosAdapter extends AbstractListColumnAdapter<Video> {

	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");
	
	private Context mContext;
	
	private int mColumnCount;
	
	private boolean mShowDate;
	
	/**
	 * A negative columnCount makes getColumnCount read the column count from resources; showDate
	 * false hides the date in every cell.
	 */
	public VideosAdapter(Context context, int columnCount, boolean showDate) {
		mContext = context;
		mColumnCount = columnCount;
		mShowDate = showDate;
	}
	
	public VideosAdapter(Context context) {
		// Defaults: column count taken from resources and dates shown.
		this(context, -1, true);
	}
	
	@Override
	protected void updateView(int position, View view, ViewGroup parent, Video item, Object mViewHolder) {
		ViewHolder viewHolder = (ViewHolder)mViewHolder;
		
		// The parent is cast to LazyList, so this adapter only works inside one; while it refuses
		// image loading the cell's image is cleared so a recycled cell does not keep an earlier
		// thumbnail.
		if(((LazyList)parent).canLoadImages()){
			Picasso.with(mContext)
				.load(item.getThumbnailUrl())
				.into(viewHolder.image);
		}else{
			viewHolder.image.setImageBitmap(null);
		}
		viewHolder.title.setText(item.getTitle());
		
		if(mShowDate){
			viewHolder.date.setText(DATE_FORMAT.format(item.getDate()));
		}else{
			// mShowDate does not change after construction, so the date stays hidden in every
			// cell.
			viewHolder.date.setVisibility(View.GONE);
		}
	}

	protected Object createViewHolder(View view) {
		ViewHolder viewHolder = new ViewHolder();
		
		viewHolder.image = (ImageView)view.findViewById(R.id.image);
		viewHolder.title = (TextView)view.findViewById(R.id.title);
		viewHolder.date = (TextView)view.findViewById(R.id.date);
		
		return viewHolder;
	}

	protected int getItemLayoutResourceId() {
		return R.layout.video_item;
	}
	
	public int getColumnCount() {
		// new VideosAdapter(ctx, 3, true) gives 3 columns; the one-argument constructor passes -1
		// and so uses the rtlvideos_videos_column_count integer.
		if(mColumnCount >=0)
			return mColumnCount;
		else
			return mContext.getResources().getInteger(R.integer.rtlvideos_videos_column_count);
	}

	private static class ViewHolder {
		
		public ImageView image;
		
		public TextView title;
		
		public TextView date;
		
	} 
	
}
