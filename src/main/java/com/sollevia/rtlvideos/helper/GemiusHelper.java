package com.sollevia.rtlvideos.helper;

import android.content.Context;
import android.text.TextUtils;

import com.gemius.sdk.Config;
import com.gemius.sdk.audience.AudienceConfig;
import com.gemius.sdk.audience.AudienceEvent;
import com.gemius.sdk.audience.BaseEvent;
import com.gemius.sdk.stream.EventProgramData;
import com.gemius.sdk.stream.Player;
import com.gemius.sdk.stream.ProgramData;
import com.sollevia.rtlvideos.R;
import com.sollevia.rtlvideos.model.Video;

/**
 * Helper for tracking by Gemius analytics.
 * We use 2 types of Gemius tracking: streaming and standard hitting.
 * Streaming ones are for player and standard are for simple actions where
 * we just want to track some basic values, e.g. video is launched or app is launched.
 */

public class GemiusHelper {

    private static Player sPlayer;

    private static String sHost;
    private static String sStatsIdentifier;
    private static String sStatsApp;
    private static String sStatsLang;
    private static String sStreamIdentifier;


    public static void init(Context context, String appName, String appVersion) {
        sHost = "https://" + context.getString(R.string.gemius_server_prefix) + ".hit.gemius.pl";

        AudienceConfig.getSingleton().setHitCollectorHost(sHost);

        Config.setAppInfo(appName, appVersion);

        sStatsIdentifier = context.getString(R.string.gemius_stats_identifier);
        sStatsApp = context.getString(R.string.gemius_stats_app);
        sStatsLang = context.getString(R.string.gemius_stats_lang);

        sStreamIdentifier = context.getString(R.string.gemius_stream_identifier);
    }

    /**
     * Sends common Gemius hit with subsections included
     *
     * @param context     where we get info from (from)
     * @param subsections tags of subsections
     */
    public static void sendStatsHit(Context context, String... subsections) {
        AudienceEvent event = new AudienceEvent(context);

        event.setScriptIdentifier(sStatsIdentifier);

        event.setEventType(BaseEvent.EventType.FULL_PAGEVIEW);
        event.addExtraParameter("app", sStatsApp);
        event.addExtraParameter("language", sStatsLang);

        // Subsections are numbered by position, so passing "news" and "sport" adds
        // subsection0=news and subsection1=sport. Passing none sends only app and language.
        for (int i = 0; i < subsections.length; i++) {
            String subsection = subsections[i];
            event.addExtraParameter("subsection" + i, subsection);
        }

        event.sendEvent();
    }

    /**
     * Sends streaming hit
     *
     * @param context from where we get info from (from)
     * @param video where we get more info from (for tracking ids)
     * @param action e.g. (video) "launch", "play", "close", "buffering", "pause" or "seek"
     * @param duration duration of video
     */
    public static void sendStreamHit(Context context, Video video, String action, int duration) {
        // If video is NULL - do nothing
        if(video == null) {
            return;
        }

        // If player No exists, or action is equals to "LAUNCH" create new Player with new instance of itself
        // otherwise keep using same instance of Player (it will remember stats of previous videos)
        if (sPlayer == null || "launch".equals(action)) {
            // A new Player drops whatever the previous instance had collected, so this only
            // happens on the first hit or on launch.
            sPlayer = new Player(sStreamIdentifier, sHost, sStreamIdentifier, null);
            sPlayer.setContext(context);
        }

        String videoId = String.valueOf(video.getId());

        // If action is equals to launch, we create new ProgramData to be sent about this video
        if("launch".equals(action)) {
            ProgramData programData = new ProgramData();

            programData.setProgramType(ProgramData.ProgramType.VIDEO);

            programData.addCustomParameter("ct", video.getGemiusCt());
            programData.addCustomParameter("se", video.getGemiusSe());
            programData.addCustomParameter("st", video.getGemiusSt());
            programData.addCustomParameter("tv", video.getGemiusTv());
            programData.addCustomParameter("_SCT", video.getGemiusSct());

            // The channel is only added for live videos with a non-empty channel. The five
            // parameters above are always added, whatever their values.
            if (video.isLive() && !TextUtils.isEmpty(video.getGemiusChannel())) {
                programData.addCustomParameter("channel", video.getGemiusChannel());
            }

            // Only launch registers the video id as a program, so later actions for the same video
            // reuse this registration.
            sPlayer.newProgram(videoId, programData);
        }

        // More info about this event
        EventProgramData programEventData = new EventProgramData();

        // Send that data to Gemius Server (along with any previous data about this Player.
        // Since same instance is used, it will remember previous data if we don't send action
        // "launch" to it)
        sPlayer.programEvent(videoId, duration, convertActionToEventType(action), programEventData);
    }

    /**
     * Returns EventType enum for specific action
     *
     * @param action e.g. (video) "launch", "play", "close", "buffering", "pause" or "seek"
     * @return EventType
     */
    private static Player.EventType convertActionToEventType(String action) {
        // Launch reports PLAY just like play. Its difference lies only in the new Player and
        // program set up by sendStreamHit.
        if ("launch".equals(action)) {
            return Player.EventType.PLAY;
        } else if ("play".equals(action)) {
            return Player.EventType.PLAY;
        } else if ("pause".equals(action)) {
            return Player.EventType.PAUSE;
        } else if ("stop".equals(action)) {
            return Player.EventType.STOP;
        } else if ("close".equals(action)) {
            return Player.EventType.CLOSE;
        } else if ("buffering".equals(action)) {
            return Player.EventType.BUFFER;
        } else if ("seek".equals(action)) {
            return Player.EventType.SEEK;
        } else if ("completed".equals(action)) {
            return Player.EventType.COMPLETE;
        }
        // Unknown or null actions also fall back to PLAY.
        return Player.EventType.PLAY;
    }
}
