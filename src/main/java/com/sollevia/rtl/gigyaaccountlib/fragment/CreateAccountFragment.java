/*
 * Collects a new user's details from a form, validates them, registers the account through a
 * loader and then requests a confirmation email. A click on the create button runs checkData,
 * shows a progress dialog and starts the register loader, whose onCreateLoader copies the form and
 * any stored CreationTag into an RTLProfile. When it finishes, that loader is destroyed so the
 * same id can serve the confirmation email loader. Its result either opens the account screen or
 * shows a pending-verification toast, and then the activity closes. Errors appear as dialogs
 * posted through a Handler, and the picture and birthday fields are filled through a chooser
 * dialog and a date picker.
 */
package com.sollevia.rtl.gigyaaccountlib.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.sollevia.common.util.ImageImportUtils;
import com.sollevia.gigya.GigyaErrors;
import com.sollevia.gigya.GigyaManager;
import com.sollevia.rtl.gigyaaccountlib.R;
import com.sollevia.rtl.gigyaaccountlib.fragment.dialog.ErrorDialogFragment;
import com.sollevia.rtl.gigyaaccountlib.fragment.dialog.ProgressDialogFragment;
import com.sollevia.rtl.gigyaaccountlib.gigya.ErrorCode;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLAccount;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLGigyaManager;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLProfile;
import com.sollevia.rtl.gigyaaccountlib.helper.GigyaAccountHelper;
import com.sollevia.rtl.gigyaaccountlib.loader.RegisterLoader;
import com.sollevia.rtl.gigyaaccountlib.loader.SendConfirmationEmailLoader;
import com.sollevia.rtl.gigyaaccountlib.manager.CreationTagManager;
import com.sollevia.rtl.gigyaaccountlib.model.CreationTag;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Create Account Fragment.
 *
 */
public class CreateAccountFragment extends Fragment implements DatePickerDialog.OnDateSetListener
{
	/**
	 * One loader id serves both the register and the confirmation email loaders, so a running
	 * request of either kind blocks new create clicks.
	 */
	private static final int REGISTER_LOADER_ID = 0;
	/**
	 * The two request codes differ so onActivityResult can tell a camera capture from a gallery
	 * pick.
	 */
	private static final int REQUEST_TAKE_PICTURE = 0x21F;
	private static final int REQUEST_SELECT_PICTURE = 0x220;

	/**
	 * Bundle keys that carry the popup flag and the user id from sendConfirmationEmail to the
	 * confirmation loader's onCreateLoader.
	 */
	private static final String ARG_DISPLAY_CONFIRMATION_POPUP = "ARG_DISPLAY_CONFIRMATION_POPUP";
	private static final String ARG_GIGYA_UID = "ARG_GIGYA_UID";

	/**
	 * Holds the form views from onCreateView until onDestroyView sets it to null; the listeners
	 * and loader callbacks all read it.
	 */
	private ViewHolder mViewHolder;
	/**
	 * Target of a camera capture, or the URI a gallery pick returned; set to null by the remove
	 * option.
	 */
	private Uri mImageCaptureUri;
	/**
	 * Set by showProgress and dismissed when the register loader finishes.
	 */
	private ProgressDialogFragment mProgressDialogFragment;
	/**
	 * Bound to the looper of the thread that constructs the fragment; showError posts through it,
	 * and onDestroyView drops anything still pending.
	 */
	private Handler mHandler = new Handler();

