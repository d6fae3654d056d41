/*
 * Builds a single Video from an XML document whose video element sits at a path given to the
 * constructor, so the same parser serves different document layouts. The start of that element
 * creates the video with defaults and reads its URL and live flag from attributes. End callbacks
 * for its child paths fill the rest. getResult hands the video back only when a numeric ID was
 * read.
 */
package be.elletec.info.parser;

import com.sollevia.common.parser.AbstractParser;
import com.sollevia.rtlvideos.model.Video;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;

public class HomeVideoParser extends AbstractParser<Video> {

    private Video mVideo;
    private String mStartPath;
    private boolean mIsTablet;

    /**
     * Matches text of the form dd-MM-yyyy; a parse failure is printed and leaves the date unset.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy");

    public HomeVideoParser(String startPath, boolean isTablet) {
        mStartPath = startPath;
        mIsTablet = isTablet;
    }

    @Override
    public void OnStartElem(String uri, String path, Attributes attrs) {
        if(mStartPath.equals(path)) {
            mVideo = new Video();
            // -1 marks the id as unread; getResult rejects the video unless the ID element
            // replaces it.
            mVideo.setId(-1);
            mVideo.setVpFlags("");
            mVideo.setVpTags("");
            mVideo.setAllowedCountries(new ArrayList<String>());
            mVideo.setVideoUrl(attrs.getValue("url"));
            // Compares both sides in upper case, so "true", "TRUE" or "True" make the video live,
            // while a missing attribute gives false without calling toUpperCase on null.
            mVideo.setLive(attrs.getValue("isLive") != null && "true".toUpperCase().equals(attrs.getValue("isLive").toUpperCase()));
        }
    }

    @Override
    public void OnEndElem(String uri, String path, String body) {
        // Paths are built from the start path, e.g. start path /Videos/Video makes this match
        // /Videos/Video/ID.
        if((mStartPath + "/ID").equals(path)) {
            try {
                mVideo.setId(Integer.parseInt(body));
            } catch (NumberFormatException e) {}
        }
        else if((mStartPath + "/Title").equals(path)) {
            mVideo.setTitle(body);
        }
        else if((mStartPath + "/Thumbnail").equals(path)) {
            mVideo.setThumbnailUrl(body);
        }
        else if((mStartPath + "/Date").equals(path)) {
            try {
                mVideo.setDate(DATE_FORMAT.parse(body));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        else if((mStartPath + "/URL_HLS").equals(path)) {
            // Overrides the URL taken from the start element's url attribute when an HLS URL
            // element is present.
            mVideo.setVideoUrl(body);
        }
        else if((mStartPath + "/Description").equals(path)) {
            mVideo.setDescription(body);
        }
        else if((mStartPath + "/VPShare_IOS_Iphone").equals(path) && !mIsTablet) {
            mVideo.setVpShares(body);
        }
        else if((mStartPath + "/VPShare_IOS_Ipad").equals(path) && mIsTablet) {
            mVideo.setVpShares(body);
        }
        else if((mStartPath + "/VPflags").equals(path)) {
            mVideo.setVpFlags(body);
        }
        else if((mStartPath + "/VPtags").equals(path)) {
            mVideo.setVpTags(body);
        }
        else if((mStartPath + "/Geoblocage/Country").equals(path)) {
            // Each Country element appends to the list created at start, so several countries
            // accumulate.
            mVideo.addAllowedCountry(body);
        }
        else if((mStartPath + "/sharingURL").equals(path)) {
            mVideo.setSharingUrl(body);
        }
        else if((mStartPath + "/gemius/st").equals(path)) {
            mVideo.setSourceType(body);
        }
        else if((mStartPath + "/Ooyala/cf").equals(path)) {
            mVideo.setVpContentForm(body);
        }
        else if((mStartPath + "/VPlazaSiteId").equals(path)) {
            mVideo.setVpIdentifier(body);
        }
        else if((mStartPath + "/Ooyala/t").equals(path)) {
            // Writes the same tags field as VPtags, so whichever of the two elements ends later
            // wins.
            mVideo.setVpTags(body);
        }
    }

    @Override
    public Video getResult() {
        // A video without a valid id is treated as absent
        if(mVideo != null && mVideo.getId() > -1) {
            return mVideo;
        }
        return null;
    }
}
