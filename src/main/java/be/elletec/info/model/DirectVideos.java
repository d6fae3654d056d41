/*
 * Public-field pair of current and upcoming live video lists; both stay null until assigned.
 */
package be.elletec.info.model;

import java.util.List;

public class DirectVideos {

    public List<CurrentDirectVideo> currentDirectVideo;

    public List<UpcomingDirectVideo> upcomingDirectVideos;

}
