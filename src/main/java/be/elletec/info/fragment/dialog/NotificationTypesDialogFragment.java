/*
 * Shows a dialog of four notification-type switches (info, sport, people, all) that behave as a
 * single choice, and saves the choice when the user closes it. onCreateView inflates the layout
 * and binds the switches into a ViewHolder, onActivityCreated then attaches this fragment as the
 * checked-change listener, and onCheckedChanged enforces the single-choice rule with its listeners
 * detached. Either the accept button or the close icon stores the sport, people and all states
 * through the push manager singleton, restarts push through the push helper, and dismisses. Every
 * listener method depends on the ViewHolder, which exists only between onCreateView and
 * onDestroyView.
 */
package be.elletec.info.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import be.elletec.info.R;
import be.elletec.info.helper.PushwooshHelper;
import be.elletec.info.manager.PushwooshManager;

public class NotificationTypesDialogFragment extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "NotificationTypesDialogFragment";

    /**
     * Holds the four switches; set in onCreateView and cleared in onDestroyView, so it is null
     * outside the view's lifetime.
     */
    private ViewHolder viewHolder;

    public static NotificationTypesDialogFragment newInstance() {
        return new NotificationTypesDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records that the dialog should no longer be shown as soon as the fragment is created, so
        // this holds even if the user never presses accept or close.
        PushwooshManager.getInstance().saveNotificationDialogShouldBeShown(getActivity(), false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_notification_types, container, false);
        viewHolder = new ViewHolder();
        viewHolder.switchInfo = view.findViewById(R.id.switchInfo);
        viewHolder.switchSport = view.findViewById(R.id.switchSport);
        viewHolder.switchPeople = view.findViewById(R.id.switchPeople);
        viewHolder.switchAll = view.findViewById(R.id.switchAll);
        // The accept button and the close icon are both routed to onClick, which handles them the
        // same way.
        view.findViewById(R.id.btnAccept).setOnClickListener(this);
        view.findViewById(R.id.ivCloseDialog).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached only after onCreateView has filled the holder, because
        // addCheckedChangeListeners dereferences every switch.
        addCheckedChangeListeners();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAccept:
            case R.id.ivCloseDialog:
                // Only the sport, people and all switches are written; the info switch state is
                // not stored.
                PushwooshManager.getInstance().saveSportNotificationsEnabled(getActivity(),viewHolder.switchSport.isChecked());
                PushwooshManager.getInstance().savePeopleNotificationsEnabled(getActivity(),viewHolder.switchPeople.isChecked());
                PushwooshManager.getInstance().saveAllNotificationsEnabled(getActivity(), viewHolder.switchAll.isChecked());
                PushwooshHelper.restart(getActivity());
                dismiss();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Detaches all listeners first, because each setChecked below would otherwise call back
        // into this method. For example, if the user checks sport while all is on, unchecking all
        // would re-enter the else branch and check info, and that call would then uncheck sport,
        // undoing the user's choice.
        removeCheckedChangeListeners();

        // Turning a switch on turns the other three off. The info switch becomes unclickable while
        // it is the one that is on, so it cannot be turned off directly.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.switchInfo:
                    viewHolder.switchSport.setChecked(false);
                    viewHolder.switchPeople.setChecked(false);
                    viewHolder.switchAll.setChecked(false);
                    viewHolder.switchInfo.setClickable(false);
                    break;

                case R.id.switchSport:
                    viewHolder.switchInfo.setChecked(false);
                    viewHolder.switchPeople.setChecked(false);
                    viewHolder.switchAll.setChecked(false);
                    viewHolder.switchInfo.setClickable(true);
                    break;
                case R.id.switchPeople:
                    viewHolder.switchInfo.setChecked(false);
                    viewHolder.switchSport.setChecked(false);
                    viewHolder.switchAll.setChecked(false);
                    viewHolder.switchInfo.setClickable(true);
                    break;
                case R.id.switchAll:
                    viewHolder.switchInfo.setChecked(false);
                    viewHolder.switchSport.setChecked(false);
                    viewHolder.switchPeople.setChecked(false);
                    viewHolder.switchInfo.setClickable(true);
                    break;
            }

        } else {
            // Turning sport, people or all off falls back to info, which is checked and locked.
            // Turning info off has no case because info is unclickable while it is on.
            switch (buttonView.getId()) {
                case R.id.switchSport:
                    viewHolder.switchInfo.setChecked(true);
                    viewHolder.switchInfo.setClickable(false);
                    break;
                case R.id.switchPeople:
                    viewHolder.switchInfo.setChecked(true);
                    viewHolder.switchInfo.setClickable(false);
                    break;
                case R.id.switchAll:
                    viewHolder.switchInfo.setChecked(true);
                    viewHolder.switchInfo.setClickable(false);
                    break;
            }
        }

        // Listeners are reattached only after every programmatic change is done, so none of those
        // changes is reported back here.
        addCheckedChangeListeners();
    }

    /**
     * Registers this fragment on all four switches; viewHolder must already be set.
     */
    private void addCheckedChangeListeners() {
        viewHolder.switchInfo.setOnCheckedChangeListener(this);
        viewHolder.switchSport.setOnCheckedChangeListener(this);
        viewHolder.switchPeople.setOnCheckedChangeListener(this);
        viewHolder.switchAll.setOnCheckedChangeListener(this);
    }

    /**
     * Clears the listeners so that setChecked calls made by onCheckedChanged are not fed back into
     * it.
     */
    private void removeCheckedChangeListeners() {
        viewHolder.switchInfo.setOnCheckedChangeListener(null);
        viewHolder.switchSport.setOnCheckedChangeListener(null);
        viewHolder.switchPeople.setOnCheckedChangeListener(null);
        viewHolder.switchAll.setOnCheckedChangeListener(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the destroyed views; the next onCreateView builds a new holder.
        viewHolder = null;
    }

    private static class ViewHolder {

        Switch switchInfo;
        Switch switchSport;
        Switch switchPeople;
        Switch switchAll;
    }
}
