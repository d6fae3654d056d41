/*
 * Binds Video items to rows of video_list_item and highlights one selected row, used as the
 * playlist beside the video pager. setSelectedPosition stores the index and refreshes the list,
 * and getView then gives the matching row the selected background, the selected thumbnail frame
 * and the currently-playing marker, while every other row gets the plain versions.
 */
package com.sollevia.rtlvideos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sollevia.common.adapter.AbstractAdapter;
import com.sollevia.common.widget.lazy.LazyList;
import com.sollevia.rtlvideos.R;
import com.sollevia.rtlvideos.model.Video;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class VideosListAdapter extends AbstractAdapter<Video> {

	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
	
	/**
	 * -1 matches no position, so no row is highlighted until a selection is set.
	 */
	private int mSelectedPosition = -1;
	
	public VideosListAdapter(Context context) {
		super(context);
	}
	
	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are recycled: the holder is built once per inflated view and kept in its tag, so
		// later bindings skip the view lookups.
		if(convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.video_list_item, parent, false);
			
			viewHolder = new ViewHolder();
			
			viewHolder.imageContainer = convertView.findViewById(R.id.image_container);
			viewHolder.currentlyPlaying = convertView.findViewById(R.id.currently_playing);
			viewHolder.image = (ImageView)convertView.findViewById(R.id.image);
			viewHolder.title = (TextView)convertView.findViewById(R.id.title);
			viewHolder.date = (TextView)convertView.findViewById(R.id.date);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		Video item = getItem(position);
		
		// Inside a LazyList thumbnails load only while it allows it and are otherwise cleared;
		// under any other parent they always load.
		if(parent instanceof LazyList){
			if(((LazyList)parent).canLoadImages()){
				Picasso.with(getContext())
					.load(item.getThumbnailUrl())
					.into(viewHolder.image);
			}else{
				viewHolder.image.setImageBitmap(null);
			}
		}else{
			Picasso.with(getContext())
				.load(item.getThumbnailUrl())
				.into(viewHolder.image);
		}
		
		// Every selection-dependent property is set in both cases, so a recycled row never keeps a
		// highlight from its previous position.
		boolean selected = position == mSelectedPosition;
		convertView.setBackgroundResource(selected ? R.color.rtlvideos_video_item_background_selected : R.drawable.rtlvideos_video_item_background);
		viewHolder.imageContainer.setBackgroundResource(selected ? R.drawable.rtlvideos_selected_video_thumbnail_background : R.drawable.rtlvideos_simple_video_thumbnail_background);
		viewHolder.currentlyPlaying.setVisibility(selected ? View.VISIBLE : View.GONE);
		
		viewHolder.title.setText(item.getTitle());
		
		// A null date empties the field instead of leaving the date of the row's previous item.
		if(item.getDate() != null){
			viewHolder.date.setText(DATE_FORMAT.format(item.getDate()));
		}else{
			viewHolder.date.setText(null);
		}
		
		return convertView;
	}

	private static class ViewHolder {
		
		public View imageContainer;
		
		public View currentlyPlaying;
		
		public ImageView image;
		
		public TextView title;
		
		public TextView date;
		
	}
	
}
