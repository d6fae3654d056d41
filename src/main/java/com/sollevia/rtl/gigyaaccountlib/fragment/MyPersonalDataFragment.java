/*
 * Edits the signed-in user's personal data: it fills a form from the account's profile, validates
 * the input and sends changes through an UpdateProfileLoader, while LinkFacebookHelper links or
 * unlinks Facebook. The view is built in onCreateView and filled in onActivityCreated. Save runs
 * checkData, shows a progress dialog, then starts the update loader. Its onCreateLoader reads the
 * fields again, and its onLoadFinished dismisses the dialog and reports the result. The link
 * helper calls back into onLinkFinished or onUnlinkFinished, which refresh the form from the
 * account through setValues().
 */
package com.sollevia.rtl.gigyaaccountlib.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.squareup.picasso.Picasso;
import com.sollevia.common.util.ImageImportUtils;
import com.sollevia.gigya.GigyaErrors;
import com.sollevia.gigya.GigyaManager;
import com.sollevia.gigya.model.Profile;
import com.sollevia.rtl.gigyaaccountlib.R;
import com.sollevia.rtl.gigyaaccountlib.fragment.dialog.ErrorDialogFragment;
import com.sollevia.rtl.gigyaaccountlib.fragment.dialog.ProgressDialogFragment;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLAccount;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLGigyaManager;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLProfile;
import com.sollevia.rtl.gigyaaccountlib.loader.UpdateProfileLoader;

import java.util.Calendar;

