/*
 * Mutable record for one live video entry, filled through setters. compareTo orders entries by
 * start date, then by higher priority first, so a sorted list runs earliest start first. toVideo
 * copies the playable fields into a new Video marked live. Photo URL, channel, end date, live id,
 * priority and show name are not carried over.
 */
package be.elletec.info.model;

import com.sollevia.rtlvideos.model.Video;

import java.util.Date;

public class CurrentDirectVideo implements Comparable<CurrentDirectVideo> {

    private int id;

    private String title;

    private String description;

    /**
     * Passed unchanged to the Video as its playback URL.
     */
    private String videoUrl;

    private String photoUrl;

    /**
     * Printed by toString but not carried into the Video.
     */
    private Channel channel;

    /**
     * Primary sort key in compareTo, and the date given to the Video in toVideo.
     */
    private Date startDate;

    /**
     * Stored and printed only; nothing here compares against it, so it does not affect ordering.
     */
    private Date endDate;

    /**
     * Kept apart from id; toVideo passes id, not liveId, to the Video.
     */
    private int liveId;

    /**
     * Tie-breaker in compareTo when start dates are equal; larger values sort earlier.
     */
    private int priority;

    /**
     * The five vp* strings are copied one-to-one into the Video by toVideo.
     */
    private String vpShares;

    private String vpTags;

    private String vpFlags;

    private String vpContentForm;

    private String vpIdentifier;

    private String showName;

    /**
     * This field and the five after it have setters but no getters and are left out of toString.
     * toVideo is the only place that reads them.
     */
    private String gemiusChannel;

    private String gemiusSe;

    private String gemiusTv;

    private String gemiusSt;

    private String gemiusSct;

    private String gemiusCt;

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

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getVpShares() {
        return vpShares;
    }

    public void setVpShares(String vpShares) {
        this.vpShares = vpShares;
    }

    public String getVpTags() {
        return vpTags;
    }

    public void setVpTags(String vpTags) {
        this.vpTags = vpTags;
    }

    public String getVpFlags() {
        return vpFlags;
    }

    public void setVpFlags(String vpFlags) {
        this.vpFlags = vpFlags;
    }

    public String getVpContentForm() {
        return vpContentForm;
    }

    public void setVpContentForm(String vpContentForm) {
        this.vpContentForm = vpContentForm;
    }

    public String getVpIdentifier() {
        return vpIdentifier;
    }

    public void setVpIdentifier(String vpIdentifier) {
        this.vpIdentifier = vpIdentifier;
    }

    @Override
    public String toString() {
        return "CurrentDirectVideo{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", photoUrl='" + photoUrl + '\'' +
                ", channel=" + channel +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", liveId=" + liveId +
                ", priority=" + priority +
                ", vpShares='" + vpShares + '\'' +
                ", vpTags='" + vpTags + '\'' +
                ", vpFlags='" + vpFlags + '\'' +
                ", vpContentForm='" + vpContentForm + '\'' +
                ", vpIdentifier='" + vpIdentifier + '\'' +
                ", showName='" + showName + '\'' +
                '}';
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setGemiusSe(String gemiusSe) {
        this.gemiusSe = gemiusSe;
    }

    public void setGemiusTv(String gemiusTv) {
        this.gemiusTv = gemiusTv;
    }

    public void setGemiusSt(String gemiusSt) {
        this.gemiusSt = gemiusSt;
    }

    public void setGemiusCt(String gemiusCt) {
        this.gemiusCt = gemiusCt;
    }

    public void setGemiusSct(String gemiusSct) {
        this.gemiusSct = gemiusSct;
    }

    public void setGemiusChannel(String gemiusChannel) {
        this.gemiusChannel = gemiusChannel;
    }

    @Override
    public int compareTo(CurrentDirectVideo other) {
        int result = getStartDate().compareTo(other.getStartDate());
        return result == 0 ? other.getPriority() - getPriority() : result;
    }

    /**
     * Builds a new Video on each call. startDate becomes its date, and setLive(true) marks it live
     * whatever the entry's times are.
     */
    public Video toVideo() {
        Video video = new Video();

        video.setId(id);
        video.setTitle(title);
        video.setDescription(description);
        video.setDate(startDate);
        video.setVideoUrl(videoUrl);
        video.setLive(true);
        video.setVpShares(vpShares);
        video.setVpTags(vpTags);
        video.setVpFlags(vpFlags);
        video.setVpContentForm(vpContentForm);
        video.setVpIdentifier(vpIdentifier);
        video.setGemiusSe(gemiusSe);
        video.setGemiusTv(gemiusTv);
        video.setGemiusSt(gemiusSt);
        video.setGemiusSct(gemiusSct);
        video.setGemiusCt(gemiusCt);
        video.setGemiusChannel(gemiusChannel);

        return video;
    }
}
