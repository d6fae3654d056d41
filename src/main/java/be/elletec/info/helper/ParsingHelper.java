/*
 * Maps path-qualified XML tag names onto Video fields during parsing. The caller passes a base
 * path, the current element's full tag path and its text. Each recognised tag under
 * path/VIDEOS/VIDEO sets one field on the item. The VIDEO tag itself adds the item to the list
 * when a list is given. A true result means the tag was consumed; false means no branch matched.
 */
package be.elletec.info.helper;

import be.elletec.info.manager.AppManager;

import com.sollevia.rtlvideos.model.Video;

import java.util.List;

public class ParsingHelper {
    public static int tryToParseInt(String value) {
        try {
            // Non-numeric input and null both throw NumberFormatException here, so either one
            // yields -1, the same result as the text "-1".
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static boolean parseVideoItem(String path, Video item, String tag, String value) {
        // With a null list, the VIDEO tag is still reported as handled but the item is stored
        // nowhere.
        return parseVideoItem(path, null, item, tag, value);
    }

    public static boolean parseVideoItem(String path, List<Video> list, Video item, String tag, String value) {
        if ((path + "/VIDEOS/VIDEO").equals(tag)) {
            // The item is added whenever the caller reports the VIDEO tag, so the caller decides
            // whether that happens before or after the child fields are filled.
            if (list != null) list.add(item);
            return true;
        } else if ((path + "/VIDEOS/VIDEO/ID").equals(tag)) {
            // A missing or non-numeric ID becomes -1.
            item.setId(tryToParseInt(value));
            return true;
        } else if ((path + "/VIDEOS/VIDEO/TITLE").equals(tag)) {
            item.setTitle(value);
            return true;
        } else if ((path + "/VIDEOS/VIDEO/THUMBNAIL").equals(tag)) {
            item.setThumbnailUrl(value);
            return true;
        } else if ((path + "/VIDEOS/VIDEO/VPShare_IOS_Iphone").equals(tag) && !AppManager.getInstance().isTablet()) {
            item.setVpShares(value);
            return true;
        } else if ((path + "/VIDEOS/VIDEO/VPShare_IOS_Ipad").equals(tag) && AppManager.getInstance().isTablet()) {
            item.setVpShares(value);
            return true;
        } else if ((path + "/VIDEOS/VIDEO/VPflags").equals(tag)) {
            item.setVpFlags(value);
            return true;
        } else if ((path + "/VIDEOS/VIDEO/VPtags").equals(tag)) {
            item.setVpTags(value);
            return true;
        } else if ((path + "/VIDEOS/VIDEO/VPcf").equals(tag)) {
            item.setVpContentForm(value);
            return true;
        } else if ((path + "/VIDEOS/VIDEO/VPlazaSiteId").equals(tag)) {
            item.setVpIdentifier(value);
            return true;
        } else if ((path + "/VIDEOS/VIDEO/gemius/se").equals(tag)) {
            item.setGemiusSe(value);
            return true;
        } else if ((path + "/VIDEOS/VIDEO/gemius/tv").equals(tag)) {
            item.setGemiusTv(value);
            return true;
        } else if ((path + "/VIDEOS/VIDEO/gemius/st").equals(tag)) {
            item.setGemiusSt(value);
            return true;
        } else if ((path + "/VIDEOS/VIDEO/gemius/ct").equals(tag)) {
            item.setGemiusCt(value);
            return true;
        } else if ((path + "/VIDEOS/VIDEO/gemius/sct").equals(tag)) {
            item.setGemiusSct(value);
            return true;
        }

        return false;
    }


}
