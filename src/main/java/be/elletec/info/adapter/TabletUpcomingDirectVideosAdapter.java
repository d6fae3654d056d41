/*
 * Lists scheduled live videos using the same direct_video_item layout as the current-videos list.
 * Each row shows a photo, a channel logo, a title, a day label and a start–end time range. The
 * play button is always hidden, and isEnabled returns false for every row. The list is therefore
 * display only.
 */
package be.elletec.info.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import be.elletec.info.R;
import be.elletec.info.helper.PicassoHelper;
import be.elletec.info.model.UpcomingDirectVideo;

import com.squareup.picasso.Picasso;
import com.sollevia.common.adapter.AbstractAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

public class TabletUpcomingDirectVideosAdapter extends AbstractAdapter<UpcomingDirectVideo> {

    private static final String TODAY_DATE_FORMAT = "%s - %s";
    private static final SimpleDateFormat DAY_DATE_FORMAT = new SimpleDateFormat("EEEE dd MMMM");
    private static final SimpleDateFormat HOURS_DATE_FORMAT = new SimpleDateFormat("HH:mm");

    private List<UpcomingDirectVideo> mUpcomingDirectVideos;

    public TabletUpcomingDirectVideosAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;

        if (view == null) {
            view = getLayoutInflater().inflate(R.layout.direct_video_item, viewGroup, false);
        }

        // Child views are looked up on every call. There is no view holder.
        ImageView image = (ImageView) view.findViewById(R.id.image);
        ImageView channelLogo = (ImageView) view.findViewById(R.id.channel_logo);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView dateDay = (TextView) view.findViewById(R.id.date_day);
        TextView dateHours = (TextView) view.findViewById(R.id.date_hours);
        View playButton = view.findViewById(R.id.play_button);

        UpcomingDirectVideo upcomingDirectVideo = getItem(position);

        PicassoHelper.load(getContext(), image, upcomingDirectVideo.getPhotoUrl(), true, true);
        // getChannel() must not be null here, because the logo is loaded without a check.
        Picasso.with(getContext()).load(upcomingDirectVideo.getChannel().getLogo()).into(channelLogo);

        title.setText(upcomingDirectVideo.getTitle());

        if (DateUtils.isToday(upcomingDirectVideo.getStartDate().getTime())) {
            // The today label is a fixed literal here, not a string resource.
            dateDay.setText("Aujourd'hui");
        } else {
            dateDay.setText(DAY_DATE_FORMAT.format(upcomingDirectVideo.getStartDate()));
        }

        // The two times are joined as "start - end", for example "18:00 - 19:00".
        dateHours.setText(String.format(TODAY_DATE_FORMAT,
                HOURS_DATE_FORMAT.format(upcomingDirectVideo.getStartDate()),
                HOURS_DATE_FORMAT.format(upcomingDirectVideo.getEndDate())));

        // No upcoming row ever offers play.
        playButton.setVisibility(View.GONE);
        return view;
    }

    @Override
    public boolean isEnabled(int i) {
        // Every row is disabled, so taps on this list have no effect.
        return false;
    }

}
