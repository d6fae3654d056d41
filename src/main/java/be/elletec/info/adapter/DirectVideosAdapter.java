/*
 * Builds a ListView of direct videos in up to two sections: a header and one row per current
 * video, then a header and one row per upcoming video. Every mapping from position to row is based
 * on the current-video count c. When c > 0 the current section takes positions 0..c and the
 * upcoming header sits at c + 1. When c is 0 the current section disappears, header included, and
 * the upcoming header sits at 0. getCount, getItemViewType, both item lookups and isEnabled must
 * follow this same layout. setCurrentDirectVideoId marks the playing video, which hides its play
 * button and makes its row unclickable.
 */
package be.elletec.info.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import be.elletec.info.R;
import be.elletec.info.helper.PicassoHelper;
import be.elletec.info.model.CurrentDirectVideo;
import be.elletec.info.model.DirectVideos;
import be.elletec.info.model.UpcomingDirectVideo;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;

public class DirectVideosAdapter extends BaseAdapter {

    /**
     * These are the four row kinds. getItemViewType returns one of them per position, and
     * VIEW_TYPE_COUNT must equal their number so that ListView only reuses a row at a position of
     * the same kind.
     */
    private static final int VIEW_TYPE_CURRENT_DIRECT_VIDEOS_TITLE = 0;
    private static final int VIEW_TYPE_CURRENT_DIRECT_VIDEO = 1;
    private static final int VIEW_TYPE_UPCOMING_DIRECT_VIDEOS_TITLE = 2;
    private static final int VIEW_TYPE_UPCOMING_DIRECT_VIDEO = 3;
    private static final int VIEW_TYPE_COUNT = 4;

    /**
     * Joins the start and end hour into a range such as "14:00 - 15:30". It is used for every
     * video row, not only for today's.
     */
    private static final String TODAY_DATE_FORMAT = "%s - %s";
    private static final SimpleDateFormat DAY_DATE_FORMAT = new SimpleDateFormat("EEEE dd MMMM");
    private static final SimpleDateFormat HOURS_DATE_FORMAT = new SimpleDateFormat("HH:mm");

    private Context mContext;
    private LayoutInflater mInflater;

    private List<CurrentDirectVideo> mCurrentDirectVideos;
    private List<UpcomingDirectVideo> mUpcomingDirectVideos;
    /**
     * Stays -1 until setCurrentDirectVideoId is called. A current video counts as playing only
     * when its id equals this value.
     */
    private int mCurrentDirectVideoId = -1;

    public DirectVideosAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Either list may be null; the count helpers below treat null as empty.
     */
    public void setDirectVideos(DirectVideos directVideos) {
        this.mCurrentDirectVideos = directVideos.currentDirectVideo;
        this.mUpcomingDirectVideos = directVideos.upcomingDirectVideos;
        notifyDataSetChanged();
    }

    public void setCurrentDirectVideoId(int id) {
        this.mCurrentDirectVideoId = id;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 2 current and 3 upcoming videos give 2 + 3 + 2 = 7 rows, and 0 current with 3
        // upcoming give 3 + 1 = 4. The upcoming header is always counted, so an empty adapter
        // still has one row.
        int currentDirectVideoCount = getCurrentDirectVideosCount();
        int result;
        if (currentDirectVideoCount > 0) {
            result = currentDirectVideoCount + // the current direct videos
                    getUpcomingDirectVideosCount() + // the upcoming direct videos
                    2; // the two headers
        } else {
            result = getUpcomingDirectVideosCount() + // the upcoming direct videos
                    1;// the header
        }
        return result;
    }

    private int getCurrentDirectVideosCount() {
        return mCurrentDirectVideos != null ? mCurrentDirectVideos.size() : 0;
    }

