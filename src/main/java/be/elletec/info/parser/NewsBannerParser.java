/*
 * Turns the Highlights array of a JSON object into banner items, one per non-empty entry;
 * getResult returns null if parse has not run.
 */
package be.elletec.info.parser;

import android.text.TextUtils;

import be.elletec.info.widget.NewsBanner;

import com.sollevia.common.parser.IParser;
import com.sollevia.common.util.FileUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsBannerParser implements IParser<List<NewsBanner.Item>> {

    private List<NewsBanner.Item> items;

    @Override
    public void parse(InputStream inputStream) {
        try {
            // The list is created before any reading, so a missing Highlights array or bad JSON
            // leaves an empty list rather than null once the exception is caught.
            items = new ArrayList<>();

            String responseJSON = FileUtils.convertStreamToString(inputStream);
            JSONObject jsonObject = new JSONObject(responseJSON);

            JSONArray jsonArray = jsonObject.getJSONArray("Highlights");
            for (int i=0; i<jsonArray.length(); i++) {
                String text = jsonArray.optString(i);
                if (text != null && !TextUtils.isEmpty(text)) {
                    items.add(new NewsBanner.Item(text));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<NewsBanner.Item> getResult() {
        return items;
    }
}
