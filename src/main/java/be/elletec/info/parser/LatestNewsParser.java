/*
 * Collects Article objects from a latest-news XML list. Each ARTICLE start creates an article, its
 * child end callbacks fill the id, title, date, picture and section fields, and the ARTICLE end
 * appends it to the list that getResult returns.
 */
package be.elletec.info.parser;

import be.elletec.info.model.Article;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;

public class LatestNewsParser extends BaseParser<List<Article>> {

    /**
     * Numeric zone offset (Z) and Locale.US, so English day and month names parse on any device
     * locale.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
    private List<Article> mArticles = new ArrayList<>();
    private Article mCurrentArticle;

    @Override
    public List<Article> getResult() {
        return mArticles;
    }

    @Override
    public void OnStartElem(String uri, String path, Attributes attrs) {
        if("/NEWS/LATESTNEWS/ARTICLE".equals(path)) {
            mCurrentArticle = new Article();
        }
    }

    @Override
    public void OnEndElem(String uri, String path, String body) {
        if("/NEWS/LATESTNEWS/ARTICLE".equals(path)) {
            // Children end before their ARTICLE, so the article added here already holds all of
            // its fields.
            mArticles.add(mCurrentArticle);
        }
        else if("/NEWS/LATESTNEWS/ARTICLE/ID".equals(path)) {
            mCurrentArticle.setId(parseLong(body));
        }
        else if("/NEWS/LATESTNEWS/ARTICLE/TITLE".equals(path)) {
            mCurrentArticle.setTitle(body);
        }
        else if("/NEWS/LATESTNEWS/ARTICLE/DATETIME".equals(path)) {
            mCurrentArticle.setPublicationDate(parseDate(DATE_FORMAT, body));
        }
        else if("/NEWS/LATESTNEWS/ARTICLE/ARTICLE_PICTURE".equals(path)) {
            mCurrentArticle.setImageUrl(body);
        }
        else if("/NEWS/LATESTNEWS/ARTICLE/SITETITLE".equals(path)) {
            mCurrentArticle.setSiteTitle(body);
        }
        else if("/NEWS/LATESTNEWS/ARTICLE/SECTIONTITLE".equals(path)) {
            mCurrentArticle.setSectionTitle(body);
        }
        else if("/NEWS/LATESTNEWS/ARTICLE/PARENTSECTIONTITLE".equals(path)) {
            mCurrentArticle.setParentSectionTitle(body);
        }
    }
}
