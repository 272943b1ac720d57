/*
 * Produces the share files for a note: a copied or re-packed note document, per-page JPEG images,
 * a plain-text file, a PDF, or PowerPoint and Word conversions. The text export walks the body
 * text and then each page's object lists, passing the same StringBuilder and styled sequence
 * through the text-box, web-card and link-card handlers. The cancel flag is shared by all the make
 * methods and is checked at different points in each of them. Depending on the method, a cancelled
 * or failed build returns null, an empty string, an empty result path or a shorter image list. The
 * shared cache helper is used only to unlock locked note documents.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfExport;
import com.samsung.android.sdk.composer.pdf.SpenNotePdfManager;
import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectLink;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectWeb;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.NoteCaptureControl;
import com.samsung.android.support.senl.nt.base.common.sdk.SpenWNoteUtil;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareData;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareErrorCode;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareException;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.UriHelper;
import com.samsung.android.support.senl.nt.model.utils.DocumentTimeUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MakeUriHelper {
    private static final String TAG = Logger.createTag(MakeUriHelper.class.getSimpleName());

    /**
     * Fallback size for a bitmap that reports a non-positive dimension: 1000 wide by 4000 high.
     */
    public static final int JPG_WIDTH = 1000;
    public static final int JPG_HEIGHT = JPG_WIDTH * 4;
    /**
     * Minimum output height; shorter bitmaps are padded with white below.
     */
    public static final int MIN_JPG_HEIGHT = 300;

    private final ShareCacheHelper mShareCacheHelper;
    /**
     * Set by cancel() and never reset, so this instance stays cancelled for the rest of its life.
     */
    private boolean mIsCanceled = false;

    /**
     * Export outcome: the path stays "" unless the export succeeded and the file exists, and the
     * type stays null when no export ran.
     */
    public static class MakePdfResult {
        String mResultPath = "";
        SpenNotePdfManager.ResultType mResultType;

        public String getResultPath() {
            return mResultPath;
        }

        public SpenNotePdfManager.ResultType getResultType() {
            return mResultType;
        }

        public void setResultPath(String mResultPath) {
            this.mResultPath = mResultPath;
        }

        public void setResultType(SpenNotePdfManager.ResultType mResultType) {
            this.mResultType = mResultType;
        }
    }

    public MakeUriHelper(ShareCacheHelper cacheHelper) {
        mShareCacheHelper = cacheHelper;
    }

    /**
     * Each object is cast to a shape. Shapes with text are fed to the text-box handler in list
     * order, and the returned sequence is chained into the next call.
     */
    private CharSequence getExtractTextFromObjects(ArrayList<SpenObjectBase> objArray, StringBuilder textSb, CharSequence srcCs) {
        CharSequence resultCs = srcCs;
        HandleTextBox handleTextBox = new HandleTextBox();
        for (SpenObjectBase obj : objArray) {
            final SpenObjectShape shape = (SpenObjectShape) obj;
            if (shape != null && shape.getText() != null) {
                HandleTextBox.InputBuilder builder = new HandleTextBox.InputBuilder(shape).setTextSb(textSb);
                builder.setCharSequence(resultCs);
                resultCs = handleTextBox.handleText(builder.done());
            }
        }
        return resultCs;
    }

    public void cancel() {
        mIsCanceled = true;
    }

    @NonNull
    public Pair<StringBuilder, CharSequence> exportText(SpenWNote document) {
        HandleWebCard handleWebCard = new HandleWebCard();
        HandleLinkCard handleLinkCard = new HandleLinkCard();
        StringBuilder textSb = new StringBuilder();
        HandleTextBox.InputBuilder textBoxBuilder = new HandleTextBox.InputBuilder(document.getBodyText())
                .setTextSb(textSb)
                .setClearSpace(true)
                .setConverter(new HandleTextBox.ObjectSpanClearConverterImpl());

        CharSequence resultCs = new HandleTextBox().handleText(textBoxBuilder.done());
        for (SpenWPage page : document.getPageList()) {
            // Null pages are skipped rather than stopping the export.
            if (page == null) {
                continue;
            }

            // shape
            resultCs = getExtractTextFromObjects(page.getObjectList(2), textSb, resultCs);

            // A second object list goes through the same shape handling as type 2, so its text
            // follows the first list's text on each page.
            resultCs = getExtractTextFromObjects(page.getObjectList(64), textSb, resultCs);

            // web
            for (SpenObjectBase obj : page.getObjectList(4096)) {
                SpenObjectWeb webCardContent = (SpenObjectWeb) obj;
                // Cards with no URI add nothing, so no empty line is written for them.
                if (webCardContent == null || webCardContent.getUri() == null) {
                    continue;
                }
                resultCs = handleWebCard.handleWeb(webCardContent, textSb, resultCs);
            }

            // link
            for (SpenObjectBase obj : page.getObjectList(65536)) {
                SpenObjectLink linkContent = (SpenObjectLink) obj;
                // Links are emitted only when they have a title.
                if (linkContent == null || linkContent.getTitle() == null) {
                    continue;
                }
                resultCs = handleLinkCard.handleLink(linkContent, textSb, resultCs);
            }
        }
        return new Pair<>(textSb, resultCs);
    }

    /**
     * Failures here are logged and swallowed, so the share still goes ahead with the file's own
     * times.
     */
    private void updateDisplayTimes(@NonNull ShareData data, String spdFilePath) {
        try {
            DocumentTimeUtils.setDisplayTimes(spdFilePath, data.getCreatedTime(), data.getLastModifiedTime());
        } catch (RuntimeException e) {
            LoggerBase.e(TAG, "updateDisplayTimes# failed to update DisplayTimes, e : " + e.getMessage());
        }
    }

    /**
     * Returns the share path only if a file exists there afterwards. It returns null if cancelled
     * beforehand or if no file was produced. An IOException is rethrown as a ShareException with
     * CreateFileFailed, using "" when the message is null.
     */
    public String makeSDoc(Context context, ShareData shareData, String shareFilePath) {
        try {
            if (mIsCanceled) {
                return null;
            }

            // Only a ".sdocx" extension takes the SDK path; any other extension is copied byte for
            // byte.
            boolean isEncryptedDoc = FileUtils.getFileExt(shareData.getPath()).equals("sdocx");
            if (isEncryptedDoc) {
                SpenSdkInitializer.initialize(context);
                // A locked note is written out through the cache helper's unlock step; an unlocked
                // one is written directly, with the coedit flag derived from the UUID.
                if (LockUtils.isLocked(shareData.getPath())) {
                    mShareCacheHelper.unlockSpenWNote(context, shareData.getPath(), shareFilePath, UUIDUtils.isCoeditUuid(shareData.getUuid()));
                } else {
                    SpenWNoteUtil.makeFile(context, shareData.getPath(), shareFilePath, UUIDUtils.isCoeditUuid(shareData.getUuid()));
                }
                // The server checkpoint is reset only when the written file passes the SDK
                // validity check.
                if (SpenWNoteFile.isValid(shareFilePath)) {
                    SpenWNoteFile.setServerCheckPoint(shareFilePath, -1);
                }
            } else {
                BaseUtils.copyFile(shareData.getPath(), shareFilePath);
            }

            if (!new File(shareFilePath).exists()) {
                return null;
            } else {
                // Display times are stamped only on files written by the SDK path, after the file
                // is confirmed to exist.
                if (isEncryptedDoc) {
                    updateDisplayTimes(shareData, shareFilePath);
                }
                UriHelper.requestScanFile(context, shareFilePath, "application/sdoc");
                return shareFilePath;
            }
        } catch (IOException e) {
            throw new ShareException(ShareErrorCode.CreateFileFailed, e.getMessage() != null ? e.getMessage() : "");
        }
    }

    /**
     * A null bitmap writes nothing. The input bitmap is recycled here, so callers must not use it
     * afterwards.
     */
    public void makeJpg(Bitmap bitmap, String jpgName) {
        if (bitmap == null) {
            return;
        }

        // Example: a 0 by 0 bitmap becomes 1000 by 4000; an 800 by 120 bitmap becomes 800 by 300.
        int bitmapWidth = (bitmap.getWidth() > 0) ? bitmap.getWidth() : JPG_WIDTH;
        int bitmapHeight = (bitmap.getHeight() > 0) ? bitmap.getHeight() : JPG_HEIGHT;
        bitmapHeight = (bitmapHeight > MIN_JPG_HEIGHT) ? bitmapHeight : MIN_JPG_HEIGHT; // at least 300 height
        Bitmap outputBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        // Painting white first makes transparent areas white in the JPEG.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, new Paint());
        bitmap.recycle();

        // Cancellation is checked only after drawing, so a cancel during drawing still skips the
        // file write.
        if (mIsCanceled) {
            return;
        }
        ImageUtils.makeJpg(outputBitmap, new File(jpgName), 100);
    }

    /**
     * Writes UTF-8 text and returns the target path on success, or "" on any I/O failure;
     * try-with-resources closes the stream either way.
     */
    public String makeTextFile(String src, String targetFileName) {
        try (Writer output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
                targetFileName), StandardCharsets.UTF_8))) {
            output.append(src);
            output.flush();
        } catch (FileNotFoundException e) {
            ExceptionLogger.log(e, new StringBuilder("makeTextFile#FileNotFoundException "), TAG);
            return "";
        } catch (IOException e) {
            ExceptionLogger.log(e, new StringBuilder("makeTextFile#IOException "), TAG);
            return "";
        }

        return targetFileName;
    }

    public String makePdf(Context context, SpenNotePdfExport em, int contentType, String path) {
        // Convenience form that always asks for a media scan and returns only the path, which is
        // "" on cancel or failure.
        return makePdf(context, em, contentType, path, true).getResultPath();
    }

    public MakeUriHelper.MakePdfResult makePdf(Context context, SpenNotePdfExport em, int contentType, String path, boolean isRequestFile) {
        MakeUriHelper.MakePdfResult result = new MakeUriHelper.MakePdfResult();
        if (mIsCanceled) {
            return result;
        }

        // Timing is keyed by this instance's hash code, so it pairs with the endTime call below.
        Logger.startTime(String.valueOf(this.hashCode()));
        // A null exporter leaves both the path and the type unset.
        if (em != null) {
            result.setResultType(em.exportFile(contentType, path));
            Logger.endTime(String.valueOf(this.hashCode()), TAG, "makePdf# end");
            if (result.getResultType() == SpenNotePdfManager.ResultType.RESULT_TYPE_SUCCESS) {
                LoggerBase.d(TAG, "makePdf# success to exportFile");
                File file = new File(path);
                // A success report still yields "" if no file is found at the path.
                if (file.exists()) {
                    result.setResultPath(path);
                    if (isRequestFile) {
                        UriHelper.requestScanFile(context, path, "application/pdf");
                    }
                }
            } else {
                result.setResultPath("");
                LoggerBase.e(TAG, "makePdf# failed to exportFile. resultType:" + result.getResultType());
            }
        }
        return result;
    }

    public ArrayList<String> makeImage(Context context, SpenWNote document, String path) {
        return makeImage(context, document, path, true);
    }

    /**
     * Returns the paths of the JPEGs written, possibly fewer than the pages if a capture fails or
     * a cancel interrupts the loop. Files are placed next to path and named from its base name.
     */
    public ArrayList<String> makeImage(Context context, SpenWNote document, String path, boolean isRequestFile) {
        LoggerBase.i(TAG, "makeImage# page capture Start");
        int pageCount = 0;
        NoteCaptureControl noteCaptureControl = new NoteCaptureControl(context);
        noteCaptureControl.setWNote(document);

        SpenWNote.PageMode documentPageMode = document.getPageMode();
        ArrayList<RectF> rect = new ArrayList<>();
        // In single-page mode the measured body-text rectangle is split into capture rectangles,
        // and each rectangle becomes one image. If no rectangles come back, pageCount stays 0 and
        // no image is made.
        if (documentPageMode == SpenWNote.PageMode.SINGLE) {
            SpenBodyTextContext bodyTextContext = new SpenBodyTextContext(context);
            bodyTextContext.setDocument(document);
            bodyTextContext.measureText();

            RectF textRect = bodyTextContext.getMeasuredFitRect(0);
            bodyTextContext.close();
            //get rect info by page for one page
            rect = ShareUtils.getPageThumbnailRect(document, textRect);
            if (rect != null && !rect.isEmpty()) {
                pageCount = rect.size();
                noteCaptureControl.setContents(document.getPage(0), document.getBodyText(), 0);
            }
        } else {
            // Other modes capture the first getPageCount() - 1 pages from the page list.
            pageCount = document.getPageCount() - 1;
        }

        ArrayList<String> imageList = new ArrayList<>();
        ArrayList<String> imageMimeList = new ArrayList<>();
        List<SpenWPage> pageList = document.getPageList();
        File destinationFile = new File(path);
        String baseFileName = FileUtils.extractFileName(destinationFile.getName());
        // The loop stops as soon as cancel() is observed, so the images already written are still
        // returned.
        for (int i = 0; i < pageCount && !mIsCanceled; i++) {
            Bitmap bitmap;
            if (documentPageMode == SpenWNote.PageMode.SINGLE) {
                //for one page
                bitmap = noteCaptureControl.captureRect(rect.get(i));
            } else {
                // normal note
                noteCaptureControl.setContents(pageList.get(i), document.getBodyText(), i);
                bitmap = noteCaptureControl.capturePage(1.0f);
            }

            // Example: base "Note" with 3 pages gives Note_1, Note_2, Note_3; a single page gives
            // Note. Each name is then made unique in the parent directory.
            String fileName = (pageCount == 1) ? baseFileName : (baseFileName + "_" + (i + 1));
            String imageFileName = FileUtils.generateUniqueFilePath(destinationFile.getParent(), fileName, "jpg");
            makeJpg(bitmap, imageFileName);

            // Only files that pass the validity check are listed, each paired with "image/jpeg"
            // for the scan request.
            if (ExceptionLogger.isFileValid(imageFileName)) {
                imageList.add(imageFileName);
                imageMimeList.add("image/jpeg");
            }
        }
        // The capture control is closed before the scan request and on the cancel path as well.
        noteCaptureControl.close();
        if (isRequestFile && !imageList.isEmpty()) {
            UriHelper.requestScanFile(context, imageList.toArray(new String[0]), imageMimeList.toArray(new String[0]));
        }

        LoggerBase.i(TAG, "makeImage# page capture done " + imageList.size());
        return imageList;
    }

    /**
     * Returns "" when the trimmed export text or path is empty, or when writing fails. Otherwise
     * it returns the written path after requesting a scan.
     */
    public String makeText(Context context, SpenWNote document, String path) {
        String createFilePath = "";
        StringBuilder textSb = exportText(document).first;
        String text = textSb.toString().trim();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(path)) {
            LoggerBase.d(TAG, "makeText# failed to exportFile");
        } else {
            createFilePath = makeTextFile(text, path);
            if (ExceptionLogger.isFileValid(createFilePath)) {
                UriHelper.requestScanFile(context, path, "text/plain");
            } else {
                createFilePath = "";
            }
        }
        return createFilePath;
    }

    /**
     * Returns null if SDK initialisation fails or this helper is cancelled. The output name and
     * directory come from the container file, and the conversion result is returned as is.
     */
    public String makeMsPPT(Context context, SpenWNote wDoc, String path, String containerFilePath) {
        if (!CommonUtil.initSpenSdk(context) || mIsCanceled) {
            return null;
        }

        File containerFile = new File(containerFilePath);
        String filename = FileUtils.extractFileName(containerFile.getName());
        String sourcePath = containerFile.getParent();

        DocConverterHelper docConverterHelper = DocConverterHelper.getInstance();
        String resultPath = docConverterHelper.wdocToPPT(context, wDoc, path, filename, sourcePath);
        return resultPath;
    }

    /**
     * Same contract as makeMsPPT, but the converter produces a Word document.
     */
    public String makeMsWord(Context context, SpenWNote wDoc, String path, String containerFilePath) {
        if (!CommonUtil.initSpenSdk(context) || mIsCanceled) {
            return null;
        }

        File containerFile = new File(containerFilePath);
        String filename = FileUtils.extractFileName(containerFile.getName());
        String sourcePath = containerFile.getParent();

        DocConverterHelper docConverterHelper = DocConverterHelper.getInstance();
        String resultPath = docConverterHelper.wdocToWord(context, wDoc, path, filename, sourcePath);
        return resultPath;
    }
}
