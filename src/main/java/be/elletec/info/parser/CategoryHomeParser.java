/*
 * Builds the model of a category home page from one XML document, fed by BaseParser as start and
 * end events with full element paths. Two article lists (ALAUNE and LATESTNEWS) are built the same
 * way, each with its own current-item field so the two sections track their open article
 * separately. METEO and RESULTATS each fill one Weather or SportResults object. The HOMEVIDEO
 * subtree is handed to a HomeVideoParser, and remaining end paths go to
 * ParsingHelper.parseVideoItem for videos inside articles. getResult hands whatever has been
 * collected so far to the CategoryHomeModel.
 */
package be.elletec.info.parser;

import android.text.Html;

import be.elletec.info.helper.ParsingHelper;
import be.elletec.info.manager.AppManager;
import be.elletec.info.model.Article;
import be.elletec.info.model.CategoryHomeModel;
import be.elletec.info.model.PositioningData;
import be.elletec.info.model.SportResults;
import be.elletec.info.model.Weather;

import com.sollevia.rtlvideos.model.Video;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;

public class CategoryHomeParser extends BaseParser<CategoryHomeModel> {
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
    private CategoryHomeModel mHomeModel;
    private Article mCurrentArticle;
    private Article mCurrentLatestNews;
    private Video mCurrentVideo;
    private SportResults mSportResults;
    private List<Article> mArticles;
    private List<Article> mLatestNews;
    private Weather mWeather;
    private Video mHomeVideo;
    /**
     * Created fresh at each HOMEVIDEO start, so it holds state for one home video subtree only.
     */
    private HomeVideoParser mVideoParser;

    public CategoryHomeParser() {
        mHomeModel = new CategoryHomeModel();
        mArticles = new ArrayList<>();
        mLatestNews = new ArrayList<>();
    }

    @Override
    public CategoryHomeModel getResult() {
        // Weather, sport results and home video stay null when their element never appears, while
        // the two lists are empty rather than null.
        mHomeModel.setArticles(mArticles);
        mHomeModel.setLatestNews(mLatestNews);
        mHomeModel.setWeather(mWeather);
        mHomeModel.setSportResults(mSportResults);
        mHomeModel.setHomeVideo(mHomeVideo);
        return mHomeModel;
    }

    @Override
    public void OnStartElem(String uri, String path, Attributes attributes) {
        if ("/NEWS/ALAUNE/ARTICLE".equals(path)) {
            mCurrentArticle = new Article();
            mCurrentArticle.setHasVideo("True".equals(attributes.getValue("HASVIDEO")));
            // ISVIDEO is read as the digit 1, unlike HASVIDEO, which needs the word True; both
            // give false when the attribute is absent.
            mCurrentArticle.setIsVideo("1".equals(attributes.getValue("ISVIDEO")));
            parsePositioningData(mCurrentArticle, attributes);

        } else if ("/NEWS/ALAUNE/ARTICLE/VIDEOS/VIDEO".equals(path)) {
            // The video is attached to the article at its start, so fields filled into
            // mCurrentVideo afterwards land on the object the article already holds. A second
            // VIDEO in the same article calls setVideo again with a new object.
            mCurrentVideo = new Video();
            mCurrentVideo.setVideoUrl(attributes.getValue("url"));
            mCurrentArticle.setVideo(mCurrentVideo);

        } else if ("/NEWS/LATESTNEWS/ARTICLE".equals(path)) {
            mCurrentLatestNews = new Article();
            mCurrentLatestNews.setHasVideo("True".equals(attributes.getValue("HASVIDEO")));
            parsePositioningData(mCurrentLatestNews, attributes);

        } else if ("/NEWS/METEO".equals(path)) {
            mWeather = new Weather();

        } else if ("/NEWS/RESULTATS".equals(path)) {
            mSportResults = new SportResults();

        } else if ("/NEWS/HOMEVIDEO".equals(path)) {
            // The tablet flag is passed in, and the start of the HOMEVIDEO element itself is
            // forwarded so the sub-parser sees its root. Start events of its children are not
            // forwarded, since only this exact path is matched here.
            mVideoParser = new HomeVideoParser(path, AppManager.getInstance().isTablet());
            mVideoParser.OnStartElem(uri, path, attributes);

        }
    }

