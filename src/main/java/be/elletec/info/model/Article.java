/*
 * Serializable value object for one news article. It is plain getters and setters over its fields,
 * plus getArticleType, which derives a category label from siteTitle. Nothing is validated or
 * computed on set, so every field, including the video, may be null or zero until a caller fills
 * it in.
 */
package be.elletec.info.model;

import com.sollevia.rtlvideos.model.Video;

import java.io.Serializable;
import java.util.Date;

public class Article implements Serializable {

    private long id;

    private String title;

    private String headline;

    private Date publicationDate;

    private String imageUrl;

    private String siteTitle;

    private String sectionTitle;

    private String parentSectionTitle;

    private String redirection;

    /**
     * Independent of isVideo and of mVideo. No setter keeps these three in step, so whoever builds
     * the article must set each one.
     */
    private boolean hasVideo;

    /**
     * Stored as given; toString prints it through PositioningData.toString.
     */
    private PositioningData positioningData;

    private boolean isVideo;

    private Video mVideo;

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

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public Date getPublicationDate() {
        return publicationDate;
    }

    public void setPublicationDate(Date publicationDate) {
        this.publicationDate = publicationDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSiteTitle() {
        return siteTitle;
    }

    public void setSiteTitle(String siteTitle) {
        this.siteTitle = siteTitle;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public String getParentSectionTitle() {
        return parentSectionTitle;
    }

    public void setParentSectionTitle(String parentSectionTitle) {
        this.parentSectionTitle = parentSectionTitle;
    }

    public String getRedirection() {
        return redirection;
    }

    public void setRedirection(String redirection) {
        this.redirection = redirection;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public PositioningData getPositioningData() {
        return positioningData;
    }

    public void setPositioningData(PositioningData positioningData) {
        this.positioningData = positioningData;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public Video getVideo() {
        return mVideo;
    }

    public void setVideo(Video video) {
        mVideo = video;
    }

    /**
     * Maps siteTitle to a label by comparing it, ignoring case, against three known site titles.
     * The labels come back with the exact casing written here, so the third one is lowercase. Any
     * other title, and a null siteTitle (equalsIgnoreCase(null) is false), falls through to the
     * default.
     */
    public String getArticleType() {
        if ("RTL info".equalsIgnoreCase(siteTitle)) {
            return "Info";
        } else if ("RTL sport".equalsIgnoreCase(siteTitle)) {
            return "Sport";
        } else if ("RTL people".equalsIgnoreCase(siteTitle)) {
            return "people";
        } else {
            // The default gives the same label as the first match, so an unknown site reads as
            // Info.
            return "Info";
        }
    }

    @Override
    public String toString() {
        // Lists every field, including the nested positioning data and video, for logging.
        return "Article{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", headline='" + headline + '\'' +
                ", publicationDate=" + publicationDate +
                ", imageUrl='" + imageUrl + '\'' +
                ", siteTitle='" + siteTitle + '\'' +
                ", sectionTitle='" + sectionTitle + '\'' +
                ", parentSectionTitle='" + parentSectionTitle + '\'' +
                ", redirection='" + redirection + '\'' +
                ", hasVideo=" + hasVideo +
                ", positioningData=" + positioningData +
                ", isVideo=" + isVideo +
                ", mVideo=" + mVideo +
                '}';
    }
}
