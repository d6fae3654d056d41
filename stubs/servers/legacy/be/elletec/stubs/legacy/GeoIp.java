/*
 * Stands in for the geo-IP country web service the older version's video player asks where the
 * device is (GET /geoip/v2.1/country/me, JSON). It answers the country the test or the start
 * command put in; with none put in, 404, as when the service can't place the device.
 */
package be.elletec.stubs.legacy;

import be.elletec.stubs.StubServer;

public final class GeoIp {

    private volatile String code, name;

    public GeoIp(StubServer server) {
        server.route("GET", "/geoip/v2\\.1/country/me", request -> code == null ? StubServer.Response.status(404)
                : StubServer.Response.json("{\"country\":{\"iso_code\":" + Xml.quote(code) + ",\"names\":{\"en\":" + Xml.quote(name) + "}}}"));
    }

    public void country(String isoCode, String englishName) {
        code = isoCode;
        name = englishName;
    }
}
