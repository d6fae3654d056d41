/*
 * Wraps a non-cancelable ProgressDialog in a DialogFragment, showing either a message supplied by
 * the caller or the loading string resource.
 */
package be.elletec.info.fragment.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import be.elletec.info.R;

/**
 * A fragment containing a progress dialog.
 */
public class ProgressDialogFragment extends DialogFragment {

    private static final String ARG_MESSAGE = "ARG_MESSAGE";

    public static final String TAG = "ProgressDialogFragment";

    /**
     * Read from the arguments in onCreate; it stays null when the no-argument factory was used.
     */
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There are no arguments when the fragment comes from newInstance(), so this check keeps
        // that path working.
        if (getArguments() != null) {
            mMessage = getArguments().getString(ARG_MESSAGE);
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Falls back to the loading string when no message was supplied, which includes a null
        // message passed to newInstance(String).
        if (mMessage == null) mMessage = getString(R.string.loading);
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(mMessage);
        dialog.setCancelable(false);
        // DialogFragment applies its own cancelable flag to the dialog it shows, so the
        // fragment-level flag is set as well to stop back presses from dismissing it.
        setCancelable(false);
        return dialog;
    }
}
