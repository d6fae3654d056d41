/*
 * Lets the user turn location-based push on with a chosen locality, or off, storing the choice
 * through PushwooshManager and restarting Pushwoosh through PushwooshHelper so it takes effect.
 * Creating the dialog alone records that it should no longer be shown. The confirm handler reads
 * the switch and spinner through the view holder, and the close button dismisses the dialog
 * without saving anything.
 */
package be.elletec.info.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import be.elletec.info.R;
import be.elletec.info.helper.PushwooshHelper;
import be.elletec.info.manager.PushwooshManager;

/**
 * This dialog fragment displays/handles the settings for the local push.
 */
public class LocalPushDialogFragment extends DialogFragment {

    public static final String TAG = "LocalPushDialogFragment";

    private static class ViewHolder {
        Switch enableSwitch;
        Spinner localitiesSpinner;
    }

    private ViewHolder viewHolder;

    public static LocalPushDialogFragment newInstance() {
        return new LocalPushDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs on every onCreate, before the user acts, so closing the dialog without
        // confirming still clears the flag.
        PushwooshManager.getInstance().saveNotificationLocalPushDialogShouldBeShown(getActivity(), false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_local_push, container, false);

        viewHolder = new ViewHolder();
        viewHolder.enableSwitch = (Switch) view.findViewById(R.id.enable_switch);
        viewHolder.localitiesSpinner = (Spinner) view.findViewById(R.id.localities_spinner);

        view.findViewById(R.id.close_button).setOnClickListener(onCloseButtonClick);
        view.findViewById(R.id.confirm_button).setOnClickListener(onConfirmButtonClick);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        viewHolder = null;
    }

    private View.OnClickListener onCloseButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    private View.OnClickListener onConfirmButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //On change enable the new setting
            if (viewHolder.enableSwitch.isChecked()) {
                //Check for an item that has been selected
                int selectedItemIndex = viewHolder.localitiesSpinner.getSelectedItemPosition();

                // Position 0 and INVALID_POSITION (-1) both fail this test, so the array's first
                // entry never counts as a chosen locality.
                if (selectedItemIndex > 0) {
                    //Save the new locality
                    String[] spinnerItems = getResources().getStringArray(R.array.local_push_localities);
                    // The spinner position indexes this array directly, so the spinner must list
                    // its entries in the same order as the array.
                    String selectedItem = spinnerItems[selectedItemIndex];
                    // Each entry must be a zip code followed by a space and more text, such as
                    // "1000 Name", which yields "1000"; an entry with no space gives -1 here and
                    // substring throws StringIndexOutOfBoundsException.
                    int indexOfSpace = selectedItem.indexOf(" ");

                    String zipCode = selectedItem.substring(0, indexOfSpace);
                    PushwooshManager.getInstance().saveNotificationZipCode(getActivity(), zipCode);

                    //Restart Pushwoosh with the new setting
                    PushwooshHelper.restart(getActivity());

                    // The dialog closes only after a valid locality is saved; otherwise it stays
                    // open and a toast explains why.
                    dismiss();
                } else {
                    Toast.makeText(getActivity(), R.string.notification_local_push_locality_not_selected, Toast.LENGTH_LONG).show();
                }
            }
            //On change delete the old setting
            else {
                //Delete the old locality
                PushwooshManager.getInstance().saveNotificationZipCode(getActivity(), null);

                //Restart Pushwoosh without the locality
                PushwooshHelper.restart(getActivity());

                // Turning push off always saves and closes, whatever the spinner shows.
                dismiss();
            }
        }
    };
}
