/*
 * Lists latest news, each row reading "HH:mm - title" with the time in a separate color and at 80%
 * size. One row, picked with setSelectedPosition, gets a light grey background. Rows reuse their
 * TextView through a ViewHolder stored in the view's tag.
 */
package be.elletec.info.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.elletec.info.R;
import be.elletec.info.model.Article;

import com.sollevia.common.adapter.AbstractAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

public class TabletLatestNewsAdapter extends AbstractAdapter<Article> {

    private static final String TITLE_FORMAT = "%s - %s";

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm");

    /**
     * Position 0 is highlighted until setSelectedPosition is called.
     */
    private int mSelectedPosition = 0;

    public TabletLatestNewsAdapter(Context context, List<Article> data) {
        super(context, data);
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        ViewHolder holder;

        if (view == null) {
            view = getLayoutInflater().inflate(R.layout.tablet_latest_news_list_item, viewGroup, false);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Article latestNews = getItem(position);

        Spannable title = new SpannableString(String.format(TITLE_FORMAT, DATE_FORMAT.format(latestNews.getPublicationDate()), latestNews.getTitle()));
        // The spans cover characters 0 to 5, which is exactly the five-character "HH:mm" prefix.
        // For "09:05 - Title" they style "09:05".
        title.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.latest_news_date)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setSpan(new RelativeSizeSpan(0.8f), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.title.setText(title);

        // The background is set on every bind because recycled rows keep the previous highlight
        // otherwise.
        view.setBackgroundResource(mSelectedPosition == position ? R.color.light_grey : android.R.color.transparent);
        return view;
    }

    private static class ViewHolder {
        TextView title;
    }

}
