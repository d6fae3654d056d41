/*
 * Single-method contract for starting playback of a video given its URL.
 */
package com.sollevia.rtlvideos.interfaces;

public interface VideoPlayer {

    void play(String videoUrl);
}
