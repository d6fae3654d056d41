/*
 * Loads, in the background, the shows a user is marked as a fan of, as a list of FanShow items.
 * With a user UID it opens a new search. Without one it continues the search from the stored
 * cursor id, so later pages are built with a null UID. The raw response is always returned so
 * callers can read cursor fields such as nextCursorId. Results with no data object or a
 * non-positive id are dropped.
 */
package com.sollevia.rtl.gigyaaccountlib.loader;

import android.content.Context;

import com.gigya.socialize.GSArray;
import com.gigya.socialize.GSObject;
import com.sollevia.gigya.GigyaManager;
import com.sollevia.rtl.gigyaaccountlib.model.FanShow;

import java.util.ArrayList;
import java.util.List;

public class FanShowsLoader extends BaseFansLoader<GigyaManager.GigyaResponse<List<FanShow>>> {

    /**
     * Page size passed as the query's limit.
     */
    private static final int LIMIT = 50;

    private String mUserUID;
    private String mCursorId;

    public FanShowsLoader(Context context, String userUID, String cursorId) {
        super(context);
        mUserUID = userUID;
        mCursorId = cursorId;
    }

    @Override
    public GigyaManager.GigyaResponse<List<FanShow>> loadInBackground() {
        GigyaManager.GigyaResponse<Void> response = getFanShows(mUserUID, mCursorId);
        // On error the list is null rather than empty, so callers can tell failure from no
        // results.
        if (response.errorCode != 0) {
            return GigyaManager.GigyaResponse.create(response.rawResponse, (List<FanShow>) null);
        }
        return GigyaManager.GigyaResponse.create(response.rawResponse, makeShowListFromResponse(response));
    }

    /**
     * Example: UID "u1" yields SELECT ... WHERE UID="u1" AND data.fan_b="true" limit 50 with
     * openCursor true. A null UID sends an empty query, so BaseFansLoader.query sends the cursorId
     * instead, with openCursor false.
     */
    private static GigyaManager.GigyaResponse<Void> getFanShows(String userUID, String cursorId) {
        if (userUID != null) {
            String query = String.format("SELECT data.id_i, data.name_s, data.channel_s FROM shows WHERE UID=\"%s\" AND data.fan_b=\"true\" limit %d", userUID, LIMIT);
            return query("ds.search", query, true, "");
        }
        return query("ds.search", "", false, cursorId);
    }

    private static List<FanShow> makeShowListFromResponse(GigyaManager.GigyaResponse<Void> response) {
        if (response.errorCode == 0) {
            // A missing results array is treated as empty, giving an empty list.
            GSArray results = response.rawResponse.getArray("results", new GSArray());
            List<FanShow> shows = new ArrayList<FanShow>();
            for (int i = 0; i < results.length(); i++) {
                GSObject data = results.getObject(i).getObject("data", null);
                if (data != null) {
                    int id = data.getInt("id_i", 0);
                    // A missing id_i defaults to 0 and is skipped with negatives; name and channel
                    // may still be null.
                    if (id > 0) {
                        shows.add(FanShow.create(id, data.getString("name_s", null), data.getString("channel_s", null)));
                    }
                }
            }
            return shows;
        }
        return null;
    }

}
