/*
 * Blocking HTTP client over HttpURLConnection. Parameters gathered with addParam are written only
 * on POST, as a JSON object or a URL-encoded form chosen at construction; a GET ignores them.
 * execute must run before getResponseString, which returns null until a call succeeds.
 */
package uems.biowaste.http;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The older calls' HTTP client. GET requests the URL as given; POST sends the added params, as a
 * JSON object when built with json true, else as a form. A failed connection or an error status
 * throws.
 */
public class RestURLClient {

    public enum RequestMethod {
        GET, POST
    }

    private final String url;
    private final boolean json;
    /**
     * Insertion order is kept, so the body lists params in the order they were added; adding a
     * name twice keeps its first position with the last value.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();
    private String responseString;

    public RestURLClient(String url) {
        this(url, false);
    }

    public RestURLClient(String url, boolean json) {
        this.url = url;
        this.json = json;
    }

    public void addParam(String name, Object value) {
        params.put(name, value);
    }

    public void execute(RequestMethod method) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method.name());
            if (method == RequestMethod.POST) {
                // Both bodies are encoded as UTF-8; only the JSON content type states that
                // charset.
                byte[] body = json ? new JSONObject(params).toString().getBytes("UTF-8") : form().getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", json ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            // Any status of 400 or more throws before the body is read, so responseString keeps
            // its previous value.
            if (status >= 400) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            responseString = read(connection.getInputStream());
        } finally {
            // Runs on both success and throw, releasing the connection either way.
            connection.disconnect();
        }
    }

    public String getResponseString() {
        return responseString;
    }

    private String form() throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // Names and values are URL-encoded in UTF-8, and String.valueOf turns a null value
            // into the text null; for example, name "a b" with a null value gives a+b=null.
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        return form.toString();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
