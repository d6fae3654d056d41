/*
 * Shows current direct videos in a RecyclerView, one title row per item, and reports taps to an
 * optional listener. setItems swaps in the list and refreshes. Each bind tags the row with its
 * item and attaches one shared click listener, which reads that tag back and hands the item to the
 * registered listener.
 */
package be.elletec.info.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import be.elletec.info.R;
import be.elletec.info.model.CurrentDirectVideo;

import java.util.List;

public class CurrentDirectVideoAdapter extends RecyclerView.Adapter<CurrentDirectVideoAdapter.CurrentDirectVideoViewHolder> {

    private List<CurrentDirectVideo> mItems;
    private CurrentDirectVideoListener mListener;

    /**
     * Every row shares this listener. It depends on bind having stored the row's item as the view
     * tag, and it ignores taps while no listener is set.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onCurrentDirectVideoClicked((CurrentDirectVideo) view.getTag());
            }
        }
    };

    @Override
    public CurrentDirectVideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.current_direct_video_header_item, viewGroup, false);
        return new CurrentDirectVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CurrentDirectVideoViewHolder viewHolder, int position) {
        viewHolder.bind(mItems.get(position), mOnClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setItems call, counts as zero rows.
        return mItems == null ? 0 : mItems.size();
    }

    public void setItems(List<CurrentDirectVideo> items) {
        this.mItems = items;
        this.notifyDataSetChanged();
    }

    public void setListener(CurrentDirectVideoListener listener) {
        this.mListener = listener;
    }

    /**
     * Empties the same list object that was passed to setItems, so the caller's list is emptied
     * too. A null list is left alone.
     */
    public void clearItems() {
        if (this.mItems != null) {
            this.mItems.clear();
        }
    }

    public interface CurrentDirectVideoListener {

        void onCurrentDirectVideoClicked(CurrentDirectVideo directVideo);
    }

    static class CurrentDirectVideoViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        CurrentDirectVideoViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.current_direct_video_title);
        }

        public void bind(CurrentDirectVideo item, View.OnClickListener onClickListener) {
            itemView.setTag(item);
            itemView.setOnClickListener(onClickListener);
            title.setText(item.getTitle());
        }
    }
}
