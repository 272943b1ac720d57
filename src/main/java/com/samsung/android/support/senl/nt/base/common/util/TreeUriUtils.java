package com.samsung.android.support.senl.nt.base.common.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.io.File;

/**
 * Turns a document tree URI, as a folder picker returns it, into the folder's file path.
 */
public class TreeUriUtils {
    private static final String TAG = "TreeUriUtils";
    private static final String PRIMARY_VOLUME = "primary";

    /**
     * A tree id reads "volume:relative/path". The primary volume is external storage; any other
     * volume is mounted under /storage by its id. Returns null for a URI that is not a tree.
     */
    public static String getPath(Context context, Uri treeUri) {
        if (treeUri == null) {
            return null;
        }
        String documentId;
        try {
            documentId = DocumentsContract.getTreeDocumentId(treeUri);
        } catch (IllegalArgumentException e) {
            LoggerBase.e(TAG, "getPath# not a tree uri: " + e.getMessage());
            return null;
        }
        int split = documentId.indexOf(':');
        String volume = split < 0 ? documentId : documentId.substring(0, split);
        String relative = split < 0 ? "" : documentId.substring(split + 1);

        File root = PRIMARY_VOLUME.equalsIgnoreCase(volume)
                ? Environment.getExternalStorageDirectory() : new File("/storage", volume);
        return TextUtils.isEmpty(relative) ? root.getPath() : new File(root, relative).getPath();
    }
}
