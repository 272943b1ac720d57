/*
 * Performs one blocking HTTP exchange per call through HttpURLConnection. request takes the url
 * and JSON body from a NetworkJSonRequest, optionally gzips the body, sends it and reads the
 * answer into a NetworkResult. downloadResource streams a response body straight into a file. Both
 * methods disconnect in finally and turn an IOException into ERROR_CONNECTION carrying the
 * exception text, so an I/O failure reaches callers as a NetworkResult rather than as a thrown
 * exception.
 */
package com.samsung.android.sdk.smp.common.network;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.util.SmpLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Sends the SDK's requests over HTTP and downloads marketing resources. A failure with no answer
 * gives one of the SDK's own codes: 1001 bad request data, 1003 no server to reach (no url, or the
 * connection failed).
 */
public class NetworkManager {
    private static final String TAG = NetworkManager.class.getSimpleName();
    /**
     * Indexed by getRequestMethod(): 0 is GET, 1 is POST, 2 is PUT and 3 is DELETE.
     */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    public static final int ERROR_INVALID_DATA = 1001;
    public static final int ERROR_CONNECTION = 1003;

    public static NetworkResult request(Context context, NetworkJSonRequest request, int timeoutSeconds) {
        String url = request.getServerUrl(context);
        // A null or empty url is reported as ERROR_CONNECTION without opening any connection.
        if (TextUtils.isEmpty(url)) {
            return new NetworkResult(false, ERROR_CONNECTION, "no server url");
        }
        byte[] body = null;
        try {
            // The body is built before connecting, so bad request data fails at once with
            // ERROR_INVALID_DATA. A null body means nothing is written, as for a GET.
            JSONObject json = request.getJsonRequestBody();
            if (json != null) {
                body = json.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (InternalException.InvalidDataException e) {
            return new NetworkResult(false, ERROR_INVALID_DATA, "invalid request data");
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts take milliseconds, so timeoutSeconds 30 gives 30000 ms for connecting
            // and 30000 ms for each read.
            connection.setConnectTimeout(timeoutSeconds * 1000);
            connection.setReadTimeout(timeoutSeconds * 1000);
            connection.setRequestMethod(METHODS[request.getRequestMethod()]);
            if (body != null) {
                // Compression is applied to the UTF-8 bytes, and the Content-Encoding header tells
                // the server that the body is gzipped.
                if (request.isGzipEnabled()) {
                    body = gzip(body);
                    connection.setRequestProperty("Content-Encoding", "gzip");
                }
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // setDoOutput must come before getOutputStream. The try-with-resources block
                // closes the stream, so the whole body is sent before the response code is asked
                // for.
                connection.setDoOutput(true);
                try (OutputStream os = connection.getOutputStream()) {
                    os.write(body);
                }
            }
            int code = connection.getResponseCode();
            // Only 2xx counts as success. For any other status the text comes from the error
            // stream, and if that stream is null the message is an empty string.
            boolean success = code >= 200 && code < 300;
            InputStream in = success ? connection.getInputStream() : connection.getErrorStream();
            String message = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
            SmpLog.d(TAG, "request " + url + " : " + code);
            // For an HTTP failure the result keeps the real status, for example 404, which is
            // below 1000. NetworkErrorCodeParser reports such a status as a server error unless
            // the body carries an errorCode.
            return new NetworkResult(success, code, message);
        } catch (IOException e) {
            SmpLog.e(TAG, "request fail. " + e.toString());
            return new NetworkResult(false, ERROR_CONNECTION, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Saves the file at url as destDir/fileName. */
    public static NetworkResult downloadResource(Context context, String url, String fileName, String destDir,
            int timeoutSeconds) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutSeconds * 1000);
            connection.setReadTimeout(timeoutSeconds * 1000);
            int code = connection.getResponseCode();
            // A non-2xx status returns before any directory or file is created.
            if (code < 200 || code >= 300) {
                return new NetworkResult(false, code, "download fail");
            }
            File dir = new File(destDir);
            // The result of mkdirs is not checked. If the directory is missing, opening the file
            // throws an IOException, which the catch below reports as ERROR_CONNECTION.
            dir.mkdirs();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8 KB chunks until read returns -1 at end of stream. FileOutputStream
                // is opened without append, so an existing file with the same name is overwritten.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            // Success carries a null message, whereas request puts the response body in its
            // message.
            return new NetworkResult(true, code, null);
        } catch (IOException e) {
            SmpLog.e(TAG, "download fail. " + e.toString());
            return new NetworkResult(false, ERROR_CONNECTION, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Closing the GZIPOutputStream finishes the gzip data and writes its trailer, so the bytes
        // are taken only after the try block ends.
        try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
            gz.write(data);
        }
        return bos.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        // The try-with-resources closes the stream it was given once the stream has been fully
        // read.
        try (InputStream input = in) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) > 0) {
                bos.write(buffer, 0, read);
            }
            return bos.toByteArray();
        }
    }
}
