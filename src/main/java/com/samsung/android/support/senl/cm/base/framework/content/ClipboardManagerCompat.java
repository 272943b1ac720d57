package com.samsung.android.support.senl.cm.base.framework.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.sem.context.AbsClipboardManagerCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.context.ClipboardManagerCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.InvocationHandler;
import java.util.List;

/**
 * This class is used to manage clipboard data (ClipboardManager).
 */
public class ClipboardManagerCompat {

    /**
     * Folders are matched with contains, not startsWith. Any cache subdirectory whose name
     * includes this text anywhere is deleted by init.
     */
    public static final String CLIPBOARD_FOLDER_PREFIX = "Clip_XXXX";
    public static final String METHOD_ID_HONEYBOARD = "com.samsung.android.honeyboard/.service.HoneyBoardService";

    private static final String TAG = "ClipboardManager";

    /**
     * Created on the first getInstance call. The implementation is chosen from the device type at
     * that moment and is never replaced.
     */
    private static ClipboardManagerCompat mInstance;
    private final AbsClipboardManagerCompatImplFactory.IClipboardManagerCompatImpl mImpl;

    private ClipboardManagerCompat(AbsClipboardManagerCompatImplFactory.IClipboardManagerCompatImpl impl) {
        mImpl = impl;
    }

    /**
     * Synchronized so the factory runs only once, even when the first calls are concurrent.
     */
    public static synchronized ClipboardManagerCompat getInstance() {

        if (mInstance == null) {
            mInstance = new ClipboardManagerCompat(new ClipboardManagerCompatImplFactory()
                    .create(DeviceInfo.getDeviceType()));
        }
        return mInstance;
    }

    /**
     * Can show clipboard dialog or not
     *
     * @param context Activity object
     * @param view    View object
     * @return (true : clipboard dialog can show, false : can't show)
     */
    public boolean canShowClipboard(Context context, View view) {
        // A null context or view gives false before the implementation is consulted.
        return (context != null && view != null) && mImpl.canShowClipboard(context, view);
    }

    public void dismissDialog(Context context) {
        if (context != null && mImpl.isClipboardManagerEnabled(context)) {
            LoggerBase.d(TAG, "showClipboard");
            mImpl.dismissDialog(context);
        }
    }

    /**
     * Filters clip data before pasting.
     *
     * @param context Activity object
     * @param filter  filter type, see getTypeText(), getTypeHtml(), getTypeAll(), getTypeNone()
     * @param filterText  filter object passed to the implementation
     * @param senderId    sender id, used for logging
     * @return (true : filter success, false : filter failed)
     */
    public boolean filterClip(Activity context, int filter, Object filterText, String senderId) {
        // A disabled manager gives false. True only means the request was handed to the
        // implementation, not that filtering succeeded.
        if (context == null || !mImpl.isClipboardManagerEnabled(context)) {
            return false;
        }
        LoggerBase.d(TAG, "filterClip#" + senderId + ", filter:" + filter + " (" + context + ")");
        mImpl.filterClip(context, filter, filterText);
        return true;
    }

    /**
     * Call to notify framework that the editor has finished binding.
     *
     * @param context Activity object
     */
    public void finishBind(Context context) {
        if (context == null) {
            return;
        }
        mImpl.finishBind(context);
    }

    /**
     * There is no null or enabled check here. The clip goes straight to the implementation.
     */
    public ClipData getClipData(Object clip) {
        return mImpl.getClipData(clip);
    }

    /**
     * Call to get clipboard data.
     *
     * @param context Activity object
     * @return List<ClipData>, or null if the clipboard manager is not enabled
     */
    @Nullable
    public List<ClipData> getClips(Context context) {
        // Null, not an empty list, signals a missing context or a disabled manager, so callers
        // must check for it.
        if (context == null || !mImpl.isClipboardManagerEnabled(context)) {
            return null;
        }

        LoggerBase.d(TAG, "getClips");
        return mImpl.getClips(context);
    }

    /**
     * Zero covers both an empty clipboard and a disabled manager or null context.
     */
    public int getDataListSize(Context context) {
        if (context == null || !mImpl.isClipboardManagerEnabled(context)) {
            return 0;
        }

        int size = mImpl.getDataListSize(context);
        LoggerBase.d(TAG, "getDataListSize#" + size);

        return size;
    }

