/*
 * Bridges to the platform's container services for moving notes into a secure container.
 * isSupported asks SemPersonaManager for the move-to menu entries and reports the first usable one
 * to an optional checker. moveFiles asks SemRemoteContentManager to move a list of paths. Both
 * return a boolean and log the failures they catch instead of throwing them.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.securefolder;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.SemRemoteContentManager;
import com.samsung.android.support.senl.cm.base.framework.securefolder.SecureFolderCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.ArrayList;
import java.util.List;

public class SecureFolderCompatImpl {

    private static final String TAG = "SecureFolderCompatImpl";

    /**
     * Fixed container id passed as the first argument of every moveFiles call.
     */
    private static final int SAMSUNG_NOTES_SECURE_FOLDER_ID = 5;
    /**
     * Bundle keys used to read each menu entry's name, type and id.
     */
    private static final String KEY_CONTAINER_NAME = "com.sec.knox.moveto.name";
    private static final String KEY_CONTAINER_TYPE = "com.sec.knox.moveto.containerType";
    private static final String KEY_CONTAINER_ID = "com.sec.knox.moveto.containerId";

    public static boolean isSupported(Context context,
            @Nullable SecureFolderCompat.SupportChecker checker) {
        boolean supported = false;

        try {
            SemPersonaManager semPersonaManager = (SemPersonaManager) context.getSystemService("persona");
            ArrayList<Bundle> itemList = semPersonaManager.getMoveToKnoxMenuList(context);
            if (itemList != null) {
                for (Bundle item : itemList) {
                    if (item == null) {
                        LoggerBase.i(TAG, "isSupported, item is null");
                        continue;
                    }

                    // Bundle.getInt returns 0 for a missing key, so an entry without a type falls
                    // into the unknown branch and the search goes on.
                    int containerType = item.getInt(KEY_CONTAINER_TYPE);
                    if (containerType == 1002) { // knox container
                        if (checker != null) {
                            checker.onContainerTypeSupported(item.getInt(KEY_CONTAINER_ID), item.getString(KEY_CONTAINER_NAME));
                        }
                        // The first entry of either known type ends the search, so later entries
                        // are never reported to the checker.
                        supported = true;
                        break;
                    } else if (containerType == 1003) { // personal
                        if (checker != null) {
                            checker.onPersonalTypeSupported(item.getInt(KEY_CONTAINER_ID), item.getString(KEY_CONTAINER_NAME));
                        }
                        supported = true;
                        break;
                    } else {
                        LoggerBase.i(TAG, "isSupported, unknown type");
                        continue;
                    }
                }
            } else {
                LoggerBase.i(TAG, "isSupported, not exist knox container!");
            }
        } catch (NoClassDefFoundError | NoSuchMethodError e) {
            LoggerBase.e(TAG, "isSupported, e:" + e.getMessage());
        }
        return supported;
    }

    public static boolean moveFiles(Context context, List<String> inputList, int moveAction) {
        boolean success = false;
        try {
            SemRemoteContentManager semRemoteContentManager = (SemRemoteContentManager) context.getSystemService("rcp");
            // The same list is passed as both source and destination argument, and only a result
            // of 0 counts as success; any Exception is logged and leaves the result false.
            long result = semRemoteContentManager.moveFiles(SAMSUNG_NOTES_SECURE_FOLDER_ID, inputList, inputList, moveAction);
            if (result == 0) {
                success = true;
            }
        } catch (Exception e) {
            LoggerBase.f(TAG,"moveFiles, e: " + e.getMessage());
        }
        return success;
    }

}
