/*
 * Wraps an SDK word note as the app's ISpenDocument and adds four pieces of state: the file path,
 * a list of changed page ids, a save-cache flag and a closed flag. Instances come only from the
 * static create factories. Each factory runs the parent constructor and then initialize, so the
 * changed-page list starts from pages already flagged as changed. The save methods refresh that
 * list before writing; quickSave and snapSave then set the save-cache flag to true, while save,
 * reload and discardData set it to false. The content check walks the title, body text, voice data
 * and page objects in that order.
 */
package com.samsung.android.support.senl.nt.model.documents.spen;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.pen.document.SpenBoundFileNotFoundException;
import com.samsung.android.sdk.pen.document.SpenInvalidCacheException;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectFormula;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.utils.SpenWNoteObjectHelper;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.documents.data.StorageInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SpenWordDocument extends SpenWNote implements ISpenDocument {
    public static final String TAG = ModelLogger.createTag(SpenWordDocument.class.getSimpleName());

    /**
     * Ids of pages seen as changed, kept until clearChangedPageIdList runs. setChangedPageIdList
     * adds only ids not yet present, while setAllPageIdList appends every page id without that
     * check.
     */
    private final ArrayList<String> mChangedPageIdList = new ArrayList<>();
    private String mPath;
    /**
     * True after quickSave or snapSave, false after save, reload or discardData; read through
     * isSaveCache.
     */
    private boolean mIsSaveCache;
    /**
     * Set only after the parent close returns, so a close that throws leaves the document reported
     * as open.
     */
    private boolean mIsClosed;

    /**
     * Passes false for the parent's invert-colour argument and is otherwise the same as the
     * seven-argument constructor.
     */
    private SpenWordDocument(@NonNull Context context, String path, int pageDefaultWidth, int pageDefaultHeight, boolean isThumbnailDocument,
                             boolean isEncryption)
            throws SpenBoundFileNotFoundException, SpenInvalidCacheException {
        super(context, path, pageDefaultWidth, pageDefaultHeight, isThumbnailDocument, false, isEncryption);
        initialize(path);
    }

    public static SpenWordDocument create(@NonNull Context context, String path, int pageDefaultWidth, int pageDefaultHeight,
            boolean isThumbnailDocument, boolean isEncryption) throws SpenBoundFileNotFoundException, SpenInvalidCacheException {
        return new SpenWordDocument(context, path, pageDefaultWidth, pageDefaultHeight, isThumbnailDocument, isEncryption);
    }

    private SpenWordDocument(@NonNull Context context, String path, int pageDefaultWidth, int pageDefaultHeight, boolean isThumbnailDocument,
            boolean isInvertColor, boolean isEncryption) throws SpenBoundFileNotFoundException, SpenInvalidCacheException {
        super(context, path, pageDefaultWidth, pageDefaultHeight, isThumbnailDocument, isInvertColor, isEncryption);
        initialize(path);
    }

    public static SpenWordDocument create(@NonNull Context context, String path, int pageDefaultWidth, int pageDefaultHeight, boolean isThumbnailDocument,
            boolean isInvertColor, boolean isEncryption) throws SpenBoundFileNotFoundException, SpenInvalidCacheException {
        return new SpenWordDocument(context, path, pageDefaultWidth, pageDefaultHeight, isThumbnailDocument, isInvertColor, isEncryption);
    }

    /**
     * Builds the document from page mode, orientation and a single width instead of a width/height
     * pair; the xfdf flag goes straight to the parent.
     */
    private SpenWordDocument(@NonNull Context context, String path, Orientation pageOrientation, int pageDefaultWidth, PageMode pageMode,
            boolean xfdf) throws IOException {
        super(context, path, pageMode, pageOrientation, pageDefaultWidth, xfdf);
        initialize(path);
    }

    public static SpenWordDocument create(@NonNull Context context, String path, Orientation pageOrientation, int pageDefaultWidth, PageMode pageMode,
            boolean xfdf) throws IOException {
        return new SpenWordDocument(context, path, pageOrientation, pageDefaultWidth, pageMode, xfdf);
    }

    /**
     * Runs after the parent constructor, so getPageList already reflects the loaded file. The
     * stored path is read later by getCreatedTime, getModifiedTime, getStorageSize and the dump
     * log.
     */
    private void initialize(@Nullable String path) {
        mPath = path;
        setChangedPageIdList();
    }

    private void internalClose() {
        mIsClosed = true;
    }

    @Override
    public void clearChangedPageIdList() {
        mChangedPageIdList.clear();
    }

    @Override
    public void close(boolean isSave) throws IOException {
        super.close(isSave);
        internalClose();
    }

    @Override
    public void discardData() throws IOException {
        // Discards through the parent, then clears the save-cache flag, as save and reload also
        // do.
        discard();
        setSaveCache(false);
    }

    @Override
    public void dumpSpenDocument() {
        // Writes a one-line summary in which the path passes through DataLogger.getEncode. The
        // server check point is appended only when the note is in co-edit mode.
        int pageCount = getPageCount();
        String serverCheckPoint = "";
        if (isCoeditMode()) {
            serverCheckPoint = ", serverCheckPoint: " + getServerCheckPoint();
        }

        LoggerBase.f(TAG, "dumpSpenDocument"
                + ", path : " + DataLogger.getEncode(mPath)
                + ", pageMode : " + getPageMode()
                + ", pageCount : " + pageCount
                + ", firstPageObjectCount : " + SpenWNoteObjectHelper.getFirstPageObjectCount(this)
                + serverCheckPoint);
    }

    @Override
    public ArrayList<String> getChangedPageIdList() {
        // An empty list is refilled from the pages' isChanged flags before returning. The field
        // itself is returned, so changes a caller makes alter this document's list.
        if (mChangedPageIdList.isEmpty()) {
            setChangedPageIdList();
        }
        return mChangedPageIdList;
    }

    @Override
    public long getCreatedTime() {
        // Reads the creation time of the file at mPath through SpenWNoteFile and converts it from
        // SDK time to app time.
        return TimeManager.convertSdkTimeToAppTime(SpenWNoteFile.getCreatedTime(mPath));
    }

    @Override
    public List<String> getInvalidPageIds(List<String> invalidPageIds) {
        // Removes from the caller's list every id that still belongs to a page, so the ids left
        // have no page; the same list object is changed and returned. Example: input [a, b, c]
        // with pages a and c leaves [b].
        for (SpenWPage spenPage : getPageList()) {
            invalidPageIds.remove(spenPage.getId());
        }
        LoggerBase.i(TAG, "getInvalidPageIds, count: " + invalidPageIds.size() + ", IDs: " + invalidPageIds);
        return invalidPageIds;
    }

    @Override
    public long getModifiedTime() {
        return TimeManager.convertSdkTimeToAppTime(SpenWNoteFile.getLastModifiedTime(mPath));
    }

    @Override
    public String getOwnerId() {
        return LockUtils.getHashedAccountGuid(super.getOwnerId());
    }

    @Override
    public StorageInfo getStorageSize() {
        // Adds the bound files to everything under mPath, then subtracts the media subfolder.
        // Example: bound files 200, folder 1000, media 300 give 900.
        long size = getBoundFilesSize();
        size += FileUtils.getStorageSize(mPath);
        size -= FileUtils.getStorageSize(mPath + File.separator + "media");
        return new StorageInfo(size);
    }

    @Override
    public String getTitleText() {
        // Returns an empty string when the note has no title shape.
        return getTitle() == null ? "" : getTitle().getText();
    }

    @Override
    public void insertBody(String body) {
        // Pages are added only when the note has none: two in LIST mode and one in any other mode.
        // Each page is the default width wide and 1.4142857 times that tall, so a width of 1000
        // gives a height of 1414 after the int cast.
        if (getPageCount() <= 0) {
            int breakPageCount = getPageMode() == PageMode.LIST ? 2 : 1;
            for (int i = 0; i < breakPageCount; i++) {
                appendPage(getPageDefaultWidth(), (int) (getPageDefaultWidth() * 1.4142857F));
            }
        }
        // getBodyText is used without a null check here, unlike in isContentEmpty.
        getBodyText().setText(body);
    }

    @Override
    public void insertTitle(String title) {
        LoggerBase.i(TAG, "insertTitle, title : " + DataLogger.getEncode(title));
        // A null title, or a note without a title shape, leaves the title unchanged; the log holds
        // only the encoded title.
        if (title != null && getTitle() != null) {
            getTitle().setText(title);
        }
    }

    /**
     * A formula counts as changed when it has at least one follower or a non-empty LaTeX string;
     * null counts as absent for either.
     */
    public boolean isChangedFormulaObject(@NonNull SpenObjectFormula formulaObject) {
        if (formulaObject.getFollowers() != null && !formulaObject.getFollowers().isEmpty()) {
            return true;
        }
        return formulaObject.getLatex() != null && !formulaObject.getLatex().isEmpty();
    }

    @Override
    public boolean isChangedOnlyThumbnail() {
        // Narrows the parent's answer: a thumbnail-only change is reported only when there is no
        // snap-saved data.
        return super.isChangedOnlyThumbnail() && !hasSnapSavedData();
    }

    @Override
    public boolean isClosed() {
        return mIsClosed;
    }

    @Override
    public boolean isContentChanged() {
        return isChanged();
    }

    @Override
    public boolean isContentEmpty() {
        String text;

        // Any of these checks returns false at once: a title with any text (even whitespace), body
        // text with a non-whitespace character, any voice data, or a page with a PDF object or a
        // counted object.
        SpenObjectShape spenObjectShape = getTitle();
        if (spenObjectShape != null && !TextUtils.isEmpty(spenObjectShape.getText())) {
            LoggerBase.i(TAG, "isContentEmpty, title : " + DataLogger.getEncode(spenObjectShape.getText()));
            return false;
        }

        spenObjectShape = getBodyText();
        if (spenObjectShape != null) {
            text = spenObjectShape.getText();
            // matches("\\s*") rejects text made only of whitespace, so a body of spaces and
            // newlines still counts as empty.
            if (!TextUtils.isEmpty(text) && !text.matches("\\s*")) {
                LoggerBase.i(TAG, "isContentEmpty, bodyTextBox size : " + text.length());
                return false;
            }
        }

        if (getVoiceDataList() != null && !getVoiceDataList().isEmpty()) {
            LoggerBase.i(TAG, "isContentEmpty, voice data size : " + getVoiceDataList().size());
            return false;
        }

        List<SpenWPage> pageList = getPageList();
        int pageCnt = pageList.size();
        for (int i = 0; i < pageCnt; i++) {
            SpenWPage spenPage = pageList.get(i);
            // Null entries in the page list are skipped rather than failing the check.
            if (spenPage == null) {
                continue;
            }

            if (SpenWNoteObjectHelper.hasPdfObject(spenPage)) {
                LoggerBase.i(TAG, "isContentEmpty, pdf exists");
                return false;
            }

            if (existChangedObject(spenPage.getObjectList())) {
                LoggerBase.i(TAG, "isContentEmpty, existChangedObject");
                return false;
            }
        }
        LoggerBase.i(TAG, "isContentEmpty, true");
        return true;
    }

    @Override
    public boolean isLocked() {
        // A null document type counts as unlocked, and any type other than UNLOCKED_DOC counts as
        // locked.
        return getDocumentType() != null && !getDocumentType().equals(DocumentType.UNLOCKED_DOC);
    }

    @Override
    public void quickSave(String path) throws IOException {
        // Changed pages are collected before the parent save call, so the ids of pages edited up
        // to this point are in the list.
        setChangedPageIdList();
        super.quickSave(path);
        setSaveCache(true);
    }

    @Override
    public void reload() throws IOException {
        super.reload();
        setSaveCache(false);
    }

    @Override
    public void save(@NonNull Context context, @NonNull String path) throws IOException {
        // Writes the note as a directory at the given path and, unlike quickSave, clears the
        // save-cache flag afterwards.
        setChangedPageIdList();
        saveAsDirectory(path);
        setSaveCache(false);
    }

    /**
     * Starts from the object count and subtracts one for each text box whose text is empty or
     * whitespace. A text box with real text returns true at once, and every object of another type
     * stays counted. Example: two blank text boxes plus one object of another type leave 1, which
     * gives true; three blank text boxes leave 0, which gives false.
     */
    private boolean existChangedObject(List<SpenObjectBase> objectBaseList) {
        LoggerBase.i(TAG, "existChangedObject");
        if (objectBaseList == null || objectBaseList.isEmpty()) {
            LoggerBase.i(TAG, "existChangedObject, objectList is empty");
            return false;
        }

        int cnt = objectBaseList.size();

        for (SpenObjectBase objectBase : objectBaseList) {
            switch (objectBase.getType()) {
                case 2: // text box object
                    if (isChangedTextBoxObject((SpenObjectTextBox) objectBase)) {
                        LoggerBase.i(TAG, "existChangedObject, isChangedTextBoxObject - true, object : " + objectBase);
                        return true;
                    }
                    cnt -= 1;
                    break;
                default:
                    break;
            }
        }
        ComposerLogger.logInfo("existChangedObject, changedObjectCount : ", cnt, TAG);
        return cnt > 0;
    }

    private boolean isChangedTextBoxObject(@NonNull SpenObjectTextBox textBoxObject) {
        // Uses the same whitespace rule as the body check in isContentEmpty.
        return !TextUtils.isEmpty(textBoxObject.getText()) && !textBoxObject.getText().matches("\\s*");
    }

    @Override
    public void setAllPageIdList() {
        // Appends the id of every page, including ids already in the list.
        for (SpenWPage spenPage : getPageList()) {
            mChangedPageIdList.add(spenPage.getId());
        }
    }

    @Override
    public void setChangedPageIdList() {
        // Adds the ids of pages whose isChanged flag is set and skips ids already present, so
        // repeated calls keep one entry per page.
        for (SpenWPage spenPage : getPageList()) {
            if (spenPage.isChanged()) {
                if (!mChangedPageIdList.contains(spenPage.getId())) {
                    mChangedPageIdList.add(spenPage.getId());
                }
            }
        }
    }

    @Override
    public void setSaveCache(boolean isSavedCache) {
        ComposerLogger.logValue("setSaveCache : ", isSavedCache, TAG);
        mIsSaveCache = isSavedCache;
    }

    @Override
    public void snapSave(String path, boolean isThumbnailDocument) throws IOException {
        // Calls the parent snapSave with only the thumbnail flag, then sets the save-cache flag to
        // true, as quickSave does.
        super.snapSave(isThumbnailDocument);
        setSaveCache(true);
    }

    @Override
    public boolean isSaveCache() {
        // Every read of the flag is also logged.
        SepVersionLogger.logWithBuilder(new StringBuilder("isSaveCache : "), mIsSaveCache, TAG);
        return mIsSaveCache;
    }
}
