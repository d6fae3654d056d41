/*
 * The two kinds of playback item: an ad or a video.
 */
package com.sollevia.rtlvideos.enums;

public enum VideoType {
	AD, VIDEO;
}
