/*
 * Pastes the pages of a copied note file into the open target note, right after a target page.
 * readyContents runs on a worker thread: it opens the copied file, moves the target index off a
 * dummy page and blocks insert notifications, then posts MESSAGE_PASTE_PAGE with arg1 0. Each
 * message inserts one copied page and posts the next with the index raised by two, because copied
 * pages come in pairs: a content page, then a page that carries its body text and bookmark flag.
 * completePaste sends one change notification, moves the current page, commits history, closes the
 * copied note and releases the task through the contract.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.paste;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.BookmarkModel;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.IOException;
import java.util.List;

public class PastePage extends AbsPasteLogic {
    private static final String TAG = Logger.createTag("TaskPaste#PastePage");

    private ComposerModel mComposerModel;
    private PageManager mPageManager;
    private SpenWNote mSpenWNote;   // copy target note
    private NoteManager mNoteManager;
    private TextManager mTextManager;
    private SpenWNote mCopiedNote;  // opened note only for read action
    private final String mRestoreFilePath;
    /**
     * Index of the page the pasted pages follow; readyPastePage lowers it by one when it points at
     * the dummy page.
     */
    private int mTargetPageIndex;
    /**
     * Count of pages inserted so far. Insert positions are mTargetPageIndex + 1 + this count, so
     * pasted pages keep their copied order.
     */
    private int mAddedPageCount;
    /**
     * True when the target is the last page or the dummy page; only then does completePaste
     * refresh the dummy page.
     */
    private boolean mLastPage = false;

    /**
     * constructor
     *
     * @param contract        contract
     * @param context         context
     * @param handler         handler
     * @param composerModel   composerModel
     * @param targetNote      paste target SpenWNote
     * @param noteManager     noteManager
     * @param textManager     textManager
     * @param pageManager     pageManager
     * @param path            copied Note path
     * @param targetPageIndex targetPageIndex
     */
    public PastePage(Contract contract, Context context, Handler handler, ComposerModel composerModel, SpenWNote targetNote,
                     NoteManager noteManager, TextManager textManager, PageManager pageManager, String path, int targetPageIndex) {
        super(contract, context, handler);
        mComposerModel = composerModel;
        mSpenWNote = targetNote;
        mNoteManager = noteManager;
        mTextManager = textManager;
        mPageManager = pageManager;
        mRestoreFilePath = path;
        mTargetPageIndex = targetPageIndex;
        mAddedPageCount = 0;
    }

    @Override
    @WorkerThread
    public void readyContents() {
        // readyPastePage has already set the error code when it returns false, so the release
        // message only ends the task.
        if (!readyPastePage(mRestoreFilePath)) {
            mHandler.sendEmptyMessage(MESSAGE_RELEASE);
            return;
        }
        Logger.addFileLog(TAG, "pastePage", 0);

        // The task may be released while the copied file is opening; in that case nothing is
        // posted.
        if (mIsReleased) {
            return;
        }

        // Blocking insert notifications keeps each insertPage from notifying on its own.
        // completePaste unblocks them and sends one notification for the whole inserted range.
        mPageManager.setBlockNotiToInsert(true);
        // arg1 is the index of the copied page to load, starting at the first page.
        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_PASTE_PAGE, 0, 0));
    }

    @Override
    public void release() {
        // Unblocks notifications in case the task ends without reaching completePaste. release can
        // also run after completePaste.
        if (mPageManager != null) {
            mPageManager.setBlockNotiToInsert(false);
        }
        closeCopiedNote();
        mComposerModel = null;
        mSpenWNote = null;
        mNoteManager = null;
        mTextManager = null;
        mPageManager = null;
        mContext = null;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        handlePastePage(msg);
    }

    /**
     * The page mode is checked again on every message, so each page waits on the same guard before
     * it is pasted.
     */
    private void handlePastePage(@NonNull Message msg) {
        ComposerLogger.logDebug(new StringBuilder("handlePastePage# start:"), msg.arg1, TAG);
        // Pages cannot be pasted in single page mode. The copied note is closed and the task
        // released with ERROR_TYPE_PASTE_PAGE_ON_SINGLE.
        if(mSpenWNote.getPageMode() == SpenWNote.PageMode.SINGLE) {
            LoggerBase.w(TAG, "handlePastePage# user try to paste pages on single mode");
            setErrorCode(ERROR_TYPE_PASTE_PAGE_ON_SINGLE);
            closeCopiedNote();
            mContract.release();
            return;
        }
        pastePage(msg.arg1);
    }

    private void pastePage(int loadPageIndex) {
        ComposerLogger.logInfo("pastePage# start loadPageIndex:", loadPageIndex, TAG);
        // Paging stops once the index passes the copied note's page count. For example, with 4
        // copied pages, messages arrive for indexes 0, 2 and 4, and the one for 4 completes the
        // paste.
        if (loadPageIndex < mCopiedNote.getPageCount()) {
            // Example: with target 4, the third inserted page goes to index 4 + 1 + 2 = 7.
            int insertIndex = mTargetPageIndex + 1 + mAddedPageCount;

            SpenWPage copiedPage = mCopiedNote.getPage(loadPageIndex);
            boolean firstPageMemo = false;
            boolean haveBookmark = false;
            SpenObjectTextBox copiedBodyText = null;

            SpenWPage nextPage = mCopiedNote.getPage(loadPageIndex + 1);
            LoggerBase.i(TAG, "pastePage# getPage insetIndex:" + insertIndex);
            // The companion page's first object is read as a container. Its extra data holds the
            // bookmark flag, and its first child is read as the body text box for this page.
            if(nextPage.getObjectCount(false) > 0) {
                SpenObjectContainer container = (SpenObjectContainer)nextPage.getObject(0);
                int bookmarkInt = container.getExtraDataInt("page_copy_bookmark_key");
                if(bookmarkInt == 1) {
                    haveBookmark = true;
                }
                if(!container.getObjectList().isEmpty()) {
                    copiedBodyText = (SpenObjectTextBox)container.getObject(0);
                }
            }

            // The limit is checked before the insert. On failure, completePaste still commits and
            // notifies the pages already inserted.
            if(!checkBodyTextLimit(copiedBodyText, insertIndex, copiedPage)) {
                setErrorCode(ERROR_TYPE_PASTE_PAGE_BODY_TEXT_LIMIT);
                completePaste();
                return;
            }

            // The new page takes the copied page's size and content, its body text and the copied
            // note's body text font size delta.
            SpenWPage newPage = mNoteManager
                    .insertPage(insertIndex, copiedPage.getWidth(), copiedPage.getHeight(), copiedPage, copiedBodyText,
                            mCopiedNote.getBodyTextFontSizeDelta(),
                            firstPageMemo);
            mNoteManager.getNotePdfData().setHavingPdf(newPage);
            // The inherited flag is only ever set here and never cleared. It becomes true as soon
            // as any inserted page has an inverted background type other than None.
            if (!mUpdateInvertBG) {
                BackgroundColorUtil.InvertBackgroundColorType before = BackgroundColorUtil.InvertBackgroundColorType.None;
                BackgroundColorUtil.InvertBackgroundColorType after = BackgroundColorUtil.getInvertBackgroundColorType(List.of(newPage));
                if (before != after) {
                    mUpdateInvertBG = true;
                }
            }
            // The count is raised after the insert, so the next pair lands right after this page.
            mAddedPageCount++;

            if(haveBookmark) {
                BookmarkModel bookmarkModel = mComposerModel.getBookmarkModel();
                if(bookmarkModel != null) {
                    // The bookmark is registered under the new page's id and its index in the
                    // target note.
                    bookmarkModel.update(newPage.getId(), insertIndex, true, false,false);
                }
            }
            // the next copied page only carries body text and bookmark data, so skip it
            mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_PASTE_PAGE, loadPageIndex + 2, 0));
        } else {
            completePaste();
        }
        LoggerBase.i(TAG, "pastePage# done");
    }

    /**
     * The length comes from the copied body text. When that text is missing or empty, TextManager
     * works the length out from the copied page at the insert index.
     */
    private boolean checkBodyTextLimit(SpenObjectTextBox copiedBodyText, int insertIndex, SpenWPage copiedPage) {
        int copiedTextLength;
        if(copiedBodyText != null && !TextUtils.isEmpty(copiedBodyText.getText())) {
            copiedTextLength = copiedBodyText.getText().length();
        } else {
            copiedTextLength = mTextManager.getTextLengthByEmptyBodyTextPage(insertIndex, copiedPage);
            ComposerLogger.logInfo("checkBodyTextLimit# TextLengthByEmptyBodyTextPage:", copiedTextLength, TAG);
        }
        return isAvailableBodyTextLimit(copiedTextLength);
    }

    /**
     * Pages are notified and committed only when at least one was added. The copied note is closed
     * and the task released in every case. Example: with target 4 and 2 pages added, the range
     * notified starts at 5, and the current page becomes 6.
     */
    private void completePaste() {
        ComposerLogger.logDebug(new StringBuilder("completePaste# mAddedPageCount:"), mAddedPageCount, TAG);
        if (mAddedPageCount > 0) {
            updateDummyPage();
            mPageManager.setBlockNotiToInsert(false);
            mPageManager.notifyDataSetChanged(3, mTargetPageIndex + 1, mPageManager.getPageCount());
            mPageManager.getDocPageInfo().setCurrentPageIndex(mTargetPageIndex + mAddedPageCount, true);
            mNoteManager.commitHistory();
        }
        closeCopiedNote();
        mContract.release();
    }

    /**
     * Returns early when the note is null or already closed, so release and completePaste can both
     * call this.
     */
    private void closeCopiedNote() {
        if (mCopiedNote == null || mCopiedNote.isClosed()) {
            LoggerBase.i(TAG, "closeCopiedNote# " + mCopiedNote);
            return;
        }

        try {
            // A failure to close is only logged, so release continues.
            mCopiedNote.close(true);
        } catch (IOException e) {
            LoggerBase.e(TAG, "closeCopiedNote# " + e.getMessage(), e);
        }
    }

    /**
     * When the target note has no body text, any length passes. Otherwise the copied and target
     * lengths are added and compared with the target's limit. Example: with limit 100, target 60
     * and copied 50, the total 110 exceeds the limit, so the check returns false.
     */
    private boolean isAvailableBodyTextLimit(int copiedTextLength) {
        if(mSpenWNote.getBodyText() != null && !TextUtils.isEmpty(mSpenWNote.getBodyText().getText())) {
            int targetTextLength = mSpenWNote.getBodyText().getText().length();
            int totalLength = copiedTextLength + targetTextLength;
            if(mSpenWNote.getBodyText().getTextLimit() < totalLength) {
                LoggerBase.e(TAG, "availableBodyTextLimit# Text limit error. "
                        + "bodyTextLength:" + targetTextLength + ", totalTextLength:" + totalLength);
                return false;
            }
        }
        return true;
    }

    private boolean readyPastePage(String restoreFilePath) {
        try {
            // Coedit notes are refused with ERROR_TYPE_COEDIT_PASTE_PAGE before the copied file is
            // opened.
            if (mComposerModel.getMdeManager().getCoeditAdapter().isCoeditNote()) {
                setErrorCode(ERROR_TYPE_COEDIT_PASTE_PAGE);
                return false;
            }

            // The copied file is opened with the target note's default page width.
            mCopiedNote = new SpenWNote(mContext, restoreFilePath, mSpenWNote.getPageDefaultWidth(), 1000, true, false, false);
            LoggerBase.i(TAG, "readyPastePage# new SpenWNote");

            int pageCount = mNoteManager.getNote().getPageCount();
            // Example: if target 5 is the dummy page, the target becomes 4, so the first page is
            // inserted at 5, ahead of the dummy page.
            if (mNoteManager.isDummyPage(mTargetPageIndex, pageCount)) {
                mTargetPageIndex--;
                mLastPage = true;
            } else if (mNoteManager.isLastPage(mTargetPageIndex, pageCount)) {
                mLastPage = true;
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, e.getMessage(), e);
            setErrorCode(ERROR_TYPE_FAIL_TO_LOAD_DOC);
            return false;
        }
        return true;
    }

    private void updateDummyPage() {
        if (!mLastPage) {
            return;
        }

        mNoteManager.updateDummyPage();
    }
}
