/*
 * Fetches remote documents over HTTP and hands the stream to an IParser, either straight from the
 * network or through a disk cache keyed by URL and limited in both size and file count. init must
 * run before the cached path, because that path reads the static cache it creates. In the cached
 * path, a fresh download is written to a temporary file and renamed over the cache file. The cache
 * file, new or old, is then parsed, and its modification time is recorded for the URL. A failed
 * download there is logged, and parsing falls back to whatever cached file exists.
 */
package be.elletec.info.webservice;

import android.content.Context;

import be.elletec.info.manager.UpdateDateManager;

import com.sollevia.common.parser.IParser;
import com.sollevia.common.util.ConnectivityUtils;
import com.sollevia.common.util.FileUtils;
import com.sollevia.common.util.diskcache.FastLimitedDiskCache;
import com.sollevia.common.util.diskcache.Md5FileNameGenerator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DataProvider {

    /**
     * Byte limit for the whole cache: 25 * 1024 * 1024 = 26,214,400 bytes.
     */
    private static final int MAX_CACHE_SIZE = 25 * 1024 * 1024;
    private static final int MAX_FILE_COUNT = 250;

    private static FastLimitedDiskCache sDiskCache;

    private DataProvider() {}

    public static void init(Context context) {
        // The application context is kept, so that the static cache does not hold on to whatever
        // activity or service called init.
        sDiskCache = new FastLimitedDiskCache(context.getApplicationContext(), new Md5FileNameGenerator(), MAX_CACHE_SIZE, MAX_FILE_COUNT);
    }

    /**
     * Always hits the network and never touches the disk cache, so it works even when init has not
     * been called.
     */
    public static <T> T downloadAndParse(String urlString, IParser<T> parser) throws IOException {
        InputStream inputStream = null;
        try {
            inputStream = getBufferedInputStream(urlString);
            parser.parse(inputStream);
            return parser.getResult();
        } catch (IOException e) {
            throw e;
        } finally {
            try { inputStream.close(); } catch (Exception e) { }
        }
    }

    public static <T> T downloadAndParseWithDiskCache(Context context, String urlString, IParser<T> parser) throws IOException {
        // An age limit of 0 means any existing file counts as stale, so every call made while
        // online downloads again.
        return downloadAndParseWithDiskCache(context, urlString, parser, 0);
    }

    public static <T> T downloadAndParseWithDiskCache(Context context, String urlString, IParser<T> parser, int cacheValidTimeInMin)
            throws IOException {
        InputStream inputStream = null;
        try {
            // The file's lastModified is 0 when it does not exist yet, so an uncached URL is
            // always fetched when online. For example, with a 15-minute limit, a file is refreshed
            // once it is more than 900,000 ms old.
            File file = sDiskCache.get(urlString);

            // Refresh the cached copy only when online and the cached file is older than the allowed age
            if (ConnectivityUtils.checkConnectivity(context)
                    && System.currentTimeMillis() - file.lastModified() > cacheValidTimeInMin * 60000L) {
                FileOutputStream outputStream = null;
                // Downloading into a separate .tmp file keeps the previous cache file intact if
                // the transfer fails part-way.
                File tempFile = new File(file.getPath() + ".tmp");
                try {
                    inputStream = getBufferedInputStream(urlString);

                    tempFile.createNewFile();
                    outputStream = new FileOutputStream(tempFile);
                    FileUtils.copyStream(inputStream, outputStream);
                    // The output stream is closed before the rename, so the renamed file holds
                    // every copied byte.
                    outputStream.close();
                    if (!tempFile.renameTo(file)) {
                        throw new IOException("Could not replace cache file " + file.getPath());
                    }

                    // Registers the file with the cache so its size and count limits take the new
                    // content into account.
                    sDiskCache.put(urlString, file);
                } catch (Exception e) {
                    // Removes the partial temp file. The error is only printed, so execution goes
                    // on to parse the older cached copy if one exists.
                    tempFile.delete();
                    e.printStackTrace();
                } finally {
                    try {
                        inputStream.close();
                        outputStream.close();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }

            try {
                long lastModified = file.lastModified();
                // A missing file reports 0, so no update date is stored for a URL that has never
                // been cached.
                if (lastModified > 0) {
                    UpdateDateManager.getInstance().put(urlString, lastModified);
                }

                // Parsing always reads from the disk file, whether it was just refreshed or left
                // as it was (offline or still fresh).
                inputStream = new BufferedInputStream(new FileInputStream(file));
                parser.parse(inputStream);
                return parser.getResult();
            } catch (IOException e) {
                throw e;
            }
        } finally {
            try { inputStream.close(); } catch (Exception e) { }
        }
    }

    private static InputStream getBufferedInputStream(String urlString) throws IOException {
        URL url = new URL(urlString);
        // The cast assumes an http or https URL, which is the kind of URL the openConnection call
        // returns a HttpURLConnection for.
        HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
        // Blank conditional-request headers so the full response body is always returned
        httpUrlConnection.setRequestProperty("If-Modified-Since", "");
        httpUrlConnection.setRequestProperty("If-None-Match", "");
        httpUrlConnection.connect();
        // getInputStream throws IOException on an error status, and that exception reaches the
        // callers.
        return new BufferedInputStream(httpUrlConnection.getInputStream());
    }
}
