/*
 * Serializable bundle of an article list, latest-news articles, weather, sport results and one
 * video. Each setter stores the reference it is given without copying, so the lists the getters
 * return are the same instances that were passed in.
 */
package be.elletec.info.model;

import com.sollevia.rtlvideos.model.Video;

import java.io.Serializable;
import java.util.List;

public class CategoryHomeModel implements Serializable {

    private List<Article> articles;

    private List<Article> latestNews;

    private Weather weather;

    private SportResults sportResults;

    /**
     * Single video for this bundle; null until setHomeVideo is called.
     */
    private Video mHomeVideo;

    public List<Article> getArticles() {
        return articles;
    }

    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }

    public List<Article> getLatestNews() {
        return latestNews;
    }

    public void setLatestNews(List<Article> latestNews) {
        this.latestNews = latestNews;
    }

    public Weather getWeather() {
        return weather;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    public SportResults getSportResults() {
        return sportResults;
    }

    public void setSportResults(SportResults sportResults) {
        this.sportResults = sportResults;
    }

    public Video getHomeVideo() {
        return mHomeVideo;
    }

    public void setHomeVideo(Video homeVideo) {
        mHomeVideo = homeVideo;
    }
}
