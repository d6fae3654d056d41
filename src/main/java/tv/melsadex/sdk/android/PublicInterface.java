package tv.melsadex.sdk.android;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The Interface PublicInterface, represents useful methods needed by the
 * various types of ads.
 * 
 */
public interface PublicInterface {

    /**
     * The possible ad states.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /** Current state of ad is idle. */
    public static final int IDLE = 0;

    /** Ad is loading. */
    public static final int LOADING = 1;

    /** Ad successfully loaded and is ready to be visualized. */
    public static final int LOADED = 2;

    /** The app is disabled. */
    public static final int ERROR_APP_DISABLE = 3;

    /** No ad available. */
    public static final int NO_AD = 4;

    /**
     * Gets the listener.
     * 
     * @return the listener
     */
    public MelsadexListener getListener();

    /**
     * Sets the listener.
     * 
     * @param listener
     *            the new listener
     */
    public void setListener(MelsadexListener listener);

    /**
     * Gets the state.
     * 
     * @return the state
     */
    public int getState();

    /**
     * Reset the ad.
     */
    public void reset();

    /**
     * Checks if is playing.
     * 
     * @return true, if is playing
     */
    public boolean isPlaying();

    /**
     * Checks if the ad is ready to be visualized.
     * 
     * @return boolean
     */
    public boolean isReady();

    /**
     * Checks if the sound is enable.
     * 
     * @return true, if is sound enable
     */
    public boolean isSoundEnable();

    /**
     * Request pause.
     */
    public void requestPause();

    /**
     * Request resume.
     */
    public void requestResume();

    /**
     * Method to trigger ad download.
     */
    public void load();

    /**
     * Clean the ad.
     */
    public void clean();

    /**
     * Mark the slot as reached.
     */
    public void slotReached();

    /**
     * Get the placement id.
     * 
     * @return String representing the placement id assigned to ad.
     */
    public String getPlacementId();
}
