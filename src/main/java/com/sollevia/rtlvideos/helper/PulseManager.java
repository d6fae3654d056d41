/*
 * Keeps one process-wide Pulse ad session between the SDK and the player: init sets the Pulse
 * host, startSession creates a session from the metadata and request settings and registers this
 * manager as its listener, and the manager forwards content-start, ad-break and ad-playback
 * callbacks to the listener given by the caller. Pause ads, session end and errors are only
 * logged. getPulseSession returns null until startSession has run.
 */
package com.sollevia.rtlvideos.helper;

import android.content.Context;

import com.ooyala.pulse.MediaFile;
import com.ooyala.pulse.Pulse;
import com.ooyala.pulse.PulseAdBreak;
import com.ooyala.pulse.PulsePauseAd;
import com.ooyala.pulse.PulseSession;
import com.ooyala.pulse.PulseSessionListener;
import com.ooyala.pulse.PulseVideoAd;
import com.ooyala.pulse.RequestSettings;
import com.sollevia.common.util.DebugLog;
import com.sollevia.rtlvideos.R;
import com.sollevia.rtlvideos.model.OoyalaMetaDataConfig;

import java.util.List;

public class PulseManager implements PulseSessionListener {

    private static PulseManager instance;

    private PulseSession pulseSession;
    private PulseVideoAd currentPulseVideoAd;
    private PulseSessionListener pulseSessionListener;

    private long adPlaybackTimeout;

    public static PulseManager getInstance() {

        // Created on first call and reused after, so the session and listener live in this one
        // static instance.
        if (instance == null) {
            instance = new PulseManager();
        }
        return instance;
    }

    private PulseManager() {
        //Private
    }

    public void init(Context context, String piid) {
        Pulse.setPulseHost(context.getString(R.string.rtlvideos_ooyala_base_url), null, piid);
        Pulse.logDebugMessages(false);
    }

    public void startSession(OoyalaMetaDataConfig ooyalaMetaData, RequestSettings requestSettings, PulseSessionListener pulseSessionListener) {
        pulseSession = Pulse.createSession(ooyalaMetaData.createContentMetaData(), requestSettings);
        pulseSession.startSession(this);
        this.pulseSessionListener = pulseSessionListener;
    }

    @Override
    public void startContentPlayback() {
        DebugLog.d("PulseSDK", "startContentPlayback");
        pulseSessionListener.startContentPlayback();
    }

    @Override
    public void startAdBreak(PulseAdBreak pulseAdBreak) {
        DebugLog.d("PulseSDK", "startAdBreak getPlayableAdsRemaining= " + pulseAdBreak.getPlayableAdsRemaining() + " pulseAdBreak.getPlayableAdsTotal =" + pulseAdBreak.getPlayableAdsTotal());
        pulseSessionListener.startAdBreak(pulseAdBreak);
    }

    @Override
    public void startAdPlayback(PulseVideoAd ad, float timeLimit) {
        DebugLog.d("PulseSDK", "startAdPlayback " + ad + " timeout " + timeLimit);
        currentPulseVideoAd = ad;
        // The cast drops the fraction, e.g. a limit of 12.7 is stored as 12.
        adPlaybackTimeout = (long) timeLimit;
        pulseSessionListener.startAdPlayback(ad, timeLimit);
    }

    @Override
    public void showPauseAd(PulsePauseAd pulsePauseAd) {
        DebugLog.d("PulseSDK", "showPauseAd " + pulsePauseAd);
    }

    @Override
    public void sessionEnded() {
        DebugLog.d("PulseSDK", "sessionEnded");
    }

    @Override
    public void illegalOperationOccurred(com.ooyala.pulse.Error error) {
        DebugLog.d("PulseSDK", "error = " + error);
    }

    public MediaFile selectAppropriateMediaFile(List<MediaFile> mediaFiles) {
        MediaFile bestMediaFle = null;
        int maxBitRate = 0;
        // Keeps the first file with the highest bitrate, since a tie fails the strict comparison;
        // returns null for an empty list or when no bitrate is above 0.
        for (MediaFile mediaFile : mediaFiles) {
            if (mediaFile.getBitRate() > maxBitRate) {
                maxBitRate = mediaFile.getBitRate();
                bestMediaFle = mediaFile;
            }
        }
        return bestMediaFle;
    }

    public PulseSession getPulseSession() {
        return pulseSession;
    }

}
