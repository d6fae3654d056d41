/*
 * Exposes the held Video and accepts GemiusState updates for it.
 */
package com.sollevia.rtlvideos.interfaces;

import com.sollevia.rtlvideos.model.GemiusState;
import com.sollevia.rtlvideos.model.Video;

public interface VideoContainer {

    void sendGemiusState(final GemiusState state);

    Video getVideo();
}
