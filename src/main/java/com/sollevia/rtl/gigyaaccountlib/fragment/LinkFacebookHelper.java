/*
 * Links and unlinks a Facebook social connection on the current account through RTLGigyaManager,
 * and reports each outcome through Callbacks. Linking runs on an AsyncTask that adds the
 * connection and then fetches the account info again by the UID from the response. Unlinking runs
 * through a loader, registered in the caller's LoaderManager under the caller's id, and gets the
 * current account's UID in a Bundle. Both results reach the callbacks through mHandler, and
 * success means the final response's errorCode is 0. hasFacebookLink reads the cached account only
 * when the manager reports online.
 */
package com.sollevia.rtl.gigyaaccountlib.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;
import com.sollevia.gigya.GigyaErrors;
import com.sollevia.gigya.GigyaManager.GigyaResponse;
import com.sollevia.gigya.GigyaManager.SocialProvider;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLAccount;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLGigyaManager;

/**
 * The helper class in order to manage linking / unlinking of Facebook account :
 * @see #hasFacebookLink()
 * @see #linkFacebook()
 * @see #unlinkFacebook()
 */
public class LinkFacebookHelper {

    /**
     * Calling back from calling class
     */
    public interface Callbacks {
        /**
         * Runs through mHandler with true only when the last response in the link chain has
         * errorCode 0; a failure has already shown a Toast.
         */
        void onLinkFinished(boolean success);
        /**
         * Runs through mHandler after the unlink loader has been destroyed; no message is shown
         * for an unlink failure.
         */
        void onUnlinkFinished(boolean success);
    }

    /**
     * Bundle key that carries the account UID from unlinkFacebook to onCreateLoader.
     */
    private static final String ARG_UID = "ARG_UID";

    private FragmentActivity mActivity;
    private LoaderManager mLoaderManager;
    private Callbacks mCallbacks;
    /**
     * Loader id supplied by the caller; it must not clash with other loaders in the same
     * LoaderManager, because initLoader with a taken id reuses that loader.
     */
    private int mUnlinkLoaderId;

    public LinkFacebookHelper(FragmentActivity activity, LoaderManager loaderManager, int unlinkLoaderId, Callbacks callbacks) {
        mActivity = activity;
        mLoaderManager = loaderManager;
        mUnlinkLoaderId = unlinkLoaderId;
        mCallbacks = callbacks;
    }

    /**
     * Link the user account with his Facebook account, if SDK version >= 11 it uses a
     * AsyncTask concurrent execution scheme.
     */
    public void linkFacebook() {
        // On API 11 and above, the task runs on the parallel thread pool instead of the default
        // serial executor.
        if (Build.VERSION.SDK_INT >= 11) {
            addFacebookAccountV11();
        } else {
            addFacebookAccount();
        }
    }

    /**
     * Unlink the user account with his Facebook account
     */
    public void unlinkFacebook() {
        Bundle bundle = new Bundle();
        // The UID is read now, at call time, from the manager's current account, which is cast to
        // RTLAccount.
        bundle.putString(ARG_UID, ((RTLAccount)RTLGigyaManager.getInstance().getAccount()).getUID());
        // If a loader with this id still exists, initLoader reuses it instead of starting a second
        // removal; onLoadFinished destroys it, so the next call creates a new one.
        mLoaderManager.initLoader(mUnlinkLoaderId, bundle, mRemoveFacebookConnectionLoaderCallbacks);
    }

    // >>>>>>>>>>>>>>> AsynTask Linking Facebook Account

    private AddFacebookConnectionAsyncTask mAsyncTask;

    private void addFacebookAccount() {
        mAsyncTask = new AddFacebookConnectionAsyncTask();
        mAsyncTask.execute();
    }

