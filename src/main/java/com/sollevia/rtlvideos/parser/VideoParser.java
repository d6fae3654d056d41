/*
 * Builds one Video from the end-element callbacks of a single video record. OnStartElem creates a
 * fresh Video when the element name equals the base path given to the constructor. OnEndElem then
 * matches each element name against that base plus a fixed suffix and copies the element's text
 * into the matching field. getResult returns the video being filled, so it is complete only once
 * the record's last field element has passed.
 */
package com.sollevia.rtlvideos.parser;

import com.sollevia.common.parser.AbstractParser;
import com.sollevia.rtlvideos.model.Video;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;

public class VideoParser extends AbstractParser<Video> {

    /**
     * Accepts day-precision dates in year-month-day order; the parsed Date falls at midnight in
     * the default time zone.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    private Video mVideo;
    /**
     * Path of the record element, such as /videoList/video; every field element is matched as this
     * path plus a suffix.
     */
    private String mStartPath;
    /**
     * Chooses which of the two share elements feeds setVpShares: the Ipad one when true, the
     * Iphone one otherwise.
     */
    private boolean mIsTablet;

    public VideoParser(String base, boolean isTablet) {
        this.mStartPath = base;
        this.mIsTablet = isTablet;
    }

    @Override
    public void OnStartElem(String Uri, String localName, Attributes attributes) {
        if (mStartPath.equals(localName)) {
            // Each start of the record replaces mVideo, so an instance holds only the latest
            // record; source type and an empty country list are set before any field arrives.
            mVideo = new Video();
            mVideo.setSourceType("vid.wex.frag.vod.free");
            mVideo.setAllowedCountries(new ArrayList<String>());
        }
    }

    @Override
    public void OnEndElem(String Uri, String localName, String data) {
        // Element names arrive as slash-separated paths, so with base /videoList/video this branch
        // fires for /videoList/video/video_id.
        if ((mStartPath + "/video_id").equals(localName)) {
            try {
                // A value that is not an integer, such as 12a, is dropped and the id keeps
                // whatever value it already had.
                mVideo.setId(Integer.parseInt(data));
            } catch (NumberFormatException e) {
            }
        } else if ((mStartPath + "/videotitle").equals(localName)) {
            mVideo.setTitle(data);
        } else if ((mStartPath + "/imageMedium").equals(localName)) {
            mVideo.setThumbnailUrl(data);
        } else if ((mStartPath + "/videoMP4").equals(localName)) {
            mVideo.setVideoUrl(data);
        } else if ((mStartPath + "/videoDate").equals(localName)) {
            try {
                // On a malformed date the stack trace is printed and the date is left as it was.
                mVideo.setDate(DATE_FORMAT.parse(data));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if ((mStartPath + "/videoDescription").equals(localName)) {
            mVideo.setDescription(data);
        } else if ((mStartPath + "/VPShare_IOS_Iphone").equals(localName) && !mIsTablet) {
            mVideo.setVpShares(data);
        } else if ((mStartPath + "/VPShare_IOS_Ipad").equals(localName) && mIsTablet) {
            mVideo.setVpShares(data);
        } else if ((mStartPath + "/VPflags").equals(localName)) {
            mVideo.setVpFlags(data);
        } else if ((mStartPath + "/VPtags").equals(localName)) {
            mVideo.setVpTags(data);
        } else if ((mStartPath + "/VPcf").equals(localName)) {
            mVideo.setVpContentForm(data);
        } else if ((mStartPath + "/VPlazaSiteId").equals(localName)) {
            mVideo.setVpIdentifier(data);
        } else if ((mStartPath + "/GeoBlocage/Country").equals(localName)) {
            // Each Country element under GeoBlocage is passed to addAllowedCountry on its own, so
            // a record with three Country elements makes three calls.
            mVideo.addAllowedCountry(data);
        } else if ((mStartPath + "/sharingURL").equals(localName)) {
            mVideo.setSharingUrl(data);
        } else if ((mStartPath + "/isLive").equals(localName)) {
            // Case-insensitive match: TRUE or True give true, while null, empty or any other text
            // give false.
            mVideo.setLive(data != null && "true".toUpperCase().equals(data.toUpperCase()));
        } else if ((mStartPath + "/TVLink").equals(localName)) {
            mVideo.setTvLink(data);
        } else if ((mStartPath + "/gemius/se").equals(localName)) {
            mVideo.setGemiusSe(data);
        } else if ((mStartPath + "/gemius/tv").equals(localName)) {
            mVideo.setGemiusTv(data);
        } else if ((mStartPath + "/gemius/st").equals(localName)) {
            mVideo.setGemiusSt(data);
        } else if ((mStartPath + "/gemius/ct").equals(localName)) {
            mVideo.setGemiusCt(data);
        } else if ((mStartPath + "/gemius/sct").equals(localName)) {
            mVideo.setGemiusSct(data);
        }
    }

    @Override
    public Video getResult() {
        // Returns the same object the parser is still filling, not a copy.
        return mVideo;
    }

}
