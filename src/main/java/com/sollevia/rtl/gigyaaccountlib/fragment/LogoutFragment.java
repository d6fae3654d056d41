/*
 * Shows a single logout button that runs LogoutLoader behind a progress dialog. A true result
 * turns auto-login off in CredentialsManager and finishes the activity. The dialog lives in the
 * child fragment manager under a fixed tag, so after the view is recreated, onActivityCreated can
 * find it again and reattach the callbacks to a loader that is still running.
 */
package com.sollevia.rtl.gigyaaccountlib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import com.sollevia.rtl.gigyaaccountlib.R;
import com.sollevia.rtl.gigyaaccountlib.fragment.dialog.ProgressDialogFragment;
import com.sollevia.rtl.gigyaaccountlib.loader.LogoutLoader;
import com.sollevia.rtl.gigyaaccountlib.manager.CredentialsManager;

public class LogoutFragment extends Fragment {

    /**
     * Id in this fragment's own LoaderManager, shared by the click handler and the reattach check.
     */
    private static final int LOGOUT_LOADER_ID = 0;

    private static class ViewHolder {
        View logoutButton;
    }

    private ViewHolder mViewHolder;

    private ProgressDialogFragment mProgressDialogFragment;

    public static LogoutFragment newInstance() {
        LogoutFragment fragment = new LogoutFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.logout_fragment, container, false);

        mViewHolder = new ViewHolder();
        mViewHolder.logoutButton = view.findViewById(R.id.logout_button);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mViewHolder.logoutButton.setOnClickListener(mOnLogoutButtonClick);

        // A loader exists here only if a logout was still pending when the view was rebuilt.
        // initLoader then attaches the callbacks to that loader instead of creating one, and the
        // tagged dialog is looked up so it can be dismissed.
        if (getLoaderManager().getLoader(LOGOUT_LOADER_ID) != null) {
            mProgressDialogFragment = (ProgressDialogFragment) getChildFragmentManager().findFragmentByTag("ProgressDialogFragment");
            getLoaderManager().initLoader(LOGOUT_LOADER_ID, null, mLogoutLoaderCallacks);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewHolder = null;
    }

    private void showProgress() {
        mProgressDialogFragment = ProgressDialogFragment.newInstance();
        // Shown in the child fragment manager under the tag that onActivityCreated searches for.
        mProgressDialogFragment.show(getChildFragmentManager(), "ProgressDialogFragment");
    }

    /*
     * Listeners
     */

    private OnClickListener mOnLogoutButtonClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            showProgress();
            // The progress dialog is shown first and is dismissed in onLoadFinished.
            getLoaderManager().initLoader(LOGOUT_LOADER_ID, null, mLogoutLoaderCallacks);
        }
    };

    /*
     * Loaders callbacks
     */

    private LoaderCallbacks<Boolean> mLogoutLoaderCallacks = new LoaderCallbacks<Boolean>() {

        @Override
        public Loader<Boolean> onCreateLoader(int arg0, Bundle arg1) {
            return new LogoutLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<Boolean> arg0, Boolean result) {
            // Destroyed so that a later click creates a new LogoutLoader instead of reusing this
            // finished one.
            getLoaderManager().destroyLoader(LOGOUT_LOADER_ID);
            mProgressDialogFragment.dismissAllowingStateLoss();

            // A false result only dismisses the dialog; the screen stays open with no message.
            if (result) {
                // Auto-login is turned off only after a successful logout, before the activity
                // closes.
                CredentialsManager.getInstance(getActivity()).setAutoLogin(false);
                getActivity().finish();
            }
        }

        @Override
        public void onLoaderReset(Loader<Boolean> arg0) {
        }
    };
}
