/*
 * Shows the terms text as HTML with accept and refuse buttons and reports the choice to the target
 * fragment through Callbacks. If no target is set or it does not implement Callbacks, either
 * button just closes the dialog. Links in the message are made clickable once the dialog is shown.
 */
package com.sollevia.rtl.gigyaaccountlib.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.sollevia.rtl.gigyaaccountlib.R;

public class TermsDialogFragment extends DialogFragment {

    /**
     * Implemented by the target fragment; each button press calls exactly one of these methods.
     */
    public interface Callbacks {

        void onTermsAccepted();

        void onTermsRefused();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, so the dialog shows only the message and the buttons.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog d = new AlertDialog.Builder(getActivity())
            .setMessage(Html.fromHtml(getString(R.string.must_accept_terms)))
            .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (getTargetFragment() instanceof Callbacks) {
                        ((Callbacks) getTargetFragment()).onTermsAccepted();
                    }
                }
            })
            .setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (getTargetFragment() instanceof Callbacks) {
                        ((Callbacks) getTargetFragment()).onTermsRefused();
                    }
                }
            })
            .create();

        d.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                ((TextView) d.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
            }
        });

        return d;
    }
}
