package be.elletec.info.model;

import java.io.Serializable;

/**
 * A picture of an article's gallery. Serializable, as the gallery screen gets them as an extra.
 */
public class Photo implements Serializable {

    private String title;

    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
