/*
 * Builds a list of upcoming live broadcasts from an XML feed, using element-start and element-end
 * callbacks that are matched on each element's full path. A day element sets a date that every
 * broadcast inside it shares. A direct element opens a new UpcomingDirectVideo, its child elements
 * fill that object, and closing the direct element appends it to the result. Start and end times
 * are joined to the current day's date, so a day's date attribute must arrive before its directs'
 * times.
 */
package be.elletec.info.parser;

import be.elletec.info.model.Channel;
import be.elletec.info.model.UpcomingDirectVideo;

import com.sollevia.common.parser.AbstractParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;

public class UpcomingDirectVideoParser extends AbstractParser<List<UpcomingDirectVideo>> {

    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private List<UpcomingDirectVideo> mResult;
    private UpcomingDirectVideo mUpcomingDirectVideo;
    /**
     * Date part from the enclosing day element, reused for every start and end time until the next
     * day element replaces it.
     */
    private String mCurrentDateString;

    public UpcomingDirectVideoParser() {
        mResult = new ArrayList<>();
    }

    @Override
    public List<UpcomingDirectVideo> getResult() {
        return mResult;
    }

    @Override
    public void OnStartElem(String name, String path, Attributes attributes) {
        if ("/directs/day".equals(path)) {
            mCurrentDateString = attributes.getValue("date");
        } else if ("/directs/day/direct".equals(path)) {
            mUpcomingDirectVideo = new UpcomingDirectVideo();
        } else if ("/directs/day/direct/enclosure".equals(path)) {
            mUpcomingDirectVideo.setPhotoUrl(attributes.getValue("url"));
        } else if ("/directs/day/direct/channel".equals(path)) {
            String channelId = attributes.getValue("id");
            mUpcomingDirectVideo.setChannel(findChannel(parseInt(channelId, -1)));
        }
    }

    @Override
    public void OnEndElem(String name, String path, String value) {
        if ("/directs/day/direct".equals(path)) {
            mResult.add(mUpcomingDirectVideo);
        } else if ("/directs/day/direct/name".equals(path)) {
            mUpcomingDirectVideo.setTitle(value);
        } else if ("/directs/day/direct/start".equals(path)) {
            mUpcomingDirectVideo.setStartDate(getDate(value));
        } else if ("/directs/day/direct/end".equals(path)) {
            mUpcomingDirectVideo.setEndDate(getDate(value));
        } else if ("/directs/day/direct/liveid".equals(path)) {
            mUpcomingDirectVideo.setLiveId(parseInt(value, 0));
        } else if ("/directs/day/direct/priority".equals(path)) {
            mUpcomingDirectVideo.setPriority(parseInt(value, Integer.MIN_VALUE));
        }
    }

    private Date getDate(String value) {
        // Joins the day date and the time text with a space to match the "yyyy-MM-dd HH:mm:ss"
        // pattern; an unparseable result is printed and gives null.
        String dateStr = String.format("%s %s", mCurrentDateString, value);
        try {
            return DATE_FORMAT.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Channel findChannel(int channelId) {
        return Channel.fromChannelId(channelId);
    }

    /**
     * Returns defaultValue for text that is not a base-10 int, including a null attribute, because
     * Integer.parseInt throws NumberFormatException for both; "12" gives 12, while "" gives -1 for
     * a channel, 0 for a live id or Integer.MIN_VALUE for a priority.
     */
    private int parseInt(final String value, final int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (final NumberFormatException e) {
            return defaultValue;
        }
    }
}
