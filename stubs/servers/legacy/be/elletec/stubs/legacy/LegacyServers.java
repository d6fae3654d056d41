/*
 * All the servers the older version calls, on the one stub server of the run: the broadcaster's
 * news and video feeds, its update file, the media upload endpoint, the sign-in service's
 * accounts API and the geo-IP service. Each starts empty; the test or the start command puts in the data.
 */
package be.elletec.stubs.legacy;

import be.elletec.stubs.StubServer;

import java.io.IOException;

public final class LegacyServers implements AutoCloseable {

    public final StubServer server;
    public final NewsFeeds news;
    public final VideoFeeds videos;
    public final UpdateFile update;
    public final MediaUpload upload;
    public final Accounts accounts;
    public final GeoIp geoIp;

    public LegacyServers() throws IOException {
        server = StubServer.start();
        news = new NewsFeeds(server);
        videos = new VideoFeeds(server);
        update = new UpdateFile(server);
        upload = new MediaUpload(server);
        accounts = new Accounts(server);
        geoIp = new GeoIp(server);
    }

    @Override
    public void close() {
        server.close();
    }
}
