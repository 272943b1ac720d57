/*
 * Decides whether a clear-selection request is handled and clears what it covers. A selected PDF
 * comes first, then a selected object. A body-text selection with no text range inside a focused
 * text box is left as it is. init must run before clearSelection, which reports true only when the
 * selection was cleared in writing mode, text mode or for a PDF.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller;

import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.common.ModelManager;

public class ComposerSelectionController {

    protected ObjectManager mObjectManager;

    protected TextManager mTextManager;

    private PdfManager mPdfManager;

    protected ModeManager mModeManager;

    /**
     * Example: in Text mode with a focused text box that has selected text, the selection inside
     * the box is cleared and true is returned. If the body text is selected with no text range,
     * false is returned and nothing is cleared.
     */
    public boolean clearSelection() {
        if (mPdfManager.hasSelectedPDF()) {
            mPdfManager.clearSelection();
            return true;
        }

        if (!mObjectManager.getSelectedObjectManager().isSelectedObject()) {
            return false;
        }

        boolean isFocusedTextBox = mObjectManager.isFocusedTextBox();
        boolean isSelectedBodyText = mObjectManager.isSelectedBodyText();
        // Counts only when the focused object is a text box that also has selected text.
        boolean isSelectedInTextBox = isFocusedTextBox && mTextManager.isSelected();

        if (isSelectedBodyText && !isSelectedInTextBox) {
            return false;
        }

        Mode mode = mModeManager.getMode();
        boolean isSelectionCleared = false;

        switch (mode) {
            case Writing:
                isSelectionCleared = true;
                mObjectManager.clearSelectObject();
                break;

            case Text:
                isSelectionCleared = true;
                clearSelectionInTextMode(isSelectedInTextBox);
                break;

            case View:
            case Search:
                // clears the selection but still reports it as not handled
                mObjectManager.clearSelectObject();
                break;

            default:
                break;
        }

        return isSelectionCleared;
    }

    /**
     * Clears only the text range when there is one inside the focused text box; otherwise it
     * clears the whole object selection.
     */
    public void clearSelectionInTextMode(boolean isSelectedInTextBox) {
        if (isSelectedInTextBox) {
            mTextManager.clearSelection();
        } else {
            mObjectManager.clearSelectObject();
        }
    }

    public void init(ModelManager modelManager, ModeManager modeManager) {
        this.mObjectManager = modelManager.getObjectManager();
        this.mTextManager = modelManager.getTextManager();
        this.mPdfManager = modelManager.getPdfManager();
        this.mModeManager = modeManager;
    }
}
