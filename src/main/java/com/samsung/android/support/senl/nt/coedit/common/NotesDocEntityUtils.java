package com.samsung.android.support.senl.nt.coedit.common;

import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;

/** The note's database entry as the composer of a co-edited note holds it. */
public final class NotesDocEntityUtils {
    private NotesDocEntityUtils() {
    }

    public static boolean hasNotesDocEntity(ComposerModel composerModel) {
        return composerModel != null && composerModel.getNotesDocEntityManager() != null;
    }
}
