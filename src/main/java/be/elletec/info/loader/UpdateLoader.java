/*
 * Checks for an app update by downloading the update check URL into an UpdateParser and returning
 * the parser's result.
 */
package be.elletec.info.loader;

import android.content.Context;

import be.elletec.info.model.UpdateResponse;
import be.elletec.info.parser.UpdateParser;
import be.elletec.info.webservice.DataProvider;
import be.elletec.info.webservice.WebService;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import java.io.IOException;

public class UpdateLoader extends AbstractAsyncTaskLoader<UpdateResponse> {

	public UpdateLoader(Context context) {
		super(context);
	}

	@Override
	public UpdateResponse loadInBackground() {

		UpdateParser parser = new UpdateParser();
		try {
			DataProvider.downloadAndParse(WebService.getUpdateCheckUrl(), parser);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Taken from the parser rather than from downloadAndParse, so it is returned even when the
		// download threw.
		return parser.getResult();
	}

}
