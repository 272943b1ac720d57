/*
 * Checks whether a note can still be edited or can take more data by comparing the size of the
 * files bound to the note against a byte limit fixed at construction, and optionally whether
 * minimum storage is free. Edit checks return a bit mask of ERR_ flags, and showErrorDialog turns
 * that mask into at most one dialog. setNote and setContext should be called first: with no note
 * the bound size counts as zero, and with no context no dialog is shown.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util;

import android.content.Context;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;

import java.io.File;
import java.util.List;

public class StorageChecker {
    private static final String TAG = Logger.createTag("StorageChecker");
    private Context mContext;
    private SpenWNote mNote;
    private final long mMaximumDocumentSize;
    private final long mMaximumDocumentSizeMB;

    public static final int ERR_NONE = 0;
    public static final int ERR_NOT_ENOUGH_MEMORY = 1;
    public static final int ERR_OVER_SIZE = 1 << 1;

    /**
     * Uses a default limit of 1024 MB.
     */
    public StorageChecker() {
        this(1024);
    }

    public StorageChecker(int maxSizeInMB) {
        mMaximumDocumentSizeMB = maxSizeInMB;
        // The multiplication is done in long, so 1024 MB becomes 1024 * 1048576 = 1073741824 bytes
        // without int overflow.
        mMaximumDocumentSize = mMaximumDocumentSizeMB * 1048576L;
    }

    public static boolean showErrorDialog(Context context, int errorType) {
        return showErrorDialog(context, errorType, 1024L);
    }

    public static boolean showErrorDialog(Context context, int errorType, long maximumDocumentSizeMB) {
        LoggerBase.d(TAG, "showErrorDialog# " + errorType);

        // The storage error wins: for a mask of 3 (both bits set), only the not-enough-storage
        // dialog is shown. ERR_NONE shows nothing and returns false.
        if ((errorType & ERR_NOT_ENOUGH_MEMORY) != 0) {
            DialogUtils.showNotEnoughStorageDialog(context, null);
            return true;
        }
        if ((errorType & ERR_OVER_SIZE) != 0) {
            DialogUtils.showOverSizeItemsDialog(context, maximumDocumentSizeMB);
            return true;
        }
        return false;
    }

    public int checkAvailableStateToEdit(boolean checkMemory, boolean showDialog) {
        return checkAvailableStateToEdit(checkMemory, false, showDialog);
    }

    /**
     * Each failed check ORs its own bit into the result. With showDialog and a set context,
     * showErrorDialog is called even for ERR_NONE, and in that case it shows nothing.
     */
    public int checkAvailableStateToEdit(boolean checkMemory, boolean checkDocumentSize, boolean showDialog) {
        int result = ERR_NONE;

        if (checkMemory && !StorageUtils.isAvailableMinimumMemory()) {
            LoggerBase.w(TAG, "checkAvailableStateToEdit# not enough memory");
            result |= ERR_NOT_ENOUGH_MEMORY;
        }

        if (checkDocumentSize && !isAvailableNoteSize()) {
            result |= ERR_OVER_SIZE;
            LoggerBase.w(TAG, "checkAvailableStateToEdit# over size");
        }

        if (showDialog && mContext != null) {
            showErrorDialog(mContext, result, mMaximumDocumentSizeMB);
        }
        return result;
    }

    /**
     * File.length is 0 for a path that does not exist, so such a path only counts the bound note
     * size.
     */
    public boolean checkAvailableStateToAdd(String fileInfo) {
        int noteSize = getNoteSize();
        long fileSize = new File(fileInfo).length();
        long totalSize = noteSize + fileSize;
        // A total exactly equal to the limit is still accepted; only a total strictly larger is
        // refused.
        if (totalSize > mMaximumDocumentSize) {
            LoggerBase.d(TAG, "checkAvailableStateToAdd# " + totalSize);
            return false;
        }
        return true;
    }

    public boolean checkAvailableStateToAdd(long dataSize) {
        long noteSize = getNoteSize();
        noteSize += dataSize;
        if (noteSize > mMaximumDocumentSize) {
            LoggerBase.d(TAG, "checkAvailableStateToAdd# " + noteSize);
            return false;
        }
        return true;
    }

    // Checks whether the size of the files bound to the note is within the maximum document size.
    private boolean isAvailableNoteSize() {
        long totalSize = getNoteSize();
        if (totalSize > mMaximumDocumentSize) {
            LoggerBase.d(TAG, "isAvailableNoteSize# " + totalSize + "/" + mMaximumDocumentSize);
            return false;
        }
        return true;
    }

    /**
     * Reads the note's bound-files size as an int; it is 0 when no note has been set.
     */
    private int getNoteSize() {
        int noteSize = 0;
        if (mNote != null) {
            noteSize = mNote.getBoundFilesSize();
        }
        return noteSize;
    }

    /**
     * Returns the longest leading run of paths whose sizes, added to the bound note size, stay
     * within the limit. Example: limit 100, note 40, files 30, 20 and 15 give running totals of
     * 70, 90 and 105, so the loop breaks at i = 2 and subList(0, 2) is returned. If every file
     * fits, the same list object is returned; otherwise a subList view backed by it.
     */
    public List<String> checkAvailableStateToAdd(List<String> paths) {
        // note binding data size 를 기본값으로 추가함
        long totalSize = getNoteSize();
        int i = 0;
        int num = paths.size();
        for (; i < num; i++) {
            totalSize += new File(paths.get(i)).length();
            if (totalSize > mMaximumDocumentSize) {
                LoggerBase.d(TAG, "checkAvailableStateToAdd# " + i + "/" + num + " size: " + totalSize);
                break;
            }
        }

        return i < num ? paths.subList(0, i) : paths;
    }

    public long getMaximumDocumentSize() {
        // Remaining bytes under the limit that the constructor set. It is negative when more than
        // that is already bound.
        return mMaximumDocumentSize - getNoteSize();
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setNote(SpenWNote note) {
        mNote = note;
    }
}
