/*
 * Exports notes into shareable files (PDF, zipped page images, plain text, Word or PowerPoint,
 * sdoc or sdocx) and hands the results to a share chooser. Each export opens a SpenWNote or uses
 * the ShareData for each note, writes a file into a share cache directory picked by the note's
 * lock state, and turns the file into a Uri through the helpers of one ShareToOtherAppHandler. The
 * URIs are then collected into a send intent. Two pieces of instance state are shared by all
 * methods. mIsCanceled is set by cancel() and checked at fixed points so a running export stops
 * early. mDestPath is set by setRenamedFilePath and overrides the generated output path. The
 * multi-note sdoc export runs its notes in parallel on a five-thread pool and guards the shared
 * lists with synchronized blocks.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfExport;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.os.UserHandleCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenComposerSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareData;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareException;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.MakeUriHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareCacheHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareCallbackReceiver;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareIntentCreationHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareToOtherAppHandler;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerPageRatio;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Nothing resets mIsCanceled, so once cancel() has run on an instance, every later export on that
 * instance stops at its first cancel check.
 */
public class ShareHandler {
    private static final String TAG = "ShareHandler";
    /**
     * Chunk size in bytes for the zip copy loop, used both as the read buffer length and as the
     * BufferedInputStream size.
     */
    private static final int BUFFER = 10240;
    /**
     * Set only by cancel() and read by the export methods at fixed checkpoints between or after
     * notes.
     */
    private boolean mIsCanceled;
    /**
     * When non-empty, generateNewFilePath returns this path instead of a generated one, as long as
     * the caller also passes a non-empty directory.
     */
    private String mDestPath;

    /**
     * Progress hooks for makePDFFiles, called on the thread that runs the export.
     */
    public interface Callback {
        void onStartMakePdf(String fileName);

        /**
         * totalSize is the input list size and currentProgress counts PDFs written so far, so
         * three notes with the second failing report 1 of 3 and then 2 of 3.
         */
        void onProgressMakePdf(int totalSize, int currentProgress);
    }

    /**
     * Supplies the make-file, cache-directory and Uri helpers used by every export, and cancel()
     * forwards to its MakeUriHelper.
     */
    private final ShareToOtherAppHandler mShareToOtherAppHandler = new ShareToOtherAppHandler();

    /**
     * Returns the PDF paths that were written and then confirmed by ExceptionLogger.exists, in
     * input order. A note that fails to open or export is only logged, so the result can be
     * shorter than the list and may be empty.
     */
    public ArrayList<String> makePDFFiles(Context context, SpenNotePdfExport spenPdfExport, List<ShareData> shareDataList, String destPath, Callback callback) {
        // A failure here is logged and does not stop the loop, so each note then succeeds or fails
        // on its own when it is opened.
        try {
            CommonUtil.initSpenSdk(context);
            SpenComposerSdkInitializer.initialize(context);
        } catch (Exception e) {
            LoggerBase.e(TAG, "makePDFFiles# initSpenSdk, SpenComposerSdk.initialize : " + e);
        }
        MainLogger.i(TAG, "makePDFFiles");

        // The page width is the screen width in pixels and the page height follows from the
        // composer page ratio. The width feeds SpenWNote and the height feeds makePdf.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = ComposerPageRatio.PAGE_RATIO.getHeight(width);
        ArrayList<String> pdfShareData = new ArrayList<>();
        int size = shareDataList.size();
        for (int i = 0; i < size; i++) {
            // Cancel is checked only before each note, so a note already being exported is
            // finished first.
            if(mIsCanceled){
                break;
            }
            ShareData shareData = shareDataList.get(i);
            String sourceFilePath = shareData.getPath();
            // Uses the renamed path from setRenamedFilePath instead of a generated name when one
            // is set.
            String filePath = generateNewFilePath(destPath, shareData.getTitle(), shareData.getLastModifiedTime(), "pdf");
            if(callback != null){
                callback.onStartMakePdf(FileUtils.getFileNameFromFilePath(filePath));
            }
            SpenWNote spenWNote = null;
            try {
                // If opening throws, spenWNote stays null and the note is skipped without a
                // callback progress report.
                spenWNote = new SpenWNote(context, sourceFilePath, width, 1000, true, true, UUIDUtils.isCoeditUuid(shareData.getUuid()));
            } catch (Exception e) {
                LoggerBase.e(TAG, "makePDFFiles# new SpenWNote fail e : " + e);
            }
            if (spenWNote != null) {
                // The same exporter is reused for every note, with the current note set as its
                // document before each export.
                spenPdfExport.setDocument(spenWNote);
                String pdfPath = mShareToOtherAppHandler.getMakeUriHelper().makePdf(context, spenPdfExport, height, filePath);
                if (!TextUtils.isEmpty(pdfPath) && ExceptionLogger.exists(pdfPath)) {
                    pdfShareData.add(pdfPath);
                    if(callback != null){
                        callback.onProgressMakePdf(size, pdfShareData.size());
                    }
                }
                // The note is closed whether or not the PDF was produced.
                try {
                    spenWNote.close(true);
                } catch (IOException e) {
                    MainLogger.e(TAG, "makePDFFiles# " + e.getMessage());
                }
            }
        }
        return pdfShareData;
    }

