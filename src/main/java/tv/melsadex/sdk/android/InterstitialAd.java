package tv.melsadex.sdk.android;

import android.content.Context;

import tv.melsadex.logger.ConsoleLog;
import tv.melsadex.sdk.android.engine.ui.FullScreenActivity;
import tv.melsadex.sdk.android.utils.Utils;

/**
 * 
 * This class represents an interstitial ad displayed in full screen.
 * 
 */
public class InterstitialAd {

    private final String logTag = "InterstitialAd";
    /** The context */
    private Context context;

    /** The pid */
    private int pid;

    /** The listener */
    private InterstitialAdListener listener;

    /**
     * The connector for this ad.
     */
    protected MelsadexAd melsadexAd;

    /**
     * Create a new ad.
     * 
     * @param context
     *            the context that will be used
     * @param pid
     *            the pid of the ad
     */
    public InterstitialAd(Context context, int pid) {
        this.context = context;
        this.pid = pid;
    }

    /**
     * Sets the pid.
     * 
     * @param pid
     *            The pid of the current ad
     */
    public void setPid(int pid) {
        this.pid = pid;
    }

    /**
     * Download ad from server and keep it ready to be visualize.
     */
    public void loadAd() {
        // Uses default settings from an empty builder.
        loadAd(new AdSettings.Builder().build());
    }

    /**
     * Load ad.
     * 
     * @param adSettings
     *            AdSettings that will be used to download the ad.
     */
    public void loadAd(AdSettings adSettings) {
        // An ad that is ready is kept, so a new pid or new settings take effect only once it is no
        // longer ready.
        if (melsadexAd != null && melsadexAd.isReadyToDisplay()) {
            ConsoleLog.i(logTag, "You are trying to load a new ad but a current one is already ready to be displayed.");
            return;
        }

        // Replaces any earlier connector, including one still loading. The pid is captured at this
        // point.
        melsadexAd = new MelsadexAd(context, pid, 2, adSettings, true);
        // The listener is bound now; a later setListener does not reach this connector, only the
        // offline callbacks in show().
        melsadexAd.setListener(listener);
        melsadexAd.load();
    }

    /**
     * Display the ad if it was successfully downloaded.
     */
    public void show() {
        boolean networkAvailable = Utils.isNetworkAvailable(context);
        // The network is checked again at show time. The full-screen activity finds the ad through
        // its hashCode.
        if (isLoaded() && networkAvailable) {
            FullScreenActivity.start(context, melsadexAd.hashCode(), 1, context.getResources().getConfiguration().orientation);
        }
        else if (isLoaded()){
            if(listener != null){
                listener.onAdOpened();
                listener.onAdClosed();
            }
        }
    }

    /**
     * Checks if is loading.
     * 
     * @return true, if is loading
     */
    public boolean isLoading() {
        // False before the first load.
        return melsadexAd != null && melsadexAd.getCurrentState() == PublicInterface.LOADING;
    }

    /**
     * Checks if is loaded.
     * 
     * @return true, if is loaded
     */
    public boolean isLoaded() {
        return melsadexAd != null && melsadexAd.getCurrentState() == PublicInterface.LOADED;
    }

    /**
     * Set the Listener.
     * 
     * @param interstitialAdListener
     *            interstitial ad listener
     */
    public void setListener(InterstitialAdListener interstitialAdListener) {
        this.listener = interstitialAdListener;
    }
}
