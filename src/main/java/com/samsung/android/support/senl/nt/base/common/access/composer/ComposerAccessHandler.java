/*
 * Acts as a registry of five class references that other code reads through static getters. Each
 * setter is write-once: it stores its argument only while the matching field is null and logs a
 * debug line when it does. On any later call it logs an error and keeps the value already stored.
 * Every getter returns null until its setter has run, so callers must handle null.
 */
package com.samsung.android.support.senl.nt.base.common.access.composer;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class ComposerAccessHandler {
    private static final String TAG = "ComposerAccessHandler";

    /**
     * These are raw Class types, and each starts as null; the setters treat null as "not yet set".
     */
    private static Class COMPOSER_ACTIVITY_CLASS = null;
    private static Class COMPOSER_PDF_READER_CLASS = null;
    private static Class NATIVE_COMPOSER_ACTION_NEW_ACTIVITY_CLASS = null;
    private static Class CREATE_NOTE_CLASS = null;
    private static Class POPUP_NOTE_SERVICE_CLASS = null;

    public static Class getComposerActivityClass() {
        return COMPOSER_ACTIVITY_CLASS;
    }

    public static Class getComposerPdfReaderClass() {
        return COMPOSER_PDF_READER_CLASS;
    }

    public static Class getCreateNoteActivityClass() {
        return CREATE_NOTE_CLASS;
    }

    public static Class getNativeComposerActionNewActivityClass() {
        return NATIVE_COMPOSER_ACTION_NEW_ACTIVITY_CLASS;
    }

    public static Class getPopupNoteServiceClass() {
        return POPUP_NOTE_SERVICE_CLASS;
    }

    /**
     * Passing null here still logs the debug line but stores null, so the field stays open and a
     * later call can still fill it.
     */
    public static void setComposerActivityClass(Class composerActivityClass) {
        if (COMPOSER_ACTIVITY_CLASS == null) {
            LoggerBase.d(TAG, "setComposerActivityClass. ");
            COMPOSER_ACTIVITY_CLASS = composerActivityClass;
        } else {
            LoggerBase.e(TAG, "setComposerActivityClass, twice access! only first trial is accepted");
        }
    }

    public static void setCreateNoteActivityClass(Class createNoteClass) {
        if (CREATE_NOTE_CLASS == null) {
            LoggerBase.d(TAG, "setCreateNoteActivityClass. ");
            CREATE_NOTE_CLASS = createNoteClass;
        } else {
            LoggerBase.e(TAG, "setCreateNoteActivityClass, twice access! only first trial is accepted");
        }
    }

    public static void setNativeComposerActionNewActivityClass(Class nativeComposerActionNewActivityClass) {
        if (NATIVE_COMPOSER_ACTION_NEW_ACTIVITY_CLASS == null) {
            LoggerBase.d(TAG, "setNativeComposerActionNewActivityClass. ");
            NATIVE_COMPOSER_ACTION_NEW_ACTIVITY_CLASS = nativeComposerActionNewActivityClass;
        } else {
            LoggerBase.e(TAG, "setNativeComposerActionNewActivityClass, twice access! only first trial is accepted");
        }
    }

    /**
     * This fills the field that getComposerPdfReaderClass returns, so whatever class is registered
     * here is what that getter hands back.
     */
    public static void setPdfReaderActivityClass(Class pdfReaderClass) {
        if (COMPOSER_PDF_READER_CLASS == null) {
            LoggerBase.d(TAG, "setPdfReaderActivityClass. ");
            COMPOSER_PDF_READER_CLASS = pdfReaderClass;
        } else {
            LoggerBase.e(TAG, "setPdfReaderActivityClass, twice access! only first trial is accepted");
        }
    }

    /**
     * This follows the same write-once rule: a first call with class A and then a call with class
     * B leaves A stored and logs an error for B.
     */
    public static void setPopupNoteServiceClass(Class popupNoteServiceClass) {
        if (POPUP_NOTE_SERVICE_CLASS == null) {
            LoggerBase.d(TAG, "setPopupNoteServiceClass. ");
            POPUP_NOTE_SERVICE_CLASS = popupNoteServiceClass;
        } else {
            LoggerBase.e(TAG, "setPopupNoteServiceClass, twice access! only first trial is accepted");
        }
    }
}
