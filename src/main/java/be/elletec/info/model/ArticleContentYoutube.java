package be.elletec.info.model;

/**
 * An embedded YouTube video, by its video id. Its thumbnail is the one YouTube serves for that id.
 */
public class ArticleContentYoutube extends ArticleContentPart {

    private String id;

    public ArticleContentYoutube(String id) {
        this.id = id;
        setType(Type.YOUTUBE);
    }

    public String getId() {
        return id;
    }

    public String getThumbnailUrl() {
        return String.format("https://img.youtube.com/vi/%s/hqdefault.jpg", id);
    }
}
