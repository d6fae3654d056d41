/*
 * Builds a yes/no AlertDialog from two string arguments. The title is the dialog title and also
 * goes into the download message, and the second argument is formatted into the play_store_url
 * string. Yes opens that page with an ACTION_VIEW intent, and No only closes the dialog.
 */
package be.elletec.info.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import be.elletec.info.R;

/**
 * Offers to open the store page of an application that is not installed. The url argument is the
 * application's package name.
 */
public class DownloadApplicationDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_URL = "ARG_URL";

    /**
     * The values go into the arguments bundle, so a recreated dialog reads them back in
     * onCreateDialog.
     */
    public static DownloadApplicationDialogFragment newInstance(String title, String url) {
        DownloadApplicationDialogFragment fragment = new DownloadApplicationDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String title = getArguments().getString(ARG_TITLE);
        final String packageName = getArguments().getString(ARG_URL);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(getString(R.string.download_application_message, title));
        // A null listener still dismisses the dialog when No is tapped.
        builder.setNegativeButton(R.string.no, null);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    // For example, given an app's package name, the play_store_url string takes
                    // that name in its format slot, and the resulting page opens in whatever app
                    // handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_url, packageName))));
                } catch (ActivityNotFoundException e) {
                    // No store or browser to open the page: nothing more to do.
                }
            }
        });

        return builder.create();
    }
}
