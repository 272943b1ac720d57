/*
 * Switches the AI text format off on the text and PDF managers, and clears the related selection
 * listeners and context-menu delegate. It also stores a flag about releasing the AI selection on
 * the first move. init must supply the managers before clearAiTextFormat runs with a contract set.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller;

import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;

public class ComposerAiController {

    private TextManager mTextManager;
    private PdfManager mPdfManager;
    private ComposerViewPresenterContract mContract;
    private boolean mNeedToReleaseAiSelectionOnFirstMove;

    public ComposerAiController() {

    }

    public void clearAiTextFormat() {
        // Without a contract from setContract this method does nothing, so both managers keep
        // their AI format.
        if (mContract == null) {
            return;
        }
        mTextManager.setAiTextFormat(false);
        mPdfManager.setAiTextFormat(false);
        mContract.clearTextSelectionChangedListener();
        mPdfManager.setPdfSelectionChangedListener(null);
        mContract.clearContextMenuDelegate();
    }

    public void init(TextManager textManager, PdfManager pdfManager) {
        mTextManager = textManager;
        mPdfManager = pdfManager;
    }

    public boolean isNeedToReleaseAiSelectionOnFirstMove() {
        return mNeedToReleaseAiSelectionOnFirstMove;
    }

    public void setContract(ComposerViewPresenterContract contract) {
        mContract = contract;
    }

    /**
     * The flag is only stored and returned here.
     */
    public void setNeedToReleaseAiSelectionOnFirstMove(boolean value) {
        mNeedToReleaseAiSelectionOnFirstMove = value;
    }

    public interface ComposerViewPresenterContract {

        void clearContextMenuDelegate();

        void clearTextSelectionChangedListener();
    }
}
