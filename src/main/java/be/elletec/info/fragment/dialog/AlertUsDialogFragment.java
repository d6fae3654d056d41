/*
 * Shows the alert-us form as a fixed-size dialog with no title bar by hosting AlertUsFragment as a
 * child fragment inside the dialog's layout. onCreateDialog removes the title, onCreateView
 * supplies the container layout, onActivityCreated puts the child into that container, and onStart
 * sizes the window from dimension resources.
 */
package be.elletec.info.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import be.elletec.info.R;
import be.elletec.info.fragment.AlertUsFragment;

public class AlertUsDialogFragment extends DialogFragment{
    public static final String TAG = "AlertUsDialogFragment";

    public static AlertUsDialogFragment newInstance() {
        return new AlertUsDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alert_us_dialog_fragment, container, false);

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog =  super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE); //Requesting this needs to be done here and not in onCreateView
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        //Initializes the size of the dialog
        int width = getResources().getDimensionPixelSize(R.dimen.alert_us_dialog_fragment_width);
        int height = getResources().getDimensionPixelSize(R.dimen.alert_us_dialog_fragment_height);
        // super.onStart() has already shown the dialog at this point, so the size is applied to a
        // live window.
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Using replace keeps at most one child in the container; on re-creation a restored child
        // is swapped for a new instance.
        transaction.replace(R.id.alert_us_fragment, AlertUsFragment.newInstance());
        transaction.commit();
    }
}