    @Nullable
    public Object getPasteListener(Context context, InvocationHandler handler) {
        if (context == null || !mImpl.isClipboardManagerEnabled(context)) {
            return null;
        }

        return mImpl.getPasteListener(context, handler);
    }

    /**
     * Returns the current primary clip of the system clipboard.
     *
     * @param context context
     * @return ClipData primary clip, or null
     */
    @Nullable
    public ClipData getPrimaryClip(Context context) {
        if (context == null) {
            return null;
        }

        // The service may be unavailable. That case is logged and treated as no clip.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            LoggerBase.e(TAG, "getPrimaryClip# clipboard is null.");
            return null;
        }

        ClipData clipData = null;
        // Any Throwable from the framework is logged and swallowed, so callers only ever see null.
        try {
            clipData = clipboardManager.getPrimaryClip();
        } catch (Throwable t) {
            LoggerBase.e(TAG, "getPrimaryClip#" + t.getMessage(), t);
        }

        return clipData;
    }

    /**
     * Returns the current primary clip, from the clipboard manager if enabled, otherwise from the system clipboard.
     *
     * @param context context
     * @param type    filter type
     * @return ClipData primary clip, or null
     */
    @Nullable
    public ClipData getPrimaryClip(Context context, int type) {
        if (context == null) {
            return null;
        }

        ClipData clipData = null;
        // The manager's filtered clip is preferred. On the system clipboard fallback, type is used
        // only in log messages.
        if (mImpl.isClipboardManagerEnabled(context)) {
            clipData = mImpl.getPrimaryClip(context, type);
        } else {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager == null) {
                LoggerBase.e(TAG, "getPrimaryClip# clipboard is null. type = " + type);
                return null;
            }

            try {
                clipData = clipboardManager.getPrimaryClip();
            } catch (Throwable t) {
                LoggerBase.e(TAG, "getPrimaryClip# ClipboardManager.getPrimaryClip# type - " + type + ", "
                        + t.getMessage(), t);
            }
        }

        return clipData;
    }

    /**
     * Returns a description of the current primary clip on the clipboard.
     *
     * @param context context
     * @return ClipDescription clip description
     */
    public ClipDescription getPrimaryClipDescription(Context context) {
        // Returns null for a null context, a missing service or any thrown error.
        if (context == null) {
            return null;
        }

        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            LoggerBase.e(TAG, "getPrimaryClipDescription# clipboard is null.");
            return null;
        }

        ClipDescription clipDescription = null;
        try {
            clipDescription = clipboardManager.getPrimaryClipDescription();
        } catch (Throwable t) {
            LoggerBase.e(TAG, "getPrimaryClipDescription#" + t.getMessage(), t);
        }

        return clipDescription;
    }

    public int getTypeAll() {
        return mImpl.getTypeAll();
    }

    public int getTypeHtml() {
        return mImpl.getTypeHtml();
    }

    public int getTypeNone() {
        return mImpl.getTypeNone();
    }

    public int getTypeText() {
        return mImpl.getTypeText();
    }

    public boolean hasPrimaryClip(Context context, int filter) {
        // Logged before the null check, so every call is traced.
        LoggerBase.d(TAG, "hasPrimaryClip");
        if (context == null) {
            return false;
        }

        boolean hasPrimary;
        if (mImpl.isClipboardManagerEnabled(context)) {
            hasPrimary = mImpl.hasPrimaryClip(context, filter);
        } else {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Without the manager the filter is ignored, and any primary clip counts.
            hasPrimary = (cm != null && cm.hasPrimaryClip());
        }

        return hasPrimary;
    }

    public void init(Context context) {
        // Context must not be null, since it is dereferenced without a check. Leftover clip
        // folders in the cache are removed before the implementation is initialized.
        deleteClipboardFolders(context.getCacheDir());
        mImpl.init(context);
    }

    public boolean isClipboardManagerEnabled(Context context) {
        return context != null && mImpl.isClipboardManagerEnabled(context);
    }

    public boolean isShowing(Context context) {
        return (context != null && mImpl.isClipboardManagerEnabled(context)) && mImpl.isShowing(context);
    }

    /**
     * @param context    Activity object
     * @param clipItem   ClipData.Item
     * @param cmMimeTypes mime type
     * @param cmSenderId  sender id, used as the clip label
     * @return (true : setClip success, false : setClip failed)
     */
    @SuppressLint("PrivateApi")
    public boolean setClip(Context context, ClipData.Item clipItem, String[] cmMimeTypes, String cmSenderId) {
        if (context == null) {
            return false;
        }

        // If clipboard is not allowed, does not save anything.
        if (!mImpl.isClipboardAllowed(context)) {
            LoggerBase.d(TAG, "setClip : clipboard is not allowed.");
            return false;
        }

        // Can use ACTION_ADD_CLIP?
        boolean isNormal = mImpl.isClipboardManagerEnabled(context) && mImpl.hasSaveServicePermission(context);
        if (!isNormal) {
            // Enterprise user.
            LoggerBase.d(TAG, "setClip : enterprise");
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            try {
                if (cm != null) {
                    // clipItem must not be null here. Its text and HTML become one HTML clip
                    // labelled with cmSenderId, and cmMimeTypes is not used on this path.
                    cm.setPrimaryClip(ClipData.newHtmlText(cmSenderId,
                            clipItem.getText(), clipItem.getHtmlText()));
                }
            } catch (Throwable t) {
                LoggerBase.e(TAG, "setClip : setPrimaryClip#" + t.getMessage(), t);
                // On this path only a thrown error gives false. A missing clipboard service still
                // returns true.
                return false;
            }
        } else {
            LoggerBase.d(TAG, "setClip : ACTION_ADD_CLIP");
            return mImpl.setClip(context, clipItem, cmMimeTypes, cmSenderId);
        }
        return true;
    }

    /**
     * Call to show clipboard dialog.
     *
     * @param context Activity object
     * @param anchor  targeted view
     * @param filter  filter type, see getTypeText(), getTypeHtml(), getTypeAll(), getTypeNone()
     * @return (true : showClipboard success, false : showClipboard failed)
     */
    public boolean showDialog(Context context, View anchor, int filter, Object filterText) {
        // True means only that the dialog request was passed on. A null context or disabled
        // manager shows nothing.
        if (context == null || !mImpl.isClipboardManagerEnabled(context)) {
            return false;
        }
        LoggerBase.d(TAG, "showClipboard");
        mImpl.showDialog(context, anchor, filter, filterText);

        return true;
    }

    /**
     * Delete the clipboard folders in the cache directory.
     *
     * @param cacheFolder The cache directory on which the {@code Context} objects can store.
     */
    private void deleteClipboardFolders(File cacheFolder) {
        // A missing cache directory is a no-op.
        if (cacheFolder == null || !cacheFolder.exists()) {
            LoggerBase.d(TAG, "initClipboardFolder - cache directory is not existed");
            return;
        }

        FileFilter fileFilter = pathname -> pathname.isDirectory() && pathname.getName().contains(CLIPBOARD_FOLDER_PREFIX);
        File[] innerDirs = cacheFolder.listFiles(fileFilter);
        // listFiles returns null on an I/O error or when the path is not a directory.
        if (innerDirs == null) {
            LoggerBase.d(TAG, "initClipboardFolder - clipboard folder is null");
            return;
        }
        for (File file : innerDirs) {
            deleteFolder(file.getAbsolutePath());
        }
    }

    /**
     * Delete folder at a given path
     * @param path path will be deleted
     */
    private void deleteFolder(String path) {
        if (path == null) {
            return;
        }

        File folder = new File(path);
        File[] files = folder.listFiles();
        // A path that is not a readable directory is left untouched, and the folder itself is not
        // deleted.
        if (files == null) {
            return;
        }

        int failedCount = 0;
        for (File aFile : files) {
            if (aFile.isDirectory()) {
                deleteFolder(aFile.getAbsolutePath());
            } else {
                // Failures are counted, not thrown. The count covers only files at this level, not
                // those in nested folders.
                if (!aFile.delete()) {
                    failedCount++;
                }
            }
        }

        // The folder's own delete result is logged. It is false if any child remained.
        LoggerBase.i(TAG, "deleteFolder, failedCount : " + failedCount + ", folder deleted : " + folder.delete());
    }
}
