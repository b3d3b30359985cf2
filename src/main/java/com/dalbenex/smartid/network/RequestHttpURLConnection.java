/*
 * Both public methods open the connection through one shared helper and read the reply through one
 * shared reader. The helper sets the method, ten-second connect and read timeouts, a JSON accept
 * header, the test and boost headers, and the connect id when one is given. The reader always
 * disconnects. The boost header value comes from an overridable method, so a subclass can change
 * it without touching the request code.
 */
package com.dalbenex.smartid.network;

import android.content.ContentValues;

import com.dalbenex.smartid.common.Constant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sends one request to the server and returns the whole reply body, whatever the HTTP status.
 * request() sends the values as a UTF-8 form body (POST, PUT); requestGet() sends them as a query
 * string (GET, DELETE). Values that are null are left out.
 */
public class RequestHttpURLConnection {

    public String request(String method, String url, ContentValues values, String connectId) throws Exception {
        HttpURLConnection conn = open(method, url, connectId);
        // Must be set before getOutputStream. Without it, the connection will not open an output
        // stream for the body.
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // Closing the stream here finishes the body before read() asks for the response.
        try (OutputStream os = conn.getOutputStream()) {
            os.write(encode(values).getBytes(StandardCharsets.UTF_8));
        }
        return read(conn);
    }

    public String requestGet(String method, String url, ContentValues values, String connectId) throws Exception {
        String query = encode(values);
        if (!query.isEmpty()) {
            // A URL that already has a query gets the new pairs after "&", so "/posts?x=1" with
            // a=b becomes "/posts?x=1&a=b". An empty query leaves the URL as it was, with no stray
            // "?".
            url += (url.contains("?") ? "&" : "?") + query;
        }
        return read(open(method, url, connectId));
    }

    /** The value of the Dalbenex-Boost-YN header. */
    protected String boostYn() {
        return "N";
    }

    private HttpURLConnection open(String method, String url, String connectId) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        // A connect or read that takes longer than ten seconds throws SocketTimeoutException,
        // which the public methods pass on to their caller.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestProperty("accept", "application/json");
        conn.setRequestProperty("Dalbenex-Test-YN", Constant.TEST_YN);
        conn.setRequestProperty("Dalbenex-Boost-YN", boostYn());
        if (connectId != null) {
            conn.setRequestProperty("Dalbenex-Connect-Id", connectId);
        }
        return conn;
    }

    private static String encode(ContentValues values) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            // Pairs are written in the order keySet gives them, which is not sorted.
            for (String key : values.keySet()) {
                Object value = values.get(key);
                if (value == null) {
                    continue;
                }
                // The "&" goes before every pair but the first written. Skipped null values add
                // neither a pair nor a separator.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder turns a space into "+" and "&" into "%26", so key q with value "a
                // b&c" becomes "q=a+b%26c".
                sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value.toString(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(HttpURLConnection conn) throws Exception {
        try {
            // Status 400 and above reads the error stream instead. That stream can be null, and
            // then the empty buffer yields an empty string.
            InputStream is = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (is != null) {
                try (InputStream in = is) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
            }
            return out.toString("UTF-8");
        } finally {
            // Runs on every path, including an exception thrown by getResponseCode or by the read.
            conn.disconnect();
        }
    }
}
