package be.elletec.info.model;

/**
 * An embedded Dailymotion video, by its video id. The loader asks Dailymotion for its thumbnail.
 */
public class ArticleContentDailymotion extends ArticleContentPart {

    private String id;

    private String thumbnailUrl;

    public ArticleContentDailymotion(String id) {
        this.id = id;
        setType(Type.DAILYMOTION);
    }

    public String getId() {
        return id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
