/*
 * Turns a clipboard or drag-and-drop ClipData into a list of note contents and pastes them onto
 * one page of the note. readyContents runs on a worker thread. It picks a builder from the clip
 * label and turns each item into text, image, audio, web card or PDF entries. It then downloads
 * every entry that has a source Uri, drops entries that fail or do not fit in storage, and strips
 * characters that the co-edit rules reject. Pasting then moves through the handler:
 * MESSAGE_PASTE_PDF hands the PDF list to the contract, whose PdfInputs callbacks resume at offset
 * 0, and MESSAGE_PASTE_NEXT_CONTENT adds blocks to the page until the list runs out. mContentList
 * and mDownloadObjMap are shared by all these steps, and release clears them.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.paste;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.common.util.FileExtensions;
import com.samsung.android.support.senl.nt.base.common.util.UriFileUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.Content;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipboardHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.DownloadObjectHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.StorageChecker;
import com.samsung.android.support.senl.nt.composer.main.base.util.WebCardUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

public class PasteRawContent extends AbsPasteLogic {

    private static final String TAG = Logger.createTag("TaskPaste#" + PasteRawContent.class.getSimpleName());

    private static final String EMPTY_ARRAY = "[]";
    /**
     * Authority of the clipboard provider. createContentListFromMCF checks item URIs against it,
     * and MCF_URI is built from it.
     */
    private static final String CDCPCONTENTPROVIDER_AUTHORITY = "com.samsung.android.honeyboard.provider.CDCPContentProvider";

    /**
     * Target of ContentResolver.call with MCF_METHOD_GET_URI_LIST, which returns the file list
     * behind one clip entry.
     */
    private static final Uri MCF_URI = Uri.parse("content://" + CDCPCONTENTPROVIDER_AUTHORITY);
    /**
     * Column read by isNeedSourceForCDCP; only the exact string "true" makes an entry expand into
     * its file list.
     */
    private static final String MCF_COLUMN_NEED_SOURCE = "_needSource";
    private static final String MCF_METHOD_GET_URI_LIST = "METHOD_GET_URI_LIST";
    /**
     * The clip entry's Uri goes into the call under this key, and the JSON array of files comes
     * back under MCF_KEY_GET_URI_LIST_URI_LIST.
     */
    private static final String MCF_KEY_GET_URI_LIST_CLIP_ID = "KEY_GET_URI_LIST_CLIP_ID";
    private static final String MCF_KEY_GET_URI_LIST_URI_LIST = "KEY_GET_URI_LIST_URI_LIST";
    /**
     * Keys of each JSON object in that array: a folder flag, a relative path used as a MIME
     * fallback, and the file Uri itself.
     */
    private static final String MCF_KEY_IS_FOLDER = "isFolder";
    private static final String MCF_KEY_RELATIVE_PATH = "relativePath";
    private static final String MCF_KEY_URI = "uri";

    /**
     * Compared with the clip description label in makeContentListFromClipData to choose which
     * content list builder runs.
     */
    private static final String MCF_LABEL = "mcf_continuity";
    private static final String FILE_LABEL = "file_copy";
    /**
     * Column queried by isDirectory to get a local path for items whose Uri has MYFILES_AUTHORITY.
     */
    private static final String MY_FILES_COLUMN_PATH = "_path";
    private static final String MYFILES_AUTHORITY = "com.sec.android.app.myfiles.FileProvider";

    /**
     * A second audio item in one clip clears everything collected so far and stops the item loop.
     */
    private static final int MAX_COUNT_AUDIO_FILE_TO_INSERT_AT_ONE_TIME = 1;
    /**
     * Contents go to ObjectManager in blocks of this size. For example, 1200 items are pasted at
     * offsets 0, 500 and 1000, each block triggered by MESSAGE_PASTE_NEXT_CONTENT.
     */
    private static final int PASTE_BLOCK_SIZE = 500;

    /**
     * Receives each block in pasteContents; set to null by release.
     */
    private ObjectManager mObjectManager;
    private final ClipData mClipData;

    /**
     * Joined directly to the generated file name in getDownloadCallable; no separator is added
     * between them.
     */
    private final String mCachePath;
    private SpenWNote mSpenWNote;
    /**
     * Page that receives the contents; onSuccessToAddPdf moves it behind the pages a PDF inserted.
     */
    private int mTargetPageIndex;
    private final PointF mPastePosition;
    /**
     * Result of the latest addContents call, selected on the note once pasting reaches the end.
     */
    private SpenObjectBase mLastObjectList;

    private final StorageChecker mStorageChecker;

    /**
     * Ordered list of everything to paste. Entries are removed when their download fails or the
     * storage check rejects them.
     */
    private List<Content.Base> mContentList;
    /**
     * Maps each content that has a source Uri to that Uri. Its keys decide what is downloaded, and
     * isSeries looks only at them.
     */
    private Map<Content.Base, Uri> mDownloadObjMap;

    /**
     * When false, text is never split into web cards; each text range becomes a single Text entry.
     */
    private final boolean mEnableWebCard;
    private ExecutorService mExecutorService;
    private final WebCardUtil.IDialogManager mDialogPresenterManager;

    /**
     * Either of these two flags makes HTML image spans ignored and text pasted as a plain string,
     * without any URL span substitution.
     */
    private final boolean mPlainTextFlags;
    private final boolean mIsOnlyText;
    /**
     * Set by every content list builder. When it is not empty, sendPasteMessage pastes the PDFs
     * before the other contents.
     */
    private List<Uri> mPdfUriList;

    private final ComposerModel mComposerModel;

    /**
     * One accumulator is shared by all items of a clip, CDCP sub-entries included, so the
     * 100-image limit and the one-audio limit count across the whole clip.
     */
    public static class ContentListResult {
        int imageCnt = 0;
        int voiceCnt = 0;
        ArrayList<Pair<Content.Base, Uri>> contentList = new ArrayList<>();
        List pdfUriList = new ArrayList<>();
    }

    /**
     * Returns false only when the audio limit is exceeded, which makes every caller stop its item
     * loop. Other failures set an error code and return true, so later items are still tried; for
     * example, a null MIME type sets 2048 and returns true.
     */
    private boolean createContentFromUri(String mimeType, Uri uriData, ContentListResult result) {
        ComposerLogger.logMessage("createContentFromUri# mimeType = ", mimeType, TAG);

        // This check comes before the MIME branches, so once 100 images are collected every
        // further URI item of any type is skipped and sets 512.
        if (100 <= result.imageCnt) {
            LoggerBase.e(TAG, "createContentFromUri# 100 <= " + result.imageCnt);
            setErrorCode(512);
            return true;
        }

        int errorCode;
        if (mimeType == null) {
            errorCode = 2048;
        } else if (mimeType.startsWith("audio/")) {
            if (mComposerModel.isPDFReader()) {
                LoggerBase.i(TAG, "createContentFromUri# PDFReader mode");
                errorCode = ERROR_TYPE_PDF_READER_NOT_SUPPORT;
            } else if (MAX_COUNT_AUDIO_FILE_TO_INSERT_AT_ONE_TIME <= result.voiceCnt) {
                LoggerBase.e(TAG, "createContentFromUri# voiceCnt over "
                        + MAX_COUNT_AUDIO_FILE_TO_INSERT_AT_ONE_TIME);
                setErrorCode(ERROR_TYPE_DND_ONLY_ONE_AUDIO);
                // Only the content list is cleared, not the PDF list, so a clip with two audio
                // items ends with an empty content list.
                result.contentList.clear();
                return false;
            } else {
                // createContentVoice returns null only for a null Uri, and voiceCnt counts only
                // entries that were actually added.
                Pair<Content.Base, Uri> paste = createContentVoice(uriData);
                if (paste != null) {
                    result.contentList.add(paste);
                    result.voiceCnt++;
                }
                return true;
            }
        } else if (mimeType.startsWith("application/pdf")) {
            // PDFs are kept apart for the contract, and only when UriFileUtils.isValid accepts the
            // Uri; otherwise error 256 is set.
            if (UriFileUtils.isValid(mContext, uriData)) {
                result.pdfUriList.add(uriData);
                return true;
            } else {
                errorCode = 256;
            }
        } else {
            // Every other non-null MIME type takes the image path. Since uriData is already set,
            // the decoded string is only tested for being empty.
            Pair<Content.Base, Uri> paste = createContentImage(uriData, convertUriToString(uriData));
            // checkDuplicateUriPath may also remove an earlier entry that the new Uri contains;
            // imageCnt grows only when the new entry is added.
            if (paste != null && checkDuplicateUriPath(result.contentList, paste.second)) {
                result.imageCnt++;
                result.contentList.add(paste);
            }
            return true;
        }

        setErrorCode(errorCode);
        return true;
    }

    /**
     * Runs every download at once through invokeAll, waits for all of them, and then walks the
     * results in key-set order. Failed content is removed from both the list and the map. The
     * paths of the survivors go to the storage checker, and entries beyond the count it accepts
     * are dropped from the end. For example, with 5 successful downloads and 3 accepted, code 1024
     * is set and the 5th and 4th entries are removed.
     */
    private void downloadData() {
        if (mDownloadObjMap == null || mDownloadObjMap.isEmpty()) {
            return;
        }

        // The key set is copied once so that index i names the same content in the task list, the
        // futures and the removal loop; invokeAll returns futures in task order.
        Set<Content.Base> keySet = mDownloadObjMap.keySet();
        int size = keySet.size();
        Content.Base[] array = new Content.Base[size];
        keySet.toArray(array);

        List<Future<Boolean>> futures;
        ArrayList<Callable<Boolean>> tasks = getDownloadCallableList(array);

        try {
            // Returns with the list untouched when no task was built or the executor is unusable;
            // verifyContents later drops images and audio whose files do not exist.
            if (tasks.isEmpty() || isInvalidExecutorService())
                return;

            futures = mExecutorService.invokeAll(tasks);
        } catch (InterruptedException e) {
            LoggerBase.e(TAG, e.getMessage(), e);
            // With no futures, the loop below removes every content that was meant to be
            // downloaded.
            futures = null;
        }

        ArrayList<String> filePathList = new ArrayList<>(size);
        ArrayList<Content.Base> contentList = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {

            // A release during the loop stops here, before the storage check.
            if (mIsReleased) {
                return;
            }

            Content.Base content = array[i];
            if (futures != null) {
                try {
                    boolean isSuccess = futures.get(i).get();
                    if (isSuccess == true) {
                        contentList.add(array[i]);
                        // Each key that reaches this cast must be a Content.DownloadAble; its path
                        // was set before or during the download.
                        filePathList.add(((Content.DownloadAble) array[i]).getPath());
                        continue;
                    } else {
                        setErrorCode(content.getError());
                        content = array[i];
                    }
                } catch (ExecutionException | InterruptedException e) {
                    ComposerLogger.logError(e, "downloadData# " + i + " ", TAG, e);
                    content = array[i];
                }
            }
            removeContentInList(content);
        }

        // Only the size of the returned list is used, as the count of leading paths that fit.
        List<String> availableStates = mStorageChecker.checkAvailableStateToAdd(filePathList);

        final int availableLength = availableStates.size();

        if (availableLength != filePathList.size()) {
            setErrorCode(1024);
        }

        // delete the content over available length
        int removeCount = filePathList.size();
        // Pre-decrement walks from the last index down to availableLength: with 5 paths and 3
        // available it removes indexes 4 and 3.
        while (--removeCount >= availableLength) {
            mContentList.remove(contentList.get(removeCount));
        }
    }

    /**
     * Same flow as downloadData, but each download is submitted and awaited before the next
     * starts, so only one runs at a time. readyContents and runDownloadData choose it when
     * isSeries is true.
     */
    private void downloadDataInSeries() {
        if (mDownloadObjMap == null || mDownloadObjMap.isEmpty()) {
            return;
        }

        Set<Content.Base> keySet = mDownloadObjMap.keySet();
        int size = keySet.size();
        Content.Base[] array = new Content.Base[size];
        keySet.toArray(array);

        Future<Boolean> future;

        ArrayList<String> filePathList = new ArrayList<>(size);
        ArrayList<Content.Base> contentList = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {
            if (mIsReleased) {
                return;
            }
            // submit followed right away by a blocking get keeps the downloads strictly one after
            // another.
            future = mExecutorService.submit(getDownloadCallable(array[i]));
            Content.Base content = array[i];
            if (future != null) {
                try {
                    boolean isSuccess = future.get();
                    if (isSuccess == true) {
                        contentList.add(array[i]);
                        filePathList.add(((Content.DownloadAble) array[i]).getPath());
                        continue;
                    } else {
                        setErrorCode(content.getError());
                        content = array[i];
                    }
                } catch (ExecutionException | InterruptedException e) {
                    ComposerLogger.logError(e, "downloadData# " + i + " ", TAG, e);
                    content = array[i];
                }
            }
            removeContentInList(content);
        }

        List<String> availableStates = mStorageChecker.checkAvailableStateToAdd(filePathList);

        final int availableLength = availableStates.size();

        if (availableLength != filePathList.size()) {
            setErrorCode(1024);
        }

        // delete the content over available length
        int removeCount = filePathList.size();
        while (--removeCount >= availableLength) {
            mContentList.remove(contentList.get(removeCount));
        }
    }

    /**
     * Builds the contents, then either hands off to the web card dialog or downloads and queues
     * the first paste message on this same thread.
     */
    @WorkerThread
    @Override
    public void readyContents() {
        // Fresh containers on each call; the map is concurrent, and downloadData and
        // removeContentInList update it.
        mContentList = new ArrayList<>();
        mDownloadObjMap = new ConcurrentHashMap<>();
        makeContentListFromClipData(mContext);

        // When the clip has a web card, the preview popup has been seen before and the setting is
        // off, downloading is deferred. MESSAGE_WEB_CARD_PREVIEW_DIALOG shows the dialog, and its
        // dismiss listener runs the download and the send instead.
        if (hasWebCard()
                && !WebCardUtil.isFirstCheckToShowWebPreviewsPopup()
                && WebCardUtil.isShowWebPreviewsSettingEnabled() == false) {
            // The early return skips downloading here; handleWebCard's dismiss listener later runs
            // runDownloadData and runSendPasteMessage on the executor.
            mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_WEB_CARD_PREVIEW_DIALOG));
            return;
        }

        if (isSeries()) {
            downloadDataInSeries();
        } else {
            downloadData();
        }
        // Runs after the downloads so it sees only the contents that survived them.
        new CoeditRestriction(mComposerModel).removeUnsupportedChars(mContentList);
        sendPasteMessage();
    }

    /**
     * Only stores its collaborators; no clip data is read until readyContents runs.
     */
    public PasteRawContent(PasteRawContent.Contract contract, Context context, Handler handler, ComposerModel composerModel,
                           ClipData clipData, ObjectManager objectManager, SpenWNote spenWNote, StorageChecker storageChecker,
                           int targetPageIndex, PointF pastePosition, String tempCachePath, boolean enableWebCard,
                           ExecutorService executorService, WebCardUtil.IDialogManager dialogPresenterManager,
                           boolean plainTextFlags, boolean isOnlyText) {
        super(contract, context, handler);
        mComposerModel = composerModel;
        mClipData = clipData;
        mObjectManager = objectManager;
        mSpenWNote = spenWNote;
        mStorageChecker = storageChecker;
        mTargetPageIndex = targetPageIndex;
        mPastePosition = pastePosition;
        mCachePath = tempCachePath;
        mEnableWebCard = enableWebCard;
        mExecutorService = executorService;
        mDialogPresenterManager = dialogPresenterManager;
        mPlainTextFlags = plainTextFlags;
        mIsOnlyText = isOnlyText;
    }

    @Override
    public void release() {
        // The map is set to null only when it holds entries; an empty map is left in place.
        if (mDownloadObjMap != null && !mDownloadObjMap.isEmpty()) {
            mDownloadObjMap.clear();
            mDownloadObjMap = null;
        }

        if (mContentList != null) {
            mContentList.clear();
            mContentList = null;
        }

        if (mPdfUriList != null) {
            mPdfUriList.clear();
            mPdfUriList = null;
        }

        // After this, isInvalidExecutorService reports true, so a pending web card dismiss does
        // nothing.
        mExecutorService = null;
        mObjectManager = null;
        mSpenWNote = null;
        mContext = null;
    }

    /**
     * The implementer receives a PdfInputs and must call one of its callbacks to continue pasting
     * the other contents.
     */
    public interface Contract extends AbsPasteLogic.Contract {
        void addPdf(PasteRawContent.PdfInputs pdfInputs);
    }

    private List getPdfUriList() {
        return mPdfUriList;
    }

    /**
     * Callback handed to the contract. It exposes this task's PDF URI list and resumes pasting at
     * offset 0 through MESSAGE_PASTE_NEXT_CONTENT.
     */
    public class PdfInputs {
        /**
         * Returns the task's own list object, the same one mPdfUriList holds.
         */
        public List<Uri> getPdfUris() {
            return PasteRawContent.this.getPdfUriList();
        }

        /**
         * When the PDF added pages and contents remain, the target page moves behind them, and a
         * page is appended if that index is not yet in the note. For example, pageCountInPdf 3 in
         * a 4-page note gives target 4, and since 4 >= 4 a page is appended. Pasting then restarts
         * at offset 0 either way.
         */
        public void onSuccessToAddPdf(int pageCountInPdf, int errorCode) {
            setErrorCode(errorCode);
            if (pageCountInPdf > 0 && getContentList() != null && !getContentList().isEmpty()) {
                mTargetPageIndex = pageCountInPdf + 1;
                if (mTargetPageIndex >= getSpenWNote().getPageCount()) {
                    getSpenWNote().appendPage();
                }
            }
            mUpdateInvertBG = true;
            Message msg = mHandler.obtainMessage(MESSAGE_PASTE_NEXT_CONTENT, 0);
            mHandler.sendMessage(msg);
        }

        /**
         * Only error code 131072 goes on to paste the remaining contents; any other code releases
         * the contract, so they are not pasted.
         */
        public void onErrorToAddPdf(int errorCode) {
            setErrorCode(errorCode);
            if (errorCode == 131072) {
                Message msg = mHandler.obtainMessage(MESSAGE_PASTE_NEXT_CONTENT, 0);
                mHandler.sendMessage(msg);
            } else {
                mContract.release();
            }
        }
    }

    /**
     * The cast requires the contract to implement PasteRawContent.Contract, not only the base
     * contract.
     */
    private void addPdf() {
        LoggerBase.d(TAG, "addPdf#");
        ((PasteRawContent.Contract) mContract).addPdf(new PdfInputs());
    }

    private List getContentList() {
        return mContentList;
    }

    private SpenWNote getSpenWNote() {
        return mSpenWNote;
    }

    /**
     * The same download step as in readyContents, for use from handleWebCard's executor task; the
     * paste message is sent separately.
     */
    private void runDownloadData() {
        if (isSeries()) {
            downloadDataInSeries();
        } else {
            downloadData();
        }
        new CoeditRestriction(mComposerModel).removeUnsupportedChars(mContentList);
    }

    private ExecutorService getExecutorService() {
        return mExecutorService;
    }

    private void runSendPasteMessage() {
        sendPasteMessage();
    }

    private boolean checkDuplicateUriPath(ArrayList<Pair<Content.Base, Uri>> contentList, Uri uriDataNew) {
        String uriNewPath = uriDataNew.toString();
        if (uriNewPath.startsWith("content://")) {
            uriNewPath = uriNewPath.substring(10);
            for (Pair<Content.Base, Uri> pair : contentList) {
                if (pair.second == null) {
                    continue;
                }
                String uriPath = pair.second.toString();
                if (uriPath.startsWith("content://")) {
                    uriPath = uriPath.substring(10);
                    boolean newPathHasPath = uriNewPath.contains(uriPath);
                    boolean pathHasPath = uriPath.contains(uriNewPath);
                    // This test comes first, so equal paths reject the new entry instead of
                    // replacing the old one.
                    if (pathHasPath) {
                        return false;
                    }
                    // Replace the existing entry with the new one.
                    if (newPathHasPath) {
                        // Removing inside the for-each loop is allowed only because the method
                        // returns right after it.
                        contentList.remove(pair);
                        return true;
                    }
                }
            }
            return true;
        }
        return true;
    }

    private String convertUriToString(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /**
     * Picks one source per item in priority order: HTML text, then plain text, then the Uri.
     * Returns false only when createContentFromUri does, which ends the caller's loop.
     */
    private boolean createContent(Context context, final String mimeType, final ClipData.Item item, ContentListResult result) {
        if (!TextUtils.isEmpty(item.getHtmlText())) {
            result.imageCnt = createContentFromHtml(result.contentList, item.getHtmlText(), result.imageCnt);
        } else if (!TextUtils.isEmpty(item.getText())) {
            // A browser image-or-link drag also carries image data, so its text part is dropped
            // here.
            if (skipWebUri()) {
                return true;
            }
            // CRLF becomes LF so that createContentText's scan on "\n" sees one break per line.
            String pagePainterStr = item.getText().toString().replaceAll("\r\n", "\n");
            SpannableStringBuilder ssb = new SpannableStringBuilder(pagePainterStr);
            createContentText(result.contentList, ssb, 0, ssb.length());
        } else if (item.getUri() != null && !TextUtils.isEmpty(item.getUri().toString())) {
            // An http or https link in a text/uri-list item is pasted as text, and may become a
            // web card, instead of being downloaded.
            if (isWebUrlList(mimeType, item.getUri())) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(item.getUri().toString());
                createContentText(result.contentList, ssb, 0, ssb.length());
                return true;
            }
            // The MIME type passed on comes from ClipboardHelper for the Uri, not from the clip
            // description.
            return createContentFromUri(ClipboardHelper.getMimeType(context, item.getUri()), item.getUri(), result);
        }
        return true;
    }

    /**
     * Parses the HTML into spanned text and splits it around image spans into text, image, text
     * entries in document order, returning the updated image count. For example, "A<img>B" yields
     * Text "A", an Image, and Text "B".
     */
    private int createContentFromHtml(ArrayList<Pair<Content.Base, Uri>> contentList, String html, int imageCnt) {
        LoggerBase.d(TAG, "createContentFromHtml# start");
        Spanned pagePainterStrFromHtml = CharUtils.fromHtml(html);
        SpannableStringBuilder ssb = new SpannableStringBuilder(pagePainterStrFromHtml);
        ImageSpan[] spans = null;
        // With either plain text flag set, spans stays null and the whole HTML is handled as one
        // text range.
        if (!(mPlainTextFlags || mIsOnlyText)) {
            spans = ssb.getSpans(0, ssb.length(), ImageSpan.class);
        }

        if (spans == null || spans.length == 0) {
            createContentText(contentList, ssb, 0, ssb.length());
            return imageCnt;
        } else {
            int curPos = 0;
            List<ImageSpan> spanList = Arrays.asList(spans);
            // Sorted by start position so that text segments and images are emitted in document
            // order.
            Collections.sort(spanList, new Comparator<ImageSpan>() {
                @Override
                public int compare(ImageSpan span1, ImageSpan span2) {
                    return ssb.getSpanStart(span1) - ssb.getSpanStart(span2);
                }
            });
            for (ImageSpan span : spanList) {
                int start = ssb.getSpanStart(span);
                int end = ssb.getSpanEnd(span);
                if (start > curPos) {
                    createContentText(contentList, ssb, curPos, start);
                }
                // Over the limit the image is skipped and 512 is set, but the text around it is
                // still pasted.
                if (100 <= imageCnt) {
                    setErrorCode(512);
                } else if (!TextUtils.isEmpty(span.getSource())) {
                    Pair<Content.Base, Uri> paste = createContentImage(null, span.getSource());
                    if (paste != null && checkDuplicateUriPath(contentList, paste.second)) {
                        imageCnt++;
                        contentList.add(paste);
                    }
                }
                // Moving past the span's end keeps the characters the image covered out of the
                // next text segment.
                curPos = end;
            }
            if (curPos < ssb.length()) {
                createContentText(contentList, ssb, curPos, ssb.length());
            }
            return imageCnt;
        }
    }

    private Pair<Content.Base, Uri> createContentImage(Uri uriData, String imageSource) {

        if (!TextUtils.isEmpty(imageSource)) {
            if (uriData == null) {
                if (imageSource.startsWith("content://")
                        || imageSource.startsWith("http://")
                        || imageSource.startsWith("https://")
                        || imageSource.startsWith("data:audio/")) {
                    uriData = Uri.parse(imageSource);
                } else if (imageSource.startsWith("/storage") && imageSource.matches(".*\\.(png|jpg|bmp|gif|jpeg|wbmp|PNG|JPG|GIF|BMP|JPEG|WBMP)")) {
                    File imagePath = new File(imageSource);
                    if (!isInAppDataDir(imagePath)) {
                        uriData = Uri.fromFile(imagePath);
                    }
                } else if (imageSource.startsWith("file://")
                        && 7 < imageSource.length()) {
                    File imagePath = new File(imageSource.substring(7));
                    if (!isInAppDataDir(imagePath)) {
                        uriData = Uri.fromFile(imagePath);
                    }
                }
            }
            if (uriData != null) {
                Content.Image image = new Content.Image(uriData, "");
                image.setMimeType(ClipboardHelper.getMimeType(mContext, uriData));
                return new Pair<>((Content.Base) image, uriData);
            }
        }
        return null;
    }

    /**
     * Compares canonical paths so that ".." parts and symlinks cannot place a file inside the data
     * directory unnoticed. The separator suffix keeps a sibling such as dataDir + "xy" from
     * matching. Any error returns true, so the file is rejected.
     */
    private boolean isInAppDataDir(File file) {
        try {
            String dataDir = new File(mContext.getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException | RuntimeException e) {
            LoggerBase.e(TAG, "isInAppDataDir# " + e);
            return true;
        }
    }

    @NonNull
    private List<Pair<Content.Base, Uri>> createContentList(Context context) {
        int itemCount = mClipData.getItemCount();
        LoggerBase.i(TAG, "createContentList# clipData item count:" + itemCount);
        ContentListResult result = new ContentListResult();
        for (int j = 0; j < itemCount; j++) {
            final ClipData.Item item = mClipData.getItemAt(j);
            String mimeType = getMimeType(mClipData, j);
            if (!createContent(context, mimeType, item, result)) {
                break;
            }
        }
        mPdfUriList = result.pdfUriList;
        return result.contentList;
    }

    /**
     * Used for the file-copy label. A folder from MYFILES_AUTHORITY sets ERROR_TYPE_FAIL_IS_FOLDER
     * and stops the loop, keeping the items collected before it.
     */
    private List<Pair<Content.Base, Uri>> createContentListFromMyFiles(Context context) {
        int itemCount = mClipData.getItemCount();
        LoggerBase.i(TAG, "createContentListFromMyFiles# clipData item count:" + itemCount);
        ContentListResult result = new ContentListResult();
        for (int j = 0; j < itemCount; j++) {
            final ClipData.Item item = mClipData.getItemAt(j);
            Uri uri = item.getUri();
            if (uri != null && MYFILES_AUTHORITY.equals(uri.getAuthority()) && isDirectory(context, uri)) {
                setErrorCode(ERROR_TYPE_FAIL_IS_FOLDER);
                break;
            } else {
                String mimeType = getMimeType(mClipData, j);
                if (!createContent(context, mimeType, item, result)) {
                    break;
                }
            }
        }
        mPdfUriList = result.pdfUriList;
        return result.contentList;
    }

    @NonNull
    private List<Pair<Content.Base, Uri>> createContentListFromMCF(Context context) {
        int itemCount = mClipData.getItemCount();
        LoggerBase.i(TAG, "createContentListFromMCF# clipData item count:" + itemCount);
        ContentListResult result = new ContentListResult();
        for (int j = 0; j < itemCount; j++) {
            final ClipData.Item item = mClipData.getItemAt(j);
            Uri uri = item.getUri();
            if (uri != null
                    && CDCPCONTENTPROVIDER_AUTHORITY.equals(uri.getAuthority())
                    && isNeedSourceForCDCP(context, uri)) {
                createContentUriListFromCDCP(context, uri, result);
            } else {
                String mimeType = getMimeType(mClipData, j);
                if (!createContent(context, mimeType, item, result)) {
                    break;
                }
            }
        }
        mPdfUriList = result.pdfUriList;
        return result.contentList;
    }

    /**
     * Copies the range [start, end) with its spans by jumping from newline to newline. For
     * example, with "ab\ncd", start 0 and end 5, the first step copies "ab\n" and the next,
     * finding no newline, copies "cd". The copy then becomes a plain string, a URL span's target,
     * one Text entry, or web card pieces.
     */
    private void createContentText(ArrayList<Pair<Content.Base, Uri>> contentList, SpannableStringBuilder ssb, int start, int end) {
        LoggerBase.d(TAG, "createContentText# start");
        SpannableStringBuilder textStr = new SpannableStringBuilder("");
        int nextNewLineIndex;
        int i = start;
        for (; i < end; i = nextNewLineIndex) {
            nextNewLineIndex = ssb.toString().indexOf("\n", i);
            if (nextNewLineIndex < 0 || nextNewLineIndex > end) {
                // With no newline inside the range, end - 1 is used so that the subSequence below
                // stops exactly at end.
                nextNewLineIndex = end - 1;
            }
            textStr.append(ssb.subSequence(i, nextNewLineIndex + 1));
            ++nextNewLineIndex;
        }
        // An empty range adds nothing.
        if (textStr.length() <= 0) {
            return;
        } else {
            if (!(mPlainTextFlags || mIsOnlyText)) {
                // URL spans are looked up from the position where the line scan stopped.
                URLSpan[] spans = ssb.getSpans(i, end, URLSpan.class);
                if (spans != null && spans.length != 0 && isValidUrl(spans[0].getURL())) {
                    SpannableStringBuilder urlStr = new SpannableStringBuilder(spans[0].getURL());
                    if (urlStr.length() != 0) {
                        textStr = urlStr;
                    }
                }
            } else {
                // In plain mode, image spans and the characters they cover are deleted before the
                // text is flattened.
                ImageSpan[] imageSplans = textStr.getSpans(0, textStr.length(), ImageSpan.class);
                for (ImageSpan span : imageSplans) {
                    int spanstart = textStr.getSpanStart(span);
                    int spanend = textStr.getSpanEnd(span);
                    textStr.removeSpan(span);
                    textStr.replace(spanstart, spanend, "");
                }
                String plainString = textStr.toString();
                // Text made only of image characters produces no entry.
                if (TextUtils.isEmpty(plainString)) {
                    return;
                }
                contentList.add(new Pair<Content.Base, Uri>(new Content.Text(plainString), null));
                return;
            }

            // With web cards off, the span-carrying text becomes a single Text entry.
            if (mEnableWebCard == false) {
                contentList.add(new Pair<Content.Base, Uri>(new Content.Text(textStr), null));
                return;
            }
            handleTextForWebCard(contentList, textStr);
        }
    }

    private boolean skipWebUri() {
        String label = mClipData.getDescription().getLabel() == null ? null : mClipData.getDescription().getLabel().toString();
        // internet terrace drag and drop.
        if (!TextUtils.isEmpty(label)
                && label.equals("terrace-image-or-link-drag-label")
                && mClipData.getDescription().hasMimeType("image/*")) {
            LoggerBase.e(TAG, "skipWebUri# clip data is dnd of internet.");
            return true;
        }
        return false;
    }

    /**
     * Rejects empty and javascript: URLs, so such link spans keep their visible text instead.
     */
    private boolean isValidUrl(String url) {
        return url.length() > 0 && url.startsWith("javascript:") == false;
    }

    /**
     * The scheme test on "http" covers both http and https.
     */
    private boolean isWebUrlList(String mimeType, Uri uriData) {
        return mimeType != null
                && mimeType.startsWith("text/uri-list")
                && uriData.getScheme() != null
                && uriData.getScheme().startsWith("http");
    }

    /**
     * The clip label picks the builder. The co-edit restriction then checks the pairs, with
     * results 1 and 3 mapped to their error codes. Finally the pairs are split into the ordered
     * content list and the download map.
     */
    private void makeContentListFromClipData(Context context) {
        List<Pair<Content.Base, Uri>> pairList;
        CharSequence labelCS = mClipData.getDescription().getLabel();
        String label = labelCS == null ? null : labelCS.toString();
        if (MCF_LABEL.equals(label)) {// MCF is target.
            pairList = createContentListFromMCF(context);
        } else if (FILE_LABEL.equals(label)) {// MyFiles is target.
            pairList = createContentListFromMyFiles(context);
        } else {
            pairList = createContentList(context);
        }

        int result = new CoeditRestriction(mComposerModel).applyCoeditRestrictionToContent(pairList);
        if (result == 1) {
            setErrorCode(ERROR_TYPE_COEDIT_RESTRICTION);
        } else if (result == 3) {
            setErrorCode(ERROR_TYPE_COEDIT_RESTRICTION_LARGE_ITEMS);
        }

        for (Pair<Content.Base, Uri> pair : pairList) {
            mContentList.add(pair.first);
            if (pair.second != null) {
                // Only pairs with a source Uri are downloaded; text entries have none.
                mDownloadObjMap.put(pair.first, pair.second);
            }
        }
    }

    /**
     * Returns the MIME type at the item's own index, or null when the description lists fewer
     * types than the clip has items.
     */
    private String getMimeType(ClipData clipData, int index) {
        ClipDescription desc = clipData.getDescription();
        if (desc == null) {
            return null;
        }
        String label = null;
        if (desc.getLabel() != null) {
            label = desc.getLabel().toString();
        }
        if (desc.getMimeTypeCount() > index) {
            return clipData.getDescription().getMimeType(index);
        }
        return null;
    }

    /**
     * Pastes one block, [off, min(off + 500, size)), after verifyContents filters it, and queues
     * the next offset. For example, with 700 contents and off 500 the block ends at 700, and the
     * next message stops the chain.
     */
    private void pasteContents(int off) {
        int endOfContentsIndex = Math.min(off + PASTE_BLOCK_SIZE, mContentList.size());
        List<Content.Base> contentList = verifyContents(mContentList.subList(off, endOfContentsIndex));
        if (!contentList.isEmpty()) {
            // A false second value sets 256; a null pair leaves mLastObjectList unchanged.
            Pair<SpenObjectBase, Boolean> pair = mObjectManager.addContents(mTargetPageIndex, contentList,
                    mPastePosition, true);
            if (pair != null) {
                mLastObjectList = pair.first;
                if (!pair.second) {
                    setErrorCode(256);
                }
            }
        }
        // The next message is sent even when the filtered block was empty, so the chain does not
        // stall.
        Message msg = mHandler.obtainMessage(MESSAGE_PASTE_NEXT_CONTENT, endOfContentsIndex);
        mHandler.sendMessage(msg);
    }

    /**
     * Ends pasting on a null list, an offset past the end, or a null entry at the offset; it then
     * selects the last added objects and releases the contract.
     */
    private void handlePasteNextContent(@NonNull Message msg) {
        Object offObj = msg.obj;
        if (offObj instanceof Integer) {
            int off = (Integer) offObj;
            ComposerLogger.logInfo("MESSAGE_PASTE_NEXT_CONTENT# index - ", off, TAG);
            if (mContentList == null || off >= mContentList.size() || mContentList.get(off) == null) {
                if (mLastObjectList != null) {
                    mSpenWNote.selectObject(mLastObjectList);
                }
                mContract.release();
            } else {
                pasteContents(off);
            }
        }
    }

    private void removeContentInList(Content.Base content) {
        mDownloadObjMap.remove(content);
        mContentList.remove(content);
    }

    /**
     * Drops null entries, and image (type 1) or audio (type 2) entries whose path is empty or
     * whose file does not exist; all other types are kept.
     */
    private List<Content.Base> verifyContents(List<Content.Base> tempList) {
        List<Content.Base> contentList = new ArrayList<>(PASTE_BLOCK_SIZE);
        for (Content.Base base : tempList) {
            if (base == null) {
                LoggerBase.e(TAG, "VerifyContents# get content is null");
            } else if (base.getType() == 1) {
                final String path = ((Content.Image) base).getPath();
                if (TextUtils.isEmpty(path) || !ExceptionLogger.isFileExists(path)) {
                    LoggerBase.e(TAG, "VerifyContents# Content.Image.getPath is null or not exists. "
                            + LoggerBase.getEncode(path));
                } else {
                    contentList.add(base);
                }
            } else if (base.getType() == 2) {
                final String path = ((Content.Audio) base).getPath();
                if (TextUtils.isEmpty(path) || !ExceptionLogger.isFileExists(path)) {
                    LoggerBase.e(TAG, "VerifyContents# Content.Audio.getPath is null or not exists. "
                            + LoggerBase.getEncode(path));
                } else {
                    contentList.add(base);
                }
            } else {
                contentList.add(base);
            }
        }
        return contentList;
    }

    /**
     * Only the first DownloadAble met in the key set decides, and ConcurrentHashMap iteration has
     * no defined order; an application/octet-stream MIME type means serial downloads.
     */
    private boolean isSeries() {
        if (mDownloadObjMap == null || mDownloadObjMap.isEmpty()) {
            return false;
        }
        Set<Content.Base> keySet = mDownloadObjMap.keySet();
        Iterator<Content.Base> it = keySet.iterator();
        while (it.hasNext()) {
            Content.Base content = it.next();
            if (content instanceof Content.DownloadAble) {
                return "application/octet-stream".equals(((Content.DownloadAble) content).getMimeType());
            }

        }
        return false;
    }

    /**
     * Unusable means null, as after release, or shut down, or terminated.
     */
    private boolean isInvalidExecutorService() {
        return (mExecutorService == null || mExecutorService.isShutdown() || mExecutorService.isTerminated());
    }

    /**
     * PDFs go first when there are any; otherwise content pasting starts at offset 0. Nothing is
     * sent after a release.
     */
    private void sendPasteMessage() {
        if (mIsReleased) {
            return;
        }
        Message msg;
        if (mPdfUriList != null && !mPdfUriList.isEmpty()) {
            msg = mHandler.obtainMessage(MESSAGE_PASTE_PDF, 0);
            Logger.addFileLog(TAG, "pastePdf-" + mPdfUriList.size(), 0);
        } else {
            msg = mHandler.obtainMessage(MESSAGE_PASTE_NEXT_CONTENT, 0);
            Logger.addFileLog(TAG, "pasteCont-" + mContentList.size(), 0);
        }
        mHandler.sendMessage(msg);
    }

    /**
     * Images get their cache path here: the extension comes from the Uri when the MIME type is
     * application/octet-stream, and from the MIME type otherwise; gif files use their own task.
     * Audio is type 2 and web cards type 3. Any other type returns null and is skipped by
     * getDownloadCallableList.
     */
    private Callable<Boolean> getDownloadCallable(Content.Base base) {
        Callable<Boolean> callable = null;
        switch (base.getType()) {
            case 1:
                Content.Image image = (Content.Image) base;
                Uri uri = image.getUri();
                String ext;
                if ("application/octet-stream".equals(image.getMimeType())) {
                    ext = ClipboardHelper.getFileExtensionFromUri(mContext, uri);
                } else {
                    ext = FileExtensions.getImageExtension(uri, image.getMimeType());
                }

                String destFilePath = FileExtensions.getFileNameByTime("paste", ext);
                image.setPath(mCachePath + destFilePath);
                if ("gif".equals(ext)) {
                    callable = new DownloadObjectHelper.DownloadGifTask(mContext, image);
                } else {
                    callable = new DownloadObjectHelper.DownloadImageTask(mContext, image);
                }
                break;
            case 2:
                callable = new DownloadObjectHelper.DownloadAudioTask(mContext, (Content.Audio) base);
                break;
            case 3:
                callable = new DownloadObjectHelper.DownloadWebCardTask(mContext, (Content.WebCard) base, mCachePath,
                        WebCardUtil.isShowWebPreviewsEnabled());
                break;
            default:
                break;
        }
        return callable;
    }

    /**
     * Returns an empty list when a release happens while it is being built, which makes
     * downloadData return early.
     */
    private ArrayList<Callable<Boolean>> getDownloadCallableList(Content.Base[] array) {
        ArrayList<Callable<Boolean>> downloadList = new ArrayList<>(array.length);
        for (Content.Base content : array) {

            if (mIsReleased) {
                return new ArrayList<>();
            }

            Callable<Boolean> callable = getDownloadCallable(content);
            if (callable != null) {
                downloadList.add(callable);
            }
        }
        return downloadList;
    }

    /**
     * The dismiss listener moves downloading and the first paste message onto the executor, off
     * the thread that delivers the dismiss. If the executor is unusable, nothing is pasted.
     */
    private void handleWebCard() {
        WebCardUtil.showOnlyFirstWebCardPreviewDialog(mDialogPresenterManager,
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (isInvalidExecutorService()) {
                            return;
                        }

                        getExecutorService().execute(new Runnable() {
                            @Override
                            public void run() {
                                runDownloadData();
                                runSendPasteMessage();
                            }
                        });
                    }
                });
    }

    /**
     * Type 3 entries are web cards, as the casts in getDownloadCallable show.
     */
    private boolean hasWebCard() {
        for (Content.Base base : mContentList) {
            if (base.getType() == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Type 1 pieces become Text entries. Type 2 pieces become WebCard entries whose text is also
     * parsed as the Uri to download. Empty pieces and other types are dropped.
     */
    private void handleTextForWebCard(ArrayList<Pair<Content.Base, Uri>> contentList, SpannableStringBuilder textStr) {
        List<WebCardUtil.SubText> subTextList = WebCardUtil.getSubTextList(textStr);
        for (WebCardUtil.SubText subText : subTextList) {
            CharSequence text = subText.getData();
            if (TextUtils.isEmpty(text)) {
                continue;
            }

            switch (subText.getType()) {
                case 1:
                    contentList.add(new Pair<Content.Base, Uri>(new Content.Text(text), null));
                    break;
                case 2:
                    contentList.add(new Pair<Content.Base, Uri>(new Content.WebCard("", text.toString()), Uri.parse(text.toString())));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the _path column and tests the local File; no row or any exception gives false, so the
     * item is handled as a file.
     */
    private boolean isDirectory(Context context, Uri uri) {
        String uriToString = uri.toString();

        try (Cursor cursor = context.getContentResolver().query(
                uri, new String[]{MY_FILES_COLUMN_PATH}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                return new File(path).isDirectory();
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "isDirectory " + LoggerBase.getEncode(uriToString) + " / " + e);
        }
        return false;
    }

    /**
     * Returns true once at least one entry has been processed, unless the audio limit aborts the
     * list. A folder entry clears the collected
     * list and sets ERROR_TYPE_FAIL_IS_FOLDER. Any exception, such as a missing JSON key, stops processing and keeps
     * the earlier entries.
     */
    private boolean createContentUriListFromCDCP(Context context, Uri uri, ContentListResult result) {
        JSONArray arrayList;
        int arrayListLength;
        boolean isData = false;
        String uriToString = uri.toString();
        try {
            LoggerBase.i(TAG, "createContentUriListFromCDCP# getBundle start");
            Bundle params = new Bundle();
            params.putParcelable(MCF_KEY_GET_URI_LIST_CLIP_ID, uri);
            // The clip entry's Uri is sent as a parcelable under the clip id key.
            Bundle bundle = context.getContentResolver().call(MCF_URI, MCF_METHOD_GET_URI_LIST, null, params);

            if (bundle == null) {
                LoggerBase.e(TAG, "createContentUriListFromCDCP# bundle is null");
                return isData;
            }

            String jsonUriList = bundle.getString(MCF_KEY_GET_URI_LIST_URI_LIST);

            if (TextUtils.isEmpty(jsonUriList) || EMPTY_ARRAY.equals(jsonUriList)) {
                LoggerBase.e(TAG, "createContentUriListFromCDCP# uriList is empty");
                return isData;
            }

            arrayList = new JSONArray(jsonUriList);
            arrayListLength = arrayList.length();
            LoggerBase.i(TAG, "createContentUriListFromCDCP# getBundle end / arrayLength = " + arrayListLength);

            for (int i = 0; i < arrayListLength; i++) {
                JSONObject object = arrayList.optJSONObject(i);
                // getString throws when the key is missing; the catch below then keeps the entries
                // added so far.
                String relativePath = object.getString(MCF_KEY_RELATIVE_PATH);

                LoggerBase.i(TAG, "createContentUriListFromCDCP# i = " + i + " / " + LoggerBase.getEncode(relativePath));

                // Entries with an empty relative path are skipped without touching the result.
                if (TextUtils.isEmpty(relativePath)) {
                    continue;
                } else if (object.getBoolean(MCF_KEY_IS_FOLDER)) { // have been tried to paste folder.
                    setErrorCode(ERROR_TYPE_FAIL_IS_FOLDER);
                    result.contentList.clear();
                    return false;
                }

                Uri uriData = Uri.parse(object.getString(MCF_KEY_URI));
                String mimeType = ClipboardHelper.getMimeType(context, uriData);
                // A generic binary type is replaced by one guessed from the relative path's file
                // name.
                if (mimeType != null && mimeType.startsWith("application/octet-stream")) {
                    mimeType = ClipboardHelper.getMimeType(relativePath);
                }
                // The audio limit ends the whole expansion, with the content list already cleared.
                if (!createContentFromUri(mimeType, uriData, result)) {
                    return false;
                }
                isData = true;
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "getSubItemsFromMCF# uri=" + LoggerBase.getEncode(uriToString) + " e=" + e);
            return isData;
        }
        return isData;
    }

    /**
     * The Uri is returned with the audio entry so that it is downloaded into the cache path.
     */
    private Pair<Content.Base, Uri> createContentVoice(Uri uri) {
        if (uri != null) {
            Content.Audio audio = new Content.Audio(uri, mCachePath);
            return new Pair<>(audio, uri);
        }
        return null;
    }

    private boolean isNeedSourceForCDCP(Context context, Uri uri) {
        boolean result = false;
        String uriToString = uri.toString();
        // Only the first row is read. A missing column or any other exception gives false, so the
        // item is handled by createContent.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String needSource = cursor.getString(cursor.getColumnIndex(MCF_COLUMN_NEED_SOURCE));
                LoggerBase.i(TAG, "createContentFromCDCP# needSource =" + needSource);
                result = "true".equals(needSource);
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "createContentFromCDCP# uri=" + LoggerBase.getEncode(uriToString) + " e=" + e);
        }
        return result;
    }

    /**
     * MESSAGE_PASTE_NEXT_CONTENT pastes the next block at the offset in obj, MESSAGE_PASTE_PDF
     * adds PDFs and MESSAGE_WEB_CARD_PREVIEW_DIALOG shows the web card dialog. Other codes are
     * ignored.
     */
    @Override
    public void handleMessage(@NonNull Message message) {
        int what = message.what;
        if (what != MESSAGE_PASTE_NEXT_CONTENT) {
            if (what != MESSAGE_PASTE_PDF) {
                if (what == MESSAGE_WEB_CARD_PREVIEW_DIALOG) {
                    handleWebCard();
                }
            } else {
                addPdf();
            }
        } else {
            handlePasteNextContent(message);
        }
    }
}
