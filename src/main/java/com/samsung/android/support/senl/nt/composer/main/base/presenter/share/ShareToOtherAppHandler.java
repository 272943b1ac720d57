/*
 * Builds a shareable form of a note (PowerPoint, Word, sdoc, PDF, JPEG images, audio, plain or
 * HTML text) and hands it to other apps through a chooser. Most file shares follow one path:
 * ShareCacheHelper picks a share directory from the lock state, ShareUtils names the file,
 * MakeUriHelper writes it, ShareUriHelper turns the path into a Uri, shareFile wraps the Uris in a
 * send intent inside a chooser, and startChooserActivity launches it. All three helpers share one
 * ShareCacheHelper instance. Calling cancel sets a flag that is checked after each export step,
 * and nothing in this class clears it again.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfExport;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.os.UserHandleCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.NoteCaptureControl;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.winset.app.popover.PopOverActivityWrapper;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareData;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Shares note content with other apps
 */
public class ShareToOtherAppHandler {
    /**
     * Log tag used by every LoggerBase call in this class.
     */
    private static final String TAG = Logger.createTag("ShareToOtherAppHandler");

    /**
     * Set only by cancel(). Every share method that writes a file reads it after the export
     * returns, so once it is true this instance skips the chooser for all later shares too.
     */
    private boolean mIsCanceled = false;

    /**
     * Single cache helper, passed to both other helpers in the constructor so that they work on
     * the same share-directory state.
     */
    private final ShareCacheHelper mShareCacheHelper;
    private final ShareUriHelper mShareUriHelper;
    private final MakeUriHelper mMakeUriHelper;

    /**
     * The cache helper is created first because both other helpers take it as a constructor
     * argument.
     */
    public ShareToOtherAppHandler() {
        mShareCacheHelper = new ShareCacheHelper();
        mShareUriHelper = new ShareUriHelper(mShareCacheHelper);
        mMakeUriHelper = new MakeUriHelper(mShareCacheHelper);
    }

