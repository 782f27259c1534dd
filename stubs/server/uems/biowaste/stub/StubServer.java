package uems.biowaste.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST server, which can't be had. It is not part of the app: it runs beside
 * it on this machine (loopback), at the address of the "biowaste.server" setting (default
 * http://localhost:18089/), and keeps real state in memory, seeded from stubs/server/seed.json (or
 * the file named by the "biowaste.seed" property). Every reply is computed from the seed and from
 * what the app has posted (see Store).
 *
 * Paths: BioWaste/&lt;Api path&gt;, Login/loginmobile and Login/emailloginmobile (Retrofit's Api);
 * api/&lt;older call&gt; (a JSON object or a form of the older calls' params; GetWasteAuditDetailsList?ID=n
 * by GET); Posts/&lt;file&gt; (the uploaded photos and signatures whose URLs the replies give). For tests:
 * stub/state (GET: the inspections, CRCT records and older records held) and stub/reset (POST: back
 * to the seed).
 *
 * Run it with main (it keeps running), or from tests with {@link #start()}.
 */
public class StubServer {

    /** One request's parameters: the query, the JSON object or form body, the text parts of a multipart body. */
    static class Request {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        JsonObject json;

        String param(String name) {
            return params.get(name);
        }
    }

    /** A file part of a multipart body. */
    static class Part {
        String fileName;
        byte[] bytes;
    }

    private static StubServer started;

    private final String url;
    private final Path seedFile;
    /** Null when another stand-in already listened at url (one started beside the tests, or by another class loader). */
    private Store store;
    private boolean log;

    /** Starts the stand-in on the port of the "biowaste.server" setting and keeps it running. */
    public static void main(String[] args) throws InterruptedException {
        StubServer server = start();
        server.log = true;
        System.out.println("Stand-in server listening at " + server.url() + " (seed " + server.seedFile.toAbsolutePath() + ")");
        Thread.currentThread().join();
    }

    /**
     * Starts the stand-in in this process at the "biowaste.server" address, once: later calls return
     * the same instance. If a stand-in already listens there, this instance uses that one.
     */
    public static synchronized StubServer start() {
        if (started == null) {
            started = new StubServer(System.getProperty("biowaste.server", "http://localhost:18089/"));
        }
        return started;
    }

    private StubServer(String serverUrl) {
        url = serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
        seedFile = Paths.get(System.getProperty("biowaste.seed", "stubs/server/seed.json"));
        URI uri = URI.create(url);
        try {
            Store seeded = new Store(seedFile, url);
            HttpServer http;
            try {
                http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort() == -1 ? 80 : uri.getPort()), 0);
            } catch (BindException e) {
                state();
                return;
            }
            store = seeded;
            http.createContext("/", this::handle);
            http.start();
        } catch (IOException e) {
            throw new UncheckedIOException("Stand-in server could not start at " + url + " with seed " + seedFile.toAbsolutePath(), e);
        }
    }

    // ---- what tests may use

    /** The server's root, e.g. http://localhost:18089/. */
    public String url() {
        return url;
    }

    /**
     * Saved inspections, oldest first: AuditID, ScheduleID, LocationID, EmailId, FacilityCode,
     * AuditDate, Addinitial, CorrectiveAction, Acknowledge, ACKSignature (file under Posts/) and
     * Answers (AnswerID, QuestionID, Answer, AnswerValue, Comments, fileName1, fileName2).
     */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> inspections() {
        return (List<Map<String, Object>>) state().get("Inspections");
    }

    /**
     * CRCT records: RefNo, LocID, Status ("Pending"/"Completed") and Items (ItemID, WeightCollected,
     * TagNo, FacilityCode, InspectedBy, InspectedEmailID, HousekeeperInirial, UserInitial, Remarks,
     * HousekeeperSignature and UserSignature (files under Posts/), Date).
     */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> crctRecords() {
        return (List<Map<String, Object>>) state().get("Crct");
    }

    /**
     * The older calls' records of one kind, by the key they are posted under: ListBioWasteDisposal,
     * ListFoodandGeneralwaste, ListSaveMonthlypatients or ListRecycleditems. Each as posted, plus
     * ItemID, Month and Year.
     */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> records(String listKey) {
        Map<String, Object> records = (Map<String, Object>) state().get("Records");
        Object list = records.get(listKey);
        return list == null ? new ArrayList<>() : (List<Map<String, Object>>) list;
    }

    /** The bytes of an uploaded file (a name from the state or the last part of a Posts/ URL), or null. */
    public byte[] upload(String fileName) {
        return fetch("Posts/" + fileName, "GET");
    }

    /** Forgets everything posted: back to the seed. */
    public void reset() {
        fetch("stub/reset", "POST");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> state() {
        byte[] state = fetch("stub/state", "GET");
        if (state == null) {
            throw new IllegalStateException("Something other than the stand-in server listens at " + url);
        }
        return Store.GSON.fromJson(new String(state, StandardCharsets.UTF_8), Map.class);
    }

    /** The body of a reply with status 200, or null for any other status. */
    private byte[] fetch(String path, String method) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
            connection.setRequestMethod(method);
            try {
                if (connection.getResponseCode() != 200) {
                    return null;
                }
                try (InputStream in = connection.getInputStream()) {
                    return in.readAllBytes();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Stand-in server not reachable at " + url, e);
        }
    }

    // ---- serving

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] reply;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            synchronized (this) {
                if (path.startsWith("/Posts/")) {
                    reply = store.upload(path.substring("/Posts/".length()));
                    type = path.endsWith(".png") ? "image/png" : "image/jpeg";
                } else if (path.equals("/stub/state")) {
                    reply = json(store.state());
                } else if (path.equals("/stub/reset")) {
                    store = new Store(seedFile, url);
                    reply = json(Store.row("Status", "1"));
                } else {
                    String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
                    Object answer = store.reply(name, request(exchange, body));
                    reply = answer == null ? null : json(answer);
                }
            }
            if (reply == null) {
                status = 404;
                type = "text/plain; charset=utf-8";
                reply = ("Not found: " + path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            type = "text/plain; charset=utf-8";
            reply = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        if (log) {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static byte[] json(Object reply) {
        return Store.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    private static Request request(HttpExchange exchange, byte[] body) {
        Request request = new Request();
        addForm(request.params, exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/form-data")) {
            addMultipart(request, exchange.getRequestHeaders().getFirst("Content-Type"), body);
        } else if (type.startsWith("application/json") || text.startsWith("{")) {
            JsonElement json = JsonParser.parseString(text.isEmpty() ? "{}" : text);
            if (json.isJsonObject()) {
                request.json = json.getAsJsonObject();
                for (Map.Entry<String, JsonElement> param : request.json.entrySet()) {
                    if (param.getValue().isJsonPrimitive()) {
                        request.params.put(param.getKey(), param.getValue().getAsString());
                    }
                }
            }
        } else {
            addForm(request.params, text);
        }
        return request;
    }

    private static void addForm(Map<String, String> params, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    /** Splits a multipart/form-data body: text parts go to params, parts with a file name to files. */
    private static void addMultipart(Request request, String contentType, byte[] body) {
        String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        // ISO-8859-1 maps each byte to one char and back, so file bytes survive the split.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String chunk : all.split(Pattern.quote("--" + boundary))) {
            int headersEnd = chunk.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = chunk.substring(0, headersEnd);
            String content = chunk.substring(headersEnd + 4, chunk.endsWith("\r\n") ? chunk.length() - 2 : chunk.length());
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = NAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            Matcher fileName = FILE_NAME.matcher(headers);
            if (fileName.find()) {
                Part part = new Part();
                part.fileName = fileName.group(1);
                part.bytes = bytes;
                request.files.put(name.group(1), part);
            } else {
                request.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
