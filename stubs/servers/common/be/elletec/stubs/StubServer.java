/*
 * Stand-in for the servers the programs call: a small HTTP server on this machine. It listens on
 * the port the build chose (target/test-classes/stubs.properties), which is the port the built
 * settings of the program point at; each stub API registers its routes on it and answers from
 * the data a test or the start command puts into it. Every request is recorded.
 */
package be.elletec.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer implements AutoCloseable {

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final String body;
        private final Matcher matcher;

        Request(String method, String path, Map<String, String> query, Map<String, List<String>> headers,
                String body, Matcher matcher) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.matcher = matcher;
        }

        /** A group of the route's path pattern. */
        public String group(int index) {
            return matcher.group(index);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                    return entry.getValue().get(0);
                }
            }
            return null;
        }
    }

    public static final class Response {
        final int status;
        final String contentType;
        final byte[] body;

        public Response(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        public static Response json(String body) {
            return new Response(200, "application/json; charset=utf-8", body);
        }

        public static Response xml(String body) {
            return new Response(200, "text/xml; charset=utf-8", body);
        }

        public static Response text(String body) {
            return new Response(200, "text/plain; charset=utf-8", body);
        }

        public static Response status(int status) {
            return new Response(status, "text/plain; charset=utf-8", "");
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private final HttpServer server;
    private final List<Route> routes = Collections.synchronizedList(new ArrayList<>());
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts on the port the build chose for this run. */
    public static StubServer start() throws IOException {
        Properties properties = new Properties();
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stubs.properties")) {
            if (in == null) throw new IOException("stubs.properties is missing: the build writes it");
            properties.load(in);
        }
        return new StubServer(Integer.parseInt(properties.getProperty("stubs.port")));
    }

    /** The base URL the program's settings point at. */
    public String url() {
        // The address is always plain HTTP on localhost, while the services the program normally
        // calls are remote; the program reaches this server only because its built settings carry
        // this base URL.
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** Answers METHOD requests whose path matches the pattern; the first matching route wins. */
    public StubServer route(String method, String pathPattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathPattern), handler));
        return this;
    }

    /** The requests received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            response = answer(exchange);
        } catch (Exception e) {
            response = new Response(500, "text/plain; charset=utf-8", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private Response answer(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String method = exchange.getRequestMethod();
        List<Route> candidates;
        synchronized (routes) {
            candidates = new ArrayList<>(routes);
        }
        for (Route route : candidates) {
            Matcher matcher = route.path.matcher(path);
            if (route.method.equals(method) && matcher.matches()) {
                Request request = new Request(method, path, query, exchange.getRequestHeaders(), body, matcher);
                requests.add(request);
                return route.handler.handle(request);
            }
        }
        requests.add(new Request(method, path, query, exchange.getRequestHeaders(), body, null));
        return Response.status(404);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
