/*
 * Builds a list of CurrentDirectVideo objects from an RSS-style feed, using element callbacks that
 * receive the full slash-separated path of each element. A start of /rss/channel/item creates the
 * object that every later item-level callback writes into, so those callbacks rely on an item
 * element having opened first. Attribute-based fields (photo, channel) are read when an element
 * starts, and text fields when it ends. The finished object joins the result when its item element
 * closes, and the tablet flag decides which of the two share elements is kept.
 */
package be.elletec.info.parser;

import be.elletec.info.model.Channel;
import be.elletec.info.model.CurrentDirectVideo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;

public class CurrentDirectVideoParser extends BaseParser<List<CurrentDirectVideo>> {

    /**
     * Pattern for text made of a weekday, day, month name, year, time and zone name; Locale.US
     * keeps English day and month names parseable whatever the device locale.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
    private boolean mIsTablet;
    /**
     * Filled as items close; getResult returns this same list, so items parsed after a call to
     * getResult still appear in it.
     */
    private List<CurrentDirectVideo> mResult = new ArrayList<>();
    private CurrentDirectVideo mCurrentDirectVideo;

    public CurrentDirectVideoParser(boolean isTablet) {
        mIsTablet = isTablet;
    }

    @Override
    public List<CurrentDirectVideo> getResult() {
        return mResult;
    }

    @Override
    public void OnStartElem(String uri, String path, Attributes attrs) {
        if ("/rss/channel/item".equals(path)) {
            mCurrentDirectVideo = new CurrentDirectVideo();
        }
        else if ("/rss/channel/item/enclosure".equals(path)) {
            mCurrentDirectVideo.setPhotoUrl(attrs.getValue("url"));
        }
        else if ("/rss/channel/item/channel".equals(path)) {
            String channelIdAttr = attrs.getValue("id");
            // A missing or non-numeric id attribute becomes -1 through parseInt below, and that -1
            // is what Channel.fromChannelId receives.
            int channelId = parseInt(channelIdAttr, -1);
            Channel channel = findChannel(channelId);
            mCurrentDirectVideo.setChannel(channel);
        }
    }

    @Override
    public void OnEndElem(String uri, String path, String body) {

        if ("/rss/channel/item".equals(path)) {
            // Item children end before the item itself, so the object added here already carries
            // every field its children supplied.
            mResult.add(mCurrentDirectVideo);
        }
        else if ("/rss/channel/item/title".equals(path)) {
            mCurrentDirectVideo.setTitle(body);
        }
        else if ("/rss/channel/item/file_ios".equals(path)) {
            mCurrentDirectVideo.setVideoUrl(body);
        }
        else if ("/rss/channel/item/description".equals(path)) {
            mCurrentDirectVideo.setDescription(body);
        }
        else if ("/rss/channel/item/VPflags".equals(path)) {
            mCurrentDirectVideo.setVpFlags(body);
        }
        else if ("/rss/channel/item/VPShare_IOS_Iphone".equals(path) && !mIsTablet) {
            mCurrentDirectVideo.setVpShares(body);
        }
        else if ("/rss/channel/item/VPShare_IOS_Ipad".equals(path) && mIsTablet) {
            mCurrentDirectVideo.setVpShares(body);
        }
        else if ("/rss/channel/item/VPtags".equals(path)) {
            mCurrentDirectVideo.setVpTags(body);
        }
        else if ("/rss/channel/item/VPcf".equals(path)) {
            mCurrentDirectVideo.setVpContentForm(body);
        }
        else if ("/rss/channel/item/VPlazaSiteId".equals(path)) {
            mCurrentDirectVideo.setVpIdentifier(body);
        }
        else if ("/rss/channel/item/guid".equals(path)) {
            try {
                mCurrentDirectVideo.setId(Integer.parseInt(body));
            }
            catch (NumberFormatException e) {
                // An empty or non-numeric guid leaves the id unset.
            }
        }
        else if ("/rss/channel/item/startTime".equals(path)) {
            mCurrentDirectVideo.setStartDate(parseDate(DATE_FORMAT, body));
        }
        else if ("/rss/channel/item/endTime".equals(path)) {
            mCurrentDirectVideo.setEndDate(parseDate(DATE_FORMAT, body));
        }
        else if ("/rss/channel/item/categories/category".equals(path)) {
            mCurrentDirectVideo.setShowName(body);
        }
        else if ("/rss/channel/item/liveid".equals(path)) {
            // A missing or unparseable liveid becomes 0.
            mCurrentDirectVideo.setLiveId(parseInt(body, 0));
        }
        else if ("/rss/channel/item/priority".equals(path)) {
            // Integer.MIN_VALUE marks an absent or non-numeric priority, e.g. body "high" gives
            // MIN_VALUE while "3" gives 3.
            mCurrentDirectVideo.setPriority(parseInt(body, Integer.MIN_VALUE));
        }
        else if ("/rss/channel/item/gemius/se".equals(path)) {
            mCurrentDirectVideo.setGemiusSe(body);
        }
        else if ("/rss/channel/item/gemius/tv".equals(path)) {
            mCurrentDirectVideo.setGemiusTv(body);
        }
        else if ("/rss/channel/item/gemius/st".equals(path)) {
            mCurrentDirectVideo.setGemiusSt(body);
        }
        else if ("/rss/channel/item/gemius/ct".equals(path)) {
            mCurrentDirectVideo.setGemiusCt(body);
        }
        else if ("/rss/channel/item/gemius/sct".equals(path)) {
            mCurrentDirectVideo.setGemiusSct(body);
        }
        else if ("/rss/channel/item/gemius/channel".equals(path)) {
            mCurrentDirectVideo.setGemiusChannel(body);
        }
    }

    private Channel findChannel(int id) {
        return Channel.fromChannelId(id);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for bad text, so a missing
     * attribute also yields defaultValue.
     */
    private int parseInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text);
        }
        catch (NumberFormatException e) {
            return defaultValue;
        }
    }

}
