/*
 * Lists live videos, each row showing a photo, an optional channel logo, a title, a day label and
 * a start–end time range. The row whose id matches mCurrentDirectVideoId shows the
 * currently-playing marker instead of the play button. isEnabled also makes that row unclickable.
 * setCurrentDirectVideoId moves the marker by redrawing the list.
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
import be.elletec.info.model.CurrentDirectVideo;

import com.squareup.picasso.Picasso;
import com.sollevia.common.adapter.AbstractAdapter;

import java.text.SimpleDateFormat;

public class TabletCurrentDirectVideosAdapter extends AbstractAdapter<CurrentDirectVideo> {

    private static final String TODAY_DATE_FORMAT = "%s - %s";
    /**
     * Both formatters use the default locale and are shared by all rows. This one prints the
     * weekday, a two-digit day and the full month name.
     */
    private static final SimpleDateFormat DAY_DATE_FORMAT = new SimpleDateFormat("EEEE dd MMMM");
    private static final SimpleDateFormat HOURS_DATE_FORMAT = new SimpleDateFormat("HH:mm");

    /**
     * Starts at -1, so no row is marked until setCurrentDirectVideoId is called, unless an item
     * really has id -1.
     */
    private int mCurrentDirectVideoId = -1;

    public TabletCurrentDirectVideosAdapter(Context context) {
        super(context);
    }

    public void setCurrentDirectVideoId(int currentDirectVideoId) {
        mCurrentDirectVideoId = currentDirectVideoId;
        // Redraws the list so both the marker and the enabled state follow the new id.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;

        if (view == null) {
            // There is no view holder here: every child view is looked up again on each getView
            // call, new or recycled.
            view = getLayoutInflater().inflate(R.layout.direct_video_item, viewGroup, false);
        }

        ImageView image = view.findViewById(R.id.image);
        View playButton = view.findViewById(R.id.play_button);
        View currentlyPlaying = view.findViewById(R.id.currently_playing);
        ImageView channelLogo = view.findViewById(R.id.channel_logo);
        TextView title = view.findViewById(R.id.title);
        TextView dateDay = view.findViewById(R.id.date_day);
        TextView dateHours = view.findViewById(R.id.date_hours);

        CurrentDirectVideo currentDirectVideo = getItem(position);
        boolean isDisplaying = currentDirectVideo.getId() == mCurrentDirectVideoId;

        PicassoHelper.load(getContext(), image, currentDirectVideo.getPhotoUrl(), true, true);

        // Visibility is set in both branches because a recycled row may still carry the previous
        // item's state.
        if (currentDirectVideo.getChannel() != null) {
            channelLogo.setVisibility(View.VISIBLE);
            Picasso.with(getContext()).load(currentDirectVideo.getChannel().getLogo()).into(channelLogo);
        } else {
            channelLogo.setVisibility(View.GONE);
        }

        title.setText(currentDirectVideo.getTitle());

        // Start dates on today's date use the localized today string. Other dates use the
        // weekday/day/month format.
        if (DateUtils.isToday(currentDirectVideo.getStartDate().getTime())) {
            dateDay.setText(getContext().getString(R.string.today));
        } else {
            dateDay.setText(DAY_DATE_FORMAT.format(currentDirectVideo.getStartDate()));
        }

        // Despite its name, TODAY_DATE_FORMAT just joins the two times, for example "20:00 -
        // 21:30".
        dateHours.setText(String.format(TODAY_DATE_FORMAT,
                HOURS_DATE_FORMAT.format(currentDirectVideo.getStartDate()),
                HOURS_DATE_FORMAT.format(currentDirectVideo.getEndDate())));

        playButton.setVisibility(isDisplaying ? View.GONE : View.VISIBLE);
        currentlyPlaying.setVisibility(isDisplaying ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public boolean isEnabled(int i) {
        // Only the video already playing is disabled, so tapping it again does nothing.
        return getItem(i).getId() != mCurrentDirectVideoId;
    }

}
