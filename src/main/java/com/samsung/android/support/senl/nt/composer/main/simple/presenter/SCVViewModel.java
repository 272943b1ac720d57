/*
 * ViewModel that owns the NoteInfoManager, so the loaded note and its arguments outlive
 * configuration changes of the fragment it is scoped to. When cleared, it first notifies the
 * registered listener and then closes the note only if the arguments ask for it.
 */
package com.samsung.android.support.senl.nt.composer.main.simple.presenter;

import androidx.lifecycle.ViewModel;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.simple.model.NoteInfoManager;

import java.io.IOException;

public class SCVViewModel extends ViewModel {
    private static final String TAG = Logger.createTag("SCVViewModel", "SCV");

    private final NoteInfoManager mNoteInfoManager;
    private OnClearedListener mOnClearedListener;

    public interface OnClearedListener {
        void onCleared();
    }

    public SCVViewModel() {
        mNoteInfoManager = new NoteInfoManager();
    }

    public NoteInfoManager getNoteInfoManager() {
        return mNoteInfoManager;
    }

    @Override
    public void onCleared() {
        if (mOnClearedListener != null) {
            mOnClearedListener.onCleared();
        }

        // Closing needs a note, arguments, and isNeededClose set to true; a note that was never
        // loaded, or one whose arguments say not to close it, is left open.
        if (mNoteInfoManager.getNoteInfoArgument() == null ||
                mNoteInfoManager.getNote() == null ||
                !mNoteInfoManager.getNoteInfoArgument().isNeededClose()) {
            return;
        }

        try {
            mNoteInfoManager.getNote().close(true);
        } catch (IOException e) {
            LoggerBase.e(TAG, "onCleared# " + e.getMessage(), e);
        }
    }

    public void setOnClearedListener(OnClearedListener listener) {
        mOnClearedListener = listener;
    }
}
