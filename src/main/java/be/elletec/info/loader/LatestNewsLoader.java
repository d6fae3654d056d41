/*
 * Downloads and parses the latest news articles from the given URL through the disk cache, with a
 * refresh delay of five minutes (1000 × 60 × 5 ms), and returns null when the download throws an
 * IOException.
 */
package be.elletec.info.loader;

import android.content.Context;

import be.elletec.info.model.Article;
import be.elletec.info.parser.LatestNewsParser;
import be.elletec.info.webservice.DataProvider;

import com.sollevia.common.loader.AutoRefreshLoader;

import java.io.IOException;
import java.util.List;

public class LatestNewsLoader extends AutoRefreshLoader<List<Article>> {
	private static final long REFRESH_DELAY = 1000 * 60 * 5;
	private String mUrl;

	public LatestNewsLoader(Context context, String url) {
		super(context, REFRESH_DELAY);
		mUrl = url;
	}

	@Override
	public List<Article> loadInBackground() {
		try {
			return DataProvider.downloadAndParseWithDiskCache(getContext(), mUrl, new LatestNewsParser());
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}
}
