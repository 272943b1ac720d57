/*
 * Abstract base for PDF annotation context menu entries. Subclasses set annotationType, and
 * executeMenu applies that type to the current PDF text selection and then clears the selection.
 * canShow requires, in order, an unsecured composer state, edit mode, selected PDF text with
 * annotation permission, and non-empty selected text.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.text.TextUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public abstract class ContextMenuAnnotation extends ContextMenuItem {

    private static final String TAG = Logger.createTag("ContextMenuAnnotation");
    protected PdfManager mPdfManager;
    protected ComposerModel mComposerModel;
    protected ModeManager mModeManager;
    /**
     * Stays 0 unless a subclass assigns it before executeMenu runs. It is passed unchanged to
     * setAnnotation.
     */
    protected int annotationType;

    public ContextMenuAnnotation(ComposerViewPresenter presenter) {
        mPdfManager = presenter.getPdfManager();
        mComposerModel = presenter.getComposerModel();
        mModeManager = presenter.getComposerModel().getModeManager();
    }

    @Override
    public boolean canShow() {
        if (mComposerModel.getComposerState().isSecured()) {
            return false;
        }
        if (!(mModeManager.isEditMode())) {
            return false;
        }

        if (!mPdfManager.hasSelectedText() || !mPdfManager.hasAnnotationPermission()) {
            return false;
        }

        String selectedPdfText = mPdfManager.getSelectedText();
        // A selection flag alone is not enough: a null or empty selected string still disables the
        // entry.
        if (TextUtils.isEmpty(selectedPdfText)) {
            return false;
        }
        // Only the length is logged, not the selected text.
        LoggerBase.i(TAG, "canShow# selectedPdfText length = " + selectedPdfText.length());
        return true;
    }

    @Override
    public void executeMenu() {
        ComposerLogger.logBoolean("executePDFAnnotationMenu# pdfText:", mPdfManager.hasSelectedText(), TAG);
        // The annotation is applied while the selection still exists, and only then is the
        // selection cleared.
        mPdfManager.setAnnotation(annotationType);
        mPdfManager.clearSelection();
    }
}
