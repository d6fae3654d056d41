/*
 * Serializable bundle for the main page. It holds articles, latest-news articles, weather, sport
 * results, current live videos, one video and news-banner items. Each setter stores the reference
 * it is given, so later changes to a passed list show through the getters.
 */
package be.elletec.info.model;

import be.elletec.info.widget.NewsBanner;

import com.sollevia.rtlvideos.model.Video;

import java.io.Serializable;
import java.util.List;

public class HomeModel implements Serializable {

    private List<Article> articles;

    private List<Article> latestNews;

    private Weather weather;

    private SportResults sportResults;

    /**
     * Set through setCurrentDirectVideos, whose name differs from the getter's by its plural
     * ending.
     */
    private List<CurrentDirectVideo> currentDirectVideo;

    private Video mHomeVideo;

    /**
     * Typed by the nested Item class of the news banner widget, so this model depends on that
     * widget class.
     */
    private List<NewsBanner.Item> newsBannerItems;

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

    public List<CurrentDirectVideo> getCurrentDirectVideo() {
        return currentDirectVideo;
    }

    public void setCurrentDirectVideos(List<CurrentDirectVideo> currentDirectVideo) {
        this.currentDirectVideo = currentDirectVideo;
    }

    public Video getHomeVideo() {
        return mHomeVideo;
    }

    public void setHomeVideo(Video homeVideo) {
        mHomeVideo = homeVideo;
    }

    public List<NewsBanner.Item> getNewsBannerItems() {
        return newsBannerItems;
    }

    public void setNewsBannerItems(List<NewsBanner.Item> newsBannerItems) {
        this.newsBannerItems = newsBannerItems;
    }
}
