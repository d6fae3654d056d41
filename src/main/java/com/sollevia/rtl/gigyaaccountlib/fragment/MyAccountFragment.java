/*
 * Shows and edits the signed-in account's profile on one form, and offers logout and Facebook link
 * or unlink. onCreateView builds the ViewHolder first. onActivityCreated then fills it from the
 * current RTLAccount profile and wires the listeners. Save runs checkData, then an update loader
 * that builds a fresh profile from the fields. Logout runs its own loader, and linking goes
 * through LinkFacebookHelper, which calls back into onLinkFinished or onUnlinkFinished. Each of
 * these actions first calls showProgress, and the matching callback dismisses that same
 * mProgressDialogFragment. Errors reach the user either as toasts or as an ErrorDialogFragment
 * posted through mHandler.
 */
package com.sollevia.rtl.gigyaaccountlib.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.sollevia.rtl.gigyaaccountlib.loader.LogoutLoader;
import com.sollevia.rtl.gigyaaccountlib.loader.UpdateProfileLoader;
import com.sollevia.rtl.gigyaaccountlib.manager.CredentialsManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyAccountFragment extends Fragment implements DatePickerDialog.OnDateSetListener, LinkFacebookHelper.Callbacks {
    /**
     * Request codes for the camera and gallery intents; onActivityResult tells the two results
     * apart by these values.
     */
    private static final int REQUEST_TAKE_PICTURE = 543;
    private static final int REQUEST_SELECT_PICTURE = 544;
    /**
     * Loader IDs must differ so the LoaderManager tracks the update, logout and unlink loaders
     * separately; the unlink ID is handed to LinkFacebookHelper.
     */
    private static final int UPDATE_PROFILE_LOADER_ID = 0;
    private static final int LOGOUT_LOADER_ID = 1;
    private static final int UNLINK_FACEBOOK_LOADER_ID = 2;

    /**
     * Created when the fragment is constructed; showError posts through it, and onDestroyView
     * drops anything still queued.
     */
    private Handler mHandler = new Handler();
    private ViewHolder mViewHolder;
    /**
     * Camera target URI while a photo is taken, replaced by the picked image's URI on gallery
     * selection, and set to null by "Supprimer".
     */
    private Uri mImageCaptureUri;
    /**
     * Set by showProgress and dismissed by every loader or link callback; after recreation it is
     * found again by its tag, but only when a logout loader is still running.
     */
    private ProgressDialogFragment mProgressDialogFragment;
    private LinkFacebookHelper mLinkFacebookHelper;

    public static MyAccountFragment newInstance() {
        return new MyAccountFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate so it exists before setValues asks hasFacebookLink; this fragment
        // receives its link and unlink results.
        mLinkFacebookHelper = new LinkFacebookHelper(getActivity(), getLoaderManager(), UNLINK_FACEBOOK_LOADER_ID, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_account_fragment, container, false);
        mViewHolder = new ViewHolder();
        mViewHolder.picture = (ImageView) view.findViewById(R.id.picture);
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
        mViewHolder.promosRtlNewsletters = (CheckBox) view.findViewById(R.id.promos_rtl_newsletters);
        mViewHolder.promosPartnersNewsletters = (CheckBox) view.findViewById(R.id.promos_partners_newsletters);
        mViewHolder.saveButton = view.findViewById(R.id.save_button);
        mViewHolder.logoutButton = view.findViewById(R.id.logout_button);

        // When the account logged in through the "facebook" provider, the password section and the
        // link button are hidden. A null account skips this, and onActivityCreated then finishes
        // the activity.
        if (RTLGigyaManager.getInstance().getAccount() != null
                && "facebook".equals(((RTLAccount) RTLGigyaManager.getInstance().getAccount()).getLoginProvider())) {
            view.findViewById(R.id.password_container).setVisibility(View.GONE);
            mViewHolder.linkFacebook.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RTLAccount currentAccount = (RTLAccount) RTLGigyaManager.getInstance().getAccount();
        // When offline or without an account, we close the activity
        if (!RTLGigyaManager.getInstance().isOnline() || currentAccount == null) {
            getActivity().finish();
            return;
        }
        setValues(currentAccount.getProfile());
        mViewHolder.birthday.setOnClickListener(mOnBirthdayFieldClick);
        mViewHolder.saveButton.setOnClickListener(mOnSaveButtonClick);
        mViewHolder.logoutButton.setOnClickListener(mOnLogoutButtonClick);
        mViewHolder.linkFacebook.setOnClickListener(mLinkFacebookButtonClick);

        // A logout loader that survived recreation is reattached: the progress dialog is recovered
        // by tag so onLoadFinished can dismiss it, and initLoader with an existing ID reconnects
        // to that loader instead of creating a new one.
        if (getLoaderManager().getLoader(LOGOUT_LOADER_ID) != null) {
            mProgressDialogFragment = (ProgressDialogFragment) getChildFragmentManager().findFragmentByTag("ProgressDialogFragment");
            getLoaderManager().initLoader(LOGOUT_LOADER_ID, null, mLogoutLoaderCallacks);
        }
    }

    /**
     * Re-reads the current account before filling the form; it is used after a link or unlink
     * because the account's link state may have changed.
     */
    private void setValues() {
        RTLAccount currentAccount = (RTLAccount) RTLGigyaManager.getInstance().getAccount();
        // When offline or without an account, we close the activity
        if (!RTLGigyaManager.getInstance().isOnline() || currentAccount == null) {
            getActivity().finish();
            return;
        }
        setValues(currentAccount.getProfile());
    }

    /**
     * Copies the profile into the form. The picture view is hidden when there is no thumbnail URL,
     * and Picasso loads it cropped to fit otherwise.
     */
    private void setValues(RTLProfile rtlProfile) {
        String thumbnailUrl = rtlProfile.getThumbnailUrl();
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            mViewHolder.picture.setVisibility(View.VISIBLE);
            Picasso.with(getActivity()).load(thumbnailUrl).fit().centerCrop().into(mViewHolder.picture);
        } else {
            mViewHolder.picture.setVisibility(View.GONE);
        }
        mViewHolder.firstName.setText(rtlProfile.getFirstName());
        mViewHolder.lastName.setText(rtlProfile.getLastName());
        mViewHolder.mail.setText(rtlProfile.getEmail());
        // The email field can be edited only while the profile has no email, so an existing
        // address cannot be changed here.
        mViewHolder.mail.setEnabled(TextUtils.isEmpty(rtlProfile.getEmail()));
        // The birthday is written only when day, month and year are all non-zero. For example, 5,
        // 3 and 1990 give "05/03/1990", the same day/month/year form that onDateSet writes and
        // that the save path splits on "/".
        if (rtlProfile.getBirthDay() != 0 && rtlProfile.getBirthMonth() != 0 && rtlProfile.getBirthYear() != 0) {
            mViewHolder.birthday.setText(String.format("%1$02d/%2$02d/%3$d", rtlProfile.getBirthDay(), rtlProfile.getBirthMonth(), rtlProfile.getBirthYear()));
        }
        mViewHolder.zipCode.setText(rtlProfile.getZip());
        Profile.Gender gender = rtlProfile.getGender();
        // A male or female profile checks its button; any other gender leaves both as they are.
        if (gender != null && Profile.Gender.FEMALE == gender) {
            mViewHolder.female.setChecked(true);
        } else if (gender != null && Profile.Gender.MALE == gender) {
            mViewHolder.male.setChecked(true);
        }
        mViewHolder.promosRtlNewsletters.setChecked(rtlProfile.isPromosRtlNewsletter());
        mViewHolder.promosPartnersNewsletters.setChecked(rtlProfile.isPromosPartnersNewsletter());
        // The link button is enabled only when online, and its label depends on whether a Facebook
        // link already exists.
        manageFacebookButtonActivation(RTLGigyaManager.getInstance().isOnline());
        mViewHolder.linkFacebook.setText(mLinkFacebookHelper.hasFacebookLink() ? R.string.unlink_with_facebook : R.string.link_with_facebook);
    }

    /**
     * Enables or disables the link button and switches its background to the matching colour.
     */
    private void manageFacebookButtonActivation(boolean isEnabled) {
        mViewHolder.linkFacebook.setEnabled(isEnabled);
        mViewHolder.linkFacebook.setBackgroundColor(getResources().getColor(isEnabled ? R.color.facebook : R.color.disabled));
    }

    private View.OnClickListener mOnPictureClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showPictureSelectionDialog();
        }
    };

    private View.OnClickListener mOnBirthdayFieldClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDatePicker();
        }
    };

    private View.OnClickListener mOnSaveButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // getLoader(...) == null blocks a second save while one is running, and checkData
            // shows its own toast when it fails. initLoader then calls
            // mUpdateProfileLoaderCallbacks.onCreateLoader to build the request.
            if (getLoaderManager().getLoader(UPDATE_PROFILE_LOADER_ID) == null && checkData()) {
                showProgress();
                getLoaderManager().initLoader(UPDATE_PROFILE_LOADER_ID, null, mUpdateProfileLoaderCallbacks);
            }
        }
    };

    private View.OnClickListener mOnLogoutButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Shows the progress dialog first so the logout callback has a dialog to dismiss;
            // onActivityCreated reattaches this loader after recreation.
            showProgress();
            getLoaderManager().initLoader(LOGOUT_LOADER_ID, null, mLogoutLoaderCallacks);
        }
    };

    private View.OnClickListener mLinkFacebookButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showProgress();
            // The button stays disabled while the request runs. setValues, called from
            // onLinkFinished or onUnlinkFinished, enables it again when online and relabels it.
            manageFacebookButtonActivation(false);
            if (!mLinkFacebookHelper.hasFacebookLink()) {
                mLinkFacebookHelper.linkFacebook();
            } else {
                mLinkFacebookHelper.unlinkFacebook();
            }
        }
    };

    private LoaderManager.LoaderCallbacks<GigyaManager.GigyaResponse<RTLAccount>> mUpdateProfileLoaderCallbacks = new LoaderManager.LoaderCallbacks<GigyaManager.GigyaResponse<RTLAccount>>() {
        @Override
        public Loader<GigyaManager.GigyaResponse<RTLAccount>> onCreateLoader(int id, Bundle args) {
            RTLProfile previousProfile = ((RTLAccount) RTLGigyaManager.getInstance().getAccount()).getProfile();
            RTLProfile newProfile = (RTLProfile) RTLGigyaManager.getInstance().makeEmptyProfile();
            String uid = ((RTLAccount) RTLGigyaManager.getInstance().getAccount()).getUID();
            String firstName = mViewHolder.firstName.getText().toString();
            String lastName = mViewHolder.lastName.getText().toString();
            String email = mViewHolder.mail.getText().toString();
            String oldPassword = mViewHolder.oldPassword.getText().toString();
            String newPassword = mViewHolder.password.getText().toString();
            String newPasswordConfirmation = mViewHolder.passwordConfirmation.getText().toString();
            String birthday = mViewHolder.birthday.getText().toString();
            String zipCode = mViewHolder.zipCode.getText().toString();
            // Gender is "m" when male is checked and "f" in every other case, including when
            // neither button is checked.
            String gender = mViewHolder.male.isChecked() ? "m" : "f";
            boolean subscribeRtlNewsLetter = mViewHolder.promosRtlNewsletters.isChecked();
            boolean subscribePartnerNewsLetter = mViewHolder.promosPartnersNewsletters.isChecked();

            newProfile.setFirstName(firstName);
            newProfile.setLastName(lastName);
            newProfile.setEmail(email);
            newProfile.setZip(zipCode);
            newProfile.setGender(gender);
            newProfile.setPromosRtlNewsletter(subscribeRtlNewsLetter, previousProfile.hasPromosRtlNewsletterCreatedDate());
            newProfile.setPromosPartnersNewsletter(subscribePartnerNewsLetter, previousProfile.hasPromosPartnersNewsletterCreatedDate());
            // checkData has already required three numeric parts, so "05/03/1990" becomes day 5,
            // month 3, year 1990 here without a parse error.
            if (!TextUtils.isEmpty(birthday)) {
                String[] birthdayData = birthday.split("/");
                if (birthdayData.length == 3) {
                    newProfile.setBirthDay(Integer.parseInt(birthdayData[0]));
                    newProfile.setBirthMonth(Integer.parseInt(birthdayData[1]));
                    newProfile.setBirthYear(Integer.parseInt(birthdayData[2]));
                }
            }
            // A password change is sent only when the old password, the new one and the
            // confirmation are all filled; otherwise the profile-only constructor is used and any
            // partial password input is ignored.
            if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(newPasswordConfirmation)) {
                return new UpdateProfileLoader(getActivity(), uid, newProfile, oldPassword, newPassword);
            } else {
                return new UpdateProfileLoader(getActivity(), uid, newProfile);
            }
        }

        @Override
        public void onLoadFinished(Loader<GigyaManager.GigyaResponse<RTLAccount>> loader, GigyaManager.GigyaResponse<RTLAccount> data) {
            // Destroying the loader lets the next save pass the getLoader(...) == null check;
            // otherwise initLoader would reuse this loader and its old result.
            getLoaderManager().destroyLoader(UPDATE_PROFILE_LOADER_ID);
            mProgressDialogFragment.dismissAllowingStateLoss();
            // A null response shows the generic error, a non-zero errorCode shows the message
            // GigyaErrors maps for it (generic text as fallback), and zero shows the success
            // toast.
            if (data == null) {
                showError(getString(R.string.error_generic));
            } else if (data.errorCode != 0) {
                showError(GigyaErrors.getErrorMessage(getActivity(), data.errorCode, getString(R.string.error_generic)));
            } else {
                Toast.makeText(getActivity(), R.string.edit_account_success, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onLoaderReset(Loader<GigyaManager.GigyaResponse<RTLAccount>> loader) {

        }
    };

    private LoaderManager.LoaderCallbacks<Boolean> mLogoutLoaderCallacks = new LoaderManager.LoaderCallbacks<Boolean>() {
        @Override
        public Loader<Boolean> onCreateLoader(int id, Bundle args) {
            return new LogoutLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<Boolean> loader, Boolean data) {
            // Destroyed so that a later logout starts a new LogoutLoader.
            getLoaderManager().destroyLoader(LOGOUT_LOADER_ID);
            mProgressDialogFragment.dismissAllowingStateLoss();
            // On success, auto-login is turned off and the activity closes; a false result only
            // removes the progress dialog.
            if (data) {
                CredentialsManager.getInstance(getActivity()).setAutoLogin(false);
                getActivity().finish();
            }
        }

        @Override
        public void onLoaderReset(Loader<Boolean> loader) {

        }
    };

    /**
     * Runs the checks in order (mandatory fields, email format, password match, birthday, zip
     * code); the first failure shows its toast and returns false, and true means every check
     * passed.
     */
    private boolean checkData() {
        String firstName = mViewHolder.firstName.getText().toString();
        String lastName = mViewHolder.lastName.getText().toString();
        String email = mViewHolder.mail.getText().toString();
        String oldPassword = mViewHolder.oldPassword.getText().toString();
        String password = mViewHolder.password.getText().toString();
        String passwordConfirmation = mViewHolder.passwordConfirmation.getText().toString();
        String birthday = mViewHolder.birthday.getText().toString();
        String zipCode = mViewHolder.zipCode.getText().toString();

        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName) || TextUtils.isEmpty(email)) {
            Toast.makeText(getActivity(), R.string.error_mandatory_fields, Toast.LENGTH_LONG).show();
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(getActivity(), R.string.error_mail_format, Toast.LENGTH_LONG).show();
            return false;
        }
        // New password and confirmation are compared only when the old password and both new
        // fields are filled, so an old password with empty new fields passes.
        if (!TextUtils.isEmpty(oldPassword)) {
            if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(passwordConfirmation)) {
                if (!password.equals(passwordConfirmation)) {
                    Toast.makeText(getActivity(), R.string.error_passwords_dont_match, Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        }
        if (!TextUtils.isEmpty(birthday)) {
            String[] birthdayData = birthday.split("/");
            // The text must have three "/" parts, and each part must parse as a number.
            if (birthdayData.length != 3) {
                Toast.makeText(getActivity(), R.string.error_birthday_bad_format, Toast.LENGTH_LONG).show();
                return false;
            }
            try {
                for (String part : birthdayData) {
                    Integer.parseInt(part);
                }
            } catch (NumberFormatException e) {
                Toast.makeText(getActivity(), R.string.error_birthday_bad_format, Toast.LENGTH_LONG).show();
                return false;
            }
        }
        // An empty zip code is accepted. Otherwise it must be exactly four characters that parse
        // to 1000–9999: "0999" has four characters but parses to 999 and is rejected, and "12a4"
        // fails the parse.
        if (!TextUtils.isEmpty(zipCode)) {
            if (zipCode.length() != 4) {
                Toast.makeText(getActivity(), R.string.error_zipcode_bad_format, Toast.LENGTH_LONG).show();
                return false;
            }

            try {
                int intValue = Integer.parseInt(zipCode);
                if (intValue < 1000 || intValue > 9999) {
                    Toast.makeText(getActivity(), R.string.error_zipcode_bad_format, Toast.LENGTH_LONG).show();
                    return false;
                }
            } catch (NumberFormatException e) {
                Toast.makeText(getActivity(), R.string.error_zipcode_bad_format, Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    /**
     * The picker opens on today's date, or on the date already in the field when it has three
     * numeric parts.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        String birthday = mViewHolder.birthday.getText().toString();
        if (!TextUtils.isEmpty(birthday)) {
            String[] array = birthday.split("/");
            if (array != null && array.length == 3) {
                try {
                    int parsedDay = Integer.parseInt(array[0]);
                    // DatePickerDialog counts months from zero, so "05/03/1990" opens on month
                    // index 2, which is March.
                    int parsedMonth = Integer.parseInt(array[1]) - 1;
                    int parsedYear = Integer.parseInt(array[2]);
                    day = parsedDay;
                    month = parsedMonth;
                    year = parsedYear;
                } catch (NumberFormatException e) {
                    // Text that is not a date leaves the picker on today's date.
                }
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
        dialog.show();
    }

    /**
     * Offers three actions in a plain list dialog: position 0 starts the camera chooser, position
     * 1 the gallery chooser, and any other position clears the picture; the dialog closes after
     * any choice.
     */
    private void showPictureSelectionDialog() {
        final Dialog dialog = new Dialog(getActivity());
        ListView listView = new ListView(getActivity());
        List<String> items = new ArrayList<>();
        items.add("Prendre une photo");
        items.add("Choisir une photo");
        items.add("Supprimer");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // The chooser returns the URI the camera will write to; null means no storage
                    // was available, and the image is shown later in onActivityResult.
                    mImageCaptureUri = ImageImportUtils.createImageCaptureChooser(MyAccountFragment.this, "Take Picture", REQUEST_TAKE_PICTURE);
                    if (mImageCaptureUri == null) {
                        Toast.makeText(getActivity(), "No SD card", Toast.LENGTH_LONG).show();
                    }
                } else if (position == 1) {
                    ImageImportUtils.createImageSelectChooser(MyAccountFragment.this, getString(R.string.choose_a_picture), REQUEST_SELECT_PICTURE);
                } else {
                    mImageCaptureUri = null;
                    mViewHolder.picture.setImageDrawable(null);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(listView);
        dialog.setTitle("Choisissez");
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops error dialogs still queued by showError so none run after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
        mViewHolder = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery result is shown whenever data is present, whatever the resultCode. A camera
        // result is shown only on RESULT_OK, and it uses the URI stored before the camera was
        // started.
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

    /**
     * monthOfYear counts from zero, so year 1990, month 2, day 5 is written as "05/03/1990".
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        mViewHolder.birthday.setText(String.format("%1$02d/%2$02d/%3$d", dayOfMonth, monthOfYear + 1, year));
    }

    /**
     * Each call creates a new dialog and replaces the reference; the tag lets onActivityCreated
     * find it again after recreation.
     */
    private void showProgress() {
        mProgressDialogFragment = ProgressDialogFragment.newInstance();
        mProgressDialogFragment.show(getChildFragmentManager(), "ProgressDialogFragment");
    }

    /**
     * Shown in the child fragment manager under the tag "ErrorDialogFragment".
     */
    private void showError(final String errorMessage) {
        // The dialog is posted so it is shown after the current callback has returned
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ErrorDialogFragment.newInstance(errorMessage).show(getChildFragmentManager(), "ErrorDialogFragment");
            }
        });
    }

    @Override
    public void onLinkFinished(boolean hasBeenLinked) {
        // Re-display the account values after linking
        mProgressDialogFragment.dismissAllowingStateLoss();
        setValues();
    }

    @Override
    public void onUnlinkFinished(boolean hasBeenUnlinked) {
        mProgressDialogFragment.dismissAllowingStateLoss();
        setValues();
        if (!hasBeenUnlinked) {
            showError(getString(R.string.unlink_account_error));
        }
    }

    /**
     * Holds the views found in onCreateView; it is null after onDestroyView, so the listeners and
     * callbacks that use it expect a live view.
     */
    private static class ViewHolder {
        private ImageView picture;
        private EditText firstName;
        private EditText lastName;
        private EditText mail;
        private EditText birthday;
        private EditText zipCode;
        private RadioButton male;
        private RadioButton female;
        private EditText oldPassword;
        private EditText password;
        private EditText passwordConfirmation;
        private CheckBox promosRtlNewsletters;
        private CheckBox promosPartnersNewsletters;
        private View saveButton;
        private View logoutButton;
        private TextView linkFacebook;

    }
}
