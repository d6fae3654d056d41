/*
 * Edits the user's push notification preferences on a two-page screen. The screen holds four topic
 * switches, of which selecting one turns the others off, plus a local-news switch with a locality
 * picker. Stored values are read from PushwooshManager into the widgets before the change listener
 * is attached, so loading them triggers no side effects. While the screen is open only the widgets
 * change; everything is written back in onDestroyView, followed by PushwooshHelper.restart. The
 * previous and next buttons switch a ViewAnimator between page 0 and page 1 and update the page
 * indicator.
 */
package be.elletec.info.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import be.elletec.info.R;
import be.elletec.info.helper.PushwooshHelper;
import be.elletec.info.manager.PushwooshManager;

import com.kyleduo.switchbutton.SwitchButton;

public class NotificationsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    public static final String TAG = "NotificationsFragment";

    private NotificationsFragment.ViewHolder mViewHolder;

    public NotificationsFragment() { }

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notifications_fragment, container, false);
        mViewHolder = new ViewHolder();
        mViewHolder.switcher = (ViewAnimator) view.findViewById(R.id.switcher);
        mViewHolder.switchInfo = (SwitchButton) view.findViewById(R.id.switchInfo);
        mViewHolder.switchSport = (SwitchButton) view.findViewById(R.id.switchSport);
        mViewHolder.switchPeople = (SwitchButton) view.findViewById(R.id.switchPeople);
        mViewHolder.switchAll = (SwitchButton) view.findViewById(R.id.switchAll);
        mViewHolder.enableLocalPushSwitch = (SwitchButton) view.findViewById(R.id.enable_local_push_switch);
        mViewHolder.localitiesSpinner = (Spinner) view.findViewById(R.id.localities_spinner);
        mViewHolder.previous = view.findViewById(R.id.previous);
        mViewHolder.pageIndicator = (TextView) view.findViewById(R.id.page_indicator);
        mViewHolder.next = view.findViewById(R.id.next);

        // The page buttons are wired here because they only touch views; the switch listeners wait
        // until stored values are applied in onActivityCreated.
        mViewHolder.previous.setOnClickListener(onPreviousClick);
        mViewHolder.next.setOnClickListener(onNextClick);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: applying the stored states before attaching the listener keeps
        // onCheckedChanged from reacting to them.
        prepareSwitchesAtStart();
        addCheckedChangeListeners();

        // After a restore, the page is not reset to the first one here.
        if (savedInstanceState == null) {
            displayFirstPage();
        }
    }

    /**
     * When none of sport, people and all is stored as on, info is shown checked and made
     * unclickable, so it cannot be turned off directly. Local push counts as on whenever a zip
     * code is stored.
     */
    private void prepareSwitchesAtStart() {
        final boolean isSportNotificationEnabled = PushwooshManager.getInstance().getSportNotificationsEnabled(getContext());
        final boolean isPeopleNotificationEnabled = PushwooshManager.getInstance().getPeopleNotificationsEnabled(getContext());
        final boolean isAllNotificationEnabled = PushwooshManager.getInstance().getAllNotificationEnabled(getContext());
        final boolean isLocalNotificationEnabled = PushwooshManager.getInstance().getNotificationZipCode(getContext()) != null;

        mViewHolder.switchSport.setChecked(isSportNotificationEnabled);
        mViewHolder.switchPeople.setChecked(isPeopleNotificationEnabled);
        mViewHolder.switchAll.setChecked(isAllNotificationEnabled);
        mViewHolder.enableLocalPushSwitch.setChecked(isLocalNotificationEnabled);

        if (!isSportNotificationEnabled && !isPeopleNotificationEnabled && !isAllNotificationEnabled) {
            mViewHolder.switchInfo.setChecked(true);
            mViewHolder.switchInfo.setClickable(false);
        }

        if (isLocalNotificationEnabled) {
            // The spinner is moved only when a zip code exists; otherwise it keeps its default
            // selection.
            int localityPosition = findCurrentLocalityPosition();
            mViewHolder.localitiesSpinner.setSelection(localityPosition);
        }
    }

    /**
     * Compares the stored zip code with the text before the first space of each locality entry;
     * for example, an entry "1000 Name" yields "1000". Returns 0 when nothing matches, the same
     * position that onDestroyView treats as no locality.
     */
    private int findCurrentLocalityPosition() {
        String[] localities = getResources().getStringArray(R.array.local_push_localities);
        String currentZipCode = PushwooshManager.getInstance()
                .getNotificationZipCode(getContext());
        int currentLocalityPosition = 0;
        for (int i = 0; i < localities.length; i++) {

            if (localities[i].substring(0, localities[i].indexOf(" ")).equals(currentZipCode)) {
                currentLocalityPosition = i;
                break;

            }

        }

        return currentLocalityPosition;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Preferences are written only here, so leaving the screen is what saves them.
        PushwooshManager.getInstance().saveSportNotificationsEnabled(getContext(), mViewHolder.switchSport.isChecked());
        PushwooshManager.getInstance().savePeopleNotificationsEnabled(getContext(), mViewHolder.switchPeople.isChecked());
        PushwooshManager.getInstance().saveAllNotificationsEnabled(getContext(), mViewHolder.switchAll.isChecked());

        int localityPosition = mViewHolder.localitiesSpinner.getSelectedItemPosition();
        // The stored zip code is cleared when the local switch is off or the selection is position
        // 0; for example, switch on with position 0 still saves null. Otherwise the zip code is
        // cut from the selected entry the same way as in findCurrentLocalityPosition.
        if (!mViewHolder.enableLocalPushSwitch.isChecked() || localityPosition <= 0) {
            PushwooshManager.getInstance().saveNotificationZipCode(getContext(), null);
        } else {
            String[] localities = getResources().getStringArray(R.array.local_push_localities);
            String currentLocality = localities[localityPosition];
            String zipCode = currentLocality.substring(0, currentLocality.indexOf(" "));
            PushwooshManager.getInstance().saveNotificationZipCode(getContext(), zipCode);
        }
        // Called only after every value above has been saved.
        PushwooshHelper.restart(getContext());

        mViewHolder = null;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        removeCheckedChangeListeners();

        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.switchAll:
                    mViewHolder.switchInfo.setChecked(false);
                    mViewHolder.switchSport.setChecked(false);
                    mViewHolder.switchPeople.setChecked(false);
                    mViewHolder.switchInfo.setClickable(true);

                    break;
                case R.id.switchInfo:
                    mViewHolder.switchSport.setChecked(false);
                    mViewHolder.switchPeople.setChecked(false);
                    mViewHolder.switchAll.setChecked(false);
                    mViewHolder.switchInfo.setClickable(false);

                    break;
                case R.id.switchPeople:
                    mViewHolder.switchInfo.setChecked(false);
                    mViewHolder.switchSport.setChecked(false);
                    mViewHolder.switchAll.setChecked(false);
                    mViewHolder.switchInfo.setClickable(true);

                    break;
                case R.id.switchSport:
                    mViewHolder.switchInfo.setChecked(false);
                    mViewHolder.switchPeople.setChecked(false);
                    mViewHolder.switchAll.setChecked(false);
                    mViewHolder.switchInfo.setClickable(true);

                    break;
            }
        } else {
            switch (buttonView.getId()) {
                case R.id.switchAll:
                    mViewHolder.switchInfo.setChecked(true);
                    mViewHolder.switchInfo.setClickable(false);

                    break;
                case R.id.switchPeople:
                    mViewHolder.switchInfo.setChecked(true);
                    mViewHolder.switchInfo.setClickable(false);

                    break;
                case R.id.switchSport:
                    mViewHolder.switchInfo.setChecked(true);
                    mViewHolder.switchInfo.setClickable(false);

                    break;
            }
        }


        addCheckedChangeListeners();
    }

    /**
     * Attaches this fragment to the four topic switches only; the local push switch and the
     * spinner get no listener and are read back in onDestroyView.
     */
    private void addCheckedChangeListeners() {
        mViewHolder.switchInfo.setOnCheckedChangeListener(this);
        mViewHolder.switchSport.setOnCheckedChangeListener(this);
        mViewHolder.switchPeople.setOnCheckedChangeListener(this);
        mViewHolder.switchAll.setOnCheckedChangeListener(this);
    }

    private void removeCheckedChangeListeners() {
        mViewHolder.switchInfo.setOnCheckedChangeListener(null);
        mViewHolder.switchSport.setOnCheckedChangeListener(null);
        mViewHolder.switchPeople.setOnCheckedChangeListener(null);
        mViewHolder.switchAll.setOnCheckedChangeListener(null);
    }

    private View.OnClickListener onPreviousClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            displayFirstPage();
        }
    };

    private View.OnClickListener onNextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            displaySecondPage();
        }
    };

    /**
     * Page 0 hides the previous button and page 1 hides the next button, and the indicator text is
     * set to match the page.
     */
    private void displayFirstPage() {
        if (mViewHolder.switcher.getDisplayedChild() != 0) {
            mViewHolder.switcher.setDisplayedChild(0);
        }
        mViewHolder.previous.setVisibility(View.GONE);
        mViewHolder.next.setVisibility(View.VISIBLE);
        mViewHolder.pageIndicator.setText("1/2");
    }

    private void displaySecondPage() {
        if (mViewHolder.switcher.getDisplayedChild() != 1) {
            mViewHolder.switcher.setDisplayedChild(1);
        }

        mViewHolder.previous.setVisibility(View.VISIBLE);
        mViewHolder.next.setVisibility(View.GONE);
        mViewHolder.pageIndicator.setText("2/2");
    }

    private static class ViewHolder {
        ViewAnimator switcher;
        SwitchButton switchInfo;
        SwitchButton switchSport;
        SwitchButton switchPeople;
        SwitchButton switchAll;
        SwitchButton enableLocalPushSwitch;
        Spinner localitiesSpinner;
        View previous;
        TextView pageIndicator;
        View next;
    }
}
