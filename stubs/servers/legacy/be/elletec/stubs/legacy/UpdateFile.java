/*
 * Stands in for the broadcaster's update file of the older version
 * (/portal/external/app-mobile/update.json): the latest version, whether it is forced, where to
 * get it, the dialog's texts, and where the login wall shows. It holds what the test or the start
 * command put in; with nothing put in it answers 404, as a missing file.
 */
package be.elletec.stubs.legacy;

import be.elletec.stubs.StubServer;

public final class UpdateFile {

    private volatile String json;

    public UpdateFile(StubServer server) {
        server.route("GET", "/portal/external/app-mobile/update\\.json",
                request -> json == null ? StubServer.Response.status(404) : StubServer.Response.json(json));
    }

    public void set(String version, boolean force, String url, String title, String message,
                    boolean loginOnLive, boolean loginOnLongFormVideos, boolean loginOnLaunch) {
        json = "{\"android\":{\"updateNewVersionCode\":" + Xml.quote(version) + ",\"updateForce\":" + force
                + ",\"updateUrl\":" + Xml.quote(url) + ",\"updateTitle\":" + Xml.quote(title)
                + ",\"updateMessage\":" + Xml.quote(message) + "},\"login\":{\"live\":" + loginOnLive
                + ",\"longFormVideos\":" + loginOnLongFormVideos + ",\"displayOnLaunch\":" + loginOnLaunch + "}}";
    }
}
