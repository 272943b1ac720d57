/*
 * Downloads a file from a given URL into an app-private temp folder and returns the path that the
 * HTTP client reports back. perform() first picks or creates a folder through getTempFilePath(),
 * then sends a GET through SCloudHttpClient carrying the common and group headers. Every failure
 * is logged and ends in null.
 */
package com.samsung.android.support.senl.nt.coedit.control.serverspis;

import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.coedit.control.networkutils.HttpRequestUtil;
import com.samsung.android.support.senl.nt.coedit.control.networkutils.SCloudHttpClient;
import com.samsung.android.support.senl.nt.coedit.control.networkutils.SCloudHttpResponse;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SCloudDownloadFile extends SCloudServerAPI {
    private static final String TAG = "NT/SCloudDownloadFile";

    private final String mUrl;

    public SCloudDownloadFile(String url, String groupId) {
        mUrl = url;
        mGroupId = groupId;
    }

    /**
     * Walks the numbered candidates under the app files directory and returns the first one that
     * already exists or that mkdirs() manages to create. For example, if folder 1 exists it is
     * returned at once; if none of the five can be made, the sixth pass returns null.
     */
    private String getTempFilePath() {
        String saveTargetFolder = BaseUtils.getApplicationContext().getFilesDir().getPath();

        // Tries coedit_attachments_1 .. coedit_attachments_5
        int iter = 1;
        File tempFolder;

        do {
            String tempFolderPath = saveTargetFolder;
            String tempFolderName = "coedit_attachments_" + iter;
            tempFolder = new File(tempFolderPath, tempFolderName);

            // The bound is checked after the name is built, so iter 6 is the first value that ends
            // the search with null.
            if (iter > 5) {
                CoeditLogger.e(TAG, "[CS7-2] temp folder was not created");
                return null;
            }
            iter++;
        } while (!tempFolder.exists() && !tempFolder.mkdirs());

        return tempFolder.getPath();
    }

    public String perform() {
        CoeditLogger.i(TAG, "[CS7] perform() start");

        Map<String, String> httpHeaders = getRequestHeaders();
        try {
            String saveTargetFolder = getTempFilePath();
            if (saveTargetFolder == null) {
                return null;
            }
            // The last argument is the folder the client saves the body into; on success,
            // responseStr is treated as the saved file path, not as content.
            SCloudHttpResponse httpResponse = new SCloudHttpClient().get(mUrl, null, httpHeaders, saveTargetFolder);
            if (httpResponse == null) {
                CoeditLogger.e(TAG, "[CS7-2] perform : fail to download!");
            } else if (HttpRequestUtil.isFailedResponse(httpResponse.statusCode)) {
                CoeditLogger.e(TAG, "[CS7-2] perform : fail to download, " + httpResponse.responseStr);
            } else if (!TextUtils.isEmpty(httpResponse.responseStr)) {
                return httpResponse.responseStr;
            } else {
                CoeditLogger.e(TAG, "[CS7-2] perform : filePath is empty!");
            }
        } catch (Exception e) {
            CoeditLogger.e(TAG, "[CS7-2] perform : " + e.getMessage());
        }

        CoeditLogger.e(TAG, "[CS7-2] perform() fail");
        return null;
    }

    /**
     * Adds the authorization and user-agent headers, then the note app and device headers, then
     * the group id; a later put with the same key would replace an earlier one.
     */
    private Map<String, String> getRequestHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        addSCloudCommonHeaders(headers);
        addNoteCommonHeaders(headers);

        headers.put(SCloudServerConstants.GROUP_ID_HEADER, mGroupId);

        return headers;
    }
}
