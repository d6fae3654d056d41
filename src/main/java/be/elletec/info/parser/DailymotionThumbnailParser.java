/*
 * Reads a JSON object from the stream and keeps the URL from the first thumbnail_<size>_url field
 * present, trying sizes from 720 down to 60; getResult returns it, or null when none exists or
 * reading fails.
 */
package be.elletec.info.parser;

import com.sollevia.common.parser.IParser;
import com.sollevia.common.util.FileUtils;

import java.io.InputStream;

import org.json.JSONObject;

public class DailymotionThumbnailParser implements IParser<String> {
    String mThumbnail;

    @Override
    public void parse(InputStream inputStream) {
        try {
            String response = FileUtils.convertStreamToString(inputStream);
            JSONObject jsonObject = new JSONObject(response);

            // Largest size first: the first thumbnail found wins
            int[] sizes = new int[]{720, 480, 360, 240, 120, 60};

            for(int size : sizes) {
                // E.g. size 480 builds the key thumbnail_480_url.
                String field = "thumbnail_" + size + "_url";

                if( jsonObject.has(field)) {
                    mThumbnail = jsonObject.getString(field);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getResult() {
        return mThumbnail;
    }
}
