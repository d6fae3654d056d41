/*
 * Turns an XML news feed into a list of Article objects, driven by the element events that
 * BaseParser passes in as full slash-separated paths. A start event on /NEWS/ALAUNE/ARTICLE opens
 * a new Article, and end events on its child elements fill its fields from their text. The ARTICLE
 * end event then appends it to the list that getResult returns. Elements outside that path are
 * ignored.
 */
package be.elletec.info.parser;

import be.elletec.info.helper.ParsingHelper;
import be.elletec.info.model.Article;
import be.elletec.info.model.PositioningData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;

public class ArticlesParser extends BaseParser<List<Article>> {
    /**
     * Locale.US keeps the English day and month names in this pattern parsable whatever the device
     * language; Z expects a numeric offset such as +0100.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

    private List<Article> mArticles;
    private Article mCurrentArticle;

    public ArticlesParser() {
        mArticles = new ArrayList<>();
    }

    @Override
    public List<Article> getResult() {
        return mArticles;
    }

    @Override
    public void OnStartElem(String uri, String path, Attributes attributes) {
        if ("/NEWS/ALAUNE/ARTICLE".equals(path)) {
            mCurrentArticle = new Article();
            // Only the exact string True counts; an absent attribute gives null from getValue and
            // so false.
            mCurrentArticle.setHasVideo("True".equals(attributes.getValue("HASVIDEO")));
            parsePositioningData(mCurrentArticle, attributes);
        }
    }

    @Override
    public void OnEndElem(String uri, String path, String text) {
        // Children end before their parent, so by this point the fields below have already been
        // set on this same object.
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

        } else if ("/NEWS/ALAUNE/ARTICLE/SITETITLE".equals(path)) {
            mCurrentArticle.setSiteTitle(text);

        } else if ("/NEWS/ALAUNE/ARTICLE/SECTIONTITLE".equals(path)) {
            mCurrentArticle.setSectionTitle(text);

        } else if ("/NEWS/ALAUNE/ARTICLE/PARENTSECTIONTITLE".equals(path)) {
            mCurrentArticle.setParentSectionTitle(text);

        } else if ("/NEWS/ALAUNE/ARTICLE/REDIRECTION".equals(path)) {
            mCurrentArticle.setRedirection(text);

        }
    }

    private void parsePositioningData(Article article, Attributes attributes) {
        // Each of the four attributes LEVEL, POSITION, MODEL and INDEX goes through
        // ParsingHelper.tryToParseInt before the PositioningData is built.
        article.setPositioningData(new PositioningData(ParsingHelper.tryToParseInt(attributes.getValue("LEVEL")),
                ParsingHelper.tryToParseInt(attributes.getValue("POSITION")),
                ParsingHelper.tryToParseInt(attributes.getValue("MODEL")),
                ParsingHelper.tryToParseInt(attributes.getValue("INDEX"))));
    }
}
