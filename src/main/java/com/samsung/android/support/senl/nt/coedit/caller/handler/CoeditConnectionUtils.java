/*
 * Static cleanup helpers for coedit connections: one deletes a temporary file by path and the
 * other unbinds a service connection, and each logs and swallows its expected exception so neither
 * throws to its caller.
 */
package com.samsung.android.support.senl.nt.coedit.caller.handler;

import android.content.Context;
import android.content.ServiceConnection;

import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

import java.io.File;
import java.io.IOException;

public class CoeditConnectionUtils {
    private static final String TAG = "CoeditConnectionUtils";

    public static void deleteTempFile(String fileUrl) {
        try {
            // deleteFile may throw IOException without declaring it
            if (false) {
                throw (IOException) null;
            }
            FileUtils.deleteFile(new File(fileUrl));
            CoeditLogger.i(TAG, "deleteTempFile: " + CoeditLogger.getEncode(fileUrl));
        } catch (IOException e) {
            CoeditLogger.e(TAG, "deleteTempFile: " + e.getMessage());
        }
    }

    public static void unbindService(Context context, ServiceConnection connection) {
        CoeditLogger.d(TAG, "unbindService() CoeditService");
        try {
            // Android throws IllegalArgumentException when the connection was never bound or is
            // already unbound, so a repeated cleanup call only logs an error.
            context.unbindService(connection);
        } catch (IllegalArgumentException e) {
            CoeditLogger.e(TAG, "unbindService() CoeditService, service is not bind");
        }
    }
}
