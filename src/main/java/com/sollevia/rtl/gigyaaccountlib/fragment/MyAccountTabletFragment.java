/*
 * Tablet account screen with an avatar header and a radio-group menu. Checking a menu item
 * replaces the details container with the matching fragment: personal data, subscriptions or
 * logout. onActivityCreated sets the listener before checking "my personal data", so opening the
 * screen loads that fragment.
 */
package com.sollevia.rtl.gigyaaccountlib.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.sollevia.rtl.gigyaaccountlib.R;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLAccount;
import com.sollevia.rtl.gigyaaccountlib.gigya.RTLGigyaManager;

public class MyAccountTabletFragment extends Fragment {
    private ViewHolder mViewHolder;

    public static MyAccountTabletFragment newInstance() {
        return new MyAccountTabletFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_account_tablet_fragment, container, false);
        mViewHolder = new ViewHolder();
        mViewHolder.avatar = (ImageView) view.findViewById(R.id.avatar);
        mViewHolder.menuItems = (RadioGroup) view.findViewById(R.id.menu_items);
        mViewHolder.myPersonalData = (RadioButton) view.findViewById(R.id.my_personal_data);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener must be attached before setChecked(true), or the first details fragment
        // would not be loaded.
        mViewHolder.menuItems.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mViewHolder.myPersonalData.setChecked(true);
        // Needs a signed-in account, because the account and its profile are read with no null
        // check. The avatar is hidden when there is no thumbnail URL.
        String thumbnailUrl = ((RTLAccount) RTLGigyaManager.getInstance().getAccount()).getProfile().getThumbnailUrl();
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            Picasso.with(getActivity()).load(thumbnailUrl).fit().centerCrop().into(mViewHolder.avatar);
        } else {
            mViewHolder.avatar.setVisibility(View.GONE);
        }
    }

    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.my_personal_data) {
                replaceFragment(MyPersonalDataFragment.newInstance());
            } else if (checkedId == R.id.my_subscriptions) {
                replaceFragment(MySubscriptionsFragment.newInstance());
            } else if (checkedId == R.id.logout) {
                replaceFragment(LogoutFragment.newInstance());
            }
        }
    };

    /**
     * Uses the manager that holds this fragment rather than its child manager, and commits without
     * adding to the back stack, so each menu change replaces the previous details fragment.
     */
    private void replaceFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.details_fragment_container, fragment).commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewHolder = null;
    }

    private static class ViewHolder {
        private ImageView avatar;
        private RadioGroup menuItems;
        private RadioButton myPersonalData;
    }
}
