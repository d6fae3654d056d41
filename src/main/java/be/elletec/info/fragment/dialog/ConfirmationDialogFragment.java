/*
 * Builds a two-button AlertDialog from string resource ids held in the arguments and reports the
 * user's choice, tagged with the caller's dialog id, to a listener. The listener is found in
 * onAttach by trying the parent fragment, then the target fragment, then the activity, and
 * attaching throws if none of them implements the interface. Because the texts and ids live in the
 * arguments and the listener is looked up again on each attach, a dialog re-created by the system
 * still reports to its host. The dialog id lets one listener tell several confirmation dialogs
 * apart.
 */
package be.elletec.info.fragment.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import be.elletec.info.R;

/*
    Displays a confirmation dialog, where the user can confirm or cancel something. When the user confirms, an optional Bundle will
    be passed in along with a dialog id. When the user just cancels, only the dialog id is returned.
 */
public class ConfirmationDialogFragment extends DialogFragment {

    private static final String ARG_DIALOG_ID = "ARG_DIALOG_ID";
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_MESSAGE = "ARG_MESSAGE";
    private static final String ARG_POSITIVE_TEXT = "ARG_POSITIVE_TEXT";
    private static final String ARG_NEGATIVE_TEXT = "ARG_NEGATIVE_TEXT";
    private static final String ARG_EXTRA = "ARG_EXTRA";

    public static final String TAG = "ConfirmationDialogFragment";

    private OnConfirmationDialogFragmentListener mListener;

    /**
     * Each text id must be a valid string resource, since the builder resolves it; extra may be
     * null and is handed to onConfirm unchanged.
     */
    public static ConfirmationDialogFragment newInstance(int dialogId, int titleId, int messageId, int positiveTextId, int negativeTextId, Bundle extra) {
        ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();

        Bundle args = new Bundle();

        args.putInt(ARG_DIALOG_ID, dialogId);
        args.putInt(ARG_TITLE, titleId);
        args.putInt(ARG_MESSAGE, messageId);
        args.putBundle(ARG_EXTRA, extra);
        args.putInt(ARG_POSITIVE_TEXT, positiveTextId);
        args.putInt(ARG_NEGATIVE_TEXT, negativeTextId);

        fragment.setArguments(args);

        return fragment;
    }

    public static ConfirmationDialogFragment newInstance(int dialogId, int titleId, int messageId, int positiveTextId, int negativeTextId) {
        // With no extra, onConfirm receives null.
        return newInstance(dialogId, titleId, messageId, positiveTextId, negativeTextId, null);
    }

    public static ConfirmationDialogFragment newInstance(int dialogId, int titleId, int messageId){
        // Unlike the five-argument overload, this one passes an empty Bundle, so onConfirm gets a
        // non-null, empty extra here.
        return newInstance(dialogId, titleId, messageId, R.string.yes, R.string.no, new Bundle());
    }

    public static ConfirmationDialogFragment newInstance(int dialogId, int titleId, int messageId, Bundle extra) {
        return newInstance(dialogId, titleId, messageId, R.string.yes, R.string.no, extra);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The id is read once and captured as final, so both click handlers report the same id.
        final int dialogId = getArguments().getInt(ARG_DIALOG_ID);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getArguments().getInt(ARG_TITLE));
        builder.setMessage(getArguments().getInt(ARG_MESSAGE));
        builder.setNegativeButton(getArguments().getInt(ARG_NEGATIVE_TEXT), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only the negative button reaches onCancel; closing the dialog any other way
                // calls neither listener method in this class.
                mListener.onCancel(dialogId);
            }
        });

        builder.setPositiveButton(getArguments().getInt(ARG_POSITIVE_TEXT), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The extra is read from the arguments at click time, so it is the Bundle given at
                // creation or its restored copy.
                mListener.onConfirm(dialogId, getArguments().getBundle(ARG_EXTRA));
            }
        });

        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Order of precedence: the parent fragment wins over the target fragment, and both win
        // over the activity.
        if(getParentFragment() instanceof OnConfirmationDialogFragmentListener){
            mListener = (OnConfirmationDialogFragmentListener)getParentFragment();
        }
        else if(getTargetFragment() instanceof OnConfirmationDialogFragmentListener){
            mListener = (OnConfirmationDialogFragmentListener)getTargetFragment();
        }
        else if(activity instanceof  OnConfirmationDialogFragmentListener){
            mListener = (OnConfirmationDialogFragmentListener)activity;
        }
        else{
            // Failing here surfaces a missing listener as soon as the dialog attaches, not at the
            // first button click.
            throw new IllegalArgumentException("The parent fragment/activity of the " + ConfirmationDialogFragment.TAG + " or its target fragment should implement " +
                    OnConfirmationDialogFragmentListener.class.getSimpleName() + " !");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference on detach keeps it from outliving the host; onAttach looks
        // it up again next time.
        mListener = null;
    }

    public interface OnConfirmationDialogFragmentListener {
        public void onConfirm(int dialogId, Bundle extra);
        public void onCancel(int dialogId);
    }
}