public class MyPersonalDataFragment extends Fragment implements DatePickerDialog.OnDateSetListener,
        LinkFacebookHelper.Callbacks {

    /**
     * Both ids belong to this fragment's LoaderManager, which the link helper also uses. They must
     * differ so that initLoader for one never reuses or replaces the other's loader.
     */
    private static final int UPDATE_PROFILE_LOADER_ID = 0;
    private static final int UNLINK_FACEBOOK_LOADER_ID = 1;

    /**
     * Request codes passed to the image choosers and matched in onActivityResult to tell a camera
     * result from a gallery pick.
     */
    private static final int REQUEST_TAKE_PICTURE = 543;
    private static final int REQUEST_SELECT_PICTURE = 544;

    private ViewHolder mViewHolder;
    private ProgressDialogFragment mProgressDialogFragment;

    /**
     * Set by the camera click and read in onActivityResult, because a camera result is shown from
     * this URI rather than from the returned Intent. A gallery pick overwrites it with the chosen
     * image's URI.
     */
    private Uri mImageCaptureUri;

    /**
     * Bound to the looper of the thread that constructs the fragment. showError posts to it, and
     * onDestroyView clears its queue.
     */
    private Handler mHandler = new Handler();

    private LinkFacebookHelper mLinkFacebookHelper;

    public MyPersonalDataFragment() {

    }

    public static MyPersonalDataFragment newInstance() {
        return new MyPersonalDataFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper shares this fragment's LoaderManager under the separate unlink id. Its
        // results come back to onLinkFinished and onUnlinkFinished.
        mLinkFacebookHelper = new LinkFacebookHelper(getActivity(), getLoaderManager(), UNLINK_FACEBOOK_LOADER_ID, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_personal_data_fragment, container, false);
        mViewHolder = new ViewHolder();
        mViewHolder.picture = (ImageView) view.findViewById(R.id.picture);
        mViewHolder.takePicture = view.findViewById(R.id.take_picture);
        mViewHolder.choosePicture = view.findViewById(R.id.choose_picture);
        mViewHolder.firstName = (EditText) view.findViewById(R.id.first_name);
        mViewHolder.lastName = (EditText) view.findViewById(R.id.last_name);
        mViewHolder.mail = (EditText) view.findViewById(R.id.mail);
        mViewHolder.birthday = (EditText) view.findViewById(R.id.birthday);
        mViewHolder.zipCode = (EditText) view.findViewById(R.id.zip_code);
        mViewHolder.male = (RadioButton) view.findViewById(R.id.male);
        mViewHolder.female = (RadioButton) view.findViewById(R.id.female);
        mViewHolder.oldPassword = (EditText) view.findViewById(R.id.old_password);
        mViewHolder.password = (EditText) view.findViewById(R.id.password);
        mViewHolder.passwordConfirmation = (EditText) view.findViewById(R.id.password_confirmation);
        mViewHolder.linkFacebook = (TextView) view.findViewById(R.id.link_with_facebook);
        mViewHolder.saveButton = view.findViewById(R.id.save_button);

        // Accounts whose login provider is facebook get the password section hidden. The old and
        // new password fields then stay empty, so checkData and onCreateLoader skip any password
        // change.
        RTLAccount account = (RTLAccount) RTLGigyaManager.getInstance().getAccount();
        if (account != null && "facebook".equals(account.getLoginProvider())) {
            view.findViewById(R.id.password_container).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Ensure user is logged in, finish activity otherwise
        RTLAccount account = (RTLAccount) RTLGigyaManager.getInstance().getAccount();
        // This guard runs before any listener is attached, so when the activity is finished here
        // none of the buttons is wired.
        if (!RTLGigyaManager.getInstance().isOnline() || account == null) {
            getActivity().finish();
            return;
        }

        setValues(account.getProfile());

        mViewHolder.takePicture.setOnClickListener(mOnTakePictureButtonClick);

        mViewHolder.choosePicture.setOnClickListener(mOnChoosePictureClick);

        mViewHolder.birthday.setOnClickListener(mOnBirthdayFieldClick);

        mViewHolder.saveButton.setOnClickListener(mOnSaveButtonClick);

        mViewHolder.linkFacebook.setOnClickListener(mLinkFacebookButtonClick);
    }

    private View.OnClickListener mOnTakePictureButtonClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The returned URI is kept for onActivityResult; a null result is reported with a
            // toast.
            mImageCaptureUri = ImageImportUtils.createImageCaptureChooser(MyPersonalDataFragment.this, "Take Picture", REQUEST_TAKE_PICTURE);
            if (mImageCaptureUri == null) {
                Toast.makeText(getActivity(), "No SD card", Toast.LENGTH_LONG).show();
            }
        }
    };

    private View.OnClickListener mOnChoosePictureClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ImageImportUtils
                    .createImageSelectChooser(MyPersonalDataFragment.this, getString(R.string.choose_a_picture), REQUEST_SELECT_PICTURE);
        }
    };

    /**
     * Re-reads the account after a Facebook link or unlink. It uses the same offline or
     * missing-account check as onActivityCreated and finishes the activity instead of filling the
     * form.
     */
    private void setValues() {
        RTLAccount account = (RTLAccount) RTLGigyaManager.getInstance().getAccount();
        if (!RTLGigyaManager.getInstance().isOnline() || account == null) {
            getActivity().finish();
            return;
        }
        setValues(account.getProfile());
    }

    /**
     * The picture view is hidden when there is no thumbnail URL. Otherwise Picasso loads the image
     * scaled and center-cropped to the view's size.
     */
    private void setValues(RTLProfile profile) {

        String thumbnailUrl = profile.getThumbnailUrl();
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            mViewHolder.picture.setVisibility(View.VISIBLE);
            Picasso.with(getActivity())
                   .load(thumbnailUrl)
                   .fit()
                   .centerCrop()
                   .into(mViewHolder.picture);
        } else {
            mViewHolder.picture.setVisibility(View.GONE);
        }

        mViewHolder.firstName.setText(profile.getFirstName());
        mViewHolder.lastName.setText(profile.getLastName());
        mViewHolder.mail.setText(profile.getEmail());

        // The birthday is shown only when day, month and year are all non-zero. It uses a
        // two-digit day and month, so 5, 3 and 1990 give 05/03/1990, the form that checkData,
        // showDatePicker and onCreateLoader split on "/".
        if (profile.getBirthDay() != 0 && profile.getBirthMonth() != 0 && profile.getBirthYear() != 0) {
            mViewHolder.birthday.setText(String.format("%1$02d/%2$02d/%3$d", profile.getBirthDay(), profile
                    .getBirthMonth(), profile.getBirthYear()));
        }

        mViewHolder.zipCode.setText(profile.getZip());

        Profile.Gender gender = profile.getGender();
        // A null gender leaves both radio buttons unchecked.
        if (gender != null) {
            switch (gender) {
                case MALE:
                    mViewHolder.male.setChecked(true);
                    break;
                case FEMALE:
                    mViewHolder.female.setChecked(true);
                default:
                    break;
            }
        }

        // Re-enables the Facebook button when online, undoing the disable done on click, and sets
        // its label from the helper's current link state.
        manageFacebookButtonActivation(RTLGigyaManager.getInstance().isOnline());
        mViewHolder.linkFacebook
                .setText(mLinkFacebookHelper.hasFacebookLink() ? R.string.unlink_with_facebook : R.string.link_with_facebook);

    }

    /**
     * Enabled state and background colour change together, so a disabled button also looks
     * disabled.
     */
    private void manageFacebookButtonActivation(boolean isOnline) {
        mViewHolder.linkFacebook.setEnabled(isOnline);
        mViewHolder.linkFacebook.setBackgroundColor(getResources().getColor(isOnline ? R.color.facebook : R.color.disabled));
    }

    private View.OnClickListener mOnSaveButtonClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A loader still registered under the update id means a save is in flight, so further
            // taps do nothing. onLoadFinished destroys it, which lets the next tap create a new
            // loader that reads the current fields instead of reusing the old one and its result.
            if (getLoaderManager().getLoader(UPDATE_PROFILE_LOADER_ID) == null && checkData()) {
                showProgress();
                getLoaderManager().initLoader(UPDATE_PROFILE_LOADER_ID, null, mUpdateProfileLoaderCallbacks);
            }
        }
    };

    private View.OnClickListener mLinkFacebookButtonClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The button stays disabled until onLinkFinished or onUnlinkFinished calls
            // setValues(), which turns it back on while online. The helper's current link state
            // picks the action.
            showProgress();
            manageFacebookButtonActivation(false);
            if (!mLinkFacebookHelper.hasFacebookLink()) {
                mLinkFacebookHelper.linkFacebook();
            } else {
                mLinkFacebookHelper.unlinkFacebook();
            }
        }
    };

    /**
     * Checks run in order, and the first failure shows its own toast and returns false, so only
     * one message appears per tap. First name, last name and mail are required, and mail must
     * match the platform email pattern.
     */
    private boolean checkData() {
        String firstName = mViewHolder.firstName.getText().toString();
        String lastName = mViewHolder.lastName.getText().toString();
        String mail = mViewHolder.mail.getText().toString();
        String oldPassword = mViewHolder.oldPassword.getText().toString();
        String password = mViewHolder.password.getText().toString();
        String passwordConfirmation = mViewHolder.passwordConfirmation.getText().toString();
        String birthday = mViewHolder.birthday.getText().toString();
        String zipCode = mViewHolder.zipCode.getText().toString();

        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName) || TextUtils.isEmpty(mail)) {
            Toast.makeText(getActivity(), R.string.error_mandatory_fields, Toast.LENGTH_LONG).show();
            return false;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
            Toast.makeText(getActivity(), R.string.error_mail_format, Toast.LENGTH_LONG).show();
            return false;
        }

        // A mismatch is reported only when all three password fields are filled. If any is empty
        // the check passes and onCreateLoader sends no password change.
        if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(passwordConfirmation)
                && !password.equals(passwordConfirmation)) {
            Toast.makeText(getActivity(), R.string.error_passwords_dont_match, Toast.LENGTH_LONG).show();
            return false;
        }

        // Checks for three "/" parts that each parse as a number, as onCreateLoader parses them.
        if (!TextUtils.isEmpty(birthday)) {
            String[] birthDayFields = birthday.split("/");
            if (birthDayFields.length != 3) {
                Toast.makeText(getActivity(), R.string.error_birthday_bad_format, Toast.LENGTH_LONG).show();
                return false;
            }
            try {
                for (String field : birthDayFields) {
                    Integer.parseInt(field);
                }
            } catch (NumberFormatException nfe) {
                Toast.makeText(getActivity(), R.string.error_birthday_bad_format, Toast.LENGTH_LONG).show();
                return false;
            }
        }

        // An empty zip code is accepted; otherwise it must be exactly four characters that parse
        // to 1000 to 9999. For example 0999 and -999 are four characters but parse to 999 and -999
        // and are rejected, and 12a4 throws and is rejected.
        if (!TextUtils.isEmpty(zipCode)) {
            if (zipCode.length() != 4) {
                Toast.makeText(getActivity(), R.string.error_zipcode_bad_format, Toast.LENGTH_LONG).show();
                return false;
            }

            try {
                int zipCodeInt = Integer.parseInt(zipCode);
                if (zipCodeInt < 1000 || zipCodeInt > 9999) {
                    Toast.makeText(getActivity(), R.string.error_zipcode_bad_format, Toast.LENGTH_LONG).show();
                    return false;
                }
            } catch (NumberFormatException nfe) {
                Toast.makeText(getActivity(), R.string.error_zipcode_bad_format, Toast.LENGTH_LONG).show();
                return false;
            }
        }

        return true;
    }

    private View.OnClickListener mOnBirthdayFieldClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showDatePicker();
        }
    };

    /**
     * Opens the picker on the date already in the field, or on today if the field is empty, not
     * in three parts or not numbers.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int defaultYear = calendar.get(Calendar.YEAR);
        int year = defaultYear;
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        String date = mViewHolder.birthday.getText().toString();
        if (!TextUtils.isEmpty(date)) {
            String[] dateSplit = date.split("/");
            if (dateSplit != null && dateSplit.length == 3) {
                try {
                    int parsedDay = Integer.parseInt(dateSplit[0]);
                    // DatePickerDialog takes a zero-based month, so 05/03/1990 opens on day 5,
                    // month index 2, year 1990.
                    int parsedMonth = Integer.parseInt(dateSplit[1]) - 1;
                    int parsedYear = Integer.parseInt(dateSplit[2]);
                    // Values are assigned only after all three parse, so a failure in any part
                    // leaves the whole date at today instead of mixing parsed and current fields.
                    day = parsedDay;
                    month = parsedMonth;
                    year = parsedYear;
                } catch (NumberFormatException nfe) {
                    // Text that is not a date leaves the picker on today's date.
                }
            }
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        datePickerDialog.show();
    }

    private LoaderManager.LoaderCallbacks<GigyaManager.GigyaResponse<RTLAccount>> mUpdateProfileLoaderCallbacks = new LoaderManager.LoaderCallbacks<GigyaManager.GigyaResponse<RTLAccount>>() {

        @Override
        public Loader<GigyaManager.GigyaResponse<RTLAccount>> onCreateLoader(int id, Bundle args) {
            // Starts from an empty profile and sets only the fields below, read now, after
            // checkData has passed in the save click.
            RTLProfile profile = (RTLProfile) RTLGigyaManager.getInstance().makeEmptyProfile();
            String uid = ((RTLAccount) RTLGigyaManager.getInstance().getAccount()).getUID();
            String firstName = mViewHolder.firstName.getText().toString();
            String lastName = mViewHolder.lastName.getText().toString();
            String oldPassword = mViewHolder.oldPassword.getText().toString();
            String password = mViewHolder.password.getText().toString();
            String passwordConfirmation = mViewHolder.passwordConfirmation.getText().toString();
            String birthday = mViewHolder.birthday.getText().toString();
            String zipCode = mViewHolder.zipCode.getText().toString();
            // Gender is "m" only when the male button is checked; every other state, including
            // neither checked, sends "f".
            String gender = mViewHolder.male.isChecked() ? "m" : "f";

            profile.setFirstName(firstName);
            profile.setLastName(lastName);
            profile.setZip(zipCode);
            profile.setGender(gender);

            if (!TextUtils.isEmpty(birthday)) {
                // The parts are parsed without a try because checkData has already required three
                // numeric parts before the loader is started.
                String[] birthDayFields = birthday.split("/");
                if (birthDayFields.length == 3) {
                    profile.setBirthDay(Integer.parseInt(birthDayFields[0]));
                    profile.setBirthMonth(Integer.parseInt(birthDayFields[1]));
                    profile.setBirthYear(Integer.parseInt(birthDayFields[2]));
                }
            }

            // Same all-three-filled rule as checkData: this loader also carries the old and new
            // password, while the other updates only the profile.
            if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(passwordConfirmation)) {
                return new UpdateProfileLoader(getActivity(), uid, profile, oldPassword, password);
            } else {
                return new UpdateProfileLoader(getActivity(), uid, profile);
            }
        }

        @Override
        public void onLoadFinished(Loader<GigyaManager.GigyaResponse<RTLAccount>> loader, GigyaManager.GigyaResponse<RTLAccount> response) {
            // Destroyed first so the next save can create a new loader. dismissAllowingStateLoss
            // does not throw if the fragment's state was already saved when the result arrives.
            getLoaderManager().destroyLoader(UPDATE_PROFILE_LOADER_ID);
            mProgressDialogFragment.dismissAllowingStateLoss();
            // A null response shows the generic error, and a non-zero errorCode shows GigyaErrors'
            // message for that code with the generic text as fallback. Zero is success.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any error dialog still queued by showError, so it does not use
        // getChildFragmentManager after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
        mViewHolder = null;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, so 5 March 1990 arrives as month 2 and is written as
        // 05/03/1990, the format setValues uses.
        mViewHolder.birthday.setText(String.format("%1$02d/%2$02d/%3$d", dayOfMonth, monthOfYear + 1, year));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery pick carries its image URI in the returned Intent and is shown whenever data
        // is non-null. A camera result is shown from the URI saved on click, and only on
        // RESULT_OK.
        if (requestCode == REQUEST_SELECT_PICTURE) {
            if (data != null) {
                mImageCaptureUri = data.getData();
                mViewHolder.picture.setImageURI(mImageCaptureUri);
            }
        } else if (requestCode == REQUEST_TAKE_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                mViewHolder.picture.setImageURI(mImageCaptureUri);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showProgress() {
        // A new dialog is made on each call and stored, so the finish callbacks dismiss the latest
        // one.
        mProgressDialogFragment = ProgressDialogFragment.newInstance();
        mProgressDialogFragment.show(getChildFragmentManager(), "ProgressDialogFragment");
    }

    /**
     * Posting defers the dialog's fragment transaction to a later looper pass, outside the loader
     * or helper callback that reported the error.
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
     * View references looked up once in onCreateView and dropped in onDestroyView.
     */
    private static class ViewHolder {
        ImageView picture;
        View takePicture;
        View choosePicture;
        EditText firstName;
        EditText lastName;
        EditText mail;
        EditText birthday;
        EditText zipCode;
        RadioButton male;
        RadioButton female;
        EditText oldPassword;
        EditText password;
        EditText passwordConfirmation;
        TextView linkFacebook;
        View saveButton;
    }

    @Override
    public void onLinkFinished(boolean result) {
        mProgressDialogFragment.dismissAllowingStateLoss();
        setValues();
    }

    @Override
    public void onUnlinkFinished(boolean result) {
        mProgressDialogFragment.dismissAllowingStateLoss();
        setValues();
        if (!result) {
            showError(getString(R.string.unlink_account_error));
        }
    }
}
