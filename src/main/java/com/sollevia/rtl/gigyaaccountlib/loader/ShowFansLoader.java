/*
 * Loads one page of a show's fans in two requests. First, a ds.search query gets the UIDs of show
 * records flagged as fans. Then an accounts.search query gets those accounts' names and
 * thumbnails, which are mapped into ShowFan objects. A non-negative show id starts a new search
 * capped at LIMIT rows, while a negative id continues from the given cursor. The result pairs the
 * first search's raw response with the fan list, or a null list with the raw response of whichever
 * step failed.
 */
package com.sollevia.rtl.gigyaaccountlib.loader;

import android.content.Context;

import com.gigya.socialize.GSArray;
import com.gigya.socialize.GSObject;
import com.sollevia.gigya.GigyaManager;
import com.sollevia.rtl.gigyaaccountlib.model.ShowFan;
import com.sollevia.rtl.gigyaaccountlib.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This loader allows to load fan of a given show
 */
public class ShowFansLoader extends BaseFansLoader<GigyaManager.GigyaResponse<List<ShowFan>>> {

    /**
     * Maximum number of UIDs asked for per page, which also bounds the size of the IN list built
     * in getFansInfos.
     */
    private static final int LIMIT = 50;

    /**
     * A negative value means no new search is started and mCursorId drives the request instead.
     */
    private int mShowId;
    private String mCursorId;

    public ShowFansLoader(Context context, int showId, String cursorId) {
        super(context);
        mShowId = showId;
        mCursorId = cursorId;
    }

    @Override
    public GigyaManager.GigyaResponse<List<ShowFan>> loadInBackground() {
        GigyaManager.GigyaResponse<Void> response =  getShowFansUID(mShowId, mCursorId);

        if(response.errorCode == 0){
            // A missing "results" field falls back to an empty array, so getFansInfos sees zero
            // entries rather than null.
            GigyaManager.GigyaResponse<Void> fansResponse = getFansInfos(response.rawResponse.getArray("results", new GSArray()));

            if(fansResponse.errorCode == 0){
                // The fan list comes from the accounts search, but the raw response attached is
                // the one from the UID search.
                return GigyaManager.GigyaResponse.create(response.rawResponse, makeFanListFromResponse(fansResponse));
            }
            // The failing accounts response replaces the first one, so its raw response is the one
            // returned below.
            response = fansResponse;
        }

        // A null list is how callers tell that one of the two steps failed.
        return GigyaManager.GigyaResponse.create(response.rawResponse, (List<ShowFan>) null);
    }

    private static GigyaManager.GigyaResponse<Void> getShowFansUID(int oid, String cursorId){
        String queryURL = "";
        boolean hasQueryParams = false;
        String cursor = cursorId;

        // A show id starts a new search, otherwise the cursor continues the previous one
        if(oid >= 0){
            // For oid 12 this gives: SELECT UID FROM shows WHERE oid = "12" AND data.fan_b =
            // "true" limit 50.
            queryURL = String.format("SELECT UID FROM shows WHERE oid = \"%s\" AND data.fan_b = \"true\" limit %d", oid, LIMIT);
            hasQueryParams = true;
            // The cursor is dropped here, so a fresh show query never resumes an older search.
            cursor = "";
        }
        // With a negative oid the query text stays empty and hasQueryParams false, so only the
        // cursor is sent.
        return query("ds.search", queryURL, hasQueryParams, cursor);
    }

    private static GigyaManager.GigyaResponse<Void> getFansInfos(GSArray showFan){
        String callParams = "";
        int len = showFan.length();
        StringBuilder query;

        // No request is made when there are no UIDs, and the result holds a null raw response.
        if(len == 0)
        {
            return GigyaManager.GigyaResponse.create(null, (Void) null);
        }
        query = new StringBuilder("SELECT UID, profile.firstName, profile.lastName, profile.thumbnailURL FROM accounts WHERE UID in (");

        String uid;
        for(int i=0;i<len;i++)
        {
            // Entries without a UID are left out of the IN list.
            uid = showFan.getObject(i).getString("UID", null);

            if(uid != null) {
                if (i > 0)
                    query.append(",");

                query.append("\"");
                query.append(uid);
                query.append("\"");
            }
        }
        // With UIDs a and b the finished query ends in: WHERE UID in ("a","b").
        query.append(")");
        callParams = query.toString();
        return query("accounts.search", callParams, false, "", HttpUtils.Method.POST);
    }

    private static List<ShowFan> makeFanListFromResponse(GigyaManager.GigyaResponse<Void> response){

        if(response.errorCode == 0 ) {
            GSArray showFan = response.rawResponse.getArray("results", new GSArray());
            List<ShowFan> showfanList = new ArrayList<>();

            for (int i = 0; i < showFan.length(); i++) {
                GSObject infos = showFan.getObject(i);
                String uid = infos.getString("UID", null);

                // Accounts with no profile object are skipped, so the list can be shorter than the
                // UID list.
                GSObject profile = infos.getObject("profile", null);
                if (profile != null) {
                    String avatarUrl = profile.getString("thumbnailURL", null);
                    String lastName = profile.getString("lastName", null);
                    String firstName = profile.getString("firstName", null);
                    showfanList.add(ShowFan.create(uid, avatarUrl, lastName, firstName));
                }
            }

            return showfanList;
        }

        return null;
    }
}
