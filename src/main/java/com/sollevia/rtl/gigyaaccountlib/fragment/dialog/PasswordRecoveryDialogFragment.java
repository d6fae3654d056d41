/*
 * Collects a mail address, checks it, and sends a password recovery request through a loader while
 * a non-cancelable progress dialog is up. On success it shows a confirmation toast and dismisses
 * itself. On a null result or a nonzero error code it keeps the form open and posts an error
 * dialog as a child fragment. The progress dialog and the loader are both looked up again in
 * onCreateDialog, so a request started before recreation still completes the flow.
 */
package com.sollevia.rtl.gigyaaccountlib.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.sollevia.gigya.GigyaErrors;
import com.sollevia.gigya.GigyaManager;
import com.sollevia.rtl.gigyaaccountlib.R;
import com.sollevia.rtl.gigyaaccountlib.loader.PasswordRecoveryLoader;

public class PasswordRecoveryDialogFragment extends DialogFragment {

    public static final String TAG = "PasswordRecoveryDialogFragment";

    private static final int PASSWORD_RECOVERY_LOADER_ID = 0;

    private Handler mHandler = new Handler();

    private ViewHolder mViewHolder;
    private ProgressDialogFragment mProgressDialogFragment;

    public static PasswordRecoveryDialogFragment newInstance() {
        return new PasswordRecoveryDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        mViewHolder = new ViewHolder();

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.password_recovery_dialog_fragment, null, false);
        mViewHolder.mail = (EditText) contentView.findViewById(R.id.mail);

        // The real listener is attached after show instead, so invalid input does not close the
        // dialog.
        builder.setPositiveButton(R.string.confirm, null);
        builder.setView(contentView);

        AlertDialog dialog = builder.create();
        // getButton returns the button only after the dialog has been shown.
        dialog.show();

        dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(mOnConfirmClick);

        // After a configuration change, pick up the restored progress dialog and reconnect to a
        // request that is still running.
        mProgressDialogFragment = (ProgressDialogFragment) getChildFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG);
        if (getLoaderManager().getLoader(PASSWORD_RECOVERY_LOADER_ID) != null) {
            getLoaderManager().initLoader(PASSWORD_RECOVERY_LOADER_ID, null, mPasswordRecoveryLoaderCallbacks);
        }

        return dialog;
    }

    private View.OnClickListener mOnConfirmClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkData()) {
                showProgress();
                // initLoader starts a request only when no loader with this id exists; each result
                // destroys the loader, so each valid confirm sends once.
                getLoaderManager().initLoader(PASSWORD_RECOVERY_LOADER_ID, null, mPasswordRecoveryLoaderCallbacks);
            }
        }
    };

    /**
     * Rejects an empty field first, then anything Patterns.EMAIL_ADDRESS does not fully match; for
     * example "name@" passes the first check and fails the second, showing the format toast.
     */
    private boolean checkData() {
        String mail = mViewHolder.mail.getText().toString();

        if (TextUtils.isEmpty(mail)) {
            Toast.makeText(getActivity(), R.string.error_mandatory_fields, Toast.LENGTH_LONG).show();
            return false;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
            Toast.makeText(getActivity(), R.string.error_mail_format, Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    private LoaderManager.LoaderCallbacks<GigyaManager.GigyaResponse<Void>> mPasswordRecoveryLoaderCallbacks = new LoaderManager.LoaderCallbacks<GigyaManager.GigyaResponse<Void>>() {
        @NonNull
        @Override
        public Loader<GigyaManager.GigyaResponse<Void>> onCreateLoader(int id, @Nullable Bundle args) {
            // The address is read from the field when the loader is created, not at click time.
            return new PasswordRecoveryLoader(getActivity(), mViewHolder.mail.getText().toString());
        }

        @Override
        public void onLoadFinished(@NonNull Loader<GigyaManager.GigyaResponse<Void>> loader, @Nullable GigyaManager.GigyaResponse<Void> data) {
            // Destroyed before anything else so a later confirm issues a fresh request.
            getLoaderManager().destroyLoader(PASSWORD_RECOVERY_LOADER_ID);
            if (mProgressDialogFragment != null) {
                mProgressDialogFragment.dismissAllowingStateLoss();
            }

            // A null result is treated as a failure with the generic message.
            if (data == null) {
                showError(getString(R.string.error_generic));
            } else if (data.errorCode != 0) {
                showError(GigyaErrors.getErrorMessage(getActivity(), data.errorCode, getString(R.string.error_generic)));
            } else {
                // Only the success path closes the form.
                Toast.makeText(getActivity(), R.string.password_recovery_success, Toast.LENGTH_LONG).show();
                dismissAllowingStateLoss();
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<GigyaManager.GigyaResponse<Void>> loader) {
        }
    };

    private void showProgress() {
        mProgressDialogFragment = ProgressDialogFragment.newInstance();
        mProgressDialogFragment.show(getChildFragmentManager(), ProgressDialogFragment.TAG);
    }

    private void showError(final String error) {
        // Deferred through the handler because a fragment transaction cannot run inside
        // onLoadFinished.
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

        // Clears pending error posts so none fires once the view is destroyed; the view holder is
        // released together with the view.
        mHandler.removeCallbacksAndMessages(null);

        mViewHolder = null;
    }

    private static class ViewHolder {

        EditText mail;
    }
}
