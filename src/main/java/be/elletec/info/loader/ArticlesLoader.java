/*
 * Loads a list of articles from a URL through the disk cache and, when asked, the news banner
 * items, returning both as one pair; the refresh delay is five minutes (1000 × 60 × 5 = 300000
 * ms).
 */
package be.elletec.info.loader;

import android.content.Context;
import android.util.Pair;

import be.elletec.info.model.Article;
import be.elletec.info.parser.ArticlesParser;
import be.elletec.info.parser.NewsBannerParser;
import be.elletec.info.webservice.DataProvider;
import be.elletec.info.webservice.WebService;
import be.elletec.info.widget.NewsBanner;

import com.sollevia.common.loader.AutoRefreshLoader;

import java.io.IOException;
import java.util.List;

public class ArticlesLoader extends AutoRefreshLoader<Pair<List<Article>, List<NewsBanner.Item>>> {
	private static final long REFRESH_DELAY = 1000 * 60 * 5;
	private boolean mLoadNewsBanner;
	private String mUrl;

	public ArticlesLoader(Context context, String url, boolean loadNewsBanner) {
		super(context, REFRESH_DELAY);
		mUrl = url;
		mLoadNewsBanner = loadNewsBanner;
	}

	@Override
	public Pair<List<Article>, List<NewsBanner.Item>> loadInBackground() {
		try {
			List<Article> articleList = DataProvider.downloadAndParseWithDiskCache(getContext(), mUrl, new ArticlesParser());
			// Stays null when the banner was not requested, so callers must handle a null second
			// element.
			List<NewsBanner.Item> newsBannerItems = null;
			if(mLoadNewsBanner) {
				newsBannerItems = DataProvider.downloadAndParse(WebService.getNewsBannerUrl(), new NewsBannerParser());
			}

			return new Pair<>(articleList, newsBannerItems);

		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}
}
