/*
 * Loads the replay shows list once, reading the URL from the replay_shows_list string resource and
 * the response through the disk cache; an IOException yields null.
 */
package be.elletec.info.loader;

import android.content.Context;

import be.elletec.info.R;
import be.elletec.info.model.Show;
import be.elletec.info.parser.ShowsParser;
import be.elletec.info.webservice.DataProvider;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import java.io.IOException;
import java.util.List;

public class ShowsLoader extends AbstractAsyncTaskLoader<List<Show>> {
	public ShowsLoader(Context context) {
		super(context);
	}

	@Override
	public List<Show> loadInBackground() {
		try {
            return DataProvider.downloadAndParseWithDiskCache(getContext(), getContext().getString(R.string.replay_shows_list), new ShowsParser());
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}
}
