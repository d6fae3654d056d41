/*
 * Loads a full article through the disk cache, then for each embedded ArticleContentDailymotion
 * part downloads its thumbnail URLs from the video API and sets them on that part before returning
 * the article.
 */
package be.elletec.info.loader;

import android.content.Context;

import be.elletec.info.model.ArticleContentDailymotion;
import be.elletec.info.model.ArticleContentPart;
import be.elletec.info.model.FullArticle;
import be.elletec.info.parser.DailymotionThumbnailParser;
import be.elletec.info.parser.FullArticleParser;
import be.elletec.info.webservice.DataProvider;
import be.elletec.info.webservice.WebService;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import java.io.IOException;

public class FullArticleLoader extends AbstractAsyncTaskLoader<FullArticle> {
	private String mUrl;
	
	/**
	 * Builds the article URL from the ID and title through WebService; the other constructor takes
	 * a ready URL.
	 */
	public FullArticleLoader(Context context, long id, String title) {
		super(context);
		
		mUrl = WebService.getFullArticleUrl(id, title);
	}
	
	public FullArticleLoader(Context context, String url) {
		super(context);
		
		mUrl = url;
	}

	@Override
	public FullArticle loadInBackground() {
		try {
			FullArticle fullArticle = DataProvider.downloadAndParseWithDiskCache(getContext(), mUrl, new FullArticleParser());
			// One extra request per video part, made one after another on this thread, so load
			// time grows with the number of videos.
			for(ArticleContentPart articleContentPart : fullArticle.getContentParts()) {
				if(articleContentPart instanceof ArticleContentDailymotion) {
					ArticleContentDailymotion articleContentPartDailymotion = (ArticleContentDailymotion)articleContentPart;
					DailymotionThumbnailParser dailymotionThumbnailParser =  new DailymotionThumbnailParser();
					articleContentPartDailymotion.setThumbnailUrl(
                            DataProvider.downloadAndParse(
                                    String.format("https://api.dailymotion.com/video/%s?fields=thumbnail_60_url,thumbnail_120_url,thumbnail_240_url,thumbnail_360_url,thumbnail_480_url,thumbnail_720_url", articleContentPartDailymotion.getId()),
                                    dailymotionThumbnailParser));
				}
			}
			return fullArticle;
		} catch (IOException e) {
			e.printStackTrace();
		} 
		
		return null;
	}

}
