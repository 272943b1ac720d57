/*
 * Sends a gzip-compressed multipart request body for down-sync and passes the reply to the
 * caller's ResponseHandler. requestDownSync first reads the start of the compressed body to build
 * the Content-Type header. It then runs a FormatVersionVar request. Its NoteTree sends string
 * parts to one shared ParseResponseXml and binary parts straight to the handler. When execute
 * returns, the collected download URL map and then the note resource XML are passed on, in that
 * order.
 */
package com.samsung.android.support.senl.nt.coedit.control.util;

import android.content.Context;

import com.samsung.android.app.notes.sync.network.networkutils.FormatVersionVar;
import com.samsung.android.app.notes.sync.network.networkutils.NoteTree;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class DownSyncUtil {

    private static final String TAG = "NT/DownSyncUtil";

    /**
     * Callbacks fed by requestDownSync: binary parts as the NoteTree receives them, then the URL
     * map followed by the XML text once the request returns.
     */
    public interface ResponseHandler {
        void handleDownloadUrlMap(Map<String, String> downloadUrlMap);

        void handleDownloadXmlData(String xmlData);

        void handleBinaryBody(String fileName, byte[] binaryData);
    }

    public static void requestDownSync(Context context, final ByteArrayInputStream requestToSCloudData, final ResponseHandler responseHandler) {
        CoeditLogger.i(TAG, "requestDownSync() : Start");

        Map<String, String> headerMap = new HashMap<>();

        // Any exception from the request is logged here, and the URL map and XML callbacks below
        // are then skipped.
        try {
            addContentTypeHeader(headerMap, requestToSCloudData);
            headerMap.put("Content-Encoding", "gzip");

            // One parser instance serves every string part. Download URLs from several parts
            // therefore collect in one map, while the note resource XML keeps only the last part's
            // value.
            final ParseResponseXml parseResponseXml = new ParseResponseXml();

            NoteTree noteTree = new NoteTree() {
                @Override
                public void handleStringBody(String name, String stringBody) {
                    parseResponseXml.extractDownloadUrls(stringBody);
                    parseResponseXml.extractNoteResource(stringBody);
                }

                public void handleInputStreamBody(String name, InputStream body) {
                }

                @Override
                public void handleBinaryBody(String name, String fileName, byte[] binData) {
                    // The model name is the text before the first underscore, e.g. "page_01.bin"
                    // gives "page"; a name with no underscore is passed whole.
                    String modelName = fileName.split("_")[0];
                    responseHandler.handleBinaryBody(modelName, binData);
                }
            };

            FormatVersionVar formatVersionVar = new FormatVersionVar();
            formatVersionVar.inputStream = requestToSCloudData;
            formatVersionVar.url = "";
            formatVersionVar.headers = headerMap;
            formatVersionVar.method = 0;
            formatVersionVar.params = null;
            formatVersionVar.bodyHandler = noteTree;
            formatVersionVar.progressListener = null;
            formatVersionVar.context = context;
            formatVersionVar.responseListener = null;
            formatVersionVar.cancelRequest = null;
            formatVersionVar.tag = null;
            formatVersionVar.execute();

            responseHandler.handleDownloadUrlMap(parseResponseXml.getDownloadUrlMap());
            responseHandler.handleDownloadXmlData(parseResponseXml.getXmlBody());
        } catch (Exception e) {
            SepVersionLogger.logException(e, new StringBuilder("requestDownSync, fail to requestDownSync : "), TAG);
        }
    }

    private static void addContentTypeHeader(Map<String, String> headerMap, ByteArrayInputStream requestToSCloudData) {
        try {
            // Marking the current position lets the finally block rewind the stream. The request
            // then sends the body from its start, not from after the bytes the GZIP reader used
            // up.
            requestToSCloudData.mark(1000);
            try (InputStream is = new GZIPInputStream(requestToSCloudData);
                 BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
                String boundary = br.readLine();
                // The first decompressed line is the multipart boundary delimiter, e.g. "--xyz"
                // becomes "multipart/form-data; boundary=xyz". If the line lacks the "--" prefix,
                // or the data is not gzip (the IOException is caught), no Content-Type header is
                // added.
                if (boundary != null && boundary.startsWith("--")) {
                    headerMap.put("Content-Type", "multipart/form-data; boundary=" + boundary.substring(2));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            requestToSCloudData.reset();
        }
    }
}
