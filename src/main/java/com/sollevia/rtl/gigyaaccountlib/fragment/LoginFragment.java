/*
 * Login screen offering email/password site login, Facebook login, account creation and password
 * recovery. Site login runs SiteLoginLoader with the field values; on success it stores the
 * credentials and finishes the activity. Facebook login first shows TermsDialogFragment with this
 * fragment as target; accepting starts FacebookLoginAsyncTask, which logs in socially and then
 * sets the terms flag on the profile. Both flows show a ProgressDialogFragment before starting and
 * dismiss it when done. Errors appear as dialogs posted through mHandler, whose pending posts
 * onDestroyView removes.
 */
package com.sollevia.rtl.gigyaaccountlib.fragment;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import com.sollevia.gigya.GigyaErrors;
import com.sollevia.gigya.GigyaManager.GigyaResponse;
import com.sollevia.gigya.GigyaManager.SocialProvider;
import com.sollevia.gigya.GigyaManager.SocialProviderLinkInfo;
import com.sollevia.rtl.gigyaaccountlib.R;
import com.sollevia.rtl.gigyaaccountlib.fragment.dialog.ErrorDialogFragment;
import com.sollevia.rtl.gigyaaccountlib.fragment.dialog.LinkAccountsDialogFragment;
import com.sollevia.rtl.gigyaaccountlib.fragment.dialog.PasswordRecoveryDialogFragment;
import com.sollevia.rtl.gigyaaccountlib.fragment.dialog.ProgressDialogFragment;
import com.sollevia.rtl.gigyaaccountlib.fragment.dialog.TermsDialogFragment;
import com.sollevia.rtl.gigyaaccountlib.gigya.ErrorCode;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLAccount;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLGigyaManager;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLProfile;
import com.sollevia.rtl.gigyaaccountlib.helper.GigyaAccountHelper;
import com.sollevia.rtl.gigyaaccountlib.loader.SiteLoginLoader;
import com.sollevia.rtl.gigyaaccountlib.manager.CredentialsManager;

public class LoginFragment extends Fragment implements TermsDialogFragment.Callbacks {

    /**
     * Views looked up once in onCreateView; the holder is null between onDestroyView and the next
     * onCreateView.
     */
    private static class ViewHolder {
        View connectWithFacebook;
        EditText mail;
        EditText password;
        View loginButton;
        View createAccount;
        View passwordRecovery;
    }

    /**
     * Id in this fragment's own LoaderManager, used by the login click and by onLoadFinished.
     */
    private static final int SITE_LOGIN_LOADER_ID = 0;

    private ViewHolder mViewHolder;

    /**
     * Dialog from the latest showProgress call; each completion path dismisses whichever dialog
     * this field holds.
     */
    private ProgressDialogFragment mProgressDialogFragment;