    private int getUpcomingDirectVideosCount() {
        return mUpcomingDirectVideos != null ? mUpcomingDirectVideos.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // The row kind decides both the layout and which lookup turns the position into a list
        // index, so this switch must stay in step with getItemViewType.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_CURRENT_DIRECT_VIDEOS_TITLE:
                view = getCurrentDirectVideosTitleView(convertView, parent);
                break;
            case VIEW_TYPE_CURRENT_DIRECT_VIDEO:
                view = getCurrentDirectVideoView(getCurrentDirectVideo(position), convertView, parent);
                break;
            case VIEW_TYPE_UPCOMING_DIRECT_VIDEOS_TITLE:
                view = getUpcomingDirectVideosTitle(convertView, parent);
                break;
            case VIEW_TYPE_UPCOMING_DIRECT_VIDEO:
                view = getUpcomingDirectVideo(getUpcomingDirectVideo(position), convertView, parent);
                break;
            default:
                view = null;
        }
        return view;
    }

    private View getCurrentDirectVideosTitleView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.current_direct_videos_title, parent, false);
        }
        return convertView;
    }

    private View getCurrentDirectVideoView(CurrentDirectVideo currentDirectVideo, View convertView, ViewGroup parent) {
        // The background colour is set only when the row is inflated. This still holds for reused
        // rows because ListView only passes back a view of the same kind, so a current row is
        // never reused as an upcoming one.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.direct_video_item, parent, false);
            convertView.setBackgroundResource(R.color.current_direct_videos_background);
        }

        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        View playButton = convertView.findViewById(R.id.play_button);
        View currentlyPlaying = convertView.findViewById(R.id.currently_playing);
        ImageView channelLogo = (ImageView) convertView.findViewById(R.id.channel_logo);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView dateDay = (TextView) convertView.findViewById(R.id.date_day);
        TextView dateHours = (TextView) convertView.findViewById(R.id.date_hours);
        boolean currentDirectVideoPlaying = currentDirectVideo.getId() == mCurrentDirectVideoId;

        PicassoHelper.load(mContext, image, currentDirectVideo.getPhotoUrl(), true, true);

        // A video without a channel hides the logo slot, so a reused row does not keep showing the
        // previously bound logo.
        if (currentDirectVideo.getChannel() != null) {
            channelLogo.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(currentDirectVideo.getChannel().getLogo()).into(channelLogo);
        } else {
            channelLogo.setVisibility(View.GONE);
        }
        title.setText(currentDirectVideo.getTitle());

        // A start date on today's date shows the localised today string. Any other day shows the
        // weekday, the day number and the month name.
        if (DateUtils.isToday(currentDirectVideo.getStartDate().getTime())) {
            dateDay.setText(mContext.getString(R.string.today));
        } else {
            dateDay.setText(DAY_DATE_FORMAT.format(currentDirectVideo.getStartDate()));
        }

        dateHours.setText(String.format(TODAY_DATE_FORMAT, HOURS_DATE_FORMAT.format(currentDirectVideo.getStartDate()), HOURS_DATE_FORMAT.format(currentDirectVideo.getEndDate())));

        // Only one of the two indicators is visible: the playing row hides its play button and
        // shows the currently-playing marker.
        playButton.setVisibility(currentDirectVideoPlaying ? View.GONE : View.VISIBLE);
        currentlyPlaying.setVisibility(currentDirectVideoPlaying ? View.VISIBLE : View.GONE);

        return convertView;
    }

    private View getUpcomingDirectVideosTitle(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.upcoming_direct_videos_title, parent, false);
        }
        return convertView;
    }

    /**
     * Inflates and binds the same way as current rows, but uses the upcoming background and has no
     * playing state.
     */
    private View getUpcomingDirectVideo(UpcomingDirectVideo upcomingDirectVideo, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.direct_video_item, parent, false);
            convertView.setBackgroundResource(R.color.upcoming_direct_videos_background);
        }

        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        ImageView channelLogo = (ImageView) convertView.findViewById(R.id.channel_logo);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView dateDay = (TextView) convertView.findViewById(R.id.date_day);
        TextView dateHours = (TextView) convertView.findViewById(R.id.date_hours);
        View playButton = convertView.findViewById(R.id.play_button);

        PicassoHelper.load(mContext, image, upcomingDirectVideo.getPhotoUrl(), true, true);

        if (upcomingDirectVideo.getChannel() != null) {
            channelLogo.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(upcomingDirectVideo.getChannel().getLogo()).into(channelLogo);
        } else {
            channelLogo.setVisibility(View.GONE);
        }
        title.setText(upcomingDirectVideo.getTitle());

        if (DateUtils.isToday(upcomingDirectVideo.getStartDate().getTime())) {
            dateDay.setText(mContext.getString(R.string.today));
        } else {
            dateDay.setText(DAY_DATE_FORMAT.format(upcomingDirectVideo.getStartDate()));
        }

        dateHours.setText(String.format(TODAY_DATE_FORMAT, HOURS_DATE_FORMAT.format(upcomingDirectVideo.getStartDate()), HOURS_DATE_FORMAT.format(upcomingDirectVideo.getEndDate())));

        // Upcoming rows never show a play button, which matches isEnabled returning false for
        // every upcoming position.
        playButton.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 current videos: 0 is the current header, 1 and 2 are current videos, 3 is
        // the upcoming header and 4 onward are upcoming videos. With no current videos, 0 is the
        // upcoming header and every later position is an upcoming video.
        int type;
        int currentDirectVideosCount = getCurrentDirectVideosCount();
        if (currentDirectVideosCount > 0) {
            if (position == 0) {
                type = VIEW_TYPE_CURRENT_DIRECT_VIDEOS_TITLE;
            } else if (position <= currentDirectVideosCount) {
                type = VIEW_TYPE_CURRENT_DIRECT_VIDEO;
            } else if (position == (currentDirectVideosCount + 1)) {
                type = VIEW_TYPE_UPCOMING_DIRECT_VIDEOS_TITLE;
            } else {
                type = VIEW_TYPE_UPCOMING_DIRECT_VIDEO;
            }
        } else {
            if (position == 0) {
                type = VIEW_TYPE_UPCOMING_DIRECT_VIDEOS_TITLE;
            } else {
                type = VIEW_TYPE_UPCOMING_DIRECT_VIDEO;
            }
        }
        return type;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Skips the current header at position 0, so position 1 maps to index 0. It is only valid for
     * positions 1..c.
     */
    public CurrentDirectVideo getCurrentDirectVideo(int position) {
        return mCurrentDirectVideos.get(position - 1);
    }

    /**
     * Subtracts the rows that come before the upcoming section. Example with 2 current videos:
     * position 4 gives 4 - 2 - 2 = 0, the first upcoming video. With none, position 1 gives index
     * 0.
     */
    public UpcomingDirectVideo getUpcomingDirectVideo(int position) {
        int currentDirectVideosCount = getCurrentDirectVideosCount();
        if (currentDirectVideosCount > 0) {
            return mUpcomingDirectVideos.get(position - currentDirectVideosCount - 2);
        } else {
            return mUpcomingDirectVideos.get(position - 1);
        }

    }

    @Override
    public boolean isEnabled(int position) {
        // only current direct videos that are not already playing can be clicked
        boolean isEnabled = false;
        // Positions 1..c hold the current videos. With 2 current videos and the one at position 2
        // playing, only position 1 returns true; headers and upcoming rows always return false.
        if (position > 0 && (position <= getCurrentDirectVideosCount())) {
            isEnabled = getCurrentDirectVideo(position).getId() != mCurrentDirectVideoId;
        }
        return isEnabled;
    }
}
