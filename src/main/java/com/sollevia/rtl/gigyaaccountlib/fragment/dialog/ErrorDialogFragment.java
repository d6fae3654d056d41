/*
 * Shows a single error message in an alert dialog with a fixed title and an OK button that just
 * closes it. The message arrives either as text or as a string resource id through the fragment
 * arguments, so it survives recreation. onCreate resolves it to text before onCreateDialog builds
 * the dialog.
 */
package com.sollevia.rtl.gigyaaccountlib.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.sollevia.rtl.gigyaaccountlib.R;

public class ErrorDialogFragment extends DialogFragment {

    public static final String TAG = "ErrorDialogFragment";

    private static final String ARG_ERROR = "ARG_ERROR";
    private static final String ARG_ERROR_RESOURCE_ID = "ARG_ERROR_RESOURCE_ID";
    private String mError;

    public static ErrorDialogFragment newInstance(int resourceId) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_ERROR_RESOURCE_ID, resourceId);
        fragment.setArguments(args);

        return fragment;
    }

    public static ErrorDialogFragment newInstance(String error) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();

        Bundle args = new Bundle();
        args.putString(ARG_ERROR, error);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Text wins over the resource id, which is looked up only when no text argument is
        // present, so the arguments must come from one of the two factories.
        mError = getArguments().getString(ARG_ERROR);

        if (mError == null) {
            mError = getString(getArguments().getInt(ARG_ERROR_RESOURCE_ID));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.error_dialog_title);
        builder.setMessage(mError);
        builder.setPositiveButton(android.R.string.ok, null);

        return builder.create();
    }
}
