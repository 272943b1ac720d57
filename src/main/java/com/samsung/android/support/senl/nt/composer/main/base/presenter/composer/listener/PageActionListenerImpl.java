/*
 * Grows the note by whole pages when the SDK reports that content extends past the last page. It
 * first skips coedit notes while a type-5 progress circle shows. It then rebuilds the page info
 * list if its count differs from the document's, and works out how many new pages of the last
 * page's size cover the overflow. In read mode it leaves the document's changed flag as it was
 * when no real content changed.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.listener.SpenPageActionListener;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ProgressController;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class PageActionListenerImpl extends SpenPageActionListener {
    private static final String TAG = Logger.createTag("PageActionListenerImpl");

    private ListenerImplContract.IPresenter mPresenter;
    private NoteManager mNoteManager;
    private ProgressController mProgressController;

    public PageActionListenerImpl(ListenerImplContract.IPresenter presenter, ProgressController progressController) {
        this.mPresenter = presenter;
        this.mNoteManager = presenter.getNoteManager();
        this.mProgressController = progressController;
    }

    @Override
    public void onLastPageChanged(int additionalSize) {
        // SDK entry point; it always allows the page info list to be rebuilt on a count mismatch.
        onLastPageChanged(additionalSize, true);
    }

    public void onLastPageChanged(int additionalSize, boolean isRestorePageInfo) {
        if (mPresenter.getComposerModel().getMdeManager().getCoeditAdapter().isCoeditNote()
                && mProgressController.isShowingProgressCircleByType(5)) {
            LoggerBase.e(TAG, "onLastPageChanged# coedit is not ready");
            return;
        }

        PageManager pageManager = mPresenter.getPageManager();
        int pageInfoCount = pageManager.getPageCount();
        int sdocObjectCount = mPresenter.getDoc().getPageCount();
        if (isRestorePageInfo && pageInfoCount != sdocObjectCount) {
            ComposerLogger.logIntPair("onLastPageChanged mismatch# ", sdocObjectCount, " ", pageInfoCount, TAG);
            pageManager.initPageInfoList(mPresenter.getDoc());
        }

        // Create new page.
        SpenWNote doc = mPresenter.getDoc();
        // The size comes from the last existing page (count minus one); elements 0 and 1 are
        // passed as the new pages' dimensions, element 1 being the height.
        int[] newPageSize = mNoteManager.getNewPageSize(sdocObjectCount - 1);
        int pageHeight = newPageSize[1];
        int addHeight = doc.getHeight() - pageHeight;

        LoggerBase.d(TAG, "onLastPageChanged# " + additionalSize + " " + addHeight);

        // This is the overflow beyond the document's height minus one page, rounded up to whole
        // pages. With page height 1000 and document height 3000, additionalSize 2500 gives 500 and
        // one page, while 1500 gives -500 and zero pages, so nothing is added.
        int size = additionalSize - addHeight;
        int dividedSize = size / pageHeight;
        if (size % pageHeight > 0) {
            dividedSize++;
        }

        if (dividedSize <= 0) {
            return;
        }

        ComposerLogger.logIntPair("onLastPageChanged# ", pageInfoCount, " new page count: ", dividedSize, TAG);

        boolean isReadMode = mPresenter.getComposerModel().getModeManager().isComposerViewMode();
        boolean hasChanged = isReadMode ? mPresenter.getComposerModel().isChangedRealContent() : true;

        mNoteManager.addPages(dividedSize, newPageSize[0], newPageSize[1], true, true);

        if (!hasChanged) {
            doc.clearChangedFlag();
            LoggerBase.i(TAG, "onLastPageChanged# clearChangedFlag");
        }

        if (sdocObjectCount == 1) {
            // Adjust layout for one page.
            mPresenter.getComposerControllerManager().getScrollController().alignmentContent(0);
        }
    }
}
