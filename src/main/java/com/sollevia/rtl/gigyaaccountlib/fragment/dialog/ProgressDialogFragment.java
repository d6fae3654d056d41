/*
 * Shows a loading dialog that the user cannot cancel, with an optional message from the arguments
 * and a loading string otherwise. The other dialogs show it as a child fragment under its tag and
 * dismiss it when their request finishes.
 */
package com.sollevia.rtl.gigyaaccountlib.fragment.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.sollevia.rtl.gigyaaccountlib.R;

public class ProgressDialogFragment extends DialogFragment {

    public static final String TAG = "ProgressDialogFragment";

    private static final String ARG_MESSAGE = "ARG_MESSAGE";

    private String mMessage;

    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();

        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-argument factory sets no arguments, so getArguments is null and the message stays
        // null.
        if (getArguments() != null) {
            mMessage = getArguments().getString(ARG_MESSAGE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mMessage == null) {
            mMessage = getString(R.string.loading);
        }

        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(mMessage);
        dialog.setCancelable(false);
        // The fragment's own flag is set too, because DialogFragment applies it to its dialog and
        // would otherwise let a back press cancel it.
        setCancelable(false);

        return dialog;
    }
}
