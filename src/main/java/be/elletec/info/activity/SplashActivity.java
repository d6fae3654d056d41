/*
 * Holds the app at startup until an update check and, when needed, an automatic login have both
 * finished, then opens the main screen or a deeplinked article. Both jobs run as loaders started
 * in onResume; each completion sets its flag and calls tryToLaunchNextActivity, which goes on only
 * when both flags are true. Google Play Services is checked first. When it is available, a
 * five-second timer is posted that launches as soon as the update check is done, even if login is
 * still running. Otherwise an error dialog is shown, and cancelling it or returning from it
 * launches directly; EXTRA_SKIP_SPLASH skips all of this.
 */
package be.elletec.info.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import be.elletec.info.R;
import be.elletec.info.loader.UpdateLoader;
import be.elletec.info.manager.AppManager;
import be.elletec.info.manager.GigyaLoginShowingManager;
import be.elletec.info.manager.PushwooshManager;
import be.elletec.info.manager.UpdateManager;
import be.elletec.info.model.MenuItem;
import be.elletec.info.model.UpdateResponse;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.sollevia.gigya.GigyaManager.GigyaResponse;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLAccount;
import com.sollevia.rtl.gigyaaccountlib.helper.GigyaAccountHelper;
import com.sollevia.rtl.gigyaaccountlib.loader.AutoLoginLoader;

public class SplashActivity extends BaseActivity {

    public static final String EXTRA_SKIP_SPLASH = "EXTRA_SKIP_SPLASH";

    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1;

    private static final int UPDATE_LOADER_ID = 0;

    private static final int GIGYA_AUTO_LOGIN_LOADER_ID = 2;

    /**
     * In milliseconds; once 5000 ms pass, the runnable launches if the update check is done,
     * without waiting for auto-login.
     */
    private static final long LOADING_MAX_DURATION = 5000;

    private boolean mUpdateFinished = false;

    private boolean mIsAutoLoginFinished = false;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.getInstance().clearCloseAppTime(this);

