/*
 * Stand-in for the app's backend (the API behind http/ApiInterface): a small working HTTP server on this
 * machine, with in-memory state and a small catalogue data file (catalog.json beside this file). It is not part
 * of the app; the tests and the start command run it in-process, and the setting named in the README points
 * the app's requests at it.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {

    /** One endpoint: answers a call with a value that is written as JSON (a byte[] is written as it is). */
    public interface Handler {
        Object handle(Call call);
    }

    /** An answer other than 200, with the JSON body the app's error paths read. */
    public static final class ApiError extends RuntimeException {
        public final int status;
        public final Object body;

        public ApiError(int status, String message) {
            super(message);
            this.status = status;
            JsonObject o = new JsonObject();
            o.addProperty("code", status);
            o.addProperty("message", message);
            o.addProperty("error", message);
            this.body = o;
        }
    }

    /** A served file: bytes with their content type. */
    public static final class Media {
        final String type;
        final byte[] bytes;
        /** The pace of the transfer, as a network link would give it; 0: all at once. */
        final int bytesPerSecond;

        public Media(String type, byte[] bytes) {
            this(type, bytes, 0);
        }

        public Media(String type, byte[] bytes, int bytesPerSecond) {
            this.type = type;
            this.bytes = bytes;
            this.bytesPerSecond = bytesPerSecond;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(template);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(template.substring(last)));
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Catalog catalog;
    public final State state;
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        catalog = Catalog.load();
        state = new State(catalog);
        AccountApi.register(this);
        CatalogApi.register(this);
        UserDataApi.register(this);
        ReportApi.register(this);
        ActivationApi.register(this);
        DownloadApi.register(this);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The address to give the app's setting, e.g. http://127.0.0.1:8080 */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String method, String template, Handler handler) {
        routes.add(new Route(method, template, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            answer = dispatch(exchange);
        } catch (ApiError e) {
            status = e.status;
            answer = e.body;
        } catch (RuntimeException e) {
            status = 500;
            answer = new ApiError(500, String.valueOf(e)).body;
        }
        byte[] bytes;
        String type;
        if (answer instanceof Media) {
            bytes = ((Media) answer).bytes;
            type = ((Media) answer).type;
        } else {
            bytes = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            int pace = answer instanceof Media ? ((Media) answer).bytesPerSecond : 0;
            for (int at = 0, step = pace > 0 ? Math.max(1, pace / 4) : bytes.length; at < bytes.length; at += step) {
                out.write(bytes, at, Math.min(step, bytes.length - at));
                out.flush();
                if (pace > 0 && at + step < bytes.length) pause(250);
            }
        }
    }

    private static void pause(long millis) throws IOException {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    private Object dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(method)) continue;
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < route.names.size(); i++) vars.put(route.names.get(i), decode(m.group(i + 1)));
            return route.handler.handle(new Call(this, exchange, method, path, vars, readBody(exchange)));
        }
        throw new ApiError(pathKnown ? 405 : 404, "No route for " + method + " " + path);
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** One request as the handlers see it. */
    public static final class Call {
        public final ApiServer server;
        public final String method;
        public final String path;
        private final HttpExchange exchange;
        private final Map<String, String> vars;
        private final Map<String, String> query = new LinkedHashMap<>();
        private final String rawBody;
        private JsonObject json;

        Call(ApiServer server, HttpExchange exchange, String method, String path, Map<String, String> vars, String rawBody) {
            this.server = server;
            this.exchange = exchange;
            this.method = method;
            this.path = path;
            this.vars = vars;
            this.rawBody = rawBody;
            parseForm(exchange.getRequestURI().getRawQuery(), query);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parseForm(rawBody, query);
        }

        private static void parseForm(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        /** A path variable, e.g. {key}. */
        public String var(String name) {
            return vars.get(name);
        }

        /** A query (or form) parameter, or null. */
        public String query(String name) {
            return query.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The caller's IP address. */
        public String ip() {
            return exchange.getRemoteAddress().getAddress().getHostAddress();
        }

        /** The JSON body, or an empty object. */
        public JsonObject body() {
            if (json == null) {
                JsonElement e = rawBody.isEmpty() ? null : JsonParser.parseString(rawBody);
                json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            }
            return json;
        }

        /** A string member of the JSON body, or null. */
        public String field(String name) {
            JsonElement e = body().get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        /** The session token the app sent, in the query, the form or the JSON body. */
        public String sessionToken() {
            String t = query("sessionToken");
            return t != null ? t : field("sessionToken");
        }

        /** The signed-in account, or 401 (which the app answers by signing out). */
        public State.Account account() {
            State.Account a = accountOrNull();
            if (a == null) throw new ApiError(401, "Invalid sessionToken");
            return a;
        }

        /** The signed-in account, or null for a guest. */
        public State.Account accountOrNull() {
            return server.state.accountForToken(sessionToken());
        }
    }

    /** Runs the server alone: java apiserver.ApiServer [port] */
    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server on " + server.url());
    }
}
