package be.elletec.info.fragment;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import be.elletec.info.fragment.dialog.ProgressDialogFragment;

/**
 * Provides a main-thread Handler and a progress dialog shown in the child fragment manager.
 */
public class BaseFragment extends Fragment {

    private Handler mHandler;
    private ProgressDialogFragment mProgressDialogFragment;
    private boolean mDismissPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHandler = new Handler();
    }

    protected Handler getHandler() {
        return mHandler;
    }

    protected void showProgress() {
        mProgressDialogFragment = ProgressDialogFragment.newInstance();
        mProgressDialogFragment.show(getChildFragmentManager(), "ProgressDialogFragment");
    }

    protected void dismissProgress() {
        if (mProgressDialogFragment != null) {
            // Posted rather than run directly, and state loss is allowed, so dismissing after
            // state is saved does not throw. A post still pending at onStop is dropped and
            // posted again at onStart.
            mDismissPending = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDismissPending = false;
                    mProgressDialogFragment.dismissAllowingStateLoss();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mDismissPending) {
            dismissProgress();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Drops every pending post, including a pending dialog dismissal, so none run while
        // stopped.
        mHandler.removeCallbacksAndMessages(null);
    }
}
