/*
 * Debug-style menu action that saves the note cache when needed and then shows a dialog with the
 * note's storage size. It is gated by a constant flag that is false, so isSupported reports it as
 * unavailable.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.documents.data.StorageInfo;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;

public class ActionInformation extends AbsAction {
    private static final String TAG = Logger.createTag("ActionInformation");
    private static final boolean FEATURE_ENABLED = false;

    private final ComposerViewPresenter mComposerViewPresenter;
    private final ComposerModel mComposerModel;

    public ActionInformation(ComposerViewPresenter composerViewPresenter) {
        mComposerViewPresenter = composerViewPresenter;
        mComposerModel = mComposerViewPresenter.getComposerModel();
    }

    public static boolean isFeatureEnabled() {
        return FEATURE_ENABLED;
    }

    @Override
    public boolean doAction(String contentDescription) {
        ComposerLogger.logPrefixedTask("doAction# task is running / ", contentDescription, TAG);

        // The cache is saved in View mode, when auto-save is on, or when the doc state does not
        // differ from the snap-saved data; otherwise the size is read without saving first.
        if (mComposerModel.getModeManager().isMode(Mode.View) || mComposerModel.getComposerSaveModel().isAutoSaveOptionEnabled()
                || !mComposerModel.isChangedDocStateWithSnapSavedData()) {
            mComposerModel.saveCache(true, 0);
        }
        SpenWordDocument document = mComposerModel.getDocState().getDoc();
        StorageInfo storageSize = document.getStorageSize();

        // The message is built from the size value and its unit, for example "Size = 12 KB".
        new AlertDialogBuilderForAppCompat(mComposerViewPresenter.getActivity())
                .setTitle("Information")
                .setMessage("Size = " + storageSize.getValue() + " " + storageSize.getUnit())
                .create().show();
        // Returns false even after the dialog is shown.
        return false;
    }

    @Override
    public boolean isSupported() {
        return isFeatureEnabled();
    }
}
