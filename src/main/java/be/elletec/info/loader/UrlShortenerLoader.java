/*
 * Shortens a single URL through UrlShortenerUtils.shortenWithTinyUrl on the loader's background
 * thread and delivers the shortened string as the loader result.
 */
package be.elletec.info.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;
import com.sollevia.common.util.UrlShortenerUtils;

public class UrlShortenerLoader extends AbstractAsyncTaskLoader<String> {

    private String mUrl;

    public UrlShortenerLoader(Context context, String url) {
        super(context);
        mUrl = url;
    }

    @Override
    public String loadInBackground() {
        return UrlShortenerUtils.shortenWithTinyUrl(mUrl);
    }
}