        if (getIntent().getBooleanExtra(EXTRA_SKIP_SPLASH, false)) {
            // Calling finish inside onCreate makes the system skip onStart and onResume, so no
            // loaders run on this path.
            launchNextActivity();
        } else {
            setContentView(R.layout.splash_activity);

            manageAdsAndGtm(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // initLoader reuses a loader that already has this id, so repeated resumes do not start a
        // second check while one is running.
        getSupportLoaderManager().initLoader(UPDATE_LOADER_ID, null, mUpdateResponseLoaderCallbacks);

        // Auto-login runs only for a user who is not logged in and can auto-login; otherwise its
        // flag is set at once, and only the update check holds back the launch.
        if (!GigyaAccountHelper.isLogged() && GigyaAccountHelper.canAutoLogin()) {
            getSupportLoaderManager().initLoader(GIGYA_AUTO_LOGIN_LOADER_ID, null, mGigyaAutoLoginLoaderCallbacks);
        } else {
            mIsAutoLoginFinished = true;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        if (requestCode == REQUEST_GOOGLE_PLAY_SERVICES) {
            // Coming back from the Play Services resolution checks again with isFirstTry false, so
            // a service that is still missing launches without a second dialog.
            manageAdsAndGtm(false);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void manageAdsAndGtm(final boolean isFirstTry) {
        final GoogleApiAvailability instance = GoogleApiAvailability.getInstance();

        final int isGooglePlayServicesAvailableResult = instance.isGooglePlayServicesAvailable(this);
        if (isGooglePlayServicesAvailableResult == ConnectionResult.SUCCESS) {
            // On the call from onCreate, onResume has not set any flag yet, so this does nothing;
            // it can launch when reached from onActivityResult after the loaders finished.
            tryToLaunchNextActivity();

            getHandler().postDelayed(mLoadingMaxDurationReachedRunnable, LOADING_MAX_DURATION);
        } else {
            if (isFirstTry) {
                final Dialog errorDialog = instance.getErrorDialog(this, isGooglePlayServicesAvailableResult, REQUEST_GOOGLE_PLAY_SERVICES, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        launchNextActivity();
                    }
                });

                // getErrorDialog returns null when the error is not resolvable by the user, and
                // then the app just goes on.
                if (errorDialog != null) {
                    errorDialog.show();
                } else {
                    launchNextActivity();
                }
            } else {
                launchNextActivity();
            }
        }
    }

    private boolean isReadyToLaunchNextActivity() {
        return mUpdateFinished && mIsAutoLoginFinished;
    }

    private void tryToLaunchNextActivity() {
        if (isReadyToLaunchNextActivity()) {
            launchNextActivity();
        }
    }

    private void launchNextActivity() {
        // A deeplink counts only when the intent data has a non-empty host.
        if (getIntent().getData() != null && !TextUtils.isEmpty(getIntent().getData().getHost())) {
            // Deeplink
            final Uri data = getIntent().getData();
            final String host = data.getHost();

            // For host article with path /news/123, articleType is "news" and articleId is 123;
            // /news/abc or a path with three segments falls to the menu-item branch.
            if ("article".equals(host) && data.getPathSegments() != null && data.getPathSegments().size() == 2 && TextUtils.isDigitsOnly(data.getPathSegments().get(1))) {
                // Article details

                final String articleType = data.getPathSegments().get(0);
                final long articleId = Long.parseLong(data.getPathSegments().get(1));

                // Selects the matching sub-menu item in AppManager before the article screen
                // opens.
                AppManager.getInstance().setSelectedSubMenuItemFromArticleType(this, articleType);

                final Intent intent = ArticlesActivity.makeIntent(this, articleType, articleId);
                startActivity(intent);
                finish();
                // The return skips the MainActivity launch below.
                return;
            } else {
                // Simple menu item

                final MenuItem menuItem = MenuItem.findMenuItemFromDeeplinkHost(this, host);
                // An unknown host leaves the selection unchanged and still opens the main screen.
                if (menuItem != null) {
                    AppManager.getInstance().setSelectedMenuItem(this, null, menuItem);
                }
            }
        }

        MainActivity.startActivity(this);
        finish();
    }

    private Runnable mLoadingMaxDurationReachedRunnable = new Runnable() {
        @Override
        public void run() {
            if (mUpdateFinished) {
                launchNextActivity();
            }
        }
    };

    private LoaderManager.LoaderCallbacks<UpdateResponse> mUpdateResponseLoaderCallbacks = new LoaderManager.LoaderCallbacks<UpdateResponse>() {
        @NonNull
        @Override
        public Loader<UpdateResponse> onCreateLoader(final int id, @Nullable final Bundle args) {
            return new UpdateLoader(SplashActivity.this);
        }

        @Override
        public void onLoadFinished(@NonNull final Loader<UpdateResponse> loader, @Nullable final UpdateResponse updateResponse) {
            // Destroying the loader after its result means a later onResume starts a new update
            // check.
            getSupportLoaderManager().destroyLoader(UPDATE_LOADER_ID);

            final GigyaLoginShowingManager gigyaLoginShowingManager = GigyaLoginShowingManager.getInstance();
            // The saved data and the login-on-launch handling run even when the response is null.
            gigyaLoginShowingManager.saveRetrievedDataFromUpdateJson(SplashActivity.this, updateResponse);
            gigyaLoginShowingManager.handleShowingLoginOnLaunchIfNeed(SplashActivity.this);

            if (updateResponse != null && UpdateManager.shouldUpdate(SplashActivity.this, updateResponse)) {
                // When an update is due, the launch waits until the dialog's runnable sets the
                // flag.
                UpdateManager.showUpdateDialog(SplashActivity.this, updateResponse, new Runnable() {
                    @Override
                    public void run() {
                        mUpdateFinished = true;
                        tryToLaunchNextActivity();
                    }
                });
            } else {
                mUpdateFinished = true;
                tryToLaunchNextActivity();
            }
        }

        @Override
        public void onLoaderReset(@NonNull final Loader<UpdateResponse> loader) {
        }
    };

    private LoaderManager.LoaderCallbacks<GigyaResponse<RTLAccount>> mGigyaAutoLoginLoaderCallbacks = new LoaderManager.LoaderCallbacks<GigyaResponse<RTLAccount>>() {
        @Override
        public Loader<GigyaResponse<RTLAccount>> onCreateLoader(int id, Bundle args) {
            return new AutoLoginLoader(SplashActivity.this);
        }

        @Override
        public void onLoadFinished(Loader<GigyaResponse<RTLAccount>> loader, GigyaResponse<RTLAccount> data) {
            getSupportLoaderManager().destroyLoader(GIGYA_AUTO_LOGIN_LOADER_ID);

            // The login result is not read; success or failure alike unblocks the launch.
            mIsAutoLoginFinished = true;

            // User details are sent after each auto-login attempt, whatever its outcome.
            PushwooshManager.getInstance().sendUserDetails();

            tryToLaunchNextActivity();
        }

        @Override
        public void onLoaderReset(Loader<GigyaResponse<RTLAccount>> loader) {
        }
    };
}
