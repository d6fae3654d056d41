/*
 * Lets the signed-in user change two newsletter subscriptions and saves them through an
 * UpdateProfileLoader. onActivityCreated finishes the activity when offline or without an account;
 * otherwise it ticks the boxes from the stored profile and wires the save button. Saving shows a
 * progress dialog and starts the loader, which reads the boxes in onCreateLoader. onLoadFinished
 * destroys the loader, dismisses the dialog and reports success with a toast or failure with an
 * error dialog.
 */
package com.sollevia.rtl.gigyaaccountlib.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.sollevia.gigya.GigyaErrors;
import com.sollevia.gigya.GigyaManager;
import com.sollevia.rtl.gigyaaccountlib.R;
import com.sollevia.rtl.gigyaaccountlib.fragment.dialog.ErrorDialogFragment;
import com.sollevia.rtl.gigyaaccountlib.fragment.dialog.ProgressDialogFragment;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLAccount;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLGigyaManager;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLProfile;
import com.sollevia.rtl.gigyaaccountlib.loader.UpdateProfileLoader;

public class MySubscriptionsFragment extends Fragment {

    /**
     * Id of the one loader this fragment starts on its LoaderManager.
     */
    private static final int UPDATE_PROFILE_LOADER_ID = 1;

    private ViewHolder mViewHolder;
    private ProgressDialogFragment mProgressDialogFragment;

    /**
     * Replaced in onCreateView and set to null in onDestroyView, so showError, which posts to it,
     * relies on being called while the view exists.
     */
    private Handler mHandler = new Handler();

    public MySubscriptionsFragment() {

    }

    public static MySubscriptionsFragment newInstance() {
        return new MySubscriptionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_subscriptions_fragment, container, false);

        mHandler = new Handler();
        mViewHolder = new ViewHolder();
        mViewHolder.promosRtlNewsletters = (CheckBox) view.findViewById(R.id.promos_rtl_newsletters);
        mViewHolder.promosPartnersNewsletters = (CheckBox) view.findViewById(R.id.promos_partners_newsletters);
        mViewHolder.saveButton = view.findViewById(R.id.save_button);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Ensure user is logged in, finish activity otherwise
        RTLAccount account = (RTLAccount) RTLGigyaManager.getInstance().getAccount();
        if (!RTLGigyaManager.getInstance().isOnline() || account == null) {
            getActivity().finish();
            return;
        }

        setValues(account.getProfile());

        mViewHolder.saveButton.setOnClickListener(mOnSaveButtonClick);
    }

    private void setValues(RTLProfile profile) {
        // Each box mirrors the stored flag; nothing is sent until the save button is tapped.
        mViewHolder.promosRtlNewsletters.setChecked(profile.isPromosRtlNewsletter());
        mViewHolder.promosPartnersNewsletters.setChecked(profile.isPromosPartnersNewsletter());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler = null;
        mViewHolder = null;
    }

    private View.OnClickListener mOnSaveButtonClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each tap shows a new progress dialog. Because onLoadFinished destroys the loader, a
            // later tap makes initLoader create a new one that reads the current box states.
            showProgress();
            getLoaderManager().initLoader(UPDATE_PROFILE_LOADER_ID, null, mUpdateProfileLoaderCallbacks);
        }
    };

    private LoaderManager.LoaderCallbacks<GigyaManager.GigyaResponse<RTLAccount>> mUpdateProfileLoaderCallbacks = new LoaderManager.LoaderCallbacks<GigyaManager.GigyaResponse<RTLAccount>>() {

        @Override
        public Loader<GigyaManager.GigyaResponse<RTLAccount>> onCreateLoader(int id, Bundle args) {
            // The stored profile is read only for whether each subscription already has a created
            // date. That flag goes with the new checked state into the otherwise empty profile
            // sent for update.
            RTLProfile accountProfile = ((RTLAccount) RTLGigyaManager.getInstance().getAccount()).getProfile();
            RTLProfile profile = (RTLProfile) RTLGigyaManager.getInstance().makeEmptyProfile();
            String uid = ((RTLAccount) RTLGigyaManager.getInstance().getAccount()).getUID();
            boolean promosRtlChecked = mViewHolder.promosRtlNewsletters.isChecked();
            boolean promosPartnersChecked = mViewHolder.promosPartnersNewsletters.isChecked();

            profile.setPromosRtlNewsletter(promosRtlChecked, accountProfile.hasPromosRtlNewsletterCreatedDate());
            profile.setPromosPartnersNewsletter(promosPartnersChecked, accountProfile.hasPromosPartnersNewsletterCreatedDate());
            // Built without passwords, so only the profile is updated.
            return new UpdateProfileLoader(getActivity(), uid, profile);
        }

        @Override
        public void onLoadFinished(Loader<GigyaManager.GigyaResponse<RTLAccount>> loader, GigyaManager.GigyaResponse<RTLAccount> response) {
            // Destroying the loader before reporting lets the next save build a fresh one. The
            // dialog is dismissed allowing state loss, which does not throw if state was already
            // saved, and its reference is cleared.
            getLoaderManager().destroyLoader(UPDATE_PROFILE_LOADER_ID);
            mProgressDialogFragment.dismissAllowingStateLoss();
            mProgressDialogFragment = null;

            // Null gives the generic error, a non-zero errorCode gives GigyaErrors' message for
            // that code with the generic text as fallback, and zero gives a success toast.
            if (response == null) {
                showError(getString(R.string.error_generic));
            } else if (response.errorCode != 0) {
                String errorMessage = GigyaErrors.getErrorMessage(getActivity(), response.errorCode, getString(R.string.error_generic));
                showError(errorMessage);
            } else {
                Toast.makeText(getActivity(), R.string.edit_account_success, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onLoaderReset(Loader<GigyaManager.GigyaResponse<RTLAccount>> loader) {

        }
    };

    private void showProgress() {
        mProgressDialogFragment = ProgressDialogFragment.newInstance();
        mProgressDialogFragment.show(getChildFragmentManager(), "ProgressDialogFragment");
    }

    /**
     * Posting defers the dialog's fragment transaction to a later looper pass, outside
     * onLoadFinished.
     */
    private void showError(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance(message);
                errorDialogFragment.show(getChildFragmentManager(), "ErrorDialogFragment");
            }
        });
    }

    /**
     * Views found in onCreateView and released in onDestroyView.
     */
    private static class ViewHolder {
        CheckBox promosRtlNewsletters;
        CheckBox promosPartnersNewsletters;
        View saveButton;
    }
}
