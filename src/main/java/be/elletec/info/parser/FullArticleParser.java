/*
 * Assembles one FullArticle from an XML article document, using element callbacks that receive
 * each element's full path. Top-level fields are written straight into the article. Related news,
 * gallery photos and videos each use a current object that a start callback creates and the
 * matching end callback appends to its list. Content parts need both callbacks: the start captures
 * the type and service attributes, and the end turns the element text into a part. getResult
 * attaches the three collected lists to the article before returning it.
 */
package be.elletec.info.parser;

import be.elletec.info.helper.ParsingHelper;
import be.elletec.info.model.ArticleContentDailymotion;
import be.elletec.info.model.ArticleContentPart;
import be.elletec.info.model.ArticleContentText;
import be.elletec.info.model.ArticleContentWebView;
import be.elletec.info.model.ArticleContentYoutube;
import be.elletec.info.model.FullArticle;
import be.elletec.info.model.Photo;
import be.elletec.info.model.RelatedArticle;

import com.sollevia.rtlvideos.model.Video;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

public class FullArticleParser extends BaseParser<FullArticle> {

    /**
     * Z expects a numeric zone offset such as +0100; Locale.US keeps English day and month names
     * parseable on any device locale.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
    /**
     * Created once per parser instance; nothing here resets it or the lists below.
     */
    private FullArticle mFullArticle = new FullArticle();
    private List<RelatedArticle> mRelatedArticles = new ArrayList<>();
    private List<Video> mVideos = new ArrayList<>();
    private List<Photo> mPhotos = new ArrayList<>();
    private RelatedArticle mCurrentRelatedArticle;
    /**
     * Holds the attributes of the PART element currently open, read when that part's end callback
     * builds the content part.
     */
    private ContentPartAttributes mCurrentContentPartAttributes;
    private Video mCurrentVideo;
    private Photo mCurrentPhoto;

    @Override
    public FullArticle getResult() {
        mFullArticle.setRelatedArticles(mRelatedArticles);
        mFullArticle.setVideos(mVideos);
        mFullArticle.setPhotos(mPhotos);
        return mFullArticle;
    }

    @Override
    public void OnStartElem(String uri, String path, Attributes attrs) {
        if("/ARTICLE/CONTENT-PARTS/PART".equals(path)) {
            mCurrentContentPartAttributes = new ContentPartAttributes(attrs);
        }
        else if("/ARTICLE/RELATEDNEWS/NEWS".equals(path)) {
            mCurrentRelatedArticle = new RelatedArticle();
        }
        else if ("/ARTICLE/VIDEOS/VIDEO".equals(path)) {
            mCurrentVideo = new Video();
            // The video URL comes from the url attribute at start; the remaining video fields are
            // left to ParsingHelper in the end callback.
            mCurrentVideo.setVideoUrl(attrs.getValue("url"));
        }
        else if ("/ARTICLE/GALLERY/PHOTO".equals(path)) {
            mCurrentPhoto = new Photo();
        }
    }

