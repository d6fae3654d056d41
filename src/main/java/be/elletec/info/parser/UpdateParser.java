/*
 * Reads a JSON update-check document into an UpdateResponse. The android object supplies the new
 * version code, force flag, download URL, title and message, and the login object supplies three
 * flags for showing login on live video, long-form videos and launch. A missing key, a wrong type
 * or a read failure is caught and printed, and fields set before the failure stay set.
 */
package be.elletec.info.parser;

import be.elletec.info.model.UpdateResponse;

import com.sollevia.common.parser.IParser;
import com.sollevia.common.util.FileUtils;

import java.io.InputStream;

import org.json.JSONObject;

public class UpdateParser implements IParser<UpdateResponse> {
    UpdateResponse mUpdateResponse;

    @Override
    public void parse (InputStream inputStream) {
        try {
            mUpdateResponse = new UpdateResponse();
            JSONObject root = new JSONObject(FileUtils.convertStreamToString(inputStream));

            JSONObject android = root.getJSONObject("android");
            mUpdateResponse = new UpdateResponse();
            mUpdateResponse.setNewVersionCode(android.getString("updateNewVersionCode"));
            mUpdateResponse.setForce(android.getBoolean("updateForce"));
            mUpdateResponse.setUrl(android.getString("updateUrl"));
            mUpdateResponse.setUpdateTitle(android.getString("updateTitle"));
            mUpdateResponse.setUpdateMessage(android.getString("updateMessage"));

            JSONObject login = root.getJSONObject("login");
            mUpdateResponse.setShowLoginOnLiveVideo(login.getBoolean("live"));
            mUpdateResponse.setShowLoginOnLongFormVideos(login.getBoolean("longFormVideos"));
            mUpdateResponse.setShowLoginOnLaunch(login.getBoolean("displayOnLaunch"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public UpdateResponse getResult () {
        return mUpdateResponse;
    }
}
