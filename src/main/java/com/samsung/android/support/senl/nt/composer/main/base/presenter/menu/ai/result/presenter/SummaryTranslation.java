/*
 * A translation whose source text is a summarization's result: setSummarization keeps the
 * summarization and, unless it is null, copies its result note's body text into mOriginalText.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;

public class SummaryTranslation extends Translation {

    Summarization mSrcSummarization;

    public SummaryTranslation(SrcContentInfo srcInfo, ComposerViewPresenter composerViewPresenter) {
        super(srcInfo, composerViewPresenter);
    }

    public void setSummarization(Summarization summarization) {
        mSrcSummarization = summarization;
        if (summarization != null) {
            mOriginalText = summarization.getResultNote().getBodyText().getText();
        }
    }
}
