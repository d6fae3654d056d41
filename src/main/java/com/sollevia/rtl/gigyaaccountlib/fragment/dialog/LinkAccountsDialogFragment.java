/*
 * Asks for a password to link accounts identified by a registration token and mail address, and
 * runs the linking request through a loader while a progress dialog is shown. Confirm validates
 * the field, shows progress and starts the loader. The loader callback then hides progress and
 * either dismisses this dialog on success or posts an error dialog as a child fragment. The token
 * and mail travel in the arguments, while the password is read from the view when the loader is
 * created.
 */
package com.sollevia.rtl.gigyaaccountlib.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.sollevia.gigya.GigyaErrors;
import com.sollevia.gigya.GigyaManager.GigyaResponse;
import com.sollevia.rtl.gigyaaccountlib.R;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLAccount;
import com.sollevia.rtl.gigyaaccountlib.loader.LinkAccountsLoader;

public class LinkAccountsDialogFragment extends DialogFragment {

    public static final String TAG = "LinkAccountDialogFragment";

    private static final int LINK_ACCOUNTS_LOADER_ID = 0;

    private static final String ARG_REG_TOKEN = "ARG_REG_TOKEN";
    private static final String ARG_MAIL = "ARG_MAIL";

    private Handler mHandler = new Handler();

    private ViewHolder mViewHolder;
    private ProgressDialogFragment mProgressDialogFragment;

    private String mRegToken;
    private String mMail;

    public static LinkAccountsDialogFragment newInstance(String regToken, String mail) {
        LinkAccountsDialogFragment fragment = new LinkAccountsDialogFragment();

        Bundle args = new Bundle();
        args.putString(ARG_REG_TOKEN, regToken);
        args.putString(ARG_MAIL, mail);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRegToken = getArguments().getString(ARG_REG_TOKEN);
        mMail = getArguments().getString(ARG_MAIL);

        // If a link request survived recreation, reattach the callbacks so its result is still
        // delivered; initLoader with an existing id reuses that loader rather than starting a new
        // request.
        if (getLoaderManager().getLoader(LINK_ACCOUNTS_LOADER_ID) != null) {
            getLoaderManager().initLoader(LINK_ACCOUNTS_LOADER_ID, null, mLinkAccountsLoaderCallbacks);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        mViewHolder = new ViewHolder();

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.link_accounts_dialog_fragment, null, false);
        mViewHolder.password = (EditText) contentView.findViewById(R.id.password);

        // A null listener here, replaced after show, keeps the default auto-dismiss from running,
        // so an empty password leaves the dialog open.
        builder.setPositiveButton(R.string.confirm, null);
        builder.setView(contentView);

        AlertDialog dialog = builder.create();
        // The buttons exist only once the dialog is shown, so show must come before getButton.
        dialog.show();

        dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(mOnConfirmClick);

        return dialog;
    }

    private View.OnClickListener mOnConfirmClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (checkData()) {
                showProgress();
                getLoaderManager().initLoader(LINK_ACCOUNTS_LOADER_ID, null, mLinkAccountsLoaderCallbacks);
            }
        }
    };

    /**
     * Returns false and shows a toast when the password is empty; any non-empty text passes.
     */
    private boolean checkData() {
        String password = mViewHolder.password.getText().toString();

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getActivity(), R.string.error_mandatory_fields, Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    private LoaderManager.LoaderCallbacks<GigyaResponse<RTLAccount>> mLinkAccountsLoaderCallbacks = new LoaderManager.LoaderCallbacks<GigyaResponse<RTLAccount>>() {

        @NonNull
        @Override
        public Loader<GigyaResponse<RTLAccount>> onCreateLoader(int id, @Nullable Bundle args) {
            // The password is captured when the loader is created, so the view holder must still
            // be set at that point.
            return new LinkAccountsLoader(getActivity(), mRegToken, mMail, mViewHolder.password.getText().toString());
        }

        @Override
        public void onLoadFinished(@NonNull Loader<GigyaResponse<RTLAccount>> loader, @Nullable GigyaResponse<RTLAccount> data) {
            // Destroying the loader first means the next confirm creates a new loader with the
            // current password instead of redelivering this result.
            getLoaderManager().destroyLoader(LINK_ACCOUNTS_LOADER_ID);
            if (mProgressDialogFragment == null) {
                // After recreation the field is null, so the restored progress dialog is found by
                // its tag.
                mProgressDialogFragment = (ProgressDialogFragment) getChildFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG);
            }
            if (mProgressDialogFragment != null) {
                mProgressDialogFragment.dismissAllowingStateLoss();
            }

            if (data == null) {
                showError(getString(R.string.error_generic));
            } else if (data.errorCode != 0) {
                showError(GigyaErrors.getErrorMessage(getActivity(), data.errorCode, getString(R.string.error_generic)));
            } else {
                dismissAllowingStateLoss();
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<GigyaResponse<RTLAccount>> loader) {
        }
    };

    private void showProgress() {
        mProgressDialogFragment = ProgressDialogFragment.newInstance();
        mProgressDialogFragment.show(getChildFragmentManager(), ProgressDialogFragment.TAG);
    }

    private void showError(final String error) {
        // Posting defers the fragment transaction until after the loader callback returns, since
        // fragment transactions cannot be committed from within onLoadFinished.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                ErrorDialogFragment.newInstance(error).show(getChildFragmentManager(), ErrorDialogFragment.TAG);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops any pending error post so it does not run after the view is gone.
        mHandler.removeCallbacksAndMessages(null);

        mViewHolder = null;
    }

    private static class ViewHolder {

        EditText password;
    }
}
