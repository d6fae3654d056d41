/*
 * Uploads a list of picked media items one after another as multipart POST requests on the
 * loader's background thread, and returns the server's reply text for each. loadInBackground walks
 * the items in order and calls uploadMediaItem for each one. After each item it reports a
 * percentage to the listener on the activity's UI thread through triggerListener. uploadMediaItem
 * builds the multipart body, sends it, and hands a 200 response to readStream, which joins the
 * body lines into one string.
 */
package be.elletec.info.loader;

import android.app.Activity;
import android.content.Context;

import be.elletec.info.R;
import be.elletec.info.model.MediaItem;
import be.elletec.info.model.MediaType;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

public class UploadMediaLoader extends AbstractAsyncTaskLoader<List<String>> {

    /**
     * Receives upload progress as a whole percentage from 0 to 100, once per finished item, on the
     * UI thread.
     */
    public interface Listener {
        void onProgressUpdate(long progress);
    }

    /**
     * Both references are weak, so a pending loader does not keep the listener or activity
     * reachable; progress is only posted while both are still alive.
     */
    private final WeakReference<Listener> mListener;
    private final WeakReference<Activity> mActivity;

    private List<MediaItem> mMedia;

    public UploadMediaLoader(Context context, List<MediaItem> media, Listener listener, Activity activity) {
        super(context);

        this.mMedia = media;
        this.mListener = new WeakReference<>(listener);
        this.mActivity = new WeakReference<>(activity);
    }

    @Override
    public List<String> loadInBackground() {
        List<String> videoUrls = new ArrayList<>();
        // Each item's result is added even when it is null after a failed upload, so the returned
        // list has one entry per media item, in the same order. An empty media list sends no
        // progress and returns an empty list.
        for (int i = 0; i < mMedia.size(); i++) {
            final String url = uploadMediaItem(mMedia.get(i));
            // Integer division truncates: with 3 items, progress goes 33, 66, 100. The last item
            // always gives exactly 100.
            final long progress = (i + 1) * 100L / mMedia.size();
            triggerListener(progress);
            videoUrls.add(url);
        }
        return videoUrls;
    }

    /**
     * Posts through runOnUiThread because loadInBackground runs off the main thread; when the
     * listener or activity has been collected, the update is dropped.
     */
    private void triggerListener(final long progress) {
        if (mListener.get() != null && mActivity.get() != null) {
            mActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.get().onProgressUpdate(progress);
                }
            });
        }
    }

    private String uploadMediaItem(MediaItem item) {
        InputStream stream = null;
        OutputStream os = null;
        try {
            HttpURLConnection connection = (HttpURLConnection)new URL(getContext().getString(R.string.config_upload_media_url)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);

            stream = getContext().getContentResolver().openInputStream(item.getUri());
            InputStreamBody inputStreamBody;
            // Video items are sent as file.mp4 with an ext part of mp4; every other media type is
            // sent as file.jpg with ext jpg.
            if (item.getMediaType() == MediaType.VIDEO) {
                inputStreamBody = new InputStreamBody(stream, "file.mp4");
            } else {
                inputStreamBody = new InputStreamBody(stream, "file.jpg");
            }
            MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            multipartEntity.addPart("file", inputStreamBody);
            if (item.getMediaType() == MediaType.VIDEO) {
                multipartEntity.addPart("ext", new StringBody("mp4"));
            } else {
                multipartEntity.addPart("ext", new StringBody("jpg"));
            }

            connection.setRequestProperty("Connection", "Keep-Alive");
            // Length and content type are read from the entity so the headers describe the body
            // written below. The multipart content type carries the part boundary. A stream part
            // has no known length (-1): the connection then sets it from the body it buffers.
            if (multipartEntity.getContentLength() >= 0) {
                connection.addRequestProperty("Content-length", Long.toString(multipartEntity.getContentLength()));
            }
            connection.addRequestProperty(multipartEntity.getContentType().getName(), multipartEntity.getContentType().getValue());

            os = connection.getOutputStream();
            multipartEntity.writeTo(connection.getOutputStream());
            os.close();
            connection.connect();

            // Only a 200 reply yields a result; any other status falls through to the final return
            // null, as does any caught exception.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return readStream(connection.getInputStream());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here whatever the outcome; the content resolver stream is
            // opened per item by this method.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Line terminators are dropped, so a multi-line reply comes back as one joined string, decoded
     * with the platform default charset. On a read error, the text read so far is returned.
     */
    private static String readStream(InputStream is) {
        StringBuilder sb = new StringBuilder();
        BufferedReader r = null;
        try {
            r = new BufferedReader(new InputStreamReader(is));
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
}
