/*
 * Uploads one local file to a given URL with a PUT and reports the result as an int. perform()
 * builds the common, note and file headers and sends the file through SCloudHttpClient. It returns
 * 0 on success and -2 when the client gives back no response. It returns -1 for a failed status,
 * an exception or an empty file path.
 */
package com.samsung.android.support.senl.nt.coedit.control.serverspis;

import android.text.TextUtils;

import com.samsung.android.support.senl.nt.coedit.control.networkutils.HttpRequestUtil;
import com.samsung.android.support.senl.nt.coedit.control.networkutils.SCloudHttpClient;
import com.samsung.android.support.senl.nt.coedit.control.networkutils.SCloudHttpResponse;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

import java.util.HashMap;
import java.util.Map;

public class SCloudUploadFile extends SCloudServerAPI {
    /**
     * Kept apart from the generic -1, which lets callers tell a missing response from a rejected
     * upload.
     */
    public static final int ERROR_CONNECTION_RESET_FAILED_TO_UPLOAD = -2;
    private static final String TAG = "NT/SCloudUploadFile";

    private final String mUrl;
    private final String mFilePath;
    /**
     * Must match the bytes actually sent, since it fills both Content-Length and Range.
     */
    private final long mFileSize;
    private final String mContentType;

    public SCloudUploadFile(String authorization, String url, String uploadFilePath, long fileSize,
                            String contentType, String groupId) {
        mAuthorization = authorization;
        mUrl = url;
        mFilePath = uploadFilePath;
        mFileSize = fileSize;
        mContentType = contentType;
        mGroupId = groupId;
    }

    private Map<String, String> getRequestHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        addSCloudCommonHeaders(headers);
        addNoteCommonHeaders(headers);

        headers.put(SCloudServerConstants.CONTENT_TYPE_HEADER, mContentType);
        // The range covers the whole file, zero-based and inclusive: a 1024-byte file gives
        // "bytes=0-1023".
        headers.put(SCloudServerConstants.RANGE_HEADER, "bytes=0-" + (mFileSize - 1));
        headers.put(SCloudServerConstants.CONTENT_LENGTH_HEADER, Long.toString(mFileSize));
        headers.put(SCloudServerConstants.GROUP_ID_HEADER, mGroupId);

        return headers;
    }

    public int perform() {
        CoeditLogger.i(TAG, "[CS5] perform() start");

        Map<String, String> httpHeaders = getRequestHeaders();
        // Default message, which is also logged again after an exception is caught inside the try.
        String msg = "[CS5-2] perform : fail to upload a file!";

        // An empty path skips the network call and ends with -1 and the empty-path message.
        if (!TextUtils.isEmpty(mFilePath)) {
            try {
                SCloudHttpResponse httpResponse = new SCloudHttpClient().put(mUrl, null, httpHeaders, mFilePath);
                if (httpResponse == null) {
                    CoeditLogger.e(TAG, msg);
                    return ERROR_CONNECTION_RESET_FAILED_TO_UPLOAD;
                } else if (HttpRequestUtil.isFailedResponse(httpResponse.statusCode)) {
                    CoeditLogger.e(TAG, "[CS5-2] perform : fail to upload a file, " + httpResponse.responseStr);
                    return -1;
                } else {
                    CoeditLogger.i(TAG, "[CS5-1] perform : succeed to upload a file : " + httpResponse.responseStr);
                    return 0;
                }
            } catch (Exception e) {
                CoeditLogger.e(TAG, "[CS5-2] perform : " + e.getMessage());
            }
        } else {
            msg = "[CS5-2] perform : Empty file path!";
        }
        CoeditLogger.e(TAG, msg);
        return -1;
    }
}
