package be.elletec.info.model;

import com.sollevia.rtlvideos.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * An article as its own page shows it: the listed fields plus its content parts, author, address,
 * ad path, videos, photos and related articles.
 */
public class FullArticle extends Article {

    /**
     * Text parts of at least this many characters count as paragraphs.
     */
    private static final int PARAGRAPH_MIN_LENGTH = 200;

    private String author;

    private String url;

    private String coveritUrl;

    private String gptPath;

    private List<ArticleContentPart> contentParts = new ArrayList<>();

    private List<Video> videos;

    private List<Photo> photos;

    private List<RelatedArticle> relatedArticles;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCoveritUrl() {
        return coveritUrl;
    }

    public void setCoveritUrl(String coveritUrl) {
        this.coveritUrl = coveritUrl;
    }

    public String getGptPath() {
        return gptPath;
    }

    public void setGptPath(String gptPath) {
        this.gptPath = gptPath;
    }

    /**
     * A part of an unknown type comes as null and is not kept.
     */
    public void addContentPart(ArticleContentPart contentPart) {
        if (contentPart != null) {
            contentParts.add(contentPart);
        }
    }

    public List<ArticleContentPart> getContentParts() {
        return contentParts;
    }

    public int getNumberOfParagraphs() {
        int count = 0;
        for (ArticleContentPart contentPart : contentParts) {
            if (contentPart instanceof ArticleContentText && ((ArticleContentText) contentPart).getText().length() >= PARAGRAPH_MIN_LENGTH) {
                count++;
            }
        }
        return count;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public List<RelatedArticle> getRelatedArticles() {
        return relatedArticles;
    }

    public void setRelatedArticles(List<RelatedArticle> relatedArticles) {
        this.relatedArticles = relatedArticles;
    }
}
