/*
 * Sends POST, PUT and GET requests over HttpURLConnection and returns each result as an
 * SCloudHttpResponse holding a status code and a response string. Every public method first builds
 * the final URL with UrlTool.addUrlParameters. It then opens a connection through createURL and
 * getHttpURLConnection, which set ten-second timeouts, and applies headers with addHeaders. POST
 * writes a UTF-8 string body and reads the reply as text. PUT streams a local file as the body,
 * and GET saves the body to a file and returns that file's path. Status codes that
 * isFailedResponse rejects give a response carrying the error body, I/O failures give null, and an
 * opened connection is disconnected before the method returns.
 */
package com.samsung.android.support.senl.nt.coedit.control.networkutils;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpRequestUrlUtil extends HttpRequestUtil {
    private static final String TAG = "NT/HttpRequestUrlUtil";
    /**
     * Buffer size of 1,048,576 bytes, used by the PUT upload and GET download copy loops.
     */
    private static final int MB = 1024 * 1024;

    /**
     * Both timeouts are in milliseconds, so 10 seconds each; getHttpURLConnection applies them to
     * every connection.
     */
    private static final int TIMEOUT_CONNECT = 10000;
    private static final int TIMEOUT_READ = 10000;

    /**
     * Closing the stream through try-with-resources ends the request body. An IOException is
     * logged and rethrown as IllegalStateException, which post catches to disconnect and return
     * null. A null payloadData fails at getBytes with a NullPointerException, which post does not
     * catch.
     */
    private void handlePayLoad(HttpURLConnection httpURLConnection, String payloadData) {
        try (OutputStream os = httpURLConnection.getOutputStream()) {
            byte[] input = payloadData.getBytes(StandardCharsets.UTF_8);
            os.write(input, 0, input.length);
        } catch (IOException e) {
            CoeditLogger.e(TAG, "fail to handlePayLoad2 : " + e.getMessage());
            throw new IllegalStateException(e);
        }
    }

    /**
     * getResponseCode sends the request if needed and blocks until the status arrives. A failed
     * status returns with the error body, a success returns with the input stream text, and an
     * IOException gives null. The finally block disconnects on every one of these paths.
     */
    private SCloudHttpResponse executePostRequest(HttpURLConnection httpURLConnection) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            CoeditLogger.i(TAG, "[CS3] executePostRequest() url = " + CoeditLogger.getEncode(httpURLConnection.getURL().toString()));
            long startTime = SystemClock.elapsedRealtime();
            SCloudHttpResponse sCloudHttpResponse = new SCloudHttpResponse();
            // startTime is taken just before getResponseCode, so the logged et is the wait for the
            // server's status.
            sCloudHttpResponse.statusCode = httpURLConnection.getResponseCode();

            if (isFailedResponse(sCloudHttpResponse.statusCode)) {
                sCloudHttpResponse.responseStr = getErrorResponseString(httpURLConnection);
                CoeditLogger.e(TAG, "[CS3-2] executePostRequest() statusCode = " + sCloudHttpResponse.statusCode +  ", msg = " + sCloudHttpResponse.responseStr + ", et = " + (SystemClock.elapsedRealtime() - startTime));
                return sCloudHttpResponse;
            }

            CoeditLogger.i(TAG, "[CS3-1] executePostRequest() statusCode = " + sCloudHttpResponse.statusCode + ", et = " + (SystemClock.elapsedRealtime() - startTime));

            try (InputStreamReader inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream(), StandardCharsets.UTF_8);
                 BufferedReader bufferedReader = new BufferedReader(inputStreamReader);) {
                String line;
                // readLine drops line terminators, so a body of "a\nb" is stored as "ab".
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
            sCloudHttpResponse.responseStr = stringBuilder.toString();
            return sCloudHttpResponse;
        } catch (IOException e) {
            CoeditLogger.e(TAG, "[CS3-2] fail to executeRequest : " + e.getMessage());
        } finally {
            httpURLConnection.disconnect();
        }
        return null;
    }

    /**
     * Any exception while opening or reading the error stream is logged and yields null, for
     * example InputStreamReader rejecting a null stream when the connection has no error body. The
     * finally block logs whatever text was collected on both paths.
     */
    private String getErrorResponseString(HttpURLConnection httpURLConnection) {
        StringBuilder stringBuilder = new StringBuilder();

        try (
                InputStream inputStream = httpURLConnection.getErrorStream();
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        ) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            CoeditLogger.e(TAG, e.getMessage());
        } finally {
            CoeditLogger.e(TAG, stringBuilder.toString());
        }
        return null;
    }

    /**
     * A missing file throws FileNotFoundException, which the outer catch turns into null. A write
     * failure returns null from the inner catch, and the finally block still disconnects in both
     * cases.
     */
    private SCloudHttpResponse executePutRequest(HttpURLConnection httpURLConnection, String filePath) {
        try {
            File file;
            SCloudHttpResponse sCloudHttpResponse;

            try (
                FileInputStream fileInputStream = new FileInputStream(file = new File(filePath))
                ) {
                // Fixed-length mode must be set before getOutputStream. The length comes from
                // available(), so a 3,000,000-byte file is sent as chunks of 1,048,576, 1,048,576
                // and 902,848 bytes.
                httpURLConnection.setFixedLengthStreamingMode(fileInputStream.available());

                // Write errors are logged here and the request is abandoned without asking for a
                // response code.
                try (OutputStream outputStream = httpURLConnection.getOutputStream()){
                    final int BUF_SIZE = MB;
                    byte buf[] = new byte[BUF_SIZE];
                    int len;
                    while ((len = fileInputStream.read(buf)) != -1) {
                        outputStream.write(buf, 0, len);
                    }
                    outputStream.flush();
                } catch (Exception e) {
                    CoeditLogger.e(TAG, "[CS5-2] executePutRequest# Exception: " + e.getMessage());
                    return null;
                }
            }

            // The clock starts after the upload, so et covers only connect and the wait for a
            // status. connect is ignored if the output stream already connected the socket.
            long startedTime = SystemClock.elapsedRealtime();
            httpURLConnection.connect();
            sCloudHttpResponse = parsePutResult(httpURLConnection.getResponseCode(), httpURLConnection, startedTime);
            return sCloudHttpResponse;
        } catch (IOException e) {
            CoeditLogger.e(TAG, "[CS5-2] executePutRequest#, fail : " + e.getMessage());
        } finally {
            httpURLConnection.disconnect();
        }
        return null;
    }

    /**
     * Reads the reply the same way executePostRequest does, but catches any Exception and returns
     * null. It does not disconnect, because executePutRequest's finally block does.
     */
    private SCloudHttpResponse parsePutResult(int statusCode, HttpURLConnection connection, long startTime) {
        StringBuilder stringBuilder = new StringBuilder();
        SCloudHttpResponse sCloudHttpResponse = new SCloudHttpResponse();
        sCloudHttpResponse.statusCode = statusCode;

        if (isFailedResponse(sCloudHttpResponse.statusCode)) {
            sCloudHttpResponse.responseStr = getErrorResponseString(connection);
            CoeditLogger.e(TAG, "[CS5-2] parsePutResult() = statusCode = " + sCloudHttpResponse.statusCode +  ", et = " + (SystemClock.elapsedRealtime() - startTime));
            return sCloudHttpResponse;
        }

        CoeditLogger.i(TAG, "[CS5-1] parsePutResult() : statusCode = " + sCloudHttpResponse.statusCode + ", et = " + (SystemClock.elapsedRealtime() - startTime));
        String line;

        try (InputStreamReader inputStreamReader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
             BufferedReader bufferedReader1 = new BufferedReader(inputStreamReader)
        ) {
            while ((line = bufferedReader1.readLine()) != null) {
                stringBuilder.append(line);
            }
            sCloudHttpResponse.responseStr = stringBuilder.toString();
            return sCloudHttpResponse;
        } catch (Exception e) {
            CoeditLogger.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * A malformed string is logged and gives null, which getHttpURLConnection treats as failure.
     */
    @Nullable
    private URL createURL(@NonNull String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException e1) {
            CoeditLogger.e(TAG, e1.getMessage());
        }

        return null;
    }

    /**
     * Returns null for a null URL, a null connection, or an IOException. setRequestMethod throws
     * ProtocolException, an IOException, for a method it does not accept.
     */
    private HttpURLConnection getHttpURLConnection(@NonNull String method, URL url) {
        HttpURLConnection httpURLConnection = null;

        if (url == null) {
            return null;
        }

        try {
            if ((httpURLConnection = (HttpURLConnection) url.openConnection()) == null) {
                return null;
            }

            httpURLConnection.setConnectTimeout(TIMEOUT_CONNECT);
            httpURLConnection.setReadTimeout(TIMEOUT_READ);
            httpURLConnection.setRequestMethod(method);
        } catch (IOException e) {
            CoeditLogger.e(TAG, e.getMessage());
            return null;
        }

        return httpURLConnection;
    }

    /**
     * A null map adds nothing. setRequestProperty replaces any earlier value for the same key, so
     * duplicate keys keep the last value. Callers must run this before the connection is written
     * to or connected.
     */
    private void addHeaders(@NonNull HttpURLConnection httpURLConnection, @Nullable Map<String, String> headerMap) {
        if (headerMap == null) {
            return;
        }

        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public SCloudHttpResponse post(String urlStr, Map<String, String> paramsMap, Map<String, String> headerMap, String payloadData) throws UnsupportedEncodingException {
        // finalUrlStr, with the parameters added, is both the requested address and the value
        // passed to createURL.
        String finalUrlStr = UrlTool.addUrlParameters(urlStr, paramsMap);
        HttpURLConnection httpURLConnection;

        if ((httpURLConnection = getHttpURLConnection("POST", createURL(finalUrlStr))) == null) {
            CoeditLogger.e(TAG, "[CS3-2] post() : fail to getHttpURLConnection!");
            return null;
        }

        // Without doOutput, getOutputStream in handlePayLoad throws ProtocolException instead of
        // opening a body stream.
        httpURLConnection.setDoOutput(true);
        addHeaders(httpURLConnection, headerMap);

        long startTime = SystemClock.elapsedRealtime();
        // A payload write failure is logged and the request is abandoned before any status is read.
        try {
            handlePayLoad(httpURLConnection, payloadData);
        } catch (IllegalStateException e) {
            // Disconnect here because executePostRequest, which normally disconnects, is never
            // reached on this path.
            httpURLConnection.disconnect();
            return null;
        }
        CoeditLogger.i(TAG, "[CS3] post() : handlePayLoad finish, et = " + (SystemClock.elapsedRealtime() - startTime));
        return executePostRequest(httpURLConnection);
    }

    @Override
    public SCloudHttpResponse put(String urlStr, Map<String, String> paramsMap, Map<String, String> headerMap, String filePath) throws UnsupportedEncodingException {
        // Both null and "" are rejected before any connection is opened.
        if (TextUtils.isEmpty(filePath)) {
            CoeditLogger.e(TAG, "[CS5-2] put() : filePath is empty!");
            return null;
        }

        String finalUrlStr = UrlTool.addUrlParameters(urlStr, paramsMap);
        HttpURLConnection httpURLConnection;

        long startTime = SystemClock.elapsedRealtime();
        CoeditLogger.i(TAG, "[CS5] put() : getHttpURLConnection, finalUrl = " + CoeditLogger.getEncode(finalUrlStr));
        if ((httpURLConnection = getHttpURLConnection("PUT", createURL(finalUrlStr))) == null) {
            CoeditLogger.e(TAG, "[CS5-2] put() : fail to getHttpURLConnection!");
            return null;
        }
        CoeditLogger.i(TAG, "[CS5] put() : getHttpURLConnection finish, et = " + (SystemClock.elapsedRealtime() - startTime));

        // doOutput enables the file body and doInput enables reading the reply in parsePutResult.
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setDoInput(true);

        addHeaders(httpURLConnection, headerMap);

        // From here executePutRequest owns the connection and disconnects it when it finishes.
        return executePutRequest(httpURLConnection, filePath);
    }

    @Override
    public SCloudHttpResponse get(String urlStr, Map<String, String> paramsMap, Map<String, String> headerMap, String targetFolderPath) throws UnsupportedEncodingException {
        String finalUrlStr;
        HttpURLConnection httpURLConnection;

        // The folder path is checked before any URL work or connection, so an empty path costs no
        // network access.
        if (TextUtils.isEmpty(targetFolderPath)) {
            CoeditLogger.e(TAG, "[CS7-2] get() : folderPath is empty!");
            return null;
        }

        finalUrlStr = UrlTool.addUrlParameters(urlStr, paramsMap);

        long startTime = SystemClock.elapsedRealtime();
        CoeditLogger.i(TAG, "[CS7] get() : getHttpURLConnection, finalUrl = " + CoeditLogger.getEncode(finalUrlStr));
        if ((httpURLConnection = getHttpURLConnection("GET", createURL(finalUrlStr))) == null) {
            CoeditLogger.e(TAG, "[CS7-2] get() : fail to getHttpURLConnection!");
            return null;
        }
        CoeditLogger.i(TAG, "[CS7] get() : getHttpURLConnection finish, et = " + (SystemClock.elapsedRealtime() - startTime));

        addHeaders(httpURLConnection, headerMap);

        try {

            long startTime2 = SystemClock.elapsedRealtime();
            // connect opens the socket and getResponseCode then reads the status. startTime2 times
            // only this exchange.
            httpURLConnection.connect();

            SCloudHttpResponse sCloudHttpResponse = new SCloudHttpResponse();
            sCloudHttpResponse.statusCode = httpURLConnection.getResponseCode();

            // On failure responseStr holds error text, not a file path, so callers must check
            // statusCode before using it as a path.
            if (isFailedResponse(sCloudHttpResponse.statusCode)) {
                CoeditLogger.e(TAG, "[CS7-2] get() : statusCode = " + sCloudHttpResponse.statusCode + ", et = " + (SystemClock.elapsedRealtime() - startTime2));
                sCloudHttpResponse.responseStr = getErrorResponseString(httpURLConnection);
                return sCloudHttpResponse;
            }

            CoeditLogger.i(TAG, "[CS7-1] get() : statusCode = " + sCloudHttpResponse.statusCode + ", et = " + (SystemClock.elapsedRealtime() - startTime2));

            String fileName;
            // The name is the decimal hashCode of the full URL including parameters, so the same
            // request always writes to the same file name. A name such as "-123" is possible.
            fileName = String.valueOf(finalUrlStr.hashCode());

            File targetFolder = new File(targetFolderPath);
            try (InputStream inputStream = new BufferedInputStream(httpURLConnection.getInputStream())) {
                // targetFolder is not created here. If it does not exist, FileOutputStream throws
                // and the inner catch returns null.
                File targetFile = new File(targetFolder + "/" + fileName);
                try (FileOutputStream outputStream = new FileOutputStream(targetFile)) {

                    byte buf[] = new byte[MB];
                    int len;
                    // read returns -1 at end of stream, and the loop stops on any result that is
                    // not positive.
                    while ((len = inputStream.read(buf)) > 0) {
                        outputStream.write(buf, 0, len);
                    }
                    outputStream.flush();
                    // On success responseStr carries the saved file's absolute path instead of
                    // body text.
                    sCloudHttpResponse.responseStr = targetFile.getAbsolutePath();
                    CoeditLogger.i(TAG, "[CS7-1] get() : succeed to get the filePath!");

                } catch (Exception e) {
                    // Returning null here still runs the outer finally block, so the connection is
                    // disconnected.
                    CoeditLogger.e(TAG, "[CS7-2] get() : Exception: " + e.getMessage());
                    return null;
                }
            }
            return sCloudHttpResponse;
        } catch (IOException e) {
            // Covers IOExceptions from connect, getResponseCode, and opening the response input
            // stream.
            CoeditLogger.e(TAG, "[CS7-2] get() : Fail, 3" + e.getMessage());
        } finally {
            httpURLConnection.disconnect();
        }

        return null;
    }
}
