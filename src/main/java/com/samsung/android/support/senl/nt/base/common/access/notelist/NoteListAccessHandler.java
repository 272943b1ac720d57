/*
 * Holds a process-wide registry of Class objects, one static slot per screen. Other code fills the
 * slots through the setters and reads them back through the getters. Every slot starts null, and
 * its getter returns null until the matching setter has run, so registration must happen before
 * any lookup. Each setter but one keeps only the first value it receives; a later call leaves the
 * slot unchanged and only logs an error. setNoteListMultiInstanceClass has no such guard and
 * overwrites its slot on every call.
 */
package com.samsung.android.support.senl.nt.base.common.access.notelist;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class NoteListAccessHandler {
    /**
     * Log tag for the duplicate-registration errors written by the setters.
     */
    private static final String TAG = "MemoListAccessHandler";
    /**
     * Static slots shared by the whole process. Null means the class has not been registered yet,
     * and that null is also what the matching getter returns then.
     */
    private static Class NOTELIST_CLASS;
    private static Class NOTELIST_MULTI_INSTANCE_CLASS;
    private static Class NOTEPICKER_CLASS;
    private static Class SETTINGS_MAIN_CLASS;
    private static Class SETTINGS_DETAIL_CLASS;
    private static Class NOTELIST_BASE_CLASS;
    private static Class COEDIT_SPACE_PICKER_CLASS;
    private static Class COEDIT_LAUNCH_SOCIAL_PICKER_CLASS;
    private static Class LIVE_SHARING_CLASS;
    private static Class SHARED_INVITATION_LIST_CLASS;

    public static Class getCoeditSpacePickerClass() {
        return COEDIT_SPACE_PICKER_CLASS;
    }

    public static Class getLiveSharingActivityClass() {
        return LIVE_SHARING_CLASS;
    }

    public static Class getNoteListBaseActivityClass() {
        return NOTELIST_BASE_CLASS;
    }

    public static Class getNoteListClass() {
        return NOTELIST_CLASS;
    }

    public static Class getNoteListMultiInstanceClass() {
        return NOTELIST_MULTI_INSTANCE_CLASS;
    }

    public static Class getNotePickerClass() {
        return NOTEPICKER_CLASS;
    }

    public static Class getSettingsDetailActivity() {
        return SETTINGS_DETAIL_CLASS;
    }

    public static Class getSettingsMainActivity() {
        return SETTINGS_MAIN_CLASS;
    }

    public static Class getSharedInvitationListClass() {
        return SHARED_INVITATION_LIST_CLASS;
    }

    public static Class getSocialPickerClass() {
        return COEDIT_LAUNCH_SOCIAL_PICKER_CLASS;
    }

    public static void setCoeditSpacePickerClass(Class activity) {
        // First write wins: once the slot holds a value, this setter and the other guarded setters
        // ignore new values, including null. A null argument on the first call leaves the slot
        // null, so a later call can still fill it.
        if (COEDIT_SPACE_PICKER_CLASS == null) {
            COEDIT_SPACE_PICKER_CLASS = activity;
        } else {
            // The rejected argument is dropped, and the caller gets neither a return value nor an
            // exception telling it the call had no effect.
            LoggerBase.e(TAG, "setCoeditSpacePickerClass, twice access! only first trial is accepted");
        }
    }

    public static void setLiveSharingActivityClass(Class activity) {
        if (LIVE_SHARING_CLASS == null) {
            LIVE_SHARING_CLASS = activity;
        } else {
            LoggerBase.e(TAG, "setLiveSharingActivityClass, twice access! only first trial is accepted");
        }
    }

    public static void setNoteListBaseActivityClass(Class clazz) {
        if (NOTELIST_BASE_CLASS == null) {
            NOTELIST_BASE_CLASS = clazz;
        } else {
            LoggerBase.e(TAG, "setNoteListBaseActivityClass, twice access! only first trial is accepted");
        }
    }

    public static void setNoteListClass(Class clazz) {
        if (NOTELIST_CLASS == null) {
            NOTELIST_CLASS = clazz;
        } else {
            LoggerBase.e(TAG, "setNoteListClass, twice access! only first trial is accepted");
        }
    }

    public static void setNoteListMultiInstanceClass(Class clazz) {
        // Unlike the other setters, this one has no null check, so each call replaces the stored
        // class and passing null clears it.
        NOTELIST_MULTI_INSTANCE_CLASS = clazz;
    }

    public static void setNotePickerClass(Class clazz) {
        if (NOTEPICKER_CLASS == null) {
            NOTEPICKER_CLASS = clazz;
        } else {
            LoggerBase.e(TAG, "setNotePickerClass, twice access! only first trial is accepted");
        }
    }

    public static void setSettingsDetailActivity(Class activity) {
        if (SETTINGS_DETAIL_CLASS == null) {
            SETTINGS_DETAIL_CLASS = activity;
        } else {
            LoggerBase.e(TAG, "setSettingsDetailClass, twice access! only first trial is accepted");
        }
    }

    public static void setSettingsMainActivity(Class activity) {
        if (SETTINGS_MAIN_CLASS == null) {
            SETTINGS_MAIN_CLASS = activity;
        } else {
            LoggerBase.e(TAG, "setSettingsMainActivity, twice access! only first trial is accepted");
        }
    }

    public static void setSharedInvitationListClass(Class activity) {
        if (SHARED_INVITATION_LIST_CLASS == null) {
            SHARED_INVITATION_LIST_CLASS = activity;
        } else {
            LoggerBase.e(TAG, "setSharedInvitationListClass, twice access! only first trial is accepted");
        }
    }

    public static void setSocialPickerClass(Class activity) {
        if (COEDIT_LAUNCH_SOCIAL_PICKER_CLASS == null) {
            COEDIT_LAUNCH_SOCIAL_PICKER_CLASS = activity;
        } else {
            LoggerBase.e(TAG, "setSocialPickerClass, twice access! only first trial is accepted");
        }
    }
}
