/*
 * Starts a details activity chosen by class name at run time, passing the video list, the position
 * to open at and an optional show name as intent extras whose keys are the constants here.
 */
package com.sollevia.rtlvideos.helper;

import android.content.Context;
import android.content.Intent;

import com.sollevia.rtlvideos.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for static info about video details
 * <p/>
 * Includes constants used by other classes and means to start a VideoDetailsActivity.
 *
 */

public class VideoDetailsActivityHelper {

    // Constants for extras that we pass between activities
    public static final String EXTRA_VIDEOS = "EXTRA_VIDEOS";
    public static final String EXTRA_INITIAL_POSITION = "EXTRA_INITIAL_POSITION";
    public static final String EXTRA_VIDEO_SHOW_NAME = "EXTRA_VIDEO_SHOW_NAME";


    private VideoDetailsActivityHelper() {
        // Private
    }

    public static void startActivity(Context context, String videoDetailsActivityClassName,
                                     List<Video> videos, int initialPosition) {
        // Passing null for the show name means the show-name extra is not added.
        startActivity(context, videoDetailsActivityClassName, videos, initialPosition, null);
    }

    public static void startActivity(Context context, String videoDetailsActivityClassName,
                                     List<Video> videos, int initialPosition, String showName) {
        try {
            // Class.forName resolves the activity by its full name; if no such class exists the
            // stack trace is printed and no activity starts.
            Intent videoDetailsActivityIntent = new Intent(context, Class.forName(videoDetailsActivityClassName));
            // The cast makes putExtra store the list as a Serializable; a List that is not an
            // ArrayList throws ClassCastException, which is not caught here.
            videoDetailsActivityIntent.putExtra(EXTRA_VIDEOS, (ArrayList<Video>) videos);
            videoDetailsActivityIntent.putExtra(EXTRA_INITIAL_POSITION, initialPosition);
            if(showName != null) {
                videoDetailsActivityIntent.putExtra(EXTRA_VIDEO_SHOW_NAME, showName);
            }

            context.startActivity(videoDetailsActivityIntent);
        } catch (ClassNotFoundException cne) {
            cne.printStackTrace();
        }
    }

}
