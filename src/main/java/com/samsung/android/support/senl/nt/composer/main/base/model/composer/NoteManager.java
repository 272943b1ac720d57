/*
 * Manages the pages of one pen note: it adds, inserts, deletes, moves, clears, replaces and copies
 * pages, and keeps each page's background, template, body text and undo history in step. Most page
 * edits lock the body-text manager, change the note, ask the page layouter for a new layout, and
 * then commit history or close a history group that they opened themselves. The note, the layouter
 * and the text manager must be set (through init and the setters) before any page method runs. A
 * cached background colour, the default template, and inversion and cancel flags are shared across
 * calls, and background-colour changes go out to registered observers. A nested holder tracks
 * whether the note has PDF pages and tells the collector to pause or resume PDF work.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.samsung.android.sdk.composer.input.SpenNotePageLayouter;
import com.samsung.android.sdk.composer.text.SpenNoteTextManager;
import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.sdk.pen.document.SpenBoundFileNotFoundException;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.INTEGER;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.common.CollectionHelper;
import com.samsung.android.support.senl.nt.base.common.NoteCaptureControl;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.common.TextOnlyModeState;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageCopyData;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerPageRatio;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.collector.CollectController;
import com.samsung.android.support.senl.nt.model.collector.common.CollectParam;
import com.samsung.android.support.senl.nt.model.collector.common.ICollectParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NoteManager {
    /**
     * Used both as a page count (isInitialPageCount, changePageHeight) and as the offset from the
     * page count that isLastPage tests, so the page at pageCount - 2 counts as the last page and
     * the page at pageCount - 1 is the one isDummyPage matches.
     */
    private static final int INITIAL_PAGE_COUNT_BASE = 2;
    private static final String TAG = Logger.createTag("NoteManager");
    /**
     * Created lazily on the first observer added; notifyBackgroundColorChange and
     * removeBackgroundColorObserver do nothing while it is null.
     */
    private List<ObserverBackgroundColor> mBgObserverList;
    /**
     * Set by setCancelState only while a copy runs; copyPage checks it before each page and clears
     * it once it has acted on it.
     */
    private boolean mCancel;
    private String mDefTemplatePath;
    private int mDefTemplateType;
    private float mDocRatio;
    private ObserverInvertBackgroundColor mInvertBgObserver;
    /**
     * Lets updateInvertBackgroundColor run once more after deleteBackgroundColorInvertedAndNotify
     * has already cleared the inversion; it is reset when that update completes.
     */
    private boolean mIsChangedInvertBGAndNotify;
    private boolean mIsSingleMode;
    private SpenWNote mNote;
    private SpenNotePageLayouter mSpenNotePageLayouter;
    private SpenNoteTextManager mSpenNoteTextManager;
    private TextOnlyModeState mTextOnlyModeState;
    private final NotePdfData mNotePdfData = new NotePdfData();
    /**
     * Colour cached lazily from page 0 by getBackgroundColor; init sets it back to null so the
     * next note is read afresh.
     */
    private INTEGER mBackgroundColor = null;
    private static final int STATE_NONE = 0;
    private static final int STATE_COPYING = 1;
    /**
     * Only STATE_COPYING lets setCancelState raise the cancel flag, so a cancel requested outside
     * a copy is ignored.
     */
    private int mCurrentWorkingState = STATE_NONE;

    /**
     * With no object voice active, the id is matched against the hash codes of the note's voice
     * data list; otherwise every page's objects from getObjectList(512) are scanned. It stops
     * playback only on the first match and returns false when nothing is playing or nothing
     * matches.
     */
    private boolean stopVoicePlaying(int latestVoiceId) {
        if (!VoiceManager.isPlaying()) {
            return false;
        }
        if (VoiceManager.getObjectVoice() == null) {
            ArrayList<SpenVoiceData> voiceDataList = mNote.getVoiceDataList();
            if (voiceDataList == null || voiceDataList.isEmpty()) {
                return false;
            }
            for (SpenVoiceData item : voiceDataList) {
                if (item.hashCode() == latestVoiceId) {
                    VoiceManager.stopPlaying();
                    LoggerBase.d(TAG, "stopVoice# stopped. hashCode : " + latestVoiceId);
                    return true;
                }
            }
        } else {
            for (SpenWPage page : mNote.getPageList()) {
                ArrayList<SpenObjectBase> objList = page.getObjectList(512);
                if (objList == null || objList.isEmpty()) {
                    continue;
                }
                for (SpenObjectBase item : objList) {
                    if (item.hashCode() == latestVoiceId) {
                        VoiceManager.stopPlaying();
                        LoggerBase.d(TAG, "stopVoice# stopped. hashCode : " + latestVoiceId);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The new pages take the background and template of the page that was last before the append.
     * For example, with 5 pages and pageCount 2 the note then holds 7 pages, and index 7 - 2 - 1 =
     * 4 is the old final page. History is committed only when saveHistory is set, and
     * combineLastHistory then merges that commit into the previous undo step.
     */
    public List<SpenWPage> addPages(int pageCount, int pageWidth, int pageHeight, boolean saveHistory, boolean combineLastHistory) {
        LoggerBase.d(TAG, "addPages# " + pageCount);
        int[] heightArray = new int[pageCount];
        Arrays.fill(heightArray, pageHeight);

        List<SpenWPage> pageList = mNote.appendPageList(heightArray);
        SpenWPage lastPage = mNote.getPage(mNote.getPageCount() - pageCount - 1);
        for (int i = 0; i < pageCount; i++) {
            copyBackground(lastPage, pageList.get(i));
        }

        mSpenNotePageLayouter.requestPageLayout();

        if (saveHistory) {
            commitHistory();
            if (combineLastHistory) {
                mNote.combineLastUndo(1);
            }
        }

        LoggerBase.d(TAG, "addPages# end");
        return pageList;
    }

    public void addBackgroundColorObserver(ObserverBackgroundColor observer) {
        if (mBgObserverList == null) {
            mBgObserverList = new ArrayList<>(2);
        }
        mBgObserverList.add(observer);
    }

    /**
     * Sets the new default height and then rebuilds the pages: two pages of the new height are
     * appended and indices 0 and 1 are removed without history or a trailing-page update. For a
     * note holding two pages, only the two new pages remain. History is then cleared, so the
     * change cannot be undone.
     */
    public void changePageHeight(ComposerPageRatio.PageRatioType pageRatioType) {
        int pageWidth = mNote.getPageDefaultWidth();
        int pageHeight = pageRatioType.getHeight(pageWidth);

        mNote.setPageDefaultHeight(pageHeight);

        //To update page format
        addPages(INITIAL_PAGE_COUNT_BASE, pageWidth, pageHeight, false, false);
        List<Integer> indexList = new ArrayList<>(2);
        indexList.add(0);
        indexList.add(1);
        deletePageList(indexList, false, false);
        mNote.clearHistory();
    }

    /**
     * The selection is cleared only when the page being cleared is one of the selected pages, so a
     * selection on other pages survives.
     */
    public void clearPage(int index, List<SpenWPage> selectedPages) {
        if (selectedPages != null) {
            for (SpenWPage selectedPage : selectedPages) {
                int pageIndex = mNote.getPageIndexById(selectedPage.getId());
                if (pageIndex == index) {
                    mNote.selectObject((SpenObjectBase) null);
                    break;
                }
            }
        }

        // A history group is opened only when none is open yet, so a caller's enclosing group
        // takes in this change rather than being closed early.
        boolean holdHistory = false;
        if (!mNote.isGroupingHistory()) {
            mNote.beginHistoryGroup();
            holdHistory = true;
        }

        // The page objects and that page's body text are removed while the body-text page is
        // locked and are unlocked together afterwards.
        mSpenNoteTextManager.lockBodyTextPage();

        SpenWPage page = mNote.getPage(index);
        page.removeAllObject();
        mSpenNoteTextManager.clearBodyTextIn(index);

        mSpenNoteTextManager.unlockBodyTextPage();

        if (holdHistory) {
            mNote.endHistoryGroup();
        }
    }

    public void commitHistory() {
        mNote.commitHistory();
    }

    /**
     * Each source page adds two pages to the target: a copy of the page, then a page of the same
     * size holding a container with a bookmark flag (1 or 0) and, when there is one, a copy of the
     * page's body text. The target gets the current text-size delta, is saved to saveDir and is
     * closed on every exit shown here. Bound-file and argument errors give false, and an
     * IOException is rethrown after the state is reset.
     */
    public boolean copyPage(SpenWNote targetNote, List<PageCopyData> pageDataList, String saveDir) throws IOException {
        mCurrentWorkingState = STATE_COPYING;
        boolean result = true;

        try {
            for (PageCopyData pageData : pageDataList) {
                // Cancelling discards the target and returns false before the next page; pages
                // already copied are not saved.
                if (mCancel) {
                    LoggerBase.d(TAG, "copyPage# cancel");
                    mCancel = false;

                    targetNote.close(true);
                    mCurrentWorkingState = STATE_NONE;
                    return false;
                }

                int index = pageData.getIndex();
                SpenWPage srcPage = mNote.getPage(index);
                int width = srcPage.getWidth();
                int height = srcPage.getHeight();

                targetNote.copyPage(srcPage, targetNote.getPageCount());
                SpenWPage page = targetNote.appendPage(width, height);

                SpenObjectContainer container = new SpenObjectContainer();
                SpenObjectTextBox bodyText = mSpenNoteTextManager.copyBodyTextFrom(pageData.getIndex());
                container.setExtraDataInt("page_copy_bookmark_key", (pageData.isBookmarked() ? 1 : 0));
                if (bodyText != null) {
                    container.appendObject(bodyText);
                }
                page.appendObject(container);
            }
            int delta = mSpenNoteTextManager.getTextSizeDelta();
            targetNote.setBodyTextFontSizeDelta(delta);
            targetNote.saveAsDirectory(saveDir);

        } catch (SpenBoundFileNotFoundException | IllegalArgumentException e) {
            LoggerBase.e(TAG, "copyPage# e :" + e.getMessage());
            result = false;
        } catch (IOException e) {
            LoggerBase.e(TAG, "copyPage# e :" + e.getMessage());
            targetNote.close(true);
            mCurrentWorkingState = STATE_NONE;
            throw e;
        }

        targetNote.close(true);
        mCurrentWorkingState = STATE_NONE;
        return result;
    }

    /**
     * The destination always takes the note's cached background colour. A source of template type
     * 16 passes on its PDF data. A source with PDF but another type falls back to the default
     * template, or to type 0 with no image when the default itself is 16. Any other source passes
     * on its template type, background image id and template URI.
     */
    public void copyBackground(SpenWPage srcPage, SpenWPage destPage) {
        destPage.setBackgroundColor(getBackgroundColor(), true);
        if (srcPage.hasPDF()) {
            if (srcPage.getTemplateType() == 16) {
                setPdfTemplate(destPage, srcPage.getPDFData());
            } else {
                int defTemplateType;
                String defTemplateUri;
                if (mDefTemplateType == 16) {
                    defTemplateType = 0;
                    defTemplateUri = null;
                } else {
                    defTemplateType = mDefTemplateType;
                    defTemplateUri = mDefTemplatePath;
                }
                // The default template path is passed as both the background image path and the
                // template URI.
                setTemplate(destPage, defTemplateType, defTemplateUri, defTemplateUri);
            }
        } else {
            setTemplate(destPage, srcPage.getTemplateType(), srcPage.getBackgroundImageId(), srcPage.getTemplateURI());
        }
    }

    /**
     * Does nothing unless the background is inverted; the flag set here makes the next
     * updateInvertBackgroundColor notify observers even though the inversion is already gone.
     */
    public void deleteBackgroundColorInvertedAndNotify() {
        if (!isBackgroundColorInverted()) {
            return;
        }
        LoggerBase.i(TAG, "deleteBackgroundColorInverted#");
        mIsChangedInvertBGAndNotify = true;
        invertBackgroundColor(false);
    }

    public void deletePage(int index) {
        deletePage(index, true, true);
    }

    public List<String> deletePageList(List<Integer> indexList, boolean saveHistory) {
        return deletePageList(indexList, saveHistory, true);
    }

    /**
     * Whether a trailing-page update is needed is computed before removal, using the page count
     * that still includes the page. The body text is removed before the page so that both refer to
     * the same index.
     */
    public void deletePage(int index, boolean saveHistory, boolean updateDummyPage) {
        LoggerBase.d(TAG, "deletePage# " + index);

        boolean holdHistory = false;
        if (saveHistory && !mNote.isGroupingHistory()) {
            mNote.beginHistoryGroup();
            holdHistory = true;
        }

        boolean isDummyUpdateNeeded = updateDummyPage && isLastPage(index, mNote.getPageCount());
        mSpenNoteTextManager.removeBodyTextFrom(index);
        mNote.removePage(index);
        mSpenNotePageLayouter.requestPageLayout();

        if (isDummyUpdateNeeded) {
            updateDummyPage();
        }

        if (holdHistory) {
            mNote.endHistoryGroup();
        }
    }

    /**
     * All pages are looked up by their original indices before any is removed, and then removed as
     * page objects, so the removal does not shift the indices still to be read. For example,
     * indices [1, 3] in a 5-page note remove the pages that were at 1 and 3. The ids of the
     * removed pages are returned in the order of indexList.
     */
    public List<String> deletePageList(List<Integer> indexList, boolean saveHistory, boolean updateDummyPage) {
        LoggerBase.d(TAG, "deletePageList# start " + indexList.size());

        boolean holdHistory = false;
        if (saveHistory && !mNote.isGroupingHistory()) {
            mNote.beginHistoryGroup();
            holdHistory = true;
        }

        int pageCount = mNote.getPageCount();
        boolean isDummyUpdateNeeded = false;

        mSpenNoteTextManager.removeBodyTextFrom(CollectionHelper.toArrayList(indexList));

        ArrayList<SpenWPage> deletedPages = new ArrayList<>();
        ArrayList<String> deletedPageIds = new ArrayList<>();
        for (int index : indexList) {
            SpenWPage page = mNote.getPage(index);
            deletedPages.add(page);
            deletedPageIds.add(page.getId());

            if (updateDummyPage && isLastPage(index, pageCount)) {
                isDummyUpdateNeeded = true;
            }
        }

        mNote.removePageList(deletedPages);
        mSpenNotePageLayouter.requestPageLayout();

        // With a single page left there is no pair of pages to compare, so the trailing-page
        // update is skipped.
        if (isDummyUpdateNeeded && mNote.getPageCount() > 1) {
            updateDummyPage();
        }

        if (holdHistory) {
            mNote.endHistoryGroup();
        }

        LoggerBase.d(TAG, "deletePageList# end");
        return deletedPageIds;
    }

    /**
     * Size comes from getNewPageSize for the page now at index, and that same page supplies the
     * background; history is committed.
     */
    public SpenWPage insertPage(int index) {
        int[] newPageSize = getNewPageSize(index);
        return insertPage(index, newPageSize[0], newPageSize[1], null, null, 0, true);
    }


    /**
     * Inserts the pages straight after the reference page, each with the reference page's
     * background; no body text is added and no history is committed. The array passed to
     * insertPageList holds pageWidth once per page.
     */
    public List<SpenWPage> insertPagesWithNoBodyText(int pageCount, int pageWidth, int referencePageIndex) {
        LoggerBase.d(TAG, "addPages# " + pageCount);
        int[] newPageWidthArray = new int[pageCount];
        Arrays.fill(newPageWidthArray, pageWidth);

        SpenWPage referencePage = mNote.getPage(referencePageIndex);
        List<SpenWPage> pageList = mNote.insertPageList(referencePageIndex + 1, newPageWidthArray);
        for (int i = 0; i < pageCount; i++) {
            copyBackground(referencePage, pageList.get(i));
        }

        mSpenNotePageLayouter.requestPageLayout();
        LoggerBase.d(TAG, "addPages# end");
        return pageList;
    }

    public void setBackgroundColor(int color) {
        LoggerBase.i(TAG, "setBackgroundColor# color : " + color + ", invert : " + isBackgroundColorInverted() + ", hasBackgroundImage : " + BackgroundColorUtil.hasBackgroundImage(mNote.getPageList()));
        mNote.setBackgroundColor(color, true);
    }

    public void setTemplate(SpenWPage page, int templateType, String bgImagePath, String templateUri) {
        setTemplate(page, templateType, bgImagePath, templateUri, getImageMode());
    }

    /**
     * Each template setter ends with updateTextOnlyMode, so a page that gets a non-zero template
     * turns text-only mode off.
     */
    public void setTemplate(SpenWPage page, int templateType, String bgImagePath, String templateUri, int imageMode) {
        page.setTemplateType(templateType);
        page.setBackgroundImageMode(imageMode);
        page.setBackgroundImage(bgImagePath, true);
        page.setTemplateURI(templateUri);
        updateTextOnlyMode(page);
    }

    public void setTemplate(SpenWPage page, int templateType, int backgroundImageId, String templateUri) {
        setTemplate(page, templateType, backgroundImageId, templateUri, getImageMode());
    }

    public void setTemplate(SpenWPage page, int templateType, int backgroundImageId, String templateUri, int imageMode) {
        page.setTemplateType(templateType);
        page.setBackgroundImageMode(imageMode);
        // An id of -1 leaves the page's current background image in place and changes only the
        // type, mode and URI.
        if (backgroundImageId != -1) {
            page.setBackgroundImage(backgroundImageId, true);
        }
        page.setTemplateURI(templateUri);
        updateTextOnlyMode(page);
    }

    public void setCustomTemplate(SpenWPage page, int backgroundImageId, String templateUri) {
        // Custom templates always use type 12 and the image mode that matches the note's page
        // mode.
        page.setTemplateType(12);
        page.setBackgroundImageMode(getImageMode());
        page.setBackgroundImage(backgroundImageId, true);
        page.setTemplateURI(templateUri);
        updateTextOnlyMode(page);
    }

    public void setPdfTemplate(SpenWPage page, ArrayList<SpenWPage.PDFData> pdfData) {
        // Type 16 is the value copyBackground, insertNewPageByCurrentPage and updateDummyPage
        // check for when carrying PDF data to another page.
        page.setTemplateType(16);
        page.setPDFData(pdfData);
        updateTextOnlyMode(page);
    }

    private int getImageMode() {
        // Single page mode gives 3 and every other mode gives 2.
        return (mIsSingleMode) ? 3 : 2;
    }

    /**
     * Only switches text-only mode off (with reason 2), never back on, and only when it is
     * currently allowed and the page has a non-zero template type or at least one object.
     */
    private void updateTextOnlyMode(SpenWPage wPage) {
        if (mTextOnlyModeState != null
                && mTextOnlyModeState.canUseTextOnlyMode()
                && (wPage.getTemplateType() != 0
                || wPage.getObjectList().size() > 0)) {
            mTextOnlyModeState.setCanUseTextOnlyMode(false, 2);
        }
    }

    public void setSpenNotePageLayouter(SpenNotePageLayouter layouter) {
        mSpenNotePageLayouter = layouter;
    }

    public SpenWPage insertPage(int index, int srcIndex) {
        int[] newPageSize = getNewPageSize(srcIndex);
        return insertPage(index, srcIndex, newPageSize[0], newPageSize[1], null, null, 0, true);
    }

    public SpenWPage insertPage(int index, int width, int height, SpenWPage templatePage, SpenObjectTextBox pageChangedBodyTextData, final int bodyTextCursorPosition, boolean needSaveHistory) {
        return insertPage(index, index, width, height, templatePage, pageChangedBodyTextData, bodyTextCursorPosition, needSaveHistory);
    }

    /**
     * The source page is read before anything is inserted, so an insert at the source's own index
     * still copies from the page that was there, not from the new one. A template page is copied
     * whole and only gets the note colour; otherwise a blank page takes its size from the
     * arguments and its background from the source. The body text gets the supplied text and
     * cursor when that text is non-empty, and an empty body region of the page height otherwise.
     */
    public SpenWPage insertPage(int index, int srcIndex, int width, int height, SpenWPage templatePage, SpenObjectTextBox pageChangedBodyTextData, final int bodyTextCursorPosition, boolean needSaveHistory) {
        LoggerBase.d(TAG, "insertPage# " + index + " w/h = " + width + " / " + height + " / src index = " + srcIndex);

        SpenWPage srcPage;
        if (templatePage != null) {
            updateTextOnlyMode(templatePage);
        }

        mSpenNoteTextManager.lockBodyTextPage();
        srcPage = mNote.getPage(srcIndex);

        SpenWPage page;
        if (templatePage != null) {
            page = mNote.copyPage(templatePage, index);
            page.setBackgroundColor(getBackgroundColor(), true);
        } else {
            page = mNote.insertPage(index, width, height);
            copyBackground(srcPage, page);
        }

        mSpenNotePageLayouter.requestPageLayout();

        if (pageChangedBodyTextData != null && !TextUtils.isEmpty(pageChangedBodyTextData.getText())) {
            mSpenNoteTextManager.insertBodyTextTo(index, height, mDocRatio, pageChangedBodyTextData, bodyTextCursorPosition);
        } else {
            mSpenNoteTextManager.insertEmptyBodyTextTo(index, height, mDocRatio);
        }
        mSpenNoteTextManager.unlockBodyTextPage();

        if (needSaveHistory) {
            commitHistory();
        }

        LoggerBase.d(TAG, "insertPage# finish " + index);
        return page;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Must run before the page methods, because it binds the note and recomputes single-page mode.
     * Clearing the cancel flag and the cached colour keeps a previous note's values from leaking
     * into this one, and the PDF holder rescans only when the note handle has changed.
     */
    public void init(SpenWNote note, float docRatio) {
        mNotePdfData.setNoteKey(note);
        mNote = note;
        mDocRatio = docRatio;
        mIsSingleMode = note.getPageMode() == SpenWNote.PageMode.SINGLE;
        mCancel = false;
        mBackgroundColor = null;
    }

    /**
     * History is committed only when no group is open, so inside a caller's group the insertion
     * joins that group.
     */
    public SpenWPage insertDefaultPage(int newPageIndex, int newPageWidth, int newPageHeight, int templateType, String backgroundImage, String templateUri) {
        mSpenNoteTextManager.lockBodyTextPage();

        SpenWPage page = mNote.insertPage(newPageIndex, newPageWidth, newPageHeight);
        page.setBackgroundColor(getBackgroundColor());

        setTemplate(page, templateType, backgroundImage, templateUri);

        mSpenNotePageLayouter.requestPageLayout();

        mSpenNoteTextManager.insertEmptyBodyTextTo(newPageIndex, newPageHeight, mDocRatio);
        mSpenNoteTextManager.unlockBodyTextPage();

        if (!mNote.isGroupingHistory()) {
            commitHistory();
        }

        return page;
    }

    /**
     * The new page goes right after the current page with the same size. Unlike copyBackground, a
     * PDF page that is not type 16 gives a blank type-0 template here rather than the default
     * template. History is always committed.
     */
    public void insertNewPageByCurrentPage(int currentPageIndex) {
        mSpenNoteTextManager.lockBodyTextPage();

        SpenWPage currentPage = mNote.getPage(currentPageIndex);
        SpenWPage newPage = mNote.insertPage(currentPageIndex + 1, currentPage.getWidth(), currentPage.getHeight());
        newPage.setBackgroundColor(getBackgroundColor(), true);

        if (currentPage.hasPDF()) {
            if (currentPage.getTemplateType() == 16) {
                setPdfTemplate(newPage, currentPage.getPDFData());
            } else {
                setTemplate(newPage, 0, null, null);
            }
        } else {
            setTemplate(newPage, currentPage.getTemplateType(), currentPage.getBackgroundImageId(), currentPage.getTemplateURI());
        }

        mSpenNotePageLayouter.requestPageLayout();

        mSpenNoteTextManager.insertEmptyBodyTextTo(currentPageIndex + 1, currentPage.getHeight(), mDocRatio);
        mSpenNoteTextManager.unlockBodyTextPage();

        commitHistory();
    }

    /**
     * Each page is inserted at sourcePageIndex, which pushes the earlier inserts and the source
     * down; adding each one to the front of the list keeps the list in document order. With
     * pageCount 3 and source index 1, the new pages end at 1, 2 and 3 and the source moves to 4.
     * The size is taken before the first insert, while the page count is unchanged.
     */
    public List<SpenWPage> insertPagesWithNoBodyTextFront(int pageCount, int sourcePageIndex) {
        LoggerBase.d(TAG, "addPages# " + pageCount);
        int[] newPageSize = getNewPageSize(sourcePageIndex);

        SpenWPage srcPage = mNote.getPage(sourcePageIndex);

        List<SpenWPage> pageList = new ArrayList<>();

        for (int i = 0; i < pageCount; i++) {
            SpenWPage page = mNote.insertPage(sourcePageIndex, newPageSize[0], newPageSize[1]);
            copyBackground(srcPage, page);
            pageList.add(0, page);
        }
        mSpenNotePageLayouter.requestPageLayout();

        LoggerBase.d(TAG, "addPages# end");
        return pageList;
    }

    public void invertBackgroundColor(boolean invert) {
        LoggerBase.i(TAG, "invertBackgroundColor# color : " + getBackgroundColor() + ", invert : " + invert + ", hasBackgroundImage : " + BackgroundColorUtil.hasBackgroundImage(mNote.getPageList()));
        mNote.invertBackgroundColor(invert);
    }

    public boolean isBackgroundColorInverted() {
        return mNote.isBackgroundColorInverted();
    }

    /**
     * True only for the final index; with 5 pages that is index 4.
     */
    public boolean isDummyPage(int index, int pageCount) {
        return index == pageCount - 1;
    }

    public boolean isInitialPageCount() {
        return mNote.getPageCount() <= INITIAL_PAGE_COUNT_BASE;
    }

    /**
     * True for the page just before the final one; with 5 pages that is index 3.
     */
    public boolean isLastPage(int index, int pageCount) {
        return index == pageCount - INITIAL_PAGE_COUNT_BASE;
    }

    public boolean isObjectEmpty(int index) {
        return mNote.getPage(index).getObjectCount(false) <= 0;
    }

    public void movePage(int srcPageIndex, int destPageIndex) {
        boolean shouldEndHistory = false;
        if (!mNote.isGroupingHistory()) {
            mNote.beginHistoryGroup();
            shouldEndHistory = true;
        }

        mSpenNoteTextManager.lockBodyTextPage();

        mNote.movePageIndex(mNote.getPage(srcPageIndex), destPageIndex);
        mSpenNotePageLayouter.requestPageLayout();

        // Move the body text along with the page
        mSpenNoteTextManager.moveBodyTextTo(srcPageIndex, destPageIndex, mDocRatio);
        mSpenNoteTextManager.unlockBodyTextPage();

        // The indices are checked against the page count after the move; if either end of the move
        // is the last page, the trailing page is rebuilt to match.
        if (isLastPage(destPageIndex, mNote.getPageCount()) || isLastPage(srcPageIndex, mNote.getPageCount())) {
            updateDummyPage();
        }

        if (shouldEndHistory) {
            mNote.endHistoryGroup();
        }
    }

    /**
     * Each observer gets the cached colour, the current inversion state, and whether any page of
     * the note has a background image.
     */
    public void notifyBackgroundColorChange() {
        if (mBgObserverList == null) {
            return;
        }
        int size = mBgObserverList.size();
        for (int i = 0; i < size; i++) {
            mBgObserverList.get(i).onChangedBackgroundColor(getBackgroundColor(), isBackgroundColorInverted(), BackgroundColorUtil.hasBackgroundImage(mNote.getPageList()));
        }
    }

    public void notifyInvertBackgroundColor(BackgroundColorUtil.InvertBackgroundColorType type) {
        if (mInvertBgObserver == null) {
            return;
        }
        mInvertBgObserver.onUpdateInvertBackgroundColor(type);
    }

    public void removeBackgroundColorObserver(ObserverBackgroundColor observer) {
        if (mBgObserverList != null) {
            mBgObserverList.remove(observer);
        }
    }

    /**
     * The new page is inserted at replaceIndex, which pushes the old page to replaceIndex + 1
     * where it is removed. If no history group is open, insertDefaultPage commits history before
     * this removal.
     */
    public SpenWPage replacePage(int replaceIndex, int newPageWidth, int newPageHeight, int templateType, String backgroundImage, String templateUri) {
        SpenWPage page = insertDefaultPage(replaceIndex, newPageWidth, newPageHeight, templateType, backgroundImage, templateUri);
        mNote.removePage(replaceIndex + 1);

        mSpenNotePageLayouter.requestPageLayout();
        return page;
    }

    public void setCancelState() {
        if (mCurrentWorkingState != STATE_NONE) {
            mCancel = true;
        }
    }

    /**
     * Hands the note's body text and the page index to the text manager.
     */
    public void setCursorOnScreen(int pageIndex) {
        mSpenNoteTextManager.setCursorOnScreen(mNote.getBodyText(), pageIndex);
    }

    public void setDefaultTemplate(int templateType, String templateUri) {
        mDefTemplateType = templateType;
        mDefTemplatePath = templateUri;
    }

    public void setInvertBackgroundColorObserver(ObserverInvertBackgroundColor observer) {
        mInvertBgObserver = observer;
    }

    public void setSpenNoteTextManager(SpenNoteTextManager spenNoteTextManager) {
        mSpenNoteTextManager = spenNoteTextManager;
    }

    public void setSpenWNote(SpenWNote wNote) {
        mNote = wNote;
    }

    public void setTextInputBlock(boolean isBlocked) {
        if (mSpenNoteTextManager != null) {
            mSpenNoteTextManager.setTextInputBlock(isBlocked);
        }
    }

    public void setTextOnlyModeState(TextOnlyModeState state) {
        mTextOnlyModeState = state;
    }

    /**
     * An id of -1 means there is nothing to stop; otherwise a matching recording is stopped first,
     * and playback is checked only when no recording matched.
     */
    public boolean stopVoice(int latestVoiceId) {
        if (latestVoiceId != -1) {
            if (!stopVoiceRecording(latestVoiceId)) {
                return stopVoicePlaying(latestVoiceId);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Only acts while an object voice is playing, and searches just the given page's objects
     * rather than the whole note.
     */
    public boolean stopVoicePlayingOnly(int pageIndex, int voiceId) {
        if (VoiceManager.isPlaying() && VoiceManager.getObjectVoice() != null) {
            ArrayList<SpenObjectBase> objList = mNote.getPage(pageIndex).getObjectList(512);
            if (objList != null && !objList.isEmpty()) {
                for (SpenObjectBase item : objList) {
                    if (item.hashCode() == voiceId) {
                        VoiceManager.stopPlaying();
                        LoggerBase.d(TAG, "stopVoice# stopped. page : " + pageIndex);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean stopVoiceRecording(int latestVoiceId) {
        if (!VoiceManager.isRecordingActivated()) {
            return false;
        }
        ArrayList<SpenVoiceData> voiceDataList = mNote.getVoiceDataList();
        if (voiceDataList == null || voiceDataList.isEmpty()) {
            return false;
        }
        for (SpenVoiceData item : voiceDataList) {
            if (item.hashCode() == latestVoiceId) {
                VoiceManager.stopRecording();
                LoggerBase.d(TAG, "stopVoiceRecording#");
                return true;
            }
        }
        return false;
    }

    /**
     * Works only after getBackgroundColor has filled the cache, and returns false when the colour
     * is unchanged. It updates the cached value and notifies observers but does not write the
     * colour to any page.
     */
    public boolean updateBackgroundColor(int color) {
        if (mBackgroundColor == null) {
            LoggerBase.e(TAG, "updateBackgroundColor# mBackgroundColor is null");
            return false;
        }
        if (mBackgroundColor.intValue() == color) {
            return false;
        }
        mBackgroundColor.setValue(color);
        notifyBackgroundColorChange();
        return true;
    }

    public void updateBodyTextPage() {
        if (mSpenNoteTextManager != null) {
            mSpenNoteTextManager.updateBodyTextPage();
        }
    }

    /**
     * Compares the page before the final one (page1) with the final page (page2) and rebuilds the
     * final page from page1 when they differ. A PDF page1 that is not type 16 is left alone, and
     * two type-16 pages whose first PDF entries share a bound file id and index are left alone.
     * Otherwise a PDF page1 always leads to a rebuild. A non-PDF page1 leads to a rebuild when
     * heights differ (say 2000 against 1500), template types differ, or page1 has a background
     * image path unlike page2's.
     */
    public void updateDummyPage() {
        int pageCount = mNote.getPageCount();
        if (mNote.getPageCount() <= 1) {
            LoggerBase.i(TAG, "updateDummyPage# skip");
            return;
        }
        SpenWPage page1 = mNote.getPage(pageCount - 2);
        SpenWPage page2 = mNote.getPage(pageCount - 1);

        if (page1.hasPDF()) {
            if (page1.getTemplateType() != 16) {
                return;
            }
            //both page have pdf.
            if (page2.getTemplateType() == 16) {
                SpenWPage.PDFData pdf1 = page1.getPDFData().get(0);
                SpenWPage.PDFData pdf2 = page2.getPDFData().get(0);
                if (pdf1.getBoundFileId() == pdf2.getBoundFileId() && pdf1.index == pdf2.index) {
                    return;
                }
            }
        } else if (page1.getHeight() != page2.getHeight()
                || page1.getTemplateType() != page2.getTemplateType()
                || page1.getBackgroundImagePath() != null && !page1.getBackgroundImagePath().equals(page2.getBackgroundImagePath())) {
        } else {
            return;
        }

        changePage(page1, pageCount);
    }

    /**
     * Proceeds while the background is inverted or a removal is still pending, and returns false
     * when the page list gives type None. Otherwise it clears the inversion, tells both kinds of
     * observer, and clears the pending flag.
     */
    public boolean updateInvertBackgroundColor() {
        if (!(isBackgroundColorInverted() || mIsChangedInvertBGAndNotify)) {
            return false;
        }
        BackgroundColorUtil.InvertBackgroundColorType type = BackgroundColorUtil.getInvertBackgroundColorType(mNote.getPageList());
        if (type == BackgroundColorUtil.InvertBackgroundColorType.None) {
            return false;
        }
        invertBackgroundColor(false);
        notifyBackgroundColorChange();
        notifyInvertBackgroundColor(type);
        mIsChangedInvertBGAndNotify = false;
        return true;
    }

    public void updatePageLayout() {
        if (mSpenNotePageLayouter != null) {
            mSpenNotePageLayouter.requestPageLayout();
        }
    }

    /**
     * A new page is inserted at pageCount - 1, copying the background of page1 at pageCount - 2,
     * whose index the insert does not shift. The old final page moves to pageCount and is removed.
     * With 5 pages, a new index 4 copies from 3, the old page moves to 5 and is removed, and the
     * count stays 5. The inner commit falls inside this history group.
     */
    private void changePage(SpenWPage renewPage, int pageCount) {
        boolean holdHistory = false;
        if (!mNote.isGroupingHistory()) {
            mNote.beginHistoryGroup();
            holdHistory = true;
        }
        insertPage(pageCount - 1, pageCount - 2, renewPage.getWidth(), renewPage.getHeight(), null, null, 0, true);
        mNote.removePage(pageCount);
        mSpenNotePageLayouter.requestPageLayout();
        if (holdHistory) {
            mNote.endHistoryGroup();
        }
    }

    /**
     * The cache is filled from page 0 only on first use and then lives until init, so later page
     * colour changes made outside updateBackgroundColor are not seen here.
     */
    public int getBackgroundColor() {
        if (mBackgroundColor == null) {
            SpenWPage page = mNote.getPage(0);
            mBackgroundColor = new INTEGER(page.getBackgroundColor());
            LoggerBase.i(TAG, "getBackgroundColor# " + mBackgroundColor.intValue());
        }
        return mBackgroundColor.intValue();
    }

    public String getDefTemplatePath() {
        return mDefTemplatePath;
    }

    public int getDefTemplateType() {
        return mDefTemplateType;
    }

    /**
     * Type-16 pages and the final page keep their own size; every other page gives the note's
     * default width and height.
     */
    public int[] getNewPageSize(int srcPageIndex) {
        boolean isLoadedPdf;
        SpenWPage srcPage = mNote.getPage(srcPageIndex);
        int pageWidth;
        int pageHeight;

        if (srcPage.getTemplateType() == 16) {
            pageWidth = srcPage.getWidth();
            pageHeight = srcPage.getHeight();
            isLoadedPdf = true;
        } else {
            if (isDummyPage(srcPageIndex, mNote.getPageCount())) {
                pageWidth = srcPage.getWidth();
                pageHeight = srcPage.getHeight();
            } else {
                pageWidth = mNote.getPageDefaultWidth();
                pageHeight = mNote.getPageDefaultHeight();
            }
            isLoadedPdf = false;
        }
        LoggerBase.d(TAG, "getNewPageSize# " + (pageWidth / pageHeight) + " pdf: " + isLoadedPdf);

        return new int[]{pageWidth, pageHeight};
    }

    public SpenWNote getNote() {
        return mNote;
    }

    public NotePdfData getNotePdfData() {
        return mNotePdfData;
    }

    public SpenObjectTextBox getBodyText(int index) {
        return mSpenNoteTextManager.copyBodyTextFrom(index);
    }

    /**
     * Captures the given note, which need not be the managed one, at scale 1.0 after binding its
     * page and body text to the capture control.
     */
    public Bitmap getPageThumbnail(NoteCaptureControl noteCaptureControl, SpenWNote wNote, int index) {
        noteCaptureControl.setWNote(wNote);
        SpenWPage page = wNote.getPage(index);
        SpenObjectTextBox bodyText = wNote.getBodyText();

        noteCaptureControl.setContents(page, bodyText, index);
        return noteCaptureControl.capturePage(1.0f);
    }

    /**
     * mHavingPdf records whether a PDF page is known, and the collector is told only when this
     * changes: true pauses PDF collection and false resumes it. mNoteKey holds the handle of the
     * note last scanned, so the same note is not scanned twice.
     */
    public static class NotePdfData {
        boolean mHavingPdf;
        int mNoteKey;

        public NotePdfData() {
            mHavingPdf = false;
        }

        public void setHavingPdf() {
            if (mHavingPdf) {
                return;
            }
            LoggerBase.i(NoteManager.getTag(), "setHavingPdf# ");
            mHavingPdf = true;
            notifyPdfCollectorTask(true);
        }

        public void setHavingPdf(SpenWPage wPage) {
            // Marks the note only when the given page has PDF, and does nothing once the note is
            // already marked.
            if (mHavingPdf || !wPage.hasPDF()) {
                return;
            }
            LoggerBase.i(NoteManager.getTag(), "setHavingPdf# page");
            mHavingPdf = true;
            notifyPdfCollectorTask(true);
        }

        public void clearHavingPdf() {
            if (mHavingPdf) {
                LoggerBase.i(NoteManager.getTag(), "clearHavingPdf#");
                mHavingPdf = false;
                notifyPdfCollectorTask(false);
            }
        }

        public void clearNoteKey() {
            // After this, the next setNoteKey rescans for any handle other than -1.
            mNoteKey = -1;
        }

        public void notifyPdfCollectorTask(boolean isPause) {
            // isPause selects PAUSE_PDF and false selects RESUME_PDF; the caller recorded is this
            // holder's own class.
            int actionType;
            if (isPause) {
                actionType = ICollectParam.ActionType.PAUSE_PDF.getValue();
            } else {
                actionType = ICollectParam.ActionType.RESUME_PDF.getValue();
            }

            CollectController.getInstance().postCollectorTask(new CollectParam
                    .CollectParamBuilder()
                    .setPdfActionKey("Composer")
                    .setPdfActionCaller(getClass())
                    .setActionType(actionType)
                    .build());
        }

        /**
         * A new handle first clears the PDF mark, which resumes collection if it was set, and then
         * pauses collection again on the first page found with PDF. A note without PDF pages stays
         * unmarked.
         */
        public void setNoteKey(SpenWNote wNote) {
            int handle = wNote.getHandle();
            if (mNoteKey == handle) {
                return;
            }
            mNoteKey = handle;
            clearHavingPdf();
            for (SpenWPage wPage : wNote.getPageList()) {
                if (wPage.hasPDF()) {
                    setHavingPdf();
                    return;
                }
            }
        }
    }

    public interface ObserverBackgroundColor {
        void onChangedBackgroundColor(int color, boolean invert, boolean hasBackgroundImage);
    }

    public interface ObserverInvertBackgroundColor {
        void onUpdateInvertBackgroundColor(BackgroundColorUtil.InvertBackgroundColorType type);
    }
}
