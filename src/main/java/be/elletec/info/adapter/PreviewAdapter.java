/*
 * Shows media items in a RecyclerView, one media_item row each, with a play icon overlaid on
 * videos. Pictures load through PicassoHelper from the item's URI. For videos, the file path is
 * looked up in MediaStore and a thumbnail is decoded from it. Every row shares one click listener,
 * which reads the bound item back from the row's tag and passes it to the registered
 * PreviewListener. setItems replaces the whole list, removeItem drops one entry, and both redraw
 * every row.
 */
package be.elletec.info.adapter;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import be.elletec.info.R;
import be.elletec.info.helper.PicassoHelper;
import be.elletec.info.model.MediaItem;
import be.elletec.info.model.MediaType;

import java.util.ArrayList;
import java.util.List;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder> {

    private List<MediaItem> mItems = new ArrayList<>();
    private PreviewListener mListener;

    public PreviewAdapter() {}

    /**
     * Created once and handed to every holder. The item comes from the tag that bind puts on the
     * row, so a click reports whatever was last bound there. Clicks are ignored until setListener
     * has been called.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onPreviewClicked((MediaItem) v.getTag());
            }
        }
    };

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item, parent, false);
        return new PreviewViewHolder(view, mOnClickListener);
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, int position) {
        holder.bind(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        // mItems starts as an empty list and is only cleared or filled here, so in practice the
        // count is its size.
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Copies the entries into the adapter's own list instead of keeping the caller's reference.
     * Later changes to the caller's list show up only after another setItems call.
     */
    public void setItems(List<MediaItem> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * List.remove matches by equals and drops only the first match. If the item is absent nothing
     * is removed, but all rows are still redrawn.
     */
    public void removeItem(MediaItem item) {
        mItems.remove(item);
        notifyDataSetChanged();
    }

    public void setListener(PreviewListener listener) {
        mListener = listener;
    }

    static class PreviewViewHolder extends RecyclerView.ViewHolder {

        private ImageView mPreview;
        private View mVideoIcon;

        PreviewViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);

            itemView.setOnClickListener(listener);

            mPreview = itemView.findViewById(R.id.preview);
            mVideoIcon = itemView.findViewById(R.id.video_icon);
        }

        void bind(MediaItem item) {
            // Lets the shared click listener find this row's item without keeping a position.
            itemView.setTag(item);
            displayPicture(item, mPreview);
            // INVISIBLE rather than GONE keeps the icon's space, so picture and video rows lay out
            // the same way.
            mVideoIcon.setVisibility(item.getMediaType() == MediaType.VIDEO ? View.VISIBLE : View.INVISIBLE);
        }

        private void displayPicture(MediaItem item, ImageView imageView) {
            if (item.getMediaType() == MediaType.PICTURE) {
                PicassoHelper.load(imageView.getContext(), imageView, item.getUri().toString(), false, true);
            } else if (item.getMediaType() == MediaType.VIDEO) {
                // Only the DATA column is requested, because a file path is all that
                // ThumbnailUtils needs.
                String[] videoProj = {MediaStore.Video.Media.DATA};
                Cursor returnCursor = imageView.getContext().getContentResolver().query(item.getUri(), videoProj, null, null, null);
                // A null cursor, or one with no rows, leaves the method without setting any image.
                if (returnCursor != null) {
                    if (!returnCursor.moveToFirst()) {
                        returnCursor.close();
                        return;
                    }
                    int columnIndex = returnCursor.getColumnIndex(videoProj[0]);
                    String videoPath = returnCursor.getString(columnIndex);
                    returnCursor.close();
                    // Decoding runs synchronously during binding. If the thumbnail cannot be made
                    // the result is null, and setImageBitmap(null) clears the view.
                    Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
                    imageView.setImageBitmap(thumbnail);
                }
            }
        }
    }

    /**
     * Implemented by the screen hosting the list to react to a tapped preview.
     */
    public interface PreviewListener {
        void onPreviewClicked(MediaItem item);
    }

}
