/*
 * Owns the notes that hold an AI result: one note with the selected source text and five result
 * notes that share its page size, font and margins. initOriginNote copies the selection once,
 * initResultNote creates or empties the result notes, and clear closes them all so later calls
 * build new ones. Across a state save, onSaveInstanceState copies body text into text boxes kept
 * in this object's fields and puts only a has-result flag in the Bundle, and restore rebuilds the
 * notes from those fields.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTextFactory;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResultNoteManager {
    private static final String TAG = Logger.createTag("ResultNoteManger", "AMT");
    /**
     * Holds five result notes after initResultNote runs and is empty after clear.
     */
    List<SpenWNote> mFormattedNoteList = new ArrayList<>(5);
    SpenWNote mOriginNote;
    /**
     * Filled by onSaveInstanceState and read by restore, which then sets it back to null.
     */
    SpenObjectTextBox mBackupOriginTextBox;
    List<SpenObjectTextBox> mBackupResultTextBoxList;

    public void initResultNote(Context context, SpenWNote originNote) {
        // Notes are created only on the first call after construction or clear; later calls empty
        // the existing notes' text, so originNote is read only when the list is empty.
        if (mFormattedNoteList.size() == 0) {
            for (int i = 0; i < 5; i++) {
                mFormattedNoteList.add(makeNote(context, originNote));
            }
        } else {
            for (SpenWNote note : mFormattedNoteList) {
                note.getBodyText().removeAllText();
            }
        }
    }

    public void clear() {
        clear(mOriginNote);
        mOriginNote = null;
        for (SpenWNote note : mFormattedNoteList) {
            clear(note);
        }
        mFormattedNoteList.clear();
    }

    private void clear(SpenWNote note) {
        if (note != null) {
            try {
                // The close IOException is rethrown unchecked, so a failed close stops the loop in
                // clear before the list is emptied.
                note.close(true);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void initResultNote(Context context, SpenWNote originNote, SpenWNote newNote) {
        // The default height is the width times 1.4142857, truncated to int; a width of 1000 gives
        // 1414.
        float h = newNote.getPageDefaultWidth() * 1.4142857F;
        newNote.setPageDefaultHeight((int) h);
        newNote.appendPage(originNote.getPageDefaultWidth(), originNote.getPageDefaultHeight());
        newNote.setBackgroundColor(context.getResources().getColor(R.color.composer_main_background, null), true);
        newNote.setBodyTextFontSizeDelta(0);
        SpenObjectTextBox orgBodyText = originNote.getBodyText();
        SpenObjectTextBox resultBodyText = newNote.getBodyText();
        resultBodyText.setTextAlignment(LocaleUtils.isRTLMode() ? 1 : 0);
        resultBodyText.setFontSize(orgBodyText.getFontSize());
        resultBodyText.setTextColor(orgBodyText.getTextColor());
        resultBodyText.setAutoFitOption(2);
        // Top and bottom margins are set to zero, while the left and right margins follow the
        // origin body text.
        resultBodyText.setMargin(orgBodyText.getLeftMargin(), 0, orgBodyText.getRightMargin(), 0);
    }

    public static SpenWNote makeNote(Context context, SpenWNote originNote) {
        SpenWNote newNote;
        try {
            // The new note keeps the origin's orientation and default width; on IOException the
            // error is logged and null is returned instead of throwing.
            newNote = new SpenWNote(context, null, SpenWNote.PageMode.SINGLE, originNote.getOrientation(), originNote.getPageDefaultWidth(), false);
        } catch (IOException e) {
            LoggerBase.e(TAG, "makePreview# " + e);
            return null;
        }
        initResultNote(context, originNote, newNote);
        return newNote;
    }

    public static void replaceStreamingResultText(SpenWNote finalNote, SpenObjectTextBox backupResult) {
        if (finalNote == null) {
            LoggerBase.e(TAG, "replaceStreamingResultText# note is null");
            return;
        }
        String oldText = finalNote.getBodyText().getText();
        if (oldText == null || oldText.isEmpty()) {
            // An empty note receives a full copy of the backup, while a non-empty one is updated
            // in place, as below.
            finalNote.getBodyText().copy(backupResult);
        } else {
            int newTextLength = backupResult.getText().length();
            int oldTextLength = oldText.length();
            // The new text goes in at index 0, which shifts the old text to start at
            // newTextLength; removeText is then called from there with the old length so that the
            // earlier text is dropped.
            finalNote.getBodyText().insertText(0, backupResult, 0, newTextLength);
            finalNote.getBodyText().removeText(newTextLength, oldTextLength);
        }
    }

    public void clearResultText() {
        for (SpenWNote note : mFormattedNoteList) {
            // A single space counts as non-empty text, so hasResult still returns true after this
            // call.
            note.getBodyText().setText(" ");
        }
    }

    public List<SpenWNote> getFormattedNoteList() {
        return mFormattedNoteList;
    }

    public SpenWNote getOriginNote() {
        return mOriginNote;
    }

    public boolean hasResult() {
        int size = mFormattedNoteList.size();
        if (size == 0) {
            return false;
        }

        for (SpenWNote note : mFormattedNoteList) {
            // Any note with missing or empty body text makes the whole result count as absent.
            if (note.getBodyText() == null || TextUtils.isEmpty(note.getBodyText().getText())) {
                return false;
            }
        }
        return true;
    }

    public void initOriginNote(Context context, SpenWNote note, int selectionStart, int selectionEnd) {
        // An existing origin note is kept, so the first selection copied after construction or
        // clear wins.
        if (mOriginNote != null) {
            return;
        }
        SpenWNote originNote = makeNote(context, note);
        mOriginNote = originNote;
        if (originNote == null) {
            return;
        }
        // The end index is shortened by one only for a real selection and kept within the text;
        // with body "Hello", selection 0 to 5 gives min(4, 4) = 4, while an empty body with 0 to 0
        // gives min(0, -1) = -1, raised to 0.
        int selectionInfo = selectionStart == selectionEnd ? 0 : 1;
        SpenObjectShape bodyText = originNote.getBodyText();
        String bodyTextConst = note.getBodyText().getText();
        bodyText.copyText(note.getBodyText(), selectionStart, Math.max(Math.min(selectionEnd - selectionInfo, bodyTextConst.length() - 1), 0));
        // After the copy, this sets the top and bottom margins back to zero and keeps the note's
        // own left and right margins.
        mOriginNote.getBodyText().setMargin(bodyText.getLeftMargin(), 0, bodyText.getRightMargin(), 0);
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The backup list is reset on each save so that entries from an earlier save are not
        // restored twice.
        if (mBackupResultTextBoxList == null) {
            mBackupResultTextBoxList = new ArrayList<>();
        } else {
            mBackupResultTextBoxList.clear();
        }
        if (mOriginNote != null && mOriginNote.getBodyText() != null) {
            mBackupOriginTextBox = ObjectTextFactory.getNewSpenObjectTextBox();
            mBackupOriginTextBox.copy(mOriginNote.getBodyText());
        }

        boolean hasResult = hasResult();
        if (hasResult) {
            for (SpenWNote note : mFormattedNoteList) {
                SpenObjectTextBox backup = ObjectTextFactory.getNewSpenObjectTextBox();
                backup.copy(note.getBodyText());
                mBackupResultTextBoxList.add(backup);
            }
        }
        // Only the flag goes into the Bundle, and its key TAG also marks that a save took place,
        // which restore checks.
        outState.putBoolean(TAG, hasResult);
    }

    public void restore(Bundle savedInstanceState, Context context, SpenWNote bodyNote, Runnable initBottomMenu) {
        if (!savedInstanceState.containsKey(TAG)) {
            return;
        }
        LoggerBase.d(TAG, "restore#");
        if (mBackupOriginTextBox != null) {
            SpenWNote originNote = makeNote(context, bodyNote);
            mOriginNote = originNote;
            if (originNote != null) {
                originNote.getBodyText().copy(mBackupOriginTextBox);
            }
        }
        mBackupOriginTextBox = null;

        boolean hasResult = savedInstanceState.getBoolean(TAG);
        if (hasResult) {
            // The result notes are recreated from bodyNote and filled by index from the backups,
            // whose count matches the list only when hasResult was true at save time.
            initResultNote(context, bodyNote);
            for (int i = 0; i < mBackupResultTextBoxList.size(); i++) {
                mFormattedNoteList.get(i).getBodyText().copy(mBackupResultTextBoxList.get(i));
            }
            mBackupResultTextBoxList.clear();
            mBackupResultTextBoxList = null;
        } else {
            // Without a saved result, the caller's bottom-menu setup runs in place of the note
            // restore.
            initBottomMenu.run();
        }
    }

}