    /**
     * Renders each note's pages to JPEG files, zips them into one archive per note, and shares all
     * archives in one application/zip intent. An IOException from zip propagates and abandons the
     * remaining notes, though the current note is still closed.
     */
    public void makeShareImageList(Context context, List<ShareData> shareDataList) throws IOException {
        ArrayList<Uri> sharedUriList = new ArrayList<>();

        for (ShareData shareData : shareDataList) {
            String sourceFilePath = shareData.getPath();
            boolean isCoeditUuid = UUIDUtils.isCoeditUuid(shareData.getUuid());

            SpenWNote spenWNote = NotesUtils.getSpenWNote(context, sourceFilePath, isCoeditUuid);

            if (spenWNote == null) {
                continue;
            }

            // The lock state of the opened note decides which cache directory getContextShareDir
            // hands back.
            boolean isLockedNote = LockUtils.isLocked(spenWNote);
            ShareCacheHelper.ReturnValueForShareDir shareDir = mShareToOtherAppHandler.getShareCacheHelper().getContextShareDir(context, isLockedNote);
            if (shareDir != null
                    && !TextUtils.isEmpty(shareDir.mDir)) {

                String pageShareImagePath = generateNewFilePath(shareDir.mDir, shareData.getTitle(), shareData.getLastModifiedTime(), "jpg");
                // makeImage returns one file per page, built from this base path, and that list is
                // what zip packs.
                ArrayList<String> pageFilePath = mShareToOtherAppHandler.getMakeUriHelper().makeImage(context, spenWNote, pageShareImagePath);
                // Cancel is checked after rendering, and returning here drops the URIs gathered
                // for earlier notes too, so nothing is shared.
                if (mIsCanceled) {
                    closeSpenWNote(spenWNote, "makeShareImageList isCanceled");
                    return;
                }

                String filePath = generateNewFilePath(shareDir.mDir, shareData.getTitle(), shareData.getLastModifiedTime(), "zip");
                try {
                    zip(pageFilePath, filePath);
                } finally {
                    closeSpenWNote(spenWNote);
                }

                // Only an archive that exists afterwards gets a Uri.
                if (ExceptionLogger.exists(filePath)) {
                    Uri uri = mShareToOtherAppHandler.getShareUriHelper().getContextShareUri(context, filePath, shareDir.mUseFileProvider, "zip");
                    if (uri != null) {
                        sharedUriList.add(uri);
                    }
                }
            } else {
                closeSpenWNote(spenWNote, "makeShareImageList shareDir is invalid ");
            }
        }

        // The chooser starts only when at least one archive was turned into a Uri.
        if (!sharedUriList.isEmpty()) {
            Intent shareIntent = mShareToOtherAppHandler.shareFile(context, sharedUriList, "application/zip", null);
            startChooserActivity(context, shareIntent);
        }
    }

