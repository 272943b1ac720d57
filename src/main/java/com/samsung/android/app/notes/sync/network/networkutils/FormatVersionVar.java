/*
 * Sends one HTTP request and hands its answer to bodyHandler. execute picks the url, sets
 * timeouts, the bearer token and the caller's headers, streams inputStream as a POST body, checks
 * cancelRequest once and reads the whole answer into memory; handleBody then splits a multipart
 * answer, passing parts with a filename as bytes and others as UTF-8 text.
 */
package com.samsung.android.app.notes.sync.network.networkutils;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import serverurl.ServerUrlProvider;
import token.AccessTokenHolder;

/**
 * One streamed request to the notes cloud server (method 0 POST, 1 GET): the body is sent from
 * inputStream as it is, and a multipart answer is handed part by part to bodyHandler. An empty url
 * is the co-edit server's ("key_server_url_coedit", else the main server).
 */
public class FormatVersionVar {
    private static final String TAG = "FormatVersionVar";
    /**
     * Takes the boundary value whether or not it is quoted, stopping at a quote or semicolon.
     */
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    /**
     * The word boundary keeps the filename parameter from matching as name.
     */
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    public InputStream inputStream;
    public String url;
    public Map<String, String> headers;
    public int method;
    public Map<String, String> params;
    public NoteTree bodyHandler;
    public Object progressListener;
    public Context context;
    public Object responseListener;
    public NetworkCancelSignal cancelRequest;
    public Object tag;

    public void execute() throws SyncException {
        // An empty or null url falls back to the provider's co-edit server url.
        String target = TextUtils.isEmpty(url) ? ServerUrlProvider.getInstance().getServerUrl("coedit") : url;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(target).openConnection();
            // Connect and read each wait at most 30 seconds.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(method == 1 ? "GET" : "POST");
            String token = AccessTokenHolder.getToken();
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            // Caller headers are set after Authorization, so a caller's Authorization header
            // replaces the token.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // A GET never sends a body, even when inputStream is set.
            if (inputStream != null && method != 1) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    copy(inputStream, out);
                }
            }
            // Cancellation is checked only here, after the body is sent and before the answer is
            // read, and is reported as code 100.
            if (cancelRequest != null && cancelRequest.isCancelled()) {
                throw new SyncException(100, "request cancelled");
            }
            int status = connection.getResponseCode();
            // For 4xx and 5xx the HTTP status itself becomes the error code; lower codes are read
            // as a body.
            if (status >= 400) {
                throw new SyncException(status, "server answered " + status);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                copy(in, body);
            }
            handleBody(connection.getContentType(), body.toByteArray());
        } catch (IOException e) {
            Debugger.e(TAG, "execute() : " + e);
            // Network and stream failures are reported as 301; disconnect runs in every case.
            throw new SyncException(301, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Splits a multipart answer at its boundary; any other answer is one text part. */
    void handleBody(String contentType, byte[] body) {
        if (bodyHandler == null) {
            return;
        }
        Matcher boundaryMatcher = contentType == null ? null : BOUNDARY.matcher(contentType);
        if (boundaryMatcher == null || !contentType.startsWith("multipart/") || !boundaryMatcher.find()) {
            // A non-multipart answer, or one without a boundary, is one text part with an empty
            // name.
            bodyHandler.handleStringBody("", new String(body, StandardCharsets.UTF_8));
            return;
        }
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundaryMatcher.group(1);
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int partStart = start + delimiter.length();
            // Two dashes right after the delimiter mark the closing delimiter, which ends the
            // loop.
            if (text.startsWith("--", partStart)) {
                break;
            }
            // The CRLF before the next delimiter belongs to the delimiter, not the content; a part
            // with no following delimiter is dropped.
            int next = text.indexOf("\r\n" + delimiter, partStart);
            if (next < 0) {
                break;
            }
            // The header block starts with the CRLF after the delimiter; a part with no blank line
            // before the next delimiter is skipped.
            int headerEnd = text.indexOf("\r\n\r\n", partStart);
            if (headerEnd >= 0 && headerEnd < next) {
                String partHeaders = text.substring(partStart, headerEnd);
                // Content runs from after the blank line up to the CRLF before the next delimiter;
                // for example, headerEnd 40 and next 50 give 6 bytes, copied from body at 44.
                byte[] content = new byte[next - headerEnd - 4];
                System.arraycopy(body, headerEnd + 4, content, 0, content.length);
                Matcher name = NAME.matcher(partHeaders);
                Matcher fileName = FILE_NAME.matcher(partHeaders);
                String partName = name.find() ? name.group(1) : "";
                if (fileName.find()) {
                    bodyHandler.handleBinaryBody(partName, fileName.group(1), content);
                } else {
                    bodyHandler.handleStringBody(partName, new String(content, StandardCharsets.UTF_8));
                }
            }
            // Stepping past the CRLF puts start on the next delimiter again.
            start = next + 2;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
    }
}
