/*
 * Mirrors page events from the SpenWNote document into PageManager and the bookmark model, and
 * refreshes the background colour and thumbnails. Each callback first filters by
 * isAvailableEventType, so only event types 1, 2 and 4 have any effect. Inserts and removals tell
 * PageManager whether they arrived off the main looper. Page-change handling is always run on the
 * main thread, either directly or through mHandler. release drops the shared references and any
 * queued main-thread work.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.pen.document.changedInfo.SpenPageChangedInfo;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.BookmarkModel;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageInfo;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpenPageEventListener implements SpenWNote.PageEventListener {

    private static final String TAG = Logger.createTag("SpenPageEventListener");

    /**
     * When more pages than this are inserted at once, insertPage builds one id-to-index map of the
     * whole document instead of calling getPageIndexById for every page.
     */
    private static final int INPUTSIZE_THRESOLD = 1000;

    private ListenerImplContract.IPresenter mPresenter;
    private final Handler mHandler;


    private PageManager mPageManager;

    private ComposerModel mComposerModel;

    private NoteManager mNoteManager;

    public SpenPageEventListener(ListenerImplContract.IPresenter presenter) {
        this.mPresenter = presenter;
        this.mComposerModel = mPresenter.getComposerModel();
        this.mPageManager = presenter.getPageManager();
        this.mNoteManager = mPresenter.getNoteManager();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Every callback ignores event types other than 4, 1 and 2.
     */
    private boolean isAvailableEventType(int eventType) {
        return eventType == 4
                || eventType == 1
                || eventType == 2;
    }

    @Override
    public void onPageInserted(SpenWNote doc, ArrayList<SpenWPage> arrayList, int eventType) {
        LoggerBase.d(TAG, "onPageInserted# " + eventType + " isCoedit: " + doc.isEditingByCoedit());
        // A null or empty list is logged and ignored before the event type is checked.
        if (arrayList == null || arrayList.isEmpty()) {
            LoggerBase.e(TAG, "onPageInserted# arrayList is null : " + eventType);
            return;
        }

        if (!isAvailableEventType(eventType)) {
            return;
        }

        insertPage(doc, arrayList);
    }

    private void insertPage(SpenWNote doc, ArrayList<SpenWPage> pages) {
        final int pagesSize = pages.size();
        LoggerBase.d(TAG, "onPageInserted# arg: " + pagesSize + " before list size: " + mPageManager.getPageCount());
        // A zero page count is only logged; the insertion still proceeds.
        if (mPageManager.getPageCount() == 0) {
            LoggerBase.e(TAG, "onPageInserted# unexpected condition : page count is 0");
        }
        Logger.addFileLog(TAG, "onPageInsert", 16);

        List<SpenWPage> allPageInDoc = null;
        Map<String, Integer> ids = null;
        // For example, with 1500 inserted pages the document is walked once and each later lookup
        // is a hash lookup; with 10 pages the map stays null and each index comes from the
        // document directly.
        if (pagesSize > INPUTSIZE_THRESOLD) {
            allPageInDoc = doc.getPageList();

            ids = new HashMap<>();

            // Each map value is the page's position in the document, taken from doc.getPage(i)
            // over the size of getPageList.
            int size = allPageInDoc.size();
            for (int i = 0; i < size; i++) {
                SpenWPage page = doc.getPage(i);
                ids.put(page.getId(), i);
            }
        }

        ArrayList<PageInfo> infoList = new ArrayList<>(pagesSize);
        for (SpenWPage spenWPage : pages) {
            int pageIndex;
            String pageId = spenWPage.getId();

            if (ids != null) {
                pageIndex = ids.get(pageId);
            } else {
                pageIndex = doc.getPageIndexById(pageId);
            }
            int width = spenWPage.getWidth();
            int height = spenWPage.getHeight();

            // Clears the deleted flag on each inserted page's bookmark entry.
            BookmarkModel bookmarkModel = mComposerModel.getBookmarkModel();
            if (bookmarkModel != null) {
                bookmarkModel.updateDeletedInfo(pageId, false);
            }

            infoList.add(new PageInfo(pageIndex, width, height, pageId));
        }

        // Sorts by document index in ascending order; for example, inserted pages at indices 5, 2
        // and 3 are passed on as 2, 3 and 5.
        Collections.sort(infoList, new PageComparator());

        // These two lists are parallel to the sorted infoList, so position k in each describes the
        // same page.
        ArrayList<Integer> pageIndexList = new ArrayList<>(infoList.size());
        ArrayList<String> pageIdList = new ArrayList<>(infoList.size());

        for (PageInfo info : infoList) {
            pageIndexList.add(info.getPageIndex());
            pageIdList.add(info.getPageId());
        }

        mPageManager.insert(infoList, pageIndexList, new PageManager.PageUpdateState(isThread(), pageIdList));
    }

    /**
     * True whenever the current thread's looper is not the main looper, including threads that
     * have no looper at all.
     */
    private boolean isThread() {
        return Looper.getMainLooper() != Looper.myLooper();
    }

    @Override
    public void onPageRemoved(SpenWNote doc, ArrayList<SpenWPage> arrayList, int eventType) {
        if (arrayList == null || arrayList.isEmpty()) {
            LoggerBase.e(TAG, "onPageRemoved# arrayList is 0 : " + eventType);
            return;
        }
        LoggerBase.d(TAG, "onPageRemoved# " + eventType + "  " + arrayList.size());
        if (!isAvailableEventType(eventType)) {
            return;
        }

        Logger.addFileLog(TAG, "onPageRemove", 16);
        LoggerBase.d(TAG, "onPageRemoved# arg: " + arrayList.size() + " before list size: " + mPageManager.getPageCount());
        // Ids are collected in event order, and each page's bookmark entry is marked deleted.
        ArrayList<String> pageIds = new ArrayList<>(arrayList.size());
        for (SpenWPage spenWPage : arrayList) {
            String id = spenWPage.getId();

            pageIds.add(spenWPage.getId());

            BookmarkModel bookmarkModel = mComposerModel.getBookmarkModel();
            if (bookmarkModel != null) {
                bookmarkModel.updateDeletedInfo(id, true);
            }
        }
        // The same id list is used both as the removal target and in the update state.
        mPageManager.remove(pageIds, new PageManager.PageUpdateState(isThread(), pageIds));
    }

    /**
     * Pairs changeInfoList[i] with pages[i], so pages must be at least as long as changeInfoList.
     * The colour check looks only at the first pair, while the image check scans every pair. Must
     * run on the main thread, which onPageChanged ensures.
     */
    private void updateBackground(SpenWNote note, ArrayList<SpenPageChangedInfo> changeInfoList, ArrayList<SpenWPage> pages, boolean isCoedit) {
        LoggerBase.d(TAG, "onPageChanged# start");

        StringBuilder log = new StringBuilder();
        for (int i = 0; i < changeInfoList.size(); i++) {
            SpenWPage page = pages.get(i);
            SpenPageChangedInfo info = changeInfoList.get(i);
            log.append(page.getId());
            log.append(": ");
            log.append(info.pageChangedType);
            log.append("\n");
        }

        // Only the first changed page can trigger a background colour update.
        onBackgroundColorChanged(changeInfoList.get(0), pages.get(0));

        onBackgroundImageChanged(note, changeInfoList, pages, isCoedit);

        LoggerBase.d(TAG, "onPageChanged# " + log.toString());
        LoggerBase.d(TAG, "onPageChanged# end");
    }

    private void onBackgroundColorChanged(SpenPageChangedInfo spenPageChangedInfo, SpenWPage spenWPage) {
        // Only change type 2 is handled here; any other type returns at once.
        if (spenPageChangedInfo.pageChangedType != 2) {
            return;
        }
        NoteManager noteManager = mNoteManager;

        // Acts only when NoteManager reports that the colour was updated. It then stores
        // NoteManager's resulting colour on the document entity and refreshes every thumbnail.
        if (noteManager != null && noteManager.updateBackgroundColor(spenWPage.getBackgroundColor())) {


            mComposerModel.getNotesDocEntityManager().setBackgroundColor(mNoteManager.getBackgroundColor());
            mPresenter.getThumbnailUpdateHandler().updateThumbnailAll();
        }
    }

    private void onBackgroundImageChanged(SpenWNote note, ArrayList<SpenPageChangedInfo> changeInfoList, ArrayList<SpenWPage> pages, boolean isCoedit) {
        // Runs only for co-edit changes; local changes never reach the per-page thumbnail refresh
        // below.
        if (!isCoedit) {
            return;
        }
        StringBuilder log = new StringBuilder();
        for (int i = 0; i < changeInfoList.size(); i++) {
            int pageChangedType = changeInfoList.get(i).pageChangedType;
            // Change types 7, 5 and 3 refresh the thumbnail at the page's current index in the
            // note.
            if (pageChangedType == 7 || pageChangedType == 5
                    || pageChangedType == 3
            ) {
                // A failure on one page is logged and the loop moves on; an index is added to the
                // log only after its thumbnail update succeeds.
                try {
                    int index = note.getPageIndex(pages.get(i));

                    mPresenter.getThumbnailUpdateHandler().updateThumbnail(index);
                    log.append(index);
                    log.append(',');
                } catch (Exception e) {
                    LoggerBase.e(TAG, "onBackgroundImageChanged# ex " + e);
                }
            }
        }
        if (log.length() > 0) {
            LoggerBase.d(TAG, "onBackgroundImageChanged# " + log.toString());
        }
    }

    @Override
    public void onPageChanged(SpenWNote note, ArrayList<SpenPageChangedInfo> changeInfoList, ArrayList<SpenWPage> pages, int eventType) {
        if (changeInfoList == null || changeInfoList.size() == 0) {
            return;
        }

        if (!isAvailableEventType(eventType)) {
            return;
        }

        Looper mainLooper = Looper.getMainLooper();

        // The co-edit state is read now, so a posted run uses the value from event time rather
        // than from when it executes.
        final boolean isCoedit = note.isEditingByCoedit();
        // On the main thread the work runs at once; otherwise it is queued on the main-looper
        // handler, and release can cancel it.
        if (Thread.currentThread() == mainLooper.getThread()) {
            updateBackground(note, changeInfoList, pages, isCoedit);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateBackground(note, changeInfoList, pages, isCoedit);
                }
            });
        }
    }

    @Override
    public void onPageIndexMoved(SpenWNote doc, ArrayList<SpenWPage> arrayList, ArrayList<Integer> fromIndices, ArrayList<Integer> toIndices, int eventType) {
        if (!isAvailableEventType(eventType)) {
            return;
        }

        LoggerBase.d(TAG, "onPageIndexMoved# start");
        Logger.addFileLog(TAG, "onPageMov", 16);

        // fromIndices and toIndices must be parallel to arrayList. Moves are applied in order,
        // each to the PageManager state left by the one before.
        int n = arrayList.size();
        for (int i = 0; i < n; ++i) {

            SpenWPage page = arrayList.get(i);

            int fromIndex = fromIndices.get(i);
            int toIndex = toIndices.get(i);

            String docId = page.getId();
            // Checks that PageManager's entry at fromIndex is the moved document page. If it is
            // not, the page is searched for by id and fromIndex is replaced with its actual
            // position.
            PageInfo pageInfoByIndex = mPageManager.getPageInfo(fromIndex);

            if (!pageInfoByIndex.getPageId().equals(docId)) {
                LoggerBase.e(TAG, "onPageIndexMoved# page list and document are not matched");
                int pageCount = mPageManager.getPageCount();
                PageInfo pageInfo = null;
                for (int j = 0; j < pageCount; j++) {
                    PageInfo info = mPageManager.getPageInfo(j);
                    if (info.getPageId().equals(page.getId())) {
                        pageInfo = info;
                        fromIndex = j;
                        break;
                    }
                }
                // If PageManager has no entry for the page, it is inserted at toIndex as a new
                // PageInfo, with the update state's first argument fixed to true whatever the
                // current thread.
                if (pageInfo == null) {
                    LoggerBase.e(TAG, "onPageIndexMoved# pageInfo is null");
                    PageInfo info = new PageInfo(toIndex,
                            page.getWidth(),
                            page.getHeight(),
                            page.getId());

                    mPageManager.insert(info, toIndex, new PageManager.PageUpdateState(true, page.getId()));
                } else {
                    mPageManager.move(fromIndex, toIndex);
                }
            } else {
                mPageManager.move(fromIndex, toIndex);
            }
        }
        LoggerBase.d(TAG, "onPageIndexMoved# end");
    }

    /**
     * Removing the handler's callbacks discards any queued updateBackground run.
     */
    public void release() {
        mPageManager = null;
        mComposerModel = null;
        mNoteManager = null;
        mHandler.removeCallbacksAndMessages(null);
        mPresenter = null;
    }

    /**
     * Orders PageInfo by ascending page index. The private constructor limits instances to this
     * class.
     */
    public static class PageComparator implements Comparator<PageInfo>, Serializable {
        private static final long serialVersionUID = 1l;

        private PageComparator() {}

        @Override
        public int compare(PageInfo o1, PageInfo o2) {
            return o1.getPageIndex() - o2.getPageIndex();
        }
    }
}
