// Stand-in for the Ooyala Pulse SDK (not served): only what the older version calls.
package com.ooyala.pulse;

import java.net.URL;

public class MediaFile {

    private final URL uri;
    private final int bitRate;

    public MediaFile(URL uri, int bitRate) {
        this.uri = uri;
        this.bitRate = bitRate;
    }

    public URL getURI() {
        return uri;
    }

    public int getBitRate() {
        return bitRate;
    }
}