    /**
     * Writes each note to a .txt file and shares all of them in one text/plain intent. A note
     * whose share directory is invalid is closed and skipped.
     */
    public void makeShareTextList(Context context, List<ShareData> shareDataList) {
        ArrayList<Uri> sharedUriList = new ArrayList<>();

        for (ShareData shareData : shareDataList) {
            String sourceFilePath = shareData.getPath();
            boolean isCoeditUuid = UUIDUtils.isCoeditUuid(shareData.getUuid());

            SpenWNote spenWNote = NotesUtils.getSpenWNote(context, sourceFilePath, isCoeditUuid);

            if (spenWNote == null) {
                continue;
            }

            boolean isLockedNote = LockUtils.isLocked(spenWNote);
            ShareCacheHelper.ReturnValueForShareDir shareDir = mShareToOtherAppHandler.getShareCacheHelper().getContextShareDir(context, isLockedNote);

            if (shareDir != null
                    && !TextUtils.isEmpty(shareDir.mDir)) {

                // Unlike the image path, cancel is checked before conversion. Returning drops
                // every URI already collected.
                if (mIsCanceled) {
                    closeSpenWNote(spenWNote, "makeShareTextList isCanceled");
                    return;
                }

                String filePath = generateNewFilePath(shareDir.mDir, shareData.getTitle(), shareData.getLastModifiedTime(), "txt");
                String result = mShareToOtherAppHandler.getMakeUriHelper().makeText(context, spenWNote, filePath);

                // The note is closed before the result is checked, because only the written file
                // is needed from here on.
                closeSpenWNote(spenWNote);

                if (ExceptionLogger.exists(result)) {
                    Uri uri = mShareToOtherAppHandler.getShareUriHelper().getContextShareUri(context, result, shareDir.mUseFileProvider, "text/plain");
                    if (uri != null) {
                        sharedUriList.add(uri);
                    }
                }
            } else {
                closeSpenWNote(spenWNote, "makeShareTextList shareDir is invalid");
            }
        }

        if (!sharedUriList.isEmpty()) {
            Intent shareIntent = mShareToOtherAppHandler.shareFile(context, sharedUriList, "text/plain", null);
            startChooserActivity(context, shareIntent);
        }
    }

