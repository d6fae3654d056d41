/*
 * Stands in for the media upload endpoint of the older version's "Alert us" reports (POST
 * /upload, a multipart form with the file and its extension). It keeps each upload and answers
 * with the address where the stored file is served (/media/<n>.<ext>).
 */
package be.elletec.stubs.legacy;

import be.elletec.stubs.StubServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MediaUpload {

    private static final Pattern EXT = Pattern.compile("name=\"ext\".*?\\r\\n\\r\\n(\\w+)", Pattern.DOTALL);

    /** The uploaded bodies, oldest first (the multipart text as received). */
    public final List<String> uploads = new CopyOnWriteArrayList<>();

    public MediaUpload(StubServer server) {
        server.route("POST", "/upload", request -> {
            Matcher ext = EXT.matcher(request.body);
            if (!ext.find()) return StubServer.Response.status(400);
            uploads.add(request.body);
            return StubServer.Response.text(server.url() + "/media/" + uploads.size() + "." + ext.group(1));
        });
        server.route("GET", "/media/(\\d+)\\.\\w+", request -> {
            int index = Integer.parseInt(request.group(1)) - 1;
            return index < uploads.size() ? StubServer.Response.text(uploads.get(index)) : StubServer.Response.status(404);
        });
    }
}