    @Override
    public void OnEndElem(String uri, String path, String text) {
        if ("/NEWS/ALAUNE/ARTICLE".equals(path)) {
            mArticles.add(mCurrentArticle);

        } else if ("/NEWS/ALAUNE/ARTICLE/ID".equals(path)) {
            mCurrentArticle.setId(parseLong(text));

        } else if ("/NEWS/ALAUNE/ARTICLE/TITLE".equals(path)) {
            mCurrentArticle.setTitle(text);

        } else if ("/NEWS/ALAUNE/ARTICLE/HEADLINE".equals(path)) {
            mCurrentArticle.setHeadline(text);

        } else if ("/NEWS/ALAUNE/ARTICLE/DATETIME".equals(path)) {
            mCurrentArticle.setPublicationDate(parseDate(DATE_FORMAT, text));

        } else if ("/NEWS/ALAUNE/ARTICLE/ARTICLE_PICTURE".equals(path)) {
            mCurrentArticle.setImageUrl(text);

        } else if ("/NEWS/ALAUNE/ARTICLE/VIDEOS".equals(path)) {
            // Do nothing

        } else if ("/NEWS/ALAUNE/ARTICLE/SITETITLE".equals(path)) {
            mCurrentArticle.setSiteTitle(text);

        } else if ("/NEWS/ALAUNE/ARTICLE/SECTIONTITLE".equals(path)) {
            mCurrentArticle.setSectionTitle(text);

        } else if ("/NEWS/ALAUNE/ARTICLE/PARENTSECTIONTITLE".equals(path)) {
            mCurrentArticle.setParentSectionTitle(text);

        } else if ("/NEWS/ALAUNE/ARTICLE/REDIRECTION".equals(path)) {
            mCurrentArticle.setRedirection(text);

        } else if ("/NEWS/LATESTNEWS/ARTICLE".equals(path)) {
            mLatestNews.add(mCurrentLatestNews);

        } else if ("/NEWS/LATESTNEWS/ARTICLE/ID".equals(path)) {
            mCurrentLatestNews.setId(parseLong(text));

        } else if ("/NEWS/LATESTNEWS/ARTICLE/TITLE".equals(path)) {
            mCurrentLatestNews.setTitle(text);

        } else if ("/NEWS/LATESTNEWS/ARTICLE/DATETIME".equals(path)) {
            mCurrentLatestNews.setPublicationDate(parseDate(DATE_FORMAT, text));

        } else if ("/NEWS/LATESTNEWS/ARTICLE/ARTICLE_PICTURE".equals(path)) {
            mCurrentLatestNews.setImageUrl(text);

        } else if ("/NEWS/LATESTNEWS/ARTICLE/SITETITLE".equals(path)) {
            mCurrentLatestNews.setSiteTitle(text);

        } else if ("/NEWS/LATESTNEWS/ARTICLE/SECTIONTITLE".equals(path)) {
            mCurrentLatestNews.setSectionTitle(text);

        } else if ("/NEWS/LATESTNEWS/ARTICLE/PARENTSECTIONTITLE".equals(path)) {
            mCurrentLatestNews.setParentSectionTitle(text);

        } else if ("/NEWS/LATESTNEWS/ARTICLE/REDIRECTION".equals(path)) {
            mCurrentLatestNews.setRedirection(text);

        } else if ("/NEWS/METEO/TEMPLOW".equals(path)) {
            mWeather.setLowTemperature(parseDouble(text));

        } else if ("/NEWS/METEO/TEMPHIGH".equals(path)) {
            mWeather.setHighTemperature(parseDouble(text));

        } else if ("/NEWS/METEO/TEMPCURRENT".equals(path)) {
            mWeather.setCurrentTemperature(parseDouble(text));

        } else if ("/NEWS/METEO/CITY".equals(path)) {
            mWeather.setCity(text);

        } else if ("/NEWS/METEO/DESCRIPTION".equals(path)) {
            // Html.fromHtml turns markup and entities in the description into plain text before it
            // is stored.
            final String htmlError = Html.fromHtml(text).toString();
            mWeather.setDescription(htmlError);

        } else if ("/NEWS/METEO/ICON".equals(path)) {
            mWeather.setIconUrl(text);

        } else if ("/NEWS/METEO/BACKGROUND".equals(path)) {
            mWeather.setBackgroundUrl(text);

        } else if ("/NEWS/RESULTATS/TITRE".equals(path)) {
            mSportResults.setTitle(text);

        } else if ("/NEWS/RESULTATS/DESCRIPTION".equals(path)) {
            mSportResults.setDescription(text);

        } else if ("/NEWS/RESULTATS/BACKGROUND_RETINA".equals(path)) {
            mSportResults.setBackgroundUrl(text);

        } else if ("/NEWS/RESULTATS/URL_MOBILE".equals(path) && !AppManager.getInstance().isTablet()) {
            mSportResults.setUrl(text);

        } else if ("/NEWS/RESULTATS/URL_TABLET".equals(path) && AppManager.getInstance().isTablet()) {
            mSportResults.setUrl(text);

        } else if (path.startsWith("/NEWS/HOMEVIDEO")) {
            // The HOMEVIDEO end closes the subtree and takes the sub-parser's result; its
            // descendants end before it, so they have already been forwarded by the else branch.
            if ("/NEWS/HOMEVIDEO".equals(path)) {
                mHomeVideo = mVideoParser.getResult();
            } else {
                mVideoParser.OnEndElem(uri, path, text);
            }

        } else {
            // Every end path not matched above reaches this call, including the children of
            // ARTICLE/VIDEOS/VIDEO, so their values can only reach mCurrentVideo from here.
            ParsingHelper.parseVideoItem("/NEWS/ALAUNE/ARTICLE", mCurrentVideo, path, text);

        }
    }

    private void parsePositioningData(Article article, Attributes attributes) {
        // Same positioning step as for ALAUNE articles, used for both the ALAUNE and LATESTNEWS
        // items; all four attributes go through ParsingHelper.tryToParseInt.
        article.setPositioningData(new PositioningData(ParsingHelper.tryToParseInt(attributes.getValue("LEVEL")),
                ParsingHelper.tryToParseInt(attributes.getValue("POSITION")),
                ParsingHelper.tryToParseInt(attributes.getValue("MODEL")),
                ParsingHelper.tryToParseInt(attributes.getValue("INDEX"))));
    }
}