    @Override
    public void OnEndElem(String uri, String path, String body) {
        if("/ARTICLE/ID".equals(path)) {
            mFullArticle.setId(parseLong(body));
        }
        else if("/ARTICLE/TITLE".equals(path)) {
            mFullArticle.setTitle(body);
        }
        else if("/ARTICLE/HEADLINE".equals(path)) {
            mFullArticle.setHeadline(body);
        }
        else if("/ARTICLE/AUTHOR".equals(path)) {
            mFullArticle.setAuthor(body);
        }
        else if("/ARTICLE/CONTENT-PARTS/PART".equals(path)) {
            // The part may be null when its type attribute matches no known type; it is passed to
            // addContentPart either way.
            mFullArticle.addContentPart(parseArticleContentPart(body));
        }
        else if("/ARTICLE/DATETIME".equals(path)) {
            mFullArticle.setPublicationDate(parseDate(DATE_FORMAT, body));
        }
        else if("/ARTICLE/ARTICLE_PICTURE".equals(path)) {
            // The main picture is both the article image and an entry in the photo list, so it
            // sits among the gallery photos in the order its element ends.
            mFullArticle.setImageUrl(body);
            Photo photo = new Photo();
            photo.setUrl(body);
            mPhotos.add(photo);
        }
        else if("/ARTICLE/CANONICAL".equals(path)) {
            mFullArticle.setUrl(body);
        }
        else if("/ARTICLE/SITETITLE".equals(path)) {
            mFullArticle.setSiteTitle(body);
        }
        else if("/ARTICLE/PARENTSECTIONTITLE".equals(path)) {
            mFullArticle.setParentSectionTitle(body);
        }
        else if("/ARTICLE/SECTIONTITLE".equals(path)) {
            mFullArticle.setSectionTitle(body);
        }
        else if("/ARTICLE/COVERITMOBILE".equals(path)) {
            mFullArticle.setCoveritUrl(body);
        }
        else if("/ARTICLE/GPT_PATH".equals(path)) {
            mFullArticle.setGptPath(body);
        }
        else if("/ARTICLE/RELATEDNEWS/NEWS".equals(path)) {
            // Related article fields are set by the child callbacks below, which end before this
            // element, so the object is complete when added.
            mRelatedArticles.add(mCurrentRelatedArticle);
        }
        else if("/ARTICLE/RELATEDNEWS/NEWS/ID".equals(path)) {
            mCurrentRelatedArticle.setId(parseLong(body));
        }
        else if("/ARTICLE/RELATEDNEWS/NEWS/TITLE".equals(path)) {
            mCurrentRelatedArticle.setTitle(body);
        }
        else if("/ARTICLE/RELATEDNEWS/NEWS/FILEID".equals(path)) {
            mCurrentRelatedArticle.setUrl(body);
        }
        else if("/ARTICLE/RELATEDNEWS/NEWS/PHOTO".equals(path)) {
            mCurrentRelatedArticle.setImageUrl(body);
        }
        else if("/ARTICLE/RELATEDNEWS/NEWS/SECTION".equals(path)) {
            mCurrentRelatedArticle.setSection(body);
        }
        else if("/ARTICLE/RELATEDNEWS/NEWS/DATE".equals(path)) {
            mCurrentRelatedArticle.setPublicationDate(parseDate(DATE_FORMAT, body));
        }
        else if ("/ARTICLE/GALLERY/PHOTO".equals(path)) {
            mPhotos.add(mCurrentPhoto);
        }
        else if ("/ARTICLE/GALLERY/PHOTO/TITLE".equals(path)) {
            mCurrentPhoto.setTitle(body);
        }
        else if ("/ARTICLE/GALLERY/PHOTO/URL".equals(path)) {
            mCurrentPhoto.setUrl(body);
        }
        else {
            // Every path not matched above, video elements included, goes to ParsingHelper with
            // the /ARTICLE prefix, the video list and the video opened last, leaving it to decide
            // which paths concern videos.
            ParsingHelper.parseVideoItem("/ARTICLE", mVideos, mCurrentVideo, path, body);
        }
    }

    private ArticleContentPart parseArticleContentPart(String body) {
        ArticleContentPart contentPart = null;
        // The type lookup uses the attributes saved when this PART started; a null lookup result
        // makes the method return null.
        ArticleContentPart.Type type = ArticleContentPart.Type.findTypeById(mCurrentContentPartAttributes.getType());

        if(type == null) {
            return null;
        }

        // Any type without a case here leaves contentPart null; only the WEBVIEW part also
        // receives the service attribute.
        switch (type) {
            case TEXT:
                contentPart = new ArticleContentText(body);
                break;

            case WEBVIEW:
                contentPart = new ArticleContentWebView(body, mCurrentContentPartAttributes.getService());
                break;

            case YOUTUBE:
                contentPart = new ArticleContentYoutube(body);
                break;

            case DAILYMOTION:
                contentPart = new ArticleContentDailymotion(body);
                break;
        }

        return contentPart;
    }

    private List<String> getYoutubeIds(String text) {
        List<String> ids = new ArrayList<>();
        Pattern pattern = Pattern.compile("youtube.com/embed/(\\S{11})");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()){
            ids.add(matcher.group(1));
        }
        return ids;
    }

    /**
     * Snapshot of a PART element's type and service attributes; either one is null when the
     * attribute is absent.
     */
    private class ContentPartAttributes {
        private String type;
        private String service;

        public ContentPartAttributes(Attributes attrs) {
            type = attrs.getValue("type");
            service = attrs.getValue("service");
        }

        public String getType() {
            return type;
        }

        public String getService() {
            return service;
        }
    }
}