	private View.OnClickListener mOnPictureClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			showPictureSelectionDialog();
		}
	};

	private View.OnClickListener mOnBirthdayFieldClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			showDatePicker();
		}
	};

	private View.OnClickListener mOnCreateMyAccountClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// A non-null loader means a register or confirmation request is still running, so
			// repeated clicks are ignored; checkData runs only when none is.
			if (getLoaderManager().getLoader(REGISTER_LOADER_ID) == null && checkData())
			{
				showProgress();
				// With no loader under this id, initLoader calls
				// mRegisterLoaderCallbacks.onCreateLoader, which reads the form as it is at this
				// moment.
				getLoaderManager().initLoader(REGISTER_LOADER_ID, null, mRegisterLoaderCallbacks);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.create_account_fragment, container, false);
		mViewHolder = new ViewHolder();
		mViewHolder.picture = (ImageView) view.findViewById(R.id.picture);
		mViewHolder.firstName = (EditText) view.findViewById(R.id.first_name);
		mViewHolder.lastName = (EditText) view.findViewById(R.id.last_name);
		mViewHolder.mail = (EditText) view.findViewById(R.id.mail);
		mViewHolder.password = (EditText) view.findViewById(R.id.password);
		mViewHolder.passwordConfirmation = (EditText) view.findViewById(R.id.password_confirmation);
		mViewHolder.male = (RadioButton) view.findViewById(R.id.male);
		mViewHolder.female = (RadioButton) view.findViewById(R.id.female);
		mViewHolder.zipCode = (EditText) view.findViewById(R.id.zip_code);
		mViewHolder.promosRtlNewsletters = (CheckBox) view.findViewById(R.id.promos_rtl_newsletters);
		mViewHolder.promosPartnersNewsletters = (CheckBox) view.findViewById(R.id.promos_partners_newsletters);
		mViewHolder.terms = (CheckBox) view.findViewById(R.id.accept_terms);
		mViewHolder.birthday = (EditText) view.findViewById(R.id.birthday);
		mViewHolder.createMyAccount = (View) view.findViewById(R.id.create_my_account);

		// Parsing the string as HTML and setting LinkMovementMethod makes links in the terms text
		// respond to taps.
		mViewHolder.terms.setText(Html.fromHtml(getString(R.string.accept_terms)));
		mViewHolder.terms.setClickable(true);
		mViewHolder.terms.setMovementMethod(LinkMovementMethod.getInstance());

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Listeners are attached here, after onCreateView has filled mViewHolder.
		mViewHolder.picture.setOnClickListener(mOnPictureClick);
		mViewHolder.birthday.setOnClickListener(mOnBirthdayFieldClick);
		mViewHolder.createMyAccount.setOnClickListener(mOnCreateMyAccountClick);
	}

	private void showDatePicker()
	{
		// The picker opens on today's date unless the field holds a parsable day/month/year.
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);

		String birthday = mViewHolder.birthday.getText().toString();
		if (!TextUtils.isEmpty(birthday))
		{
			String date[] = birthday.split("/");
			if (date != null && date.length == 3)
			{
				try
				{
					int parsedDay = Integer.parseInt(date[0]);
					// Field months are 1-based while DatePickerDialog expects 0-based, so
					// "05/03/1990" opens on month index 2.
					int parsedMonth = Integer.parseInt(date[1]) - 1;
					int parsedYear = Integer.parseInt(date[2]);
					// Values are assigned only after all three parse, so a partial parse never
					// mixes typed and current parts.
					day = parsedDay;
					month = parsedMonth;
					year = parsedYear;
				}
				catch (NumberFormatException e)
				{
					// Text that is not a date leaves the picker on today's date.
				}
			}
		}

		// The fragment itself is the OnDateSetListener, so the chosen date comes back through
		// onDateSet.
		new DatePickerDialog(getActivity(), this, year, month, day).show();
	}

	private void showPictureSelectionDialog()
	{
		final Dialog dialog = new Dialog(getActivity());
		ListView listView = new ListView(getActivity());
		List<String> list = new ArrayList<>();
		list.add("Prendre une photo");
		list.add("Choisir une photo");
		list.add("Supprimer");

		ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, list);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Position 0 is the capture option, 1 the gallery pick and any other the remove
				// option, matching the order the list was filled.
				if (position == 0)
				{
					// The capture URI is kept now because onActivityResult does not read the
					// camera's result intent and shows this stored URI instead.
					mImageCaptureUri = ImageImportUtils.createImageCaptureChooser(CreateAccountFragment.this, "Take Picture", REQUEST_TAKE_PICTURE);
					// A null URI is reported to the user with a toast.
					if (mImageCaptureUri == null)
					{
						Toast.makeText(getActivity(), "No SD card", Toast.LENGTH_LONG).show();
					}
				}
				else if (position == 1)
				{
					ImageImportUtils.createImageSelectChooser(CreateAccountFragment.this, getString(R.string.choose_a_picture),
							REQUEST_SELECT_PICTURE);
				}
				else
				{
					// Clearing the URI along with the image keeps the two in step.
					mImageCaptureUri = null;
					mViewHolder.picture.setImageDrawable(null);
				}

				// Every option closes the dialog, including when the capture could not start.
				dialog.dismiss();
			}
		});

		dialog.setContentView(listView);
		dialog.setTitle("Choisissez");
		dialog.show();
	}

	/**
	 * Checks run in order: mandatory fields, email format, password match, birthday shape, terms.
	 * The first failure shows its toast and returns false. Birthday is optional, and must have
	 * three slash-separated parts that are numbers.
	 */
	private boolean checkData()
	{
		String firstName = mViewHolder.firstName.getText().toString();
		String lastName = mViewHolder.lastName.getText().toString();
		String mail = mViewHolder.mail.getText().toString();
		String password = mViewHolder.password.getText().toString();
		String passwordConfirmation = mViewHolder.passwordConfirmation.getText().toString();
		String birthday = mViewHolder.birthday.getText().toString();

		if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName) || TextUtils.isEmpty(mail)
				|| TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordConfirmation))
		{
			Toast.makeText(getActivity(), R.string.error_mandatory_fields, Toast.LENGTH_LONG).show();
			return false;
		}

		if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches())
		{
			Toast.makeText(getActivity(), R.string.error_mail_format, Toast.LENGTH_LONG).show();
			return false;
		}

		// The comparison is exact and case-sensitive.
		if (!password.equals(passwordConfirmation))
		{
			Toast.makeText(getActivity(), R.string.error_passwords_dont_match, Toast.LENGTH_LONG).show();
			return false;
		}

		if (!TextUtils.isEmpty(birthday))
		{
			// Only the shape is checked: "31/02/1990" or "99/99/1" pass, because each part only
			// has to parse as an int.
			String[] bDay = birthday.split("/");
			if (bDay.length != 3)
			{
				Toast.makeText(getActivity(), R.string.error_birthday_bad_format, Toast.LENGTH_LONG).show();
				return false;
			}
			try
			{
				for (String part : bDay)
				{
					// The value is discarded; parseInt is called only for the
					// NumberFormatException it may throw.
					Integer.parseInt(part);
				}
			}
			catch (NumberFormatException e)
			{
				Toast.makeText(getActivity(), R.string.error_birthday_bad_format, Toast.LENGTH_LONG).show();
				return false;
			}
		}

		if (!mViewHolder.terms.isChecked())
		{
			Toast.makeText(getActivity(), R.string.error_terms, Toast.LENGTH_LONG).show();
			return false;
		}

		return true;
	}

	/**
	 * displayConfirmationPopup selects what follows the email request: a toast for an account
	 * pending verification, or the account screen for a new one.
	 */
	private void sendConfirmationEmail(boolean displayConfirmationPopup, String gigyaUID)
	{
		Bundle args = new Bundle();

		args.putBoolean(ARG_DISPLAY_CONFIRMATION_POPUP, displayConfirmationPopup);
		args.putString(ARG_GIGYA_UID, gigyaUID);

		// This reuses REGISTER_LOADER_ID, so the register loader must already be destroyed;
		// otherwise initLoader would keep the existing loader instead of creating the confirmation
		// one.
		getLoaderManager().initLoader(REGISTER_LOADER_ID, args, mSendConfirmationEmailLoaderCallbacks);
	}

	private LoaderManager.LoaderCallbacks<GigyaManager.GigyaResponse<RTLAccount>> mRegisterLoaderCallbacks = new LoaderManager.LoaderCallbacks<GigyaManager.GigyaResponse<RTLAccount>>()
	{
		@Override
		public Loader<GigyaManager.GigyaResponse<RTLAccount>> onCreateLoader(int id, Bundle args)
		{
			// The cast throws ClassCastException unless makeEmptyProfile returns an RTLProfile.
			RTLProfile profile = (RTLProfile) RTLGigyaManager.getInstance().makeEmptyProfile();

			String firstName = mViewHolder.firstName.getText().toString();
			String lastName = mViewHolder.lastName.getText().toString();
			String mail = mViewHolder.mail.getText().toString();
			String password = mViewHolder.password.getText().toString();
			String birthday = mViewHolder.birthday.getText().toString();
			String zipCode = mViewHolder.zipCode.getText().toString();
			// Gender is read from the male button only; any other state, including neither button
			// checked, gives "f".
			String gender = mViewHolder.male.isChecked() ? "m" : "f";
			boolean promosRTLNewsletter = mViewHolder.promosRtlNewsletters.isChecked();
			boolean promosPartnersNewsletter = mViewHolder.promosPartnersNewsletters.isChecked();
			boolean terms = mViewHolder.terms.isChecked();

			profile.setFirstName(firstName);
			profile.setLastName(lastName);
			profile.setZip(zipCode);
			profile.setGender(gender);
			profile.setPromosRtlNewsletter(promosRTLNewsletter, false);
			profile.setPromosPartnersNewsletter(promosPartnersNewsletter, false);
			profile.setTerms(terms);

			// Add Creation Tags for the account if any
			if (CreationTagManager.getInstance().hasCreationTag())
			{
				// The tag stored by CreateAccountActivity.startActivity is read but not cleared
				// here.
				CreationTag creationTag = CreationTagManager.getInstance().getCreationTag();
				profile.setCreationTags(creationTag.getCreatedBy(), creationTag.getCreationBrand(), creationTag.getCreationReferer());
			}

			if (!TextUtils.isEmpty(birthday))
			{
				String[] date = birthday.split("/");

				// checkData ran just before initLoader and rejected any birthday that is not three
				// numeric parts; the month stays 1-based, so "05/03/1990" gives day 5, month 3,
				// year 1990.
				if (date.length == 3)
				{
					profile.setBirthDay(Integer.parseInt(date[0]));
					profile.setBirthMonth(Integer.parseInt(date[1]));
					profile.setBirthYear(Integer.parseInt(date[2]));
				}
			}

			return new RegisterLoader(getActivity(), mail, password, profile);
		}

		@Override
		public void onLoadFinished(Loader<GigyaManager.GigyaResponse<RTLAccount>> loader, GigyaManager.GigyaResponse<RTLAccount> result)
		{
			// Destroying first frees REGISTER_LOADER_ID so sendConfirmationEmail creates a fresh
			// loader and later clicks pass the null check.
			getLoaderManager().destroyLoader(REGISTER_LOADER_ID);
			// dismissAllowingStateLoss avoids an exception if the activity state was already saved
			// when the result arrived.
			mProgressDialogFragment.dismissAllowingStateLoss();

			if (result == null)
			{
				showError(getString(R.string.error_generic));
				return;
			}

			// Error code 0 is success: a confirmation email is requested and, once that finishes,
			// the account screen opens.
			if (result.errorCode == 0)
			{
				sendConfirmationEmail(false, result.data.getUID());
			}
			else
			{
				if (result.errorCode == ErrorCode.PENDING_VERIFICATION) // already registered and with
												// validation pending
				{
					// The account exists but awaits verification, so the email is requested with
					// the popup flag set.
					sendConfirmationEmail(true, result.data.getUID());
				}
				else if (result.validationErrors != null && !result.validationErrors.isEmpty())
				{
					// Each validation error produces its own dialog, so several failing fields
					// show several dialogs in turn.
					for (GigyaManager.ValidationError error : result.validationErrors)
					{
						String errorMessage = null;
						if (error.fieldName.equalsIgnoreCase("password") && error.errorCode == 400006) // password
																										// is
																										// too
																										// short
							errorMessage = getActivity().getString(R.string.gigya_error_400006_password_too_short);
						else if (error.fieldName.equalsIgnoreCase("email") || error.fieldName.equalsIgnoreCase("password"))
						{
							// Email and password errors take their text from GigyaErrors using the
							// server's code and message.
							errorMessage = GigyaErrors.getErrorMessage(getActivity(), error.errorCode, error.errorMessage);
						}
						showError(errorMessage);
					}
				}
				else
				{
					// Any other failure is looked up by its top-level code, with the generic error
					// string passed in as well.
					showError(GigyaErrors.getErrorMessage(getActivity(), result.errorCode, getString(R.string.error_generic)));
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<GigyaManager.GigyaResponse<RTLAccount>> loader)
		{
		}
	};

	private LoaderManager.LoaderCallbacks<GigyaManager.GigyaResponse<Void>> mSendConfirmationEmailLoaderCallbacks = new LoaderManager.LoaderCallbacks<GigyaManager.GigyaResponse<Void>>()
	{
		private boolean mDisplayConfirmationPopup;

		@Override
		public Loader<GigyaManager.GigyaResponse<Void>> onCreateLoader(int id, Bundle args)
		{
			// The flag is kept in a field because onLoadFinished receives no args; it is set anew
			// for each created loader.
			mDisplayConfirmationPopup = args.getBoolean(ARG_DISPLAY_CONFIRMATION_POPUP, false);

			return new SendConfirmationEmailLoader(getActivity(), args.getString(ARG_GIGYA_UID));
		}

		@Override
		public void onLoadFinished(Loader<GigyaManager.GigyaResponse<Void>> loader, GigyaManager.GigyaResponse<Void> result)
		{
			// The send result is not inspected; both paths then finish the hosting activity.
			if (mDisplayConfirmationPopup)
			{
				Toast.makeText(getActivity(), R.string.error_pending_verification, Toast.LENGTH_LONG).show();
			}
			else
			{
				GigyaAccountHelper.startMyAccountActivity(getActivity());
			}

			getActivity().finish();
		}

		@Override
		public void onLoaderReset(Loader<GigyaManager.GigyaResponse<Void>> loader)
		{
		}
	};

	/**
	 * Posting moves the dialog transaction out of the loader callback, where committing fragment
	 * transactions can throw IllegalStateException, and lets onDestroyView cancel dialogs not yet
	 * shown.
	 */
	private void showError(final String message)
	{
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				ErrorDialogFragment.newInstance(message).show(getActivity().getSupportFragmentManager(), "ErrorDialogFragment");
			}
		});
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		// Pending error dialogs are removed before mViewHolder is cleared and the activity may be
		// gone.
		mHandler.removeCallbacksAndMessages(null);
		mViewHolder = null;
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int month, int day)
	{
		// DatePicker months are 0-based, so 5 March 1990 arrives as month 2 and is written
		// "05/03/1990", with day and month zero-padded to two digits.
		mViewHolder.birthday.setText(String.format("%1$02d/%2$02d/%3$d", day, month + 1, year));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A gallery pick returns its URI in the intent; the result code is not checked, only that
		// data is present.
		if (requestCode == REQUEST_SELECT_PICTURE)
		{
			if (data != null)
			{
				mImageCaptureUri = data.getData();
				mViewHolder.picture.setImageURI(mImageCaptureUri);
			}
		}
		else if (requestCode == REQUEST_TAKE_PICTURE)
		{
			// A capture returns no URI to read, so the one stored when the camera was launched is
			// shown, and only on RESULT_OK.
			if (resultCode == Activity.RESULT_OK)
			{
				mViewHolder.picture.setImageURI(mImageCaptureUri);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Plain holder of the form views, filled once in onCreateView.
	 */
	private static class ViewHolder
	{
		ImageView picture;
		EditText firstName;
		EditText lastName;
		EditText mail;
		EditText password;
		EditText passwordConfirmation;
		RadioButton male;
		RadioButton female;
		EditText zipCode;
		CheckBox promosRtlNewsletters;
		CheckBox promosPartnersNewsletters;
		CheckBox terms;
		EditText birthday;
		View createMyAccount;
	}

	private void showProgress()
	{
		// Each submission creates a new dialog instance; the field keeps the latest so
		// onLoadFinished can dismiss it.
		mProgressDialogFragment = ProgressDialogFragment.newInstance();
		mProgressDialogFragment.show(getActivity().getSupportFragmentManager(), "ProgressDialogFragment");
	}
}
