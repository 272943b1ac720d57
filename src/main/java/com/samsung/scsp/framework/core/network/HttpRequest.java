/*
 * Sends one HTTP call and returns its status, headers and body as a Response. A caller builds the
 * request with a method and URL, may add headers and a payload, then calls execute once. execute
 * opens the connection, writes the payload if there is one, reads the status and headers, takes
 * the body from the error stream for statuses of 400 and up, and always disconnects, even when
 * reading fails.
 */
package com.samsung.scsp.framework.core.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** One HTTP call to the cloud server: JSON body in and out. */
public class HttpRequest {
    private final String method;
    private final String url;
    /**
     * Applied after the default Content-Type, so adding a Content-Type header here replaces the
     * default.
     */
    private final Map<String, String> headers = new HashMap<>();
    private String payload;

    public HttpRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    /** Sends the request; the response's header names are lower case. */
    public Response execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            // A 3xx answer is returned as it is, with its own status and headers, and is not
            // followed.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // With no payload, no body is written and the connection is not opened for output.
            if (payload != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(payload.getBytes(StandardCharsets.UTF_8));
                }
            }
            Response response = new Response();
            // This call is what sends the request; an IOException from it leaves through the
            // finally block.
            response.status = connection.getResponseCode();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key, which is skipped here.
                if (header.getKey() != null) {
                    // Names that differ only in case land on one lower-case key, and the later
                    // entry replaces the earlier.
                    response.headers.put(header.getKey().toLowerCase(Locale.ROOT), new ArrayList<>(header.getValue()));
                }
            }
            // getErrorStream may return null, for example when the body is empty; the body is then
            // "".
            InputStream in = response.status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            response.body = in == null ? "" : read(in);
            return response;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = stream.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            // The bytes are decoded in one go, so a UTF-8 character split across two 4096-byte
            // reads still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static class Response {
        public int status;
        public final Map<String, List<String>> headers = new HashMap<>();
        public String body;
    }
}
