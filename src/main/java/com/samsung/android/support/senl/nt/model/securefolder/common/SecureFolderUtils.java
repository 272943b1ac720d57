/*
 * Gathers the secure folder helpers: deciding whether the move menu can be shown, building its
 * label, moving files into the container, preparing a temp folder and stripping a lock attachment
 * from a note. isActivated asks SecureFolderCompat with a callback that caches the container id
 * and menu label in the static sSecureFolderInfo. getMenuName and moveFiles read that cache, so
 * moveFiles returns false while nothing has stored info. isActivated, getMenuName and moveFiles
 * are synchronized on the class, but setSecureFolderInfo is not.
 */
package com.samsung.android.support.senl.nt.model.securefolder.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.constants.Constants;
import com.samsung.android.support.senl.cm.base.common.util.SystemVersionComparator;
import com.samsung.android.support.senl.cm.base.framework.emergencymode.EmergencyManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.os.UserHandleCompat;
import com.samsung.android.support.senl.cm.base.framework.os.UserManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.securefolder.SecureFolderCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.DocumentConstructor;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.model.R;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.utils.SpenDocumentDisplayUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SecureFolderUtils {
    private static final String TAG = ModelLogger.createSecureFolderTag("SecureFolderUtils");
    /**
     * Last container id and menu label stored by the support callback or setSecureFolderInfo, and
     * null until one of them runs.
     */
    private static SecureFolderInfo sSecureFolderInfo = null;

    public static void setSecureFolderInfo(SecureFolderInfo secureFolderInfo) {
        sSecureFolderInfo = secureFolderInfo;
    }

    @NonNull
    public static synchronized String getMenuName(Context context) {
        // isActivated runs the support check on every call, and its callback may replace the
        // cached info. An empty return means no menu entry.
        if (!isActivated(context)) {
            LoggerBase.d(TAG, "getMenuName, not activated");
            return "";
        }
        if (sSecureFolderInfo == null) {
            LoggerBase.d(TAG, "getMenuName, wrong info");
            return "";
        }
        return SecureFolderInfo.getMenuName(sSecureFolderInfo);
    }

    @NonNull
    public static String getTempDirPath(Context context) {
        String privateFilePath = context.getFilesDir().getAbsolutePath();
        File tempDir = new File(privateFilePath, SecureFolderConstants.TEMP_FOLDER_NAME);
        if (!tempDir.exists()) {
            if (!tempDir.mkdirs()) {
                LoggerBase.e(TAG,  "tempDir was not created");
                return "";
            }
        }
        return tempDir.getAbsolutePath();
    }

    private static synchronized boolean isActivated(Context appContext) {
        SecureFolderCompat.SupportChecker supportChecker = new SecureFolderCompat.SupportChecker() {
            // Falls back to the app's own secure folder string when the platform gives an empty
            // name.
            private String getContainerName(String secureFolderName) {
                return TextUtils.isEmpty(secureFolderName) ? appContext.getString(
                        R.string.secure_folder) : secureFolderName;
            }

            @Override
            public void onContainerTypeSupported(int containerId, String containerName) {
                // Builds the label from the action_move_to template and the container name, then
                // replaces the cached info with it.
                String menuName = appContext.getString(R.string.action_move_to,
                        getContainerName(containerName));
                SecureFolderInfo sSecureFolderInfo = new SecureFolderInfo(containerId, menuName);
                setSecureFolderInfo(sSecureFolderInfo);
            }

            @Override
            public void onPersonalTypeSupported(int containerId, String containerName) {
                // Uses the action_move_out_of template instead, so the stored label depends on
                // which callback fires.
                String menuName = appContext.getString(R.string.action_move_out_of,
                        getContainerName(containerName));
                SecureFolderInfo sSecureFolderInfo = new SecureFolderInfo(containerId, menuName);
                setSecureFolderInfo(sSecureFolderInfo);
            }
        };
        // The result is whatever SecureFolderCompat reports, and the callback only fills the
        // cache.
        return SecureFolderCompat.isSupported(appContext, supportChecker);
    }

    public static boolean isEnabled(Context context) {
        // isMenuSupported runs first, so on a rejected platform the support check and its cache
        // update are skipped.
        return isMenuSupported(context) && isActivated(context);
    }

    /**
     * Returns false at the first disqualifying condition: the platform
     * DeviceUtils.isSupportedPlatform flags, an OS older than Q, emergency mode, or digital legacy
     * mode.
     */
    public static boolean isMenuSupported(Context context) {

        if (DeviceUtils.isSupportedPlatform(context)) {
            LoggerBase.d(TAG, "[MOVE] isSFMoveMenuSupportedExplicitly() : Chrome Device is not support!");
            return false;
        }
        if (SystemVersionComparator.isLessThan(Build.VERSION_CODES.Q)) {
            LoggerBase.d(TAG, "isMenuSupported, less than Q OS");
            return false;
        }

        EmergencyManagerCompat emergencyCompat = EmergencyManagerCompat.getInstance();
        if (emergencyCompat.isEmergencyMode(context)) {
            LoggerBase.d(TAG, "isMenuSupported, Emergency Mode!");
            return false;
        }

        if (UserManagerCompat.isDigitalLegacyMode(context)) {
            LoggerBase.d(TAG, "isMenuSupported, isDigitalLegacyMode Mode!");
            return false;
        }
        return true;
    }

    public static boolean isSecureFolderMode() {
        return UserHandleCompat.getInstance().isSecureFolderMode();
    }

    public static synchronized boolean moveFiles(Context appContext, List<String> filePathList) {
        // Nothing is moved without cached info or when the list is empty.
        if (sSecureFolderInfo == null || filePathList.isEmpty()) {
            LoggerBase.d(TAG, "moveFiles, disabled");
            return false;
        }
        // Files go to the container id captured by the most recent support callback.
        int containerId = SecureFolderInfo.getContainerId(sSecureFolderInfo);
        return SecureFolderCompat.moveFiles(appContext, filePathList, containerId);
    }

    public static void detachLockedSNote(Context context, String filePath) {
        SpenWNote note = null;
        try {
            note = DocumentConstructor
                    .makeSpenWNote(context, filePath,
                            SpenDocumentDisplayUtils.getScreenWidth(context),
                            9000, false, false);
            // Only a note that carries the locked-file attachment is changed. The attachment is
            // removed and the note is saved back to the same path.
            if (note.hasAttachedFile(Constants.SNote.WNOTE_LOCKED_FILE_KEY)) {
                note.detachFile(Constants.SNote.WNOTE_LOCKED_FILE_KEY);
                note.saveAsDirectory(filePath);
            }
        } catch (SpenUnsupportedTypeException | SpenUnsupportedVersionException | IOException e) {
            LoggerBase.e(TAG, "detachLockedSNote, e: " + e.getMessage());
        } finally {
            // Closes the note whenever it was opened, including after a failed save. Errors from
            // close are logged, not rethrown.
            if (note != null && !note.isClosed()) {
                try {
                    note.close(true);
                } catch (IOException e) {
                    ExceptionLogger.logException(e, new StringBuilder("detachLockedSNote, close, e: "), TAG);
                }
            }
        }
    }

    /**
     * Fixed pair of container id and menu label, read through static accessors that take the
     * instance as an argument.
     */
    public static class SecureFolderInfo {
        private final int mContainerId;
        private final String mMenuName;

        public SecureFolderInfo(int containerId, @NonNull String menuName) {
            mContainerId = containerId;
            mMenuName = menuName;
        }

        public static int getContainerId(SecureFolderInfo secureFolderInfo) {
            return secureFolderInfo.mContainerId;
        }

        public static String getMenuName(SecureFolderInfo secureFolderInfo) {
            return secureFolderInfo.mMenuName;
        }
    }
}
