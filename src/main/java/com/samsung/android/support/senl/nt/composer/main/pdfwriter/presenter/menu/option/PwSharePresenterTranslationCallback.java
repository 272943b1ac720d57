/*
 * Relays a translation result to the PDF share presenter: either outcome hides progress indicator
 * 2, clears the save flag and runs the pending save callback, which returns the composer to view
 * mode. On success the message is then used as the new PDF path to switch to.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.menu.option;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.pdf.TranslationService;

class PwSharePresenterTranslationCallback implements TranslationService.Callback {

    /**
     * Reads the presenter's composer view presenter directly, which works only because both
     * classes share a package.
     */
    final PwOptionMenuPresenter.PwOptionMenuSharePresenter sharePresenter;

    public PwSharePresenterTranslationCallback(PwOptionMenuPresenter.PwOptionMenuSharePresenter pwOptionMenuSharePresenter) {
        this.sharePresenter = pwOptionMenuSharePresenter;
    }

    @Override
    public void onFailed(String message) {
        LoggerBase.d(PwOptionMenuPresenter.PwOptionMenuSharePresenter.getTag(), "translation failed");
        sharePresenter.mComposerViewPresenter.hideProgress(2, true);
        sharePresenter.setSaveFlag(false);
        callSaveCallback(sharePresenter);
    }

    @Override
    public void onSuccess(String message) {
        LoggerBase.d(PwOptionMenuPresenter.PwOptionMenuSharePresenter.getTag(), "translation success");
        sharePresenter.mComposerViewPresenter.hideProgress(2, true);
        sharePresenter.setSaveFlag(false);
        callSaveCallback(sharePresenter);
        sharePresenter.switchPdfActivity(message);
    }

    /**
     * Goes through the static bridge because callSaveCallback is private to the share presenter.
     */
    private static void callSaveCallback(PwOptionMenuPresenter.PwOptionMenuSharePresenter sharePresenter) {
        PwOptionMenuPresenter.PwOptionMenuSharePresenter.runSaveCallback(sharePresenter);
    }
}
