package be.elletec.info.model;

import be.elletec.info.R;
import be.elletec.info.application.RTLInfoApplication;

/**
 * An embedded YouTube video, by its video id. Its thumbnail is the one the thumbnail server of the
 * settings serves for that id.
 */
public class ArticleContentYoutube extends ArticleContentPart {

    private String id;

    public ArticleContentYoutube(String id) {
        this.id = id;
        setType(Type.YOUTUBE);
    }

    public String getId() {
        return id;
    }

    public String getThumbnailUrl() {
        return RTLInfoApplication.getContext().getString(R.string.config_youtube_thumbnail_url, id);
    }
}