    /**
     * type 2 selects the Word mime type and docx extension, type 3 selects the PowerPoint ones,
     * and any other value returns without doing anything. The SDK must initialize or nothing is
     * exported.
     */
    public void shareOfficeFile(Context context, int type, List<ShareData> shareDataList) {
        String mimeType;
        if (type == 2) {
            mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else if (type == 3) {
            mimeType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        } else {
            return;
        }
        boolean ret = CommonUtil.initSpenSdk(context);
        if (!ret) {
            return;
        }

        ArrayList<Uri> sharedUriList = new ArrayList<>();

        for (ShareData shareData : shareDataList) {
            String sourceFilePath = shareData.getPath();
            boolean isCoedit = UUIDUtils.isCoeditUuid(shareData.getUuid());
            SpenWNote spenWNote = NotesUtils.getSpenWNoteForExportOffice(context, sourceFilePath, isCoedit);
            if (spenWNote == null) {
                continue;
            }
            // The lock state here is taken from the file path, not from the opened note as in the
            // image and text exports.
            boolean isLockedNote = LockUtils.isLocked(shareData.getPath());
            ShareCacheHelper.ReturnValueForShareDir shareDir = mShareToOtherAppHandler.getShareCacheHelper().getContextShareDir(context, isLockedNote);
            // An invalid directory for any note aborts the whole batch, whereas the image and text
            // exports skip that note and go on.
            if (shareDir == null || TextUtils.isEmpty(shareDir.mDir)) {
                MainLogger.i(TAG, "sharePowerPoint# failed to getPathForShare");
                closeSpenWNote(spenWNote, "shareOfficeFile shareDir is invalid");
                return;
            }
            if (mIsCanceled) {
                closeSpenWNote(spenWNote, "shareOfficeFile isCanceled");
                return;
            }

            // The extension repeats the same type choice as the mime type, so type 2 writes .docx
            // and type 3 writes .pptx.
            String filePath = generateNewFilePath(shareDir.mDir, shareData.getTitle(), shareData.getLastModifiedTime(), type == 2 ? "docx" : "pptx");
            String result = "";
            MakeUriHelper helper = mShareToOtherAppHandler.getMakeUriHelper();
            if (type == 2) {
                result = helper.makeMsWord(context, spenWNote, sourceFilePath, filePath);
            } else if (type == 3) {
                result = helper.makeMsPPT(context, spenWNote, sourceFilePath, filePath);
            }

            closeSpenWNote(spenWNote);

            if (ExceptionLogger.exists(result)) {
                Uri uri = mShareToOtherAppHandler.getShareUriHelper().getContextShareUri(context, result, shareDir.mUseFileProvider, mimeType);
                if (uri != null) {
                    sharedUriList.add(uri);
                }
            }
        }
        // One send intent carries every collected Uri with the mime type chosen at the top.
        Intent shareIntent = mShareToOtherAppHandler.shareFile(context, sharedUriList, mimeType, null);
        startChooserActivity(context, shareIntent);
    }

    /**
     * Builds a single-stream chooser intent for one note, or returns null when the directory is
     * invalid, cancel was set, the export left no file, or no Uri could be made. serialize only
     * picks the sdoc or sdocx extension, and the mime type stays application/sdoc either way.
     */
    public Intent shareSDoc(final Context context, @NonNull final ShareData shareData, @Nullable ShareCallbackReceiver.ShareCaller shareCaller, boolean serialize) {
        Intent intent = ShareIntentCreationHelper.getBaseIntentWithActionSend();
        intent.setType("application/sdoc");

        boolean isLockedNote = LockUtils.isLocked(shareData.getPath());
        ShareCacheHelper.ReturnValueForShareDir shareDir = mShareToOtherAppHandler.getShareCacheHelper().getContextShareDir(context, isLockedNote);
        if (shareDir != null
                && !TextUtils.isEmpty(shareDir.mDir)) {

            String destFilePath = ShareUtils.generateNewFilePath(shareDir.mDir, shareData.getTitle(), shareData.getLastModifiedTime(),
                    serialize ? "sdoc" : "sdocx");
            String result = mShareToOtherAppHandler.getMakeUriHelper().makeSDoc(context, shareData, destFilePath);
            // Cancel is checked after makeSDoc, so a file may already have been written when null
            // is returned.
            if (!mIsCanceled && !TextUtils.isEmpty(result) && ExceptionLogger.exists(result)) {
                Uri uri = mShareToOtherAppHandler.getShareUriHelper().getContextShareUri(context, result, shareDir.mUseFileProvider, "application/sdoc");
                if (uri != null) {
                    // The Uri's authority gets the user id attached before it becomes the stream
                    // extra.
                    intent.putExtra(Intent.EXTRA_STREAM, ShareUtils.attachUserIdToAuthority(uri, UserHandleCompat.getInstance().getUserId(0)));
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            LoggerBase.d(TAG, "shareSDoc# failed to getPathForShare");
            return null;
        }

        // Grants read access to the receiving app so it can open the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return ShareIntentCreationHelper.createChooserIntentCompat(context, intent, null, shareCaller);
    }

    /**
     * Skips a null or already closed note, so calling it on a note closed earlier does nothing.
     * caller is used only in the log line.
     */
    private void closeSpenWNote(SpenWNote spenWNote, String caller) {
        if (spenWNote != null && !spenWNote.isClosed()) {
            MainLogger.i(TAG, "closeSpenWNote# " + caller);
            try {
                spenWNote.close(true);
            } catch (IOException e) {
                MainLogger.e(TAG, "closeSpenWNote# : " + e.getMessage());
            }
        }
    }

    private void closeSpenWNote(SpenWNote spenWNote) {
        closeSpenWNote(spenWNote, "normally");
    }

    /**
     * A one-item list is delegated to the single-note shareSDoc and may return null. Otherwise one
     * task per note runs on a pool and the URIs are gathered into a SEND_MULTIPLE chooser intent.
     * An empty list creates no tasks and yields a chooser with an empty stream list.
     */
    public Intent shareSDoc(final Context context, final List<ShareData> shareDataList, @Nullable ShareCallbackReceiver.ShareCaller caller, final boolean isOldNote) throws ShareException {
        CommonUtil.initSpenSdk(context);

        final int userId = UserHandleCompat.getInstance().getUserId(0);
        MainLogger.i(TAG, "shareSDoc# shareDataList size : " + shareDataList.size());
        if (shareDataList.size() == 1) {
            return shareSDoc(context, shareDataList.get(0), caller, isOldNote);
        }

        ArrayList<Uri> uriList = new ArrayList<>();
        Intent shareIntent = ShareIntentCreationHelper.getBaseIntentWithActionSendMultiple();

        shareIntent.setType("application/sdoc");
        final ArrayList<String> fileNameList = new ArrayList<>();
        List<Callable<Void>> taskList = new ArrayList<>();
        for (int index = 0; index < shareDataList.size(); index++) {
            // Copied into an effectively final local so the anonymous Callable can capture the
            // current index.
            final int finalIndex = index;
            taskList.add(new Callable<Void>() {
                @Override
                public Void call() {
                    ShareData shareData = shareDataList.get(finalIndex);
                    boolean isLockedNote = LockUtils.isLocked(shareData.getPath());
                    ShareCacheHelper.ReturnValueForShareDir shareDir = mShareToOtherAppHandler.getShareCacheHelper().getContextShareDir(context, isLockedNote);
                    if (shareDir != null
                            && !TextUtils.isEmpty(shareDir.mDir)) {
                        String fileName = ShareUtils.generateNewFileName(shareData.getTitle(), shareData.getLastModifiedTime());

                        // Names are de-duplicated under the list's lock. A repeated name N gets
                        // "_" plus the list size at that moment, for example N_1 when it is the
                        // second name added. Which thread counts as the duplicate depends on
                        // timing.
                        synchronized (fileNameList) {
                            if (fileNameList.contains(fileName)) {
                                fileName = fileName.concat("_" + fileNameList.size());
                            }
                            fileNameList.add(fileName);
                        }
                        // The final path lives in this note's share directory, with sdoc or sdocx
                        // chosen by isOldNote.
                        String destPath = FileUtils.generateUniqueFilePath(shareDir.mDir, fileName, isOldNote ? "sdoc" : "sdocx");

                        String result = mShareToOtherAppHandler.getMakeUriHelper().makeSDoc(context, shareData, destPath);
                        if (!mIsCanceled && !TextUtils.isEmpty(result) && ExceptionLogger.exists(result)) {
                            Uri uri = mShareToOtherAppHandler.getShareUriHelper().getContextShareUri(context, result, shareDir.mUseFileProvider, "application/sdoc");
                            if (uri != null) {
                                Uri attachedUri = ShareUtils.attachUserIdToAuthority(uri, userId);
                                // uriList is shared by all tasks, so additions are synchronized.
                                // Its order follows task completion, not input order.
                                synchronized (uriList) {
                                    uriList.add(attachedUri);
                                }
                            }
                        }
                    } else {
                        LoggerBase.d(TAG, "shareSDoc# failed to getPathForShare : " + finalIndex);
                    }
                    return null;
                }
            });
        }

        // Up to five notes are exported at once. invokeAll blocks until every task has finished or
        // failed.
        ExecutorService executorService = Executors.newFixedThreadPool(5, new SenlThreadFactory(TAG));
        try {
            List<Future<Void>> futures = executorService.invokeAll(taskList);
            // future.get is used only to surface task exceptions. A ShareException cause is
            // rethrown to the caller after the pool is stopped, while any other failure is logged
            // and that note is left out.
            for (Future<Void> future : futures) {
                try {
                    future.get();
                } catch (ExecutionException e) {
                    MainLogger.e(TAG, "shareSDoc# " + e.getMessage());
                    if (e.getCause() != null && e.getCause() instanceof ShareException) {
                        executorService.shutdownNow();
                        throw (ShareException) e.getCause();
                    }
                }
            }
            // All tasks are already done when invokeAll returns, so this shutdown and wait just
            // retire the pool threads.
            executorService.shutdown();
            executorService.awaitTermination(1, TimeUnit.DAYS);
        } catch (InterruptedException e) {
            MainLogger.e(TAG, "shareSDoc# " + e.getMessage());
            executorService.shutdownNow();
            Thread.currentThread().interrupt();
            return null;
        }


        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        return ShareIntentCreationHelper.createChooserIntentCompat(context, shareIntent, null, caller);
    }

    /**
     * Sets the shared flag and also forwards the cancel to the MakeUriHelper that the exports use.
     */
    public void cancel() {
        MainLogger.i(TAG, "cancel");
        mIsCanceled = true;
        mShareToOtherAppHandler.getMakeUriHelper().cancel();
    }

    public Intent createIntentToShareText(Context context, SpenWNote spenWNote, String title) {
        return mShareToOtherAppHandler.createIntentToShareText(context, spenWNote, title, ShareCallbackReceiver.ShareCaller.MemoList);
    }

    /**
     * Deletes each given path. A failed delete is only logged, and the loop continues.
     */
    public void deleteFile(ArrayList<String> pdfFileList) {
        for (String path : pdfFileList) {
            File file = new File(path);
            boolean result = file.delete();
            if (!result) {
                MainLogger.i(TAG, "deleteFile - delete fail");
            }
        }
    }

    /**
     * With mDestPath "/x/a.pdf" and a non-empty destPath, this returns "/x/a.pdf" and ignores
     * title, time and extension. With an empty destPath or no renamed path, ShareUtils builds the
     * name.
     */
    public String generateNewFilePath(String destPath, String title, long createdTime, String extension) {
        if (!TextUtils.isEmpty(mDestPath) && !TextUtils.isEmpty(destPath)) {
            return mDestPath;
        }

        return ShareUtils.generateNewFilePath(destPath, title, createdTime, extension);
    }

    public String getDestPath() {
        return mDestPath;
    }

    public MakeUriHelper getMakeUriHelper() {
        return mShareToOtherAppHandler.getMakeUriHelper();
    }

    /**
     * Passing null or an empty string turns the override in generateNewFilePath off again.
     */
    public void setRenamedFilePath(String destPath) {
        mDestPath = destPath;
    }

    public void shareImage(Context context, SpenWNote spenWNote, ShareData shareData) {
        mShareToOtherAppHandler.shareImage(context, spenWNote, shareData, 2);
    }

    /**
     * The list must be non-empty, since the first note's lock state alone picks the cache
     * directory for all notes. Returns the number of URIs shared, and 0 when the directory is
     * invalid or no PDF yielded a Uri.
     */
    public int sharePdf(Context context, SpenNotePdfExport spenPdfExport, List<ShareData> shareDataList, Callback callback) {
        boolean isLockedNote = LockUtils.isLocked(shareDataList.get(0).getPath());
        ShareCacheHelper.ReturnValueForShareDir shareDir = mShareToOtherAppHandler.getShareCacheHelper().getContextShareDir(context, isLockedNote);

        if (shareDir != null
                && !TextUtils.isEmpty(shareDir.mDir)) {

            ArrayList<String> pdfShareData = makePDFFiles(context, spenPdfExport, shareDataList, shareDir.mDir, callback);

            // All PDF paths are turned into URIs in one call with the same provider setting.
            ArrayList<Uri> uriList = mShareToOtherAppHandler.getShareUriHelper().getContextShareUri(context, pdfShareData, shareDir.mUseFileProvider, "application/pdf");
            if (uriList != null && !uriList.isEmpty()) {
                Intent shareIntent = mShareToOtherAppHandler.shareFile(context, uriList, "application/pdf", null);
                mShareToOtherAppHandler.startChooserActivity(context, shareIntent, 2);
                return uriList.size();
            }
            return 0;
        } else {
            MainLogger.i(TAG, "sharePdf# failed to getPathForShare");
            return 0;
        }
    }

    public void startChooserActivity(Context context, Intent shareIntent) {
        mShareToOtherAppHandler.startChooserActivity(context, shareIntent, 2);
    }

    /**
     * Packs the given files into one archive at filePath, each as a flat entry without
     * directories. Two inputs with the same base name would make putNextEntry throw ZipException.
     */
    public void zip(ArrayList<String> pageFilePaths, String filePath) throws IOException {
        byte data[] = new byte[BUFFER];

        // Try-with-resources closes the zip stream first, which finishes the archive, and then the
        // file stream.
        try (FileOutputStream dest = new FileOutputStream(filePath);
             ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(dest))) {

            for (String pageFilePath : pageFilePaths) {
                try (FileInputStream fi = new FileInputStream(pageFilePath)) {
                    BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);
                    // The entry name is the text after the last '/', so "/cache/Memo_1.jpg" is
                    // stored as "Memo_1.jpg".
                    ZipEntry entry = new ZipEntry(pageFilePath.substring(pageFilePath.lastIndexOf('/') + 1));
                    zos.putNextEntry(entry);
                    int count;

                    // Copies the file in chunks of up to BUFFER bytes, writing only the count
                    // actually read each time.
                    while ((count = origin.read(data, 0, BUFFER)) != -1) {
                        zos.write(data, 0, count);
                    }
                    zos.closeEntry();
                    origin.close();
                }
            }
        }
        MainLogger.i(TAG, "SHARE_IMAGE_ZIP - end");
    }
}