    /**
     * Create ppt file and share
     */
    public void sharePowerPoint(Context context, SpenWNote wNote, ShareData shareData,
            int popOverPosition) {
        // The Spen SDK must be ready before the document export can run; if it fails to start, the
        // method returns without any message to the user.
        if (!CommonUtil.initSpenSdk(context)) {
            return;
        }

        // The lock state of the note file decides which share directory is used and whether the
        // result is served through a file provider.
        boolean isLocked = LockUtils.isLocked(shareData.getPath());
        ShareCacheHelper.ReturnValueForShareDir returnValueForShareDir =
                mShareCacheHelper.getContextShareDir(context, isLocked);
        // A null result or an empty directory means there is nowhere to write the file, so the
        // share stops here.
        if (returnValueForShareDir == null
                || TextUtils.isEmpty(returnValueForShareDir.mDir)) {
            LoggerBase.d(TAG, "sharePowerPoint# failed to getPathForShare");
            return;
        }
        // The output name is built from the note title, its last-modified time and the "pptx"
        // extension inside the chosen directory.
        String filePath = ShareUtils.generateNewFilePath(returnValueForShareDir.mDir,
                shareData.getTitle(), shareData.getLastModifiedTime(), "pptx");

        // Returns the path of the written presentation; it is only trusted after the cancel check
        // and ExceptionLogger.isValidPath below.
        String returnPath = mMakeUriHelper.makeMsPPT(context, wNote,
                shareData.getPath(), filePath);

        // Cancelling during a long export must not open a chooser afterwards, so the flag is
        // checked only once the export has returned.
        if (mIsCanceled) {
            return;
        }

        if (ExceptionLogger.isValidPath(returnPath)) {
            ArrayList<Uri> uris = new ArrayList<>();
            // The file-provider choice made with the directory is passed on, so the Uri kind
            // matches where the file was written.
            Uri uri = mShareUriHelper.getContextShareUri(context, returnPath,
                    returnValueForShareDir.mUseFileProvider,
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation");
            if (uri != null) {
                uris.add(uri);
                // A single-item list yields an ACTION_SEND intent, and the Office MIME type makes
                // shareFile add an Office app as an initial chooser option.
                Intent shareIntent = shareFile(context, uris,
                        "application/vnd.openxmlformats-officedocument.presentationml.presentation", null);
                startChooserActivity(context, shareIntent, popOverPosition);
            }
        }
    }

    /**
     * Create sdoc file and share
     */
    public Intent shareSDoc(Context context, @NonNull ShareData shareData,
            @Nullable ShareCallbackReceiver.ShareCaller caller) {
        // Unlike the other share methods, this one returns the chooser intent instead of starting
        // it, so the caller decides how to launch it; null is returned on every failure.
        Intent shareIntent = ShareIntentCreationHelper.getBaseIntentWithActionSend();
        shareIntent.setType("application/sdoc");

        boolean isLocked = LockUtils.isLocked(shareData.getPath());
        ShareCacheHelper.ReturnValueForShareDir returnValueForShareDir =
                mShareCacheHelper.getContextShareDir(context, isLocked);

        if (returnValueForShareDir == null
                || TextUtils.isEmpty(returnValueForShareDir.mDir)) {
            LoggerBase.d(TAG, "shareSDoc# failed to getPathForShare");
            return null;
        }
        String filePath = ShareUtils.generateNewFilePath(returnValueForShareDir.mDir,
                shareData.getTitle(), shareData.getLastModifiedTime(),
                "sdocx");

        // Writes the sdoc copy of the note to filePath and returns the resulting path, which may
        // be empty on failure.
        String path = mMakeUriHelper.makeSDoc(context, shareData, filePath);

        // A cancel, an empty path or an invalid path each abort with null before any Uri is built.
        if (mIsCanceled || TextUtils.isEmpty(path) || !ExceptionLogger.isValidPath(path)) {
            return null;
        }

        Uri uri = mShareUriHelper.getContextShareUri(context, path,
                returnValueForShareDir.mUseFileProvider, "application/sdoc");
        if (uri == null) {
            return null;
        }

        // The Uri authority is tagged with the user id from getUserId(0), so the receiving app
        // resolves it against this user's provider.
        int userId = UserHandleCompat.getInstance().getUserId(0);
        shareIntent.putExtra(Intent.EXTRA_STREAM, ShareUtils.attachUserIdToAuthority(uri, userId));
        // Without this flag the target app could not read the content Uri placed in EXTRA_STREAM.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The optional caller is passed on so that it can be told which target the user picked.
        Intent chooserIntent = ShareIntentCreationHelper.createChooserIntentCompat(
                context, shareIntent, null, caller);
        return chooserIntent;
    }


    /**
     * Create Word file and share
     */
    public void shareWord(Context context, SpenWNote wNote, ShareData shareData,
            int popOverPosition) {
        // Same flow as sharePowerPoint, but produces a "docx" file through makeMsWord.
        if (!CommonUtil.initSpenSdk(context)) {
            return;
        }
        boolean isLocked = LockUtils.isLocked(shareData.getPath());
        ShareCacheHelper.ReturnValueForShareDir returnValueForShareDir =
                mShareCacheHelper.getContextShareDir(context, isLocked);
        if (returnValueForShareDir == null
                || TextUtils.isEmpty(returnValueForShareDir.mDir)) {
            LoggerBase.d(TAG, "shareWord# failed to getPathForShare");
            return;
        }
        String filePath = ShareUtils.generateNewFilePath(returnValueForShareDir.mDir,
                shareData.getTitle(), shareData.getLastModifiedTime(), "docx");

        String returnPath = mMakeUriHelper.makeMsWord(context, wNote,
                shareData.getPath(), filePath);
        if (mIsCanceled) {
            return;
        }

        // The chooser opens only when the export produced a valid path and a Uri could be made for
        // it; otherwise the method ends silently.
        if (ExceptionLogger.isValidPath(returnPath)) {
            ArrayList<Uri> uris = new ArrayList<>();
            Uri uri = mShareUriHelper.getContextShareUri(context, returnPath,
                    returnValueForShareDir.mUseFileProvider,
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            if (uri != null) {
                uris.add(uri);
                Intent shareIntent = shareFile(context, uris,
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document", null);
                startChooserActivity(context, shareIntent, popOverPosition);
            }
        }
    }

    /**
     * Used by sharePdf after the PDF has been written; when returnPath is valid,
     * returnValueForShareDir must be non-null because its file-provider flag is read.
     */
    public void startPdfChooserActivity(Context context, String returnPath,
            ShareCacheHelper.ReturnValueForShareDir returnValueForShareDir, int popOverPosition) {
        if (!TextUtils.isEmpty(returnPath) && ExceptionLogger.isValidPath(returnPath)) {
            ArrayList<Uri> uris = new ArrayList<>();
            Uri uri = mShareUriHelper.getContextShareUri(context, returnPath,
                    returnValueForShareDir.mUseFileProvider, "application/pdf");
            if (uri != null) {
                uris.add(uri);
                Intent shareIntent = shareFile(context, uris, "application/pdf", null);
                startChooserActivity(context, shareIntent, popOverPosition);
            }
        }
    }

    /**
     * Static accessor that lets the anonymous Runnable in sharePageImage reach the helper through
     * the outer instance.
     */
    public static MakeUriHelper getMakeUriHelperOf(ShareToOtherAppHandler shareToOtherAppHandler) {
        return shareToOtherAppHandler.mMakeUriHelper;
    }

    /**
     * The list overload of getContextShareUri converts every image path; a null or empty result
     * means nothing was shareable, so no chooser is shown.
     */
    private void startImageChooserActivity(Context context, ArrayList<String> returnPaths,
            int popOverPosition, boolean useFileProvider) {
        ArrayList<Uri> uris = mShareUriHelper.getContextShareUri(context, returnPaths,
                useFileProvider, "image/*");
        if (uris == null || uris.isEmpty()) {
            return;
        }
        Intent shareIntent = shareFile(context, uris, "image/*", null);
        startChooserActivity(context, shareIntent, popOverPosition);
    }

    /**
     * Cancels the ongoing share
     */
    public void cancel() {
        // Sets the flag checked by the share methods and also stops any export running inside
        // MakeUriHelper.
        LoggerBase.d(TAG, "cancel ");
        mIsCanceled = true;
        mMakeUriHelper.cancel();
    }

    /**
     * Returns null when there is no note, and a bare ACTION_VIEW intent when the exported text is
     * empty, so callers must check the action rather than assume a send intent.
     */
    public Intent createIntentToShareText(Context context, SpenWNote wNote, String title,
            @Nullable ShareCallbackReceiver.ShareCaller caller) {
        if (wNote == null) {
            return null;
        }

        // exportText returns a Pair whose first element is a StringBuilder of plain text and whose
        // second is the styled CharSequence; the casts below rely on that order.
        Pair result = mMakeUriHelper.exportText(wNote);
        String content = ((StringBuilder) result.first).toString().trim();
        CharSequence spannableStringBuilder = (CharSequence) result.second;

        LoggerBase.d(TAG, "shared text : title = " + Logger.getLength(title) + " / content = " + Logger.getLength(content));

        if (TextUtils.isEmpty(content)) {
            LoggerBase.d(TAG, "createIntentToShareText# title and content is empty.");
            return new Intent(Intent.ACTION_VIEW);
        }
        Intent shareIntent = ShareIntentCreationHelper.getBaseIntentWithActionSend();
        ArrayList<Intent> extraShareIntents = new ArrayList<>();

        // The styled text is converted to HTML, and image tags get a max-width style so that
        // pictures fit the width of the receiving view.
        String html = HtmlUtils.toHtml(SpannableString.valueOf(spannableStringBuilder));
        if (!TextUtils.isEmpty(html)) {
            html = html.replace("<img src=", "<img style=\"max-width: 100%;\" src=");
        }

        // The HTML length picks the format. At 120000 characters it goes out as text/plain with
        // the plain text, plus an extra email intent carrying the HTML. At 200000 characters the
        // HTML is written to a file and attached as a text/html stream instead.
        if (TextUtils.isEmpty(html) || html.length() < 150000) {
            shareIntent.setType("text/plain");
            if (!TextUtils.isEmpty(content)) {
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                shareIntent.putExtra(Intent.EXTRA_TEXT, content);
            } else {
                shareIntent.putExtra(Intent.EXTRA_TEXT, title);
            }
            // This intent is offered as an extra chooser option next to the plain-text targets.
            extraShareIntents.add(
                    ShareIntentCreationHelper.createIntentForEmail(title, html));
        } else {
            shareIntent.setType("text/html");
            if (!TextUtils.isEmpty(title)) {
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            }
            // Here the lock state comes from the note object, not a path, and decides how the HTML
            // file's Uri is built.
            boolean isLocked = LockUtils.isLocked(wNote);
            // A null Uri leaves the intent with only the subject, so the chooser still opens, but
            // without an attachment.
            Uri uri = createTextFileUri(context, html, isLocked);
            if (uri != null) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        // Extra read by receiving apps that honour it, asking them to close once the message is
        // sent.
        shareIntent.putExtra("exit_on_sent", true);
        return ShareIntentCreationHelper.createChooserIntentCompat(context, shareIntent,
                extraShareIntents, caller);
    }

    /**
     * Writes the HTML to a file through ShareHtmlFile; a missing file yields null, and a random
     * UUID is passed as the file name so that repeated shares do not collide.
     */
    public Uri createTextFileUri(Context context, String content, boolean isLocked) {
        File htmlFile = ShareHtmlFile.createHtmlFile(context, content);
        if (htmlFile == null || !htmlFile.exists()) {
            return null;
        }
        String path = htmlFile.getAbsolutePath();
        String fileName = UUID.randomUUID().toString();
        return mShareUriHelper.getContextShareUri(isLocked, context, path, fileName, null);
    }

    public MakeUriHelper getMakeUriHelper() {
        return mMakeUriHelper;
    }

    public ShareCacheHelper getShareCacheHelper() {
        return mShareCacheHelper;
    }

    public ShareUriHelper getShareUriHelper() {
        return mShareUriHelper;
    }

    /**
     * Returns null for a null or empty list, otherwise a chooser intent; the MIME type must be
     * non-null because it is compared with equals below.
     */
    public Intent shareFile(Context context, ArrayList<Uri> uriList, String mimeType,
            @Nullable ShareCallbackReceiver.ShareCaller caller) {
        if (uriList == null || uriList.isEmpty()) {
            return null;
        }

        Intent shareIntent;

        int userId = UserHandleCompat.getInstance().getUserId(0);
        ArrayList<Uri> resultList = new ArrayList<>();
        // Each Uri is copied with the current user id attached to its authority, and only these
        // copies go into EXTRA_STREAM.
        for (Uri uri : uriList) {
            resultList.add(ShareUtils.attachUserIdToAuthority(uri, userId));
        }

        // One Uri uses ACTION_SEND with a single stream extra; two or more use
        // ACTION_SEND_MULTIPLE with the whole list.
        if (uriList.size() == 1) {
            shareIntent = ShareIntentCreationHelper.getBaseIntentWithActionSend();
            shareIntent.putExtra(Intent.EXTRA_STREAM, resultList.get(0));
        } else {
            shareIntent = ShareIntentCreationHelper.getBaseIntentWithActionSendMultiple();
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, resultList);
        }
        shareIntent.setType(mimeType);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // For any image share, an extra marks the content type for receivers that read
        // "ocf_resource_type".
        if (mimeType.equals("image/*")) {
            shareIntent.putExtra("ocf_resource_type", "x.com.samsung.contents.renderer.memo");
        }

        Intent chooserIntent = ShareIntentCreationHelper.createChooserIntentCompat(
                context, shareIntent, null, caller);
        // The Office app is inserted only for a single Word or PowerPoint file, and it receives
        // the original Uri from uriList rather than the user-tagged copy.
        if ((mimeType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
                || mimeType.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation"))
                && uriList.size() == 1) {
            ShareIntentCreationHelper.insertInitialIntentWithMsOfficeApp(context,
                    chooserIntent, uriList.get(0), mimeType);
        }
        return chooserIntent;
    }

    public void shareImage(Context context, SpenWNote wNote, ShareData shareData,
            int popOverPosition) {
        // The lock state is taken from the note object, and it picks the share directory for the
        // JPEG output.
        boolean isLocked = LockUtils.isLocked(wNote);
        ShareCacheHelper.ReturnValueForShareDir returnValueForShareDir =
                mShareCacheHelper.getContextShareDir(context, isLocked);
        if (returnValueForShareDir == null
                || TextUtils.isEmpty(returnValueForShareDir.mDir)) {
            LoggerBase.d(TAG, "shareImage# failed to getPathForShare");
            return;
        }
        String filePath = ShareUtils.generateNewFilePath(returnValueForShareDir.mDir,
                shareData.getTitle(), shareData.getLastModifiedTime(), "jpg");

        // makeImage may return several paths derived from the one base filePath; all of them are
        // passed to the image chooser.
        ArrayList<String> returnPaths = mMakeUriHelper.makeImage(context, wNote, filePath);

        if (mIsCanceled) {
            return;
        }
        startImageChooserActivity(context, returnPaths, popOverPosition,
                returnValueForShareDir.mUseFileProvider);
    }

    /**
     * Captures the selected pages in parallel and shares them as JPEGs. The page indices are
     * zero-based positions in wNote.getPageList(), and each one must be in range for its task to
     * succeed.
     */
    public void sharePageImage(final Context context, final SpenWNote wNote,
            final List<Integer> selectedPageList, final ShareData shareData,
            final int popOverPosition) {
        final boolean isLocked = LockUtils.isLocked(wNote);
        final ShareCacheHelper.ReturnValueForShareDir returnValueForShareDir =
                mShareCacheHelper.getContextShareDir(context, isLocked);
        if ((null == returnValueForShareDir)
                || TextUtils.isEmpty(returnValueForShareDir.mDir)) {
            LoggerBase.d(TAG, "sharePageImage# failed to getPathForShare");
            return;
        }
        // One capture object serves every worker thread, which is why the capture step below is
        // serialized.
        NoteCaptureControl capturePage = new NoteCaptureControl(context);
        capturePage.setWNote(wNote);

        final String newFileName =
                ShareUtils.generateNewFileName(shareData.getTitle(), shareData.getLastModifiedTime());

        final List<SpenWPage> pageList = wNote.getPageList();

        // Five threads run page jobs at once; only capture is locked, so JPEG encoding and file
        // writing overlap.
        ExecutorService executor = Executors.newFixedThreadPool(
                5, new SenlThreadFactory(TAG));

        ArrayList<Future<?>> jobList = new ArrayList<>();
        // filled from the worker threads
        final Map<Integer, String> shareImageFileList = new ConcurrentHashMap<>();
        for (final int pageIndex : selectedPageList) {
            Future<?> job = executor.submit(new Runnable() {
                @Override
                public void run() {
                    SpenWPage page = pageList.get(pageIndex);
                    Bitmap bitmap = null;
                    // setContents and capturePage both act on the shared capture object, so they
                    // must run as one locked step, or one page's contents could be captured under
                    // another index.
                    synchronized (ShareToOtherAppHandler.class) {
                        capturePage.setContents(page, wNote.getBodyText(), pageIndex);
                        bitmap = capturePage.capturePage(1.0F);
                    }
                    // The suffix is one-based: page index 0 gives "_1" and index 4 gives "_5", and
                    // generateUniqueFilePath keeps the name from clashing with an existing file.
                    String fileName = newFileName + "_" + (pageIndex + 1);
                    String path = FileUtils.generateUniqueFilePath(returnValueForShareDir.mDir,
                            fileName, "jpg");
                    getMakeUriHelperOf(ShareToOtherAppHandler.this).makeJpg(bitmap, path);

                    // Only files that really exist are recorded, so a page whose capture or write
                    // failed is dropped from the share instead of aborting it.
                    if ((new File(path)).exists()) {
                        shareImageFileList.put(pageIndex, path);
                    }
                }
            });
            jobList.add(job);
        }
        for (Future<?> job : jobList) {
            try {
                // Cancel is checked before waiting on each job. On cancel, the workers are
                // interrupted and given up to 2 seconds, the capture object is closed and no
                // chooser opens.
                if (mIsCanceled) {
                    executor.shutdownNow();
                    executor.awaitTermination(2000L, TimeUnit.MILLISECONDS);
                    capturePage.close();
                    return;
                }
                // Blocks until this page is finished; a failure shows up as an ExecutionException
                // that is only logged, and the loop goes on with the remaining pages.
                job.get();
            } catch (InterruptedException | ExecutionException e) {
                LoggerBase.d(TAG, "sharePageImage# fail " + e.toString());
            }
        }
        // All jobs have completed by this point, so shutdown only releases the threads.
        executor.shutdown();

        // arrange the pages
        TreeMap<Integer, String> pageMap = new TreeMap<Integer, String>(shareImageFileList);
        ArrayList<String> pathList = new ArrayList<String>();
        for (Map.Entry<Integer, String> entry : pageMap.entrySet()) {
            pathList.add(entry.getValue());
        }
        LoggerBase.d(TAG, "sharePageImage# page capture done " + pathList.size());
        // The capture object is closed only after every job has finished using it.
        capturePage.close();
        startImageChooserActivity(context, pathList, popOverPosition,
                returnValueForShareDir.mUseFileProvider);
    }

    public void sharePdf(Context context, SpenNotePdfExport spenNotePdfExport, int mode,
            ShareData shareData, int popOverPosition) {
        // Same directory and naming flow as the Office shares, with a "pdf" extension.
        boolean isLocked = LockUtils.isLocked(shareData.getPath());
        ShareCacheHelper.ReturnValueForShareDir returnValueForShareDir =
                mShareCacheHelper.getContextShareDir(context, isLocked);
        if (returnValueForShareDir == null || TextUtils.isEmpty(returnValueForShareDir.mDir)) {
            LoggerBase.d(TAG, "sharePdf# failed to getPathForShare");
            return;
        }
        String filePath = ShareUtils.generateNewFilePath(returnValueForShareDir.mDir,
                shareData.getTitle(), shareData.getLastModifiedTime(), "pdf");

        // The mode value is passed through unchanged to the PDF export.
        String returnPath = mMakeUriHelper.makePdf(context, spenNotePdfExport,
                mode, filePath);

        if (mIsCanceled) {
            return;
        }
        startPdfChooserActivity(context, returnPath, returnValueForShareDir, popOverPosition);
    }

    /**
     * Shares the given string directly, with no file, no cancel check and no callback receiver.
     */
    public void sharePlainText(final Context context, String content,
            int popOverPosition) {
        Intent shareIntent = ShareIntentCreationHelper.getBaseIntentWithActionSend();
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        Intent chooserIntent = ShareIntentCreationHelper.createChooserIntentCompat(
                context, shareIntent, null, null);
        startChooserActivity(context, chooserIntent, popOverPosition);
    }

    public void shareVoiceData(Context context, SpenWNote wNote, List<SpenVoiceData> list,
            int popOverPosition) {
        // An empty list returns at once, before the lock state is read.
        if (list.isEmpty()) {
            return;
        }
        boolean isLocked = LockUtils.isLocked(wNote);
        ArrayList<Uri> uris = new ArrayList<>();
        HandleVoice handleVoice = new HandleVoice(mShareUriHelper);
        // Each voice clip is handed to HandleVoice, which adds its Uri to the shared list; the
        // list can stay empty if none are converted.
        for (SpenVoiceData spenVoiceData : list) {
            handleVoice.handleVoiceData(context, uris, spenVoiceData, isLocked);
        }
        if (!uris.isEmpty()) {
            // All clips go out as one audio/mp4 share, so two or more clips use
            // ACTION_SEND_MULTIPLE.
            Intent shareIntent = shareFile(context, uris, "audio/mp4", null);
            startChooserActivity(context, shareIntent, popOverPosition);
        }
    }

    /**
     * Open chooser
     */
    public void startChooserActivity(Context context, Intent chooserIntent,
            int popOverPosition) {
        LoggerBase.d(TAG, "startChooserActivity");
        try {
            if (context != null && chooserIntent != null) {
                // An Activity context starts the chooser for a result under the ShareVia request
                // code; any other context starts it without waiting for a result.
                if (context instanceof Activity) {
                    PopOverActivityWrapper.startChooserActivityForResult(context, chooserIntent,
                            ComposerRequestCode.ShareVia.getId(), popOverPosition);
                } else {
                    PopOverActivityWrapper.startChooserActivity(context, chooserIntent,
                            popOverPosition);
                }
            } else {
                // A null context or intent is only logged, which covers the null that shareFile
                // returns for an empty Uri list.
                LoggerBase.e(TAG, "startChooserActivity failed, context : " + context + ", "
                        + "chooserIntent : " + chooserIntent);
            }
        } catch (ActivityNotFoundException e) {
            LoggerBase.e(TAG, "startChooserActivity", e);
        }

        // The hold on user input for the share chooser is released both after a launch and after a
        // logged failure, so input is not left blocked when no chooser appears.
        UserInputSkipper.releaseHoldingEventTimeByTag(UserInputSkipper.Tag.ShareViaChooser);
    }
}
