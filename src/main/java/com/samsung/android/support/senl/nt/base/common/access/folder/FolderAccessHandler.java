/*
 * Keeps a replaceable contract that builds a folder color injector from Android Resources, plus
 * write-once class references for a folder picker dialog and a folder list. The contract can be
 * swapped at any time. Each class setter keeps only its first non-null value, logging a debug line
 * when it stores one and an error on any later attempt. All getters return null until the matching
 * setter has run.
 */
package com.samsung.android.support.senl.nt.base.common.access.folder;

import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class FolderAccessHandler {
    private static final String TAG = "FolderAccessHandler";

    public interface FolderAccessContract {
        FolderColorResourceInjector getResourceInjector(@NonNull Resources res);
    }

    /**
     * Gives folder colors as single ints or int arrays, split into a current set and an old set.
     */
    public interface FolderColorResourceInjector {

        int getDefaultFolderColor();

        int[] getFolderColorArray();

        int[] getOldFolderColorArray();

        int getOldUncategorizedColor();

        int getOldScreenOffMemoColor();
    }

    private static FolderAccessContract sContract;

    private static Class<?> FOLDER_PICKER_DIALOG_CLASS;
    private static Class<?> FOLDER_LIST_CLASS;

    public static FolderAccessContract getContract() {
        return sContract;
    }

    /**
     * Overwrites any earlier contract with no check, unlike the two class setters below.
     */
    public static void setContract(FolderAccessContract contract) {
        sContract = contract;
    }

    public static Class<?> getFolderPickerDialogClass() {
        return FOLDER_PICKER_DIALOG_CLASS;
    }

    public static Class<?> getFolderListClass() {
        return FOLDER_LIST_CLASS;
    }

    public static void setFolderPickerDialogClass(Class<?> folderPickerDialogClass) {
        if (FOLDER_PICKER_DIALOG_CLASS == null) {
            LoggerBase.d(TAG, "setFolderPickerDialogClass.");
            FOLDER_PICKER_DIALOG_CLASS = folderPickerDialogClass;
        } else {
            LoggerBase.e(TAG, "setFolderPickerDialogClass, twice access! only first trial is accepted");
        }
    }

    public static void setFolderListClass(Class<?> folderListClass) {
        if (FOLDER_LIST_CLASS == null) {
            LoggerBase.d(TAG, "setFolderListClass.");
            FOLDER_LIST_CLASS = folderListClass;
        } else {
            LoggerBase.e(TAG, "setFolderListClass, twice access! only first trial is accepted");
        }
    }
}