    /**
     * Bound to the Looper of the thread that creates the fragment; every dialog posted through it
     * is removed in onDestroyView.
     */
    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment, container, false);

        mViewHolder = new ViewHolder();
        mViewHolder.connectWithFacebook = view.findViewById(R.id.connect_with_facebook);
        mViewHolder.mail = (EditText) view.findViewById(R.id.mail);
        mViewHolder.password = (EditText) view.findViewById(R.id.password);
        mViewHolder.loginButton = view.findViewById(R.id.login_button);
        mViewHolder.createAccount = view.findViewById(R.id.create_account);
        mViewHolder.passwordRecovery = view.findViewById(R.id.password_recovery);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fields are prefilled only when both stored values are non-empty. A stored login
        // without a password leaves both fields blank.
        String login = CredentialsManager.getInstance(getActivity()).getLogin();
        String password = CredentialsManager.getInstance(getActivity()).getPassword();
        if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(password)) {
            mViewHolder.mail.setText(login);
            mViewHolder.password.setText(password);
        }

        mViewHolder.connectWithFacebook.setOnClickListener(mOnConnectWithFacebookClick);
        mViewHolder.loginButton.setOnClickListener(mOnLoginButtonClick);
        mViewHolder.createAccount.setOnClickListener(mOnCreateAccountClick);
        mViewHolder.passwordRecovery.setOnClickListener(mOnPasswordRecoveryClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a login finished anywhere else also closes this screen.
        if(GigyaAccountHelper.isLogged()){
            getActivity().finish();
        }
    }

    /**
     * TextUtils.isEmpty checks only for null or zero length, so a field holding "  " passes and
     * goes to the server as typed.
     */
    private boolean checkData() {
        String login = mViewHolder.mail.getText().toString();
        String password = mViewHolder.password.getText().toString();
        if (TextUtils.isEmpty(login) || TextUtils.isEmpty(password)) {
            Toast.makeText(getActivity(), R.string.error_mandatory_fields, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops pending error and link dialogs so they never run after the view is gone.
        mHandler.removeCallbacksAndMessages(null);

        if (mFacebookLoginTask != null) {
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the progress
            // dialog is not dismissed by this task.
            mFacebookLoginTask.cancel(true);
            mFacebookLoginTask = null;
        }

        mViewHolder = null;
    }

    private void showProgress() {
        // A new dialog is made on each call, replacing the reference kept for dismissal.
        mProgressDialogFragment = ProgressDialogFragment.newInstance();
        mProgressDialogFragment.show(getActivity().getSupportFragmentManager(), "ProgressDialogFragment");
    }

    private void showError(final String errorMessage) {
        // Posted so the dialog is shown after the current callback returns; getActivity is read
        // when the runnable runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ErrorDialogFragment.newInstance(errorMessage).show(getActivity().getSupportFragmentManager(),
                        "ErrorDialogFragment");
            }
        });
    }

    private OnClickListener mOnConnectWithFacebookClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            TermsDialogFragment fragment = new TermsDialogFragment();
            // Sets this fragment as the dialog's target; this fragment implements
            // TermsDialogFragment.Callbacks, whose two methods follow.
            fragment.setTargetFragment(LoginFragment.this, 0);
            fragment.show(getFragmentManager(), "terms");
        }

    };

    @Override
    public void onTermsAccepted() {
        // Progress is shown before the task starts; onPostExecute dismisses it.
        showProgress();

        mFacebookLoginTask = new FacebookLoginAsyncTask();
        // On API 11 and above, the task runs on the parallel thread pool rather than the default
        // serial executor.
        if (Build.VERSION.SDK_INT >= 11) {
            mFacebookLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mFacebookLoginTask.execute();
        }
    }

    @Override
    public void onTermsRefused() {
    }

    private FacebookLoginAsyncTask mFacebookLoginTask;

    private class FacebookLoginAsyncTask extends AsyncTask<Void, Void, GigyaResponse<RTLAccount>> {

        @Override
        protected GigyaResponse<RTLAccount> doInBackground(Void... arg0) {
            // Passed as the extra fields argument of socialLogin.
            String extraFields = "user_hometown";
            GigyaResponse socialLoginResponse = RTLGigyaManager.getInstance().socialLogin(getActivity(), SocialProvider.FACEBOOK, extraFields);
            GigyaResponse accountInfoResponse;
            // On success, a profile is built with only the terms flag set and saved under the UID
            // from the login response; that update's response becomes the task result. On failure,
            // the login response is rewrapped with no account.
            if (socialLoginResponse.errorCode == 0) {
                // Social login success
                // Update profile with term validation
                RTLProfile emptyProfile = (RTLProfile) RTLGigyaManager.getInstance().makeEmptyProfile();
                emptyProfile.setTerms(true);
                String uid = socialLoginResponse.rawResponse.getString("UID", null);
                accountInfoResponse = RTLGigyaManager.getInstance().updateProfile(uid, emptyProfile);
            } else {
                accountInfoResponse = GigyaResponse.create(socialLoginResponse.rawResponse, null);
            }
            return accountInfoResponse;
        }

        @Override
        protected void onPostExecute(GigyaResponse<RTLAccount> result) {
            super.onPostExecute(result);

            // Allows dismissing even after the activity has saved its state, where a plain dismiss
            // would throw.
            mProgressDialogFragment.dismissAllowingStateLoss();

            // A null result gets the generic error message.
            if (result == null) {
                showError(getString(R.string.error_generic));
            } else if (result.errorCode == 0) {
                // Login finished successfully
                getActivity().finish();
            } else if (result.errorCode != ErrorCode.OPERATION_CANCELLED) {
                // A user cancellation shows nothing. For other errors, the response is checked for
                // link info (regToken and email) that would let the Facebook identity join an
                // existing account.
                SocialProviderLinkInfo linkInfo = RTLGigyaManager.getInstance().retrieveRegTokenToLinkAccountIfNeeded(result.rawResponse);
                if (linkInfo != null) {
                    // Final copy so the anonymous Runnable can capture it.
                    final SocialProviderLinkInfo fLinkInfo = linkInfo;
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // Offer to link the social account with the existing one
                            LinkAccountsDialogFragment.newInstance(fLinkInfo.regToken, fLinkInfo.email).show(getActivity().getSupportFragmentManager(),
                                    "LinkAccountDialogFragment");
                        }
                    });

                } else {
                    // We don't have regToken
                    // So we are not able to link account
                    // Directly we show error
                    showError(GigyaErrors.getErrorMessage(getActivity(), result.errorCode, getString(R.string.error_generic)));
                }
            }
        }
    }

    private OnClickListener mOnLoginButtonClick = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Invalid input only produces a Toast; no progress dialog or loader is started.
            if (checkData()) {
                showProgress();
                // If a loader with this id still exists, initLoader reuses it instead of reading
                // the fields again; onLoadFinished destroys it, so the next click builds a new
                // one.
                getLoaderManager().initLoader(SITE_LOGIN_LOADER_ID, null, mSiteLoginLoaderCallbacks);
            }
        }

    };

    private OnClickListener mOnCreateAccountClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            GigyaAccountHelper.startCreateAccountActivity(getActivity());
        }
    };

    private OnClickListener mOnPasswordRecoveryClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            PasswordRecoveryDialogFragment.newInstance().show(getActivity().getSupportFragmentManager(), "PasswordRecoveryDialogFragment");
        }
    };

    /**
     * Loaders callbacks
     */

    private LoaderCallbacks<GigyaResponse<RTLAccount>> mSiteLoginLoaderCallbacks = new LoaderCallbacks<GigyaResponse<RTLAccount>>() {

        @Override
        public Loader<GigyaResponse<RTLAccount>> onCreateLoader(int arg0, Bundle arg1) {
            // Email and password are read from the fields when the loader is created, which is
            // right after the click.
            return new SiteLoginLoader(getActivity(), mViewHolder.mail.getText().toString(), mViewHolder.password.getText().toString());
        }

        @Override
        public void onLoadFinished(Loader<GigyaResponse<RTLAccount>> arg0, GigyaResponse<RTLAccount> result) {
            // Destroyed first so the next login click creates a loader with the values then in the
            // fields.
            getLoaderManager().destroyLoader(SITE_LOGIN_LOADER_ID);

            mProgressDialogFragment.dismissAllowingStateLoss();

            if (result == null) {
                showError(getString(R.string.error_generic));
            } else if (result.errorCode != 0) {
                // Pending verification gets its own message. Any other code goes through
                // GigyaErrors, falling back to the generic message.
                if (result.errorCode == ErrorCode.PENDING_VERIFICATION) {
                    showError(getString(R.string.error_pending_verification));

                } else {
                    showError(GigyaErrors.getErrorMessage(getActivity(), result.errorCode, getString(R.string.error_generic)));
                }
            } else {
                // Login finished successfully
                CredentialsManager.getInstance(getActivity()).setCredentials(mViewHolder.mail.getText().toString(),
                        mViewHolder.password.getText().toString());

                // The credentials stored just above are what onActivityCreated prefills on a later
                // visit; then the activity closes.
                getActivity().finish();
            }
        }

        @Override
        public void onLoaderReset(Loader<GigyaResponse<RTLAccount>> arg0) {
        }
    };
}
