/*
 * Holds a scheduled live broadcast's title, photo, channel, start and end, live id and priority,
 * and defines the order used to sort a schedule. The order uses only the start date and the
 * priority. The end date, channel, photo and live id play no part in it.
 */
package be.elletec.info.model;

import java.util.Date;

/**
 * A live broadcast of the week schedule that has not started yet. Like CurrentDirectVideo, they
 * sort by start date, then by priority, highest first.
 */
public class UpcomingDirectVideo implements Comparable<UpcomingDirectVideo> {

    private String title;

    private String photoUrl;

    private Channel channel;

    private Date startDate;

    private Date endDate;

    private int liveId;

    private int priority;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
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

    @Override
    public int compareTo(UpcomingDirectVideo other) {
        // Earlier starts sort first. Both start dates must be set, because a null on either side
        // makes the comparison throw a NullPointerException.
        int result = getStartDate().compareTo(other.getStartDate());
        // Ties on the start date fall back to priority, in descending order. At the same start
        // time, a priority of 3 sorts before a priority of 1.
        return result == 0 ? Integer.compare(other.getPriority(), getPriority()) : result;
    }
}