    private void addFacebookAccountV11() {
        mAsyncTask = new AddFacebookConnectionAsyncTask();
        mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class AddFacebookConnectionAsyncTask extends AsyncTask<Void, Void, GigyaResponse<RTLAccount>> {

        @Override
        protected GigyaResponse<RTLAccount> doInBackground(Void... arg0) {
            GigyaResponse addSocialConnectionResponse = RTLGigyaManager.getInstance().addSocialConnection(mActivity, SocialProvider.FACEBOOK);
            // On success, the account info is fetched again for the UID in the raw response, so
            // the result holds the updated account. On failure, the raw error response is
            // rewrapped with no account so it fits the task's result type.
            if (addSocialConnectionResponse.errorCode == 0) {
                String uid = addSocialConnectionResponse.rawResponse.getString("UID", null);
                GigyaResponse<RTLAccount> retrieveAccountInfos = RTLGigyaManager.getInstance().getAccountInfo(uid);
                return retrieveAccountInfos;
            } else {
                return GigyaResponse.create(addSocialConnectionResponse.rawResponse, null);
            }
        }

        @Override
        protected void onPostExecute(final GigyaResponse<RTLAccount> result) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The Toast appears only on failure, but onLinkFinished is called in both
                    // cases.
                    final boolean res = result.errorCode == 0;
                    if(!res){
                        Toast.makeText(mActivity, GigyaErrors.getErrorMessage(mActivity, result), Toast.LENGTH_SHORT).show();
                    }
                    mCallbacks.onLinkFinished(res);
                }
            });
            mAsyncTask = null;
        }
    }

    /**
     * Bound to the Looper of the thread that builds this helper; both result paths post their
     * callbacks here.
     */
    private Handler mHandler = new Handler();

    public boolean hasFacebookLink() {
        // The && stops early, so the account is not read or cast when the manager reports offline.
        return RTLGigyaManager.getInstance().isOnline() && ((RTLAccount)RTLGigyaManager.getInstance().getAccount()).hasSocialProvider("facebook");
    }

    // >>>>>>>>>>>>>>> LOADERS CALLBACKS <<<<<<<<<<<<<<<<<<<<<

    private static class RemoveFacebookConnectionLoader extends AbstractAsyncTaskLoader<GigyaResponse<RTLAccount>> {

        private String mUID;

        public RemoveFacebookConnectionLoader(Context context, String uid) {
            super(context);
            mUID = uid;
        }

        @Override
        public GigyaResponse<RTLAccount> loadInBackground() {
            // Same two-step pattern as linking: remove the connection, then fetch the account
            // again by the same UID on success, or rewrap the error response with no account.
            GigyaResponse removeSocialConnectionResponse = RTLGigyaManager.getInstance().removeSocialConnection(mUID, SocialProvider.FACEBOOK);
            if (removeSocialConnectionResponse.errorCode == 0) {
                // Account unlinked ! Retrieve user info again
                GigyaResponse<RTLAccount> retrieveAccountInfos = RTLGigyaManager.getInstance().getAccountInfo(mUID);
                return retrieveAccountInfos;
            } else {
                return GigyaResponse.create(removeSocialConnectionResponse.rawResponse, null);
            }
        }
    }

    private LoaderCallbacks<GigyaResponse<RTLAccount>> mRemoveFacebookConnectionLoaderCallbacks
                                                                = new LoaderCallbacks<GigyaResponse<RTLAccount>>() {

        @Override
        public Loader<GigyaResponse<RTLAccount>> onCreateLoader(int id, Bundle args) {
            // args is the Bundle built in unlinkFacebook, which holds the UID under ARG_UID.
            String uid = args.getString(ARG_UID);
            return new RemoveFacebookConnectionLoader(mActivity, uid);
        }


        @Override
        public void onLoadFinished(Loader<GigyaResponse<RTLAccount>> loader, final GigyaResponse<RTLAccount> data) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs after onLoadFinished has returned. Destroying the loader first means
                    // the next unlinkFacebook starts a new removal instead of getting this result
                    // again.
                    mLoaderManager.destroyLoader(mUnlinkLoaderId);
                    final boolean res = data.errorCode == 0;
                    mCallbacks.onUnlinkFinished(res);
                }
            });
        }

        @Override
        public void onLoaderReset(Loader<GigyaResponse<RTLAccount>> loader) {
        }
    };


}
