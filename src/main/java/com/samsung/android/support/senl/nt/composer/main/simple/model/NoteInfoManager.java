/*
 * Holds the loaded SpenWNote and the NoteInfoArgument it was opened with, as plain settable fields
 * with no checks; both are null until their setters run, so callers test for null before use.
 */
package com.samsung.android.support.senl.nt.composer.main.simple.model;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class NoteInfoManager {
    private static final String TAG = Logger.createTag("NoteInfoManager", "SCV");

    private SpenWNote mNote;
    private NoteInfoArgument mNoteInfoArgument;

    public SpenWNote getNote() {
        return mNote;
    }

    public NoteInfoArgument getNoteInfoArgument() {
        return mNoteInfoArgument;
    }

    public void setNote(SpenWNote note) {
        mNote = note;
    }

    public void setNoteInfoArgument(NoteInfoArgument argument) {
        mNoteInfoArgument = argument;
    }
}
