/*
 * Loads the news banner items once from the WebService URL, without the disk cache or a refresh
 * delay, returning null on an IOException.
 */
package be.elletec.info.loader;

import android.content.Context;

import be.elletec.info.parser.NewsBannerParser;
import be.elletec.info.webservice.DataProvider;
import be.elletec.info.webservice.WebService;
import be.elletec.info.widget.NewsBanner;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import java.io.IOException;
import java.util.List;

public class NewsBannerLoader extends AbstractAsyncTaskLoader<List<NewsBanner.Item>>{

  public NewsBannerLoader(Context context) {
    super(context);
  }

  @Override
  public List<NewsBanner.Item> loadInBackground() {
    try {
      return DataProvider.downloadAndParse(WebService.getNewsBannerUrl(), new NewsBannerParser());
    } catch (IOException e) {
      e.printStackTrace();
    }

    return null;
  }
}
