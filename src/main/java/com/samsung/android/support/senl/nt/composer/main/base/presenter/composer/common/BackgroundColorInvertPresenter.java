/*
 * Decides whether a note may show its background colours inverted, and applies that choice.
 * canEnableInvertLayout and invertBackgroundColor both use isCreatedBeforeBgInvertBaseTime. That
 * method compares the document's creation time with a cut-off time read from the "Settings" shared
 * preferences. Applying a choice writes the same flag to the NoteManager and to the document
 * entity manager held by the ComposerModel.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.common;

import android.text.format.DateFormat;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.Date;

public class BackgroundColorInvertPresenter {

    private static final String TAG = Logger.createTag("BackgroundColorInvertPresenter");

    private final ComposerModel mComposerModel;
    private final NoteManager mNoteManager;

    public BackgroundColorInvertPresenter(NoteManager noteManager, ComposerModel composerModel) {
        mNoteManager = noteManager;
        mComposerModel = composerModel;
    }

    /**
     * enable Inverted settings
     */
    public boolean canEnableInvertLayout() {
        // The checks run in order. A non-zero dark-mode-note setting rejects at once, and a note
        // created before the cut-off is accepted. Otherwise the note is accepted when it has no
        // background image, or when its first background colour is already inverted. It is
        // rejected when it has background images and is not inverted.
        if (BackgroundColorUtil.getSettingDarkModeNote() != 0) {
            return false;
        }

        if (isCreatedBeforeBgInvertBaseTime()) {
            return true;
        }

        if (!BackgroundColorUtil.hasBackgroundImage(mNoteManager.getNote().getPageList())) {
            LoggerBase.i(TAG, "canEnableInvertLayout# The doc does not have the backgroundImages.");
        } else if (mComposerModel.isFirstBackgroundColorInverted()) {
            LoggerBase.i(TAG, "canEnableInvertLayout# isFirstBackgroundColorInverted is true.");
        } else {
            return false;
        }
        return true;
    }

    private boolean isCreatedBeforeBgInvertBaseTime() {
        long createTime = mComposerModel.getNotesDocEntityManager().getCreatedTime();
        Long backgroundInvertBaseTimeForPDF = getComposerBgInvertBaseTimeForPDF();
        // A missing preference yields -1, and createTime must also be positive, so the check is
        // then false. With a cut-off of 1000 and createTime 500 it is true, and a createTime of 0
        // always gives false.
        if (createTime > 0 && createTime < backgroundInvertBaseTimeForPDF) {
            LoggerBase.i(TAG, "isCreatedBeforeBgInvertBaseTime# The createTime is before " +
                    DateFormat.format("yyyy/MM/dd HH:mm", new Date(backgroundInvertBaseTimeForPDF)).toString());
            return true;
        }
        return false;
    }

    public long getComposerBgInvertBaseTimeForPDF() {
        return SharedPreferencesCompat.getInstance("Settings").getLong("settings_composer_bg_invert_for_pdf", -1);
    }

    public boolean isBackgroundColorInverted() {
        return mNoteManager.isBackgroundColorInverted();
    }

    public void invertBackgroundColor(boolean enableInverted) {
        ComposerLogger.logWithFlag("invertBackgroundColor# ", enableInverted, TAG);

        // These branches only log the reason, and the inversion below is applied whether or not
        // either case holds.
        if (enableInverted) {
            if (isCreatedBeforeBgInvertBaseTime()) {
                LoggerBase.f(TAG, "invertBackgroundColor# isCreatedBeforeBgInvertBaseTime is true");
            } else if (mComposerModel.isFirstBackgroundColorInverted()) {
                LoggerBase.f(TAG, "invertBackgroundColor# isFirstBackgroundColorInverted is true.");
            }
        }
        // The flag is written to the note first and then to the document entity.
        mNoteManager.invertBackgroundColor(enableInverted);
        mComposerModel.getNotesDocEntityManager().invertBackgroundColor(enableInverted);
    }

    public void updateInvertBackgroundColor() {
        mNoteManager.updateInvertBackgroundColor();
    }
}
