/*
 * Plain data holder for the answer to an app update check: the version code offered, whether the
 * update is forced, where to get it, and the title and message to show. It also holds three flags
 * for whether to ask for login at launch, on live video and on long-form videos. There is no logic
 * beyond getters and setters, so each field keeps its Java default (null or false) until a setter
 * or a deserializer fills it.
 */
package be.elletec.info.model;

public class UpdateResponse {
    /**
     * Kept as a String, so no numeric comparison happens in this class.
     */
    private String newVersionCode;
    private boolean force;
    private String url;
    private String updateTitle;
    private String updateMessage;
    private boolean showLoginOnLongFormVideos;
    private boolean showLoginOnLiveVideo;

    public String getNewVersionCode() {
        return newVersionCode;
    }

    public void setNewVersionCode(String newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public boolean isShowLoginOnLiveVideo() {
        return showLoginOnLiveVideo;
    }

    public void setShowLoginOnLiveVideo(boolean showLoginOnLiveVideo) {
        this.showLoginOnLiveVideo = showLoginOnLiveVideo;
    }

    public boolean isShowLoginOnLongFormVideos() {
        return showLoginOnLongFormVideos;
    }

    public void setShowLoginOnLongFormVideos(boolean showLoginOnLongFormVideos) {
        this.showLoginOnLongFormVideos = showLoginOnLongFormVideos;
    }

    private boolean mShowLoginOnLaunch;

    public void setShowLoginOnLaunch(boolean showLoginOnLaunch) {
        mShowLoginOnLaunch = showLoginOnLaunch;
    }

    public boolean isShowLoginOnLaunch() {
        return mShowLoginOnLaunch;
    }

    /**
     * Lists only the five update fields; the three login flags do not appear in this text.
     */
    @Override
    public String toString() {
        return "UpdateResponse{" +
                "newVersionCode='" + newVersionCode + '\'' +
                ", force=" + force +
                ", url='" + url + '\'' +
                ", updateTitle='" + updateTitle + '\'' +
                ", updateMessage='" + updateMessage + '\'' +
                '}';
    }
}
