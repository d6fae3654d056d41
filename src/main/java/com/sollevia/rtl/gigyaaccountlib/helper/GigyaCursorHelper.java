/*
 * Tracks cursor paging across successive Gigya search responses. Callers reset it, flag loading
 * around each request, then feed every response into updateFromLastResponse. That call accumulates
 * the loaded count and items and keeps the latest cursor and total, which hasNext uses to decide
 * whether another page exists.
 */
package com.sollevia.rtl.gigyaaccountlib.helper;

import com.sollevia.gigya.GigyaManager;

import java.util.ArrayList;
import java.util.List;

public class GigyaCursorHelper<T> {

    private boolean isLoading = false;
    private int mTotalCount;
    private int mLoadedCount;
    private String mNextCursorId;
    private List<T> mDatas;

    public GigyaCursorHelper() {

    }

    public boolean isFirstCall() {
        // Zero loaded objects means no successful page yet, so this is true both before the first
        // call and after reset.
        return mLoadedCount == 0;
    }

    public boolean hasNext() {
        // Always true before any page loads. After that it needs a cursor and a total above the
        // loaded count. Example: total 120, loaded 50, cursor set → true; loaded 120 → false. A
        // missing totalCount stores -1, so paging stops after the first page.
        return mLoadedCount == 0 || (mNextCursorId != null && mTotalCount > mLoadedCount);
    }

    public String getNextCursorId() {
        return mNextCursorId;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void updateFromLastResponse(GigyaManager.GigyaResponse<List<T>> response) {
        // Failed responses leave every field untouched, so a retry continues from the same cursor.
        if (response.errorCode == 0) {
            mNextCursorId = response.rawResponse.getString("nextCursorId", null);
            // Adds the page's objectsCount; a missing count adds 0, which keeps isFirstCall true.
            mLoadedCount += response.rawResponse.getInt("objectsCount", 0);
            mTotalCount = response.rawResponse.getInt("totalCount", -1);
            if (mDatas == null) {
                // Created lazily, so getDatas returns null until the first successful page.
                mDatas = new ArrayList<T>();
            }
            mDatas.addAll(response.data);
        }
    }

    /**
     * Clears paging state but not the loading flag, which callers manage separately.
     */
    public void reset() {
        mNextCursorId = null;
        mTotalCount = 0;
        mLoadedCount = 0;
        mDatas = null;
    }

}
