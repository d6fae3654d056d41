/*
 * Plain holder of a related article's listing fields, filled through setters and read through
 * getters, with no checks or derived values.
 */
package be.elletec.info.model;

import java.util.Date;

/**
 * An article listed under another one. Its url is the address of its own article file.
 */
public class RelatedArticle {

    /**
     * A primitive long, so an id that was never set reads as 0 rather than null.
     */
    private long id;

    private String title;

    private String url;

    private String imageUrl;

    private String section;

    private Date publicationDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public Date getPublicationDate() {
        return publicationDate;
    }

    /**
     * Keeps the given Date object itself, so if a caller changes that Date later, this article's
     * date changes too. The getter returns that same instance.
     */
    public void setPublicationDate(Date publicationDate) {
        this.publicationDate = publicationDate;
    }
}
