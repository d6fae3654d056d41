package be.elletec.info.model;

import java.io.Serializable;

/**
 * The sport results block of a category home page: a title, a description, a background and the
 * page it opens.
 */
public class SportResults implements Serializable {

    private String title;

    private String description;

    private String backgroundUrl;

    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
