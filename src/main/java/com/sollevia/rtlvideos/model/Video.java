/*
 * Serializable model of one video item. It holds identity, text, a publication date, media and
 * sharing URLs, a live flag, vp-prefixed strings, allowed countries, a source type, a TV link and
 * gemius values. It is a plain mutable bean: setters store references as given and getters return
 * them unchanged, with no validation or copying. VideosLoader sorts lists of these by date, newest
 * first.
 */
package com.sollevia.rtlvideos.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Video implements Serializable {

    /**
     * Fixed serial version, so serialized instances stay readable across compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String description;
    /**
     * Sort key in VideosLoader, which calls compareTo on it, so it must be non-null for any video
     * that loader returns.
     */
    private Date date;
    private String thumbnailUrl;
    private String videoUrl;
    private String sharingUrl;
    private boolean isLive;
    private String vpShares;
    private String vpTags;
    private String vpFlags;
    private String vpContentForm;
    private String vpIdentifier;
    /**
     * Null until setAllowedCountries runs; stored by reference, so later edits to the passed list
     * show here.
     */
    private List<String> allowedCountries;
    private String sourceType;
    private String tvLink;
    /**
     * The gemius values are opaque strings that are only stored and returned.
     */
    private String gemiusSe;
    private String gemiusTv;
    private String gemiusSt;
    private String gemiusCt;
    private String gemiusSct;
    private String gemiusChannel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getSharingUrl() {
        return sharingUrl;
    }

    public void setSharingUrl(final String sharingUrl) {
        this.sharingUrl = sharingUrl;
    }

    public boolean isLive() {
        return isLive;
    }

    /**
     * Takes the live state that isLive reads back; the default is false.
     */
    public void setLive(final boolean isLive) {
        this.isLive = isLive;
    }

    public String getVpShares() {
        return vpShares;
    }

    /**
     * vp values are kept as single strings whatever delimiters they contain; nothing in this class
     * splits them.
     */
    public void setVpShares(final String vpShares) {
        this.vpShares = vpShares;
    }

    public String getVpTags() {
        return vpTags;
    }

    public void setVpTags(final String vpTags) {
        this.vpTags = vpTags;
    }

    public String getVpFlags() {
        return vpFlags;
    }

    public void setVpFlags(final String vpFlags) {
        this.vpFlags = vpFlags;
    }

    public String getVpContentForm() {
        return vpContentForm;
    }

    public void setVpContentForm(final String vpContentForm) {
        this.vpContentForm = vpContentForm;
    }

    public String getVpIdentifier() {
        return vpIdentifier;
    }

    public void setVpIdentifier(final String vpIdentifier) {
        this.vpIdentifier = vpIdentifier;
    }

    /**
     * Keeps the caller's list itself, which must be mutable if addAllowedCountry will be used.
     */
    public void setAllowedCountries(final List<String> allowedCountries) {
        this.allowedCountries = allowedCountries;
    }

    /**
     * Appends to the list given to setAllowedCountries, so that must have been called first with a
     * mutable list, or this throws.
     */
    public void addAllowedCountry(final String country) {
        this.allowedCountries.add(country);
    }

    /**
     * Returns the live list, so changes made by callers alter this video.
     */
    public List<String> getAllowedCountries() {
        return allowedCountries;
    }

    public void setSourceType(final String type) {
        sourceType = type;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setTvLink(final String tvLink) {
        this.tvLink = tvLink;
    }

    public String getTvLink() {
        return tvLink;
    }

    public String getGemiusSe() {
        return gemiusSe;
    }

    public void setGemiusSe(final String gemiusSe) {
        this.gemiusSe = gemiusSe;
    }

    public String getGemiusTv() {
        return gemiusTv;
    }

    public void setGemiusTv(final String gemiusTv) {
        this.gemiusTv = gemiusTv;
    }

    public String getGemiusSt() {
        return gemiusSt;
    }

    public void setGemiusSt(final String gemiusSt) {
        this.gemiusSt = gemiusSt;
    }

    public String getGemiusCt() {
        return gemiusCt;
    }

    public void setGemiusCt(final String gemiusCt) {
        this.gemiusCt = gemiusCt;
    }

    public String getGemiusSct() {
        return gemiusSct;
    }

    public void setGemiusSct(final String gemiusSct) {
        this.gemiusSct = gemiusSct;
    }

    public String getGemiusChannel() {
        return gemiusChannel;
    }

    public void setGemiusChannel(final String gemiusChannel) {
        this.gemiusChannel = gemiusChannel;
    }

    /**
     * Lists the fields from id to allowedCountries, quoting strings; tvLink and the six gemius
     * values are left out, and null fields print as null.
     */
    @Override
    public String toString() {
        return "Video{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", date=" + date +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", sharingUrl='" + sharingUrl + '\'' +
                ", isLive=" + isLive +
                ", vpShares='" + vpShares + '\'' +
                ", vpTags='" + vpTags + '\'' +
                ", vpFlags='" + vpFlags + '\'' +
                ", vpContentForm='" + vpContentForm + '\'' +
                ", vpIdentifier='" + vpIdentifier + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", allowedCountries=" + allowedCountries +
                '}';
    }
}
