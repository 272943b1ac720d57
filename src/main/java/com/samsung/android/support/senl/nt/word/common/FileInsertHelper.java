/*
 * Writes the media that an exported Office document refers to into its package. The caller fills
 * the public maps and list with file names, pages, objects and crop heights. insertFile then
 * unpacks the document, runs one task per media kind on a thread pool, and packs the folder back
 * into the same file. Backgrounds and handwriting are made by capturing pages of a temporary
 * SpenWNote, while images and voice, link or web cards are drawn to bitmaps, and audio is copied
 * byte for byte. The calling thread polls until the worker ends or the view stops being alive.
 */
package com.samsung.android.support.senl.nt.word.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectLine;
import com.samsung.android.sdk.pen.document.SpenObjectLink;
import com.samsung.android.sdk.pen.document.SpenObjectPainting;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.document.SpenObjectWeb;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.NoteCaptureControl;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.util.UriHelper;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.base.utils.ItemUtils;
import com.samsung.android.support.senl.nt.word.base.utils.ZipUtils;
import com.samsung.android.support.senl.nt.word.powerpoint.PowerPointView;
import com.samsung.android.support.senl.nt.word.word.WordView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.poi.openxml4j.opc.PackagePart;

public class FileInsertHelper {
    private static final String TAG = "FileInsertHelper";
    /**
     * Media folders inside the unpacked package: insertFile picks WORD_PATH for a WordView and
     * PPT_PATH for any other view, and places it under the folder the package was unpacked to.
     */
    private static final String PPT_PATH = "ppt/media";
    private static final String WORD_PATH = "word/media";
    /**
     * Keyed by background file name; the previous and current heights bound the vertical band
     * captured from the single tall page in continuous mode.
     */
    public HashMap<String, OfficeCropHeight> cropBg;
    /**
     * Media file name to voice data; insertVoiceData draws each entry as a card image, and that
     * task runs only for a PowerPointView.
     */
    public HashMap<String, SpenVoiceData> voiceData;
    /**
     * Handwriting file name to the index of the page whose strokes are captured into it.
     */
    public HashMap<String, Integer> hwHashMap;
    /**
     * Source audio file path to the file name it gets in the media folder; sources that do not
     * exist are skipped.
     */
    public HashMap<String, String> voiceHashMap;
    public HashMap<String, PackagePart> partHashMap;
    /**
     * Media file name to the pen object drawn or copied into it; the object's type picks the
     * drawing path in insertImage.
     */
    public HashMap<String, SpenObjectBase> imageHashMap;
    /**
     * Keyed by handwriting file name and used like cropBg, but only when pages are continuous.
     */
    public HashMap<String, OfficeCropHeight> cropHw;
    /**
     * Backgrounds to write, each naming its target file and its page.
     */
    public ArrayList<OfficeBackground> bgList;
    private final OfficeView mView;
    private final Context mContext;
    /**
     * Page that insertBackground is working on; because it is a field, its value carries over
     * between entries and between calls.
     */
    private SpenWPage spenWPage;
    /**
     * Written by the worker thread and read by the caller of insertFile, hence volatile.
     */
    private volatile File newOfficeFile;
    /**
     * Set by the worker when it ends, whatever the outcome; insertFile polls it.
     */
    private volatile boolean finish;
    /**
     * Key of the current page's background. getExistBgPath sets it as a side effect, and
     * insertBackground clears it for each entry.
     */
    private String mBgKey;
    /**
     * Background key to the absolute path of a file already written, so that pages sharing a
     * background copy that file instead of capturing again.
     */
    private HashMap<String, String> mBgHashMap;

    public FileInsertHelper(OfficeView view, Context context) {
        mView = view;
        mContext = context;
        initialize();
    }

    /**
     * Gives every collection an empty instance, so the emptiness checks in insertFile and in the
     * tasks find nothing to do until a caller fills them.
     */
    private void initialize() {
        voiceHashMap = new HashMap<>();
        partHashMap = new HashMap<>();
        hwHashMap = new HashMap<>();
        voiceData = new HashMap<>();
        imageHashMap = new HashMap<>();
        cropBg = new HashMap<>();
        cropHw = new HashMap<>();
        bgList = new ArrayList<>();
        mBgHashMap = new HashMap<>();
    }

    /**
     * Writes one image per entry of bgList. Pages with a reusable background copy an earlier file.
     * Other pages are captured from a page of a temporary note that carries only the source page's
     * PDF or background settings: the whole page in paged mode, or the cropBg band in continuous
     * mode. Errors for a single entry are logged and the loop goes on.
     */
    private void insertBackground(File mediaFolder) throws IOException {
        LoggerBase.d(TAG, "insertBackground(), start");
        if (bgList == null || bgList.isEmpty()) {
            LoggerBase.d(TAG, "Don't have any background");
            return;
        }
        SpenWNote spenWNote = null;
        NoteCaptureControl captureControl = null;
        try {
            // Temporary note with the source's page mode and width; pages are built in it so that
            // captures work on copies, not on the source document.
            spenWNote = new SpenWNote(mContext, null, mView.wNoteData.getSpenWNoteP().getPageMode(),
                    SpenWNote.Orientation.PORTRAIT, mView.wNoteData.getWidth(), false);
            captureControl = new NoteCaptureControl(mContext);
            captureControl.setWNote(spenWNote);
            SpenWPage copyPage = null;

            for (OfficeBackground background : bgList) {
                Bitmap capturedBitmap = null;
                String bgFileName = background.getName();
                String bgfilePath = null;
                int pageIndex = background.getPageId();
                // In continuous mode the first pass picks page 0; since spenWPage keeps its value
                // afterwards, later passes take the entry's own page.
                if (mView.isContinuousPage && spenWPage == null) {
                    spenWPage = mView.wNoteData.getSpenWNoteP().getPage(0);
                } else {
                    spenWPage = mView.wNoteData.getSpenWNoteP().getPage(pageIndex);
                }

                // Cleared so that a key from the previous entry cannot be recorded against this
                // one; only getExistBgPath sets it again.
                mBgKey = null;
                // Reuse is looked up only for paged, non-PDF pages, whose background is described
                // by color, template type and image path.
                if (!spenWPage.hasPDF() && !mView.isContinuousPage) {
                    bgfilePath = getExistBgPath(spenWPage);
                }

                if (!mView.isContinuousPage && bgfilePath != null) {
                    //existed background
                } else {
                    // In continuous mode the copy is built once and reused for every band; in
                    // paged mode it is rebuilt, because copyPage is reset at the end of each pass.
                    if (copyPage == null) {
                        if (spenWPage.hasPDF()) {
                            // A PDF page is copied whole and then emptied of objects, leaving only
                            // the PDF content as background.
                            copyPage = spenWNote.copyPage(spenWPage, spenWNote.getPageCount());
                            copyPage.removeAllObject();
                        } else {
                            // Other pages get a blank page of the same size carrying over the
                            // background image, color, image mode and template, but no objects.
                            copyPage = spenWNote.appendPage(spenWPage.getWidth(), spenWPage.getHeight());
                            copyPage.setBackgroundImage(spenWPage.getBackgroundImagePath());
                            copyPage.setBackgroundColor(spenWPage.getBackgroundColor());
                            copyPage.setBackgroundImageMode(spenWPage.getBackgroundImageMode());
                            copyPage.setTemplateType(spenWPage.getTemplateType());
                            copyPage.setTemplateURI(spenWPage.getTemplateURI());
                        }
                    }

                    if (mView.isContinuousPage) {
                        // An empty text box is passed so that only the page background is drawn.
                        // With no cropBg entry nothing is captured, and the entry writes no file
                        // because the stream is null.
                        captureControl.setContents(copyPage, new SpenObjectTextBox(), 0);
                        OfficeCropHeight cropHeight = cropBg.get(bgFileName);
                        if (cropHeight != null) {
                            int prevHeight = cropHeight.getPrevious();
                            int nextHeight = cropHeight.getCurrent();
                            // Example: previous 1200 and current 2400 capture the band from y 1200
                            // to y 2400 across the full page width.
                            capturedBitmap = captureControl.captureRect(new RectF(0, prevHeight, copyPage.getWidth(), nextHeight));
                        }
                    } else {
                        captureControl.setContents(copyPage, new SpenObjectTextBox(), pageIndex);
                        capturedBitmap = captureControl.capturePage(1);
                    }
                }

                //convert to input stream & write to file
                try (InputStream is = getBackgroundInputStream(mView.isContinuousPage || null == bgfilePath, capturedBitmap, bgfilePath)) {
                    if (is != null) {
                        File newFile = new File(mediaFolder, bgFileName);
                        // createNewFile returns false when the file already exists, so an error is
                        // raised only when the file is still absent; writeFile then replaces any
                        // content.
                        if (!newFile.createNewFile() && !newFile.exists()) {
                            throw new Exception("Background file created failed");
                        }
                        writeFile(is, newFile);
                        //not duplicated stored file name, store added background file
                        if (mBgKey != null && null == bgfilePath) {
                            mBgHashMap.put(mBgKey, newFile.getAbsolutePath());
                        }
                    }
                } catch (Exception e) {
                    LoggerBase.e(TAG, "Fail to insertBackground()", e);
                }

                // Paged mode needs a fresh copy page per entry, because the next page may differ
                // in size or background.
                if (!mView.isContinuousPage) {
                    copyPage = null;
                }
            }
        } finally {
            // Closes the temporary note and capture control even when a capture fails; a close
            // error is only logged.
            try {
                if (spenWNote != null) {
                    spenWNote.close(true);
                }
            } catch (IOException e) {
                ExceptionLogger.logError(e, new StringBuilder("insertBackground# close SpenWNote fail e : "), TAG);
            }
            if (captureControl != null) {
                captureControl.close();
            }
        }
        LoggerBase.d(TAG, "insertBackground(), end");
    }

    /**
     * When isNotExistBg is true, returns a stream over the captured bitmap, or null if nothing was
     * captured; otherwise opens the earlier background file at bgfilePath.
     */
    private InputStream getBackgroundInputStream(boolean isNotExistBg, Bitmap capturedBitmap, String bgfilePath) throws FileNotFoundException {
        if (isNotExistBg) {
            if (capturedBitmap != null) {
                return ConvertUtils.bitmapToInputStream(capturedBitmap);
            }
            return null;
        }
        return new FileInputStream(new File(bgfilePath));
    }

    /**
     * Copies each existing source audio file into the media folder under its mapped name; a file
     * that cannot be created ends the task with an exception.
     */
    private void insertAudioFile(File mediaFolder) throws Exception {
        LoggerBase.d(TAG, "insertAudioFile(), start");
        if (voiceHashMap == null || voiceHashMap.isEmpty()) {
            LoggerBase.d(TAG, "Don't have any voice");
            return;
        }
        for (Map.Entry<String, String> item : voiceHashMap.entrySet()) {
            String audioFilePath = item.getKey();
            String audioFileName = item.getValue();
            File audioFile = new File(audioFilePath);
            if (!audioFile.exists()) {
                continue;
            }

            File newFile = new File(mediaFolder, audioFileName);
            if (!newFile.createNewFile() && !newFile.exists()) {
                throw new Exception("Sound created failed");
            }

            try (FileInputStream fileInputStream = new FileInputStream(audioFile)) {
                writeFile(fileInputStream, newFile);
            }
        }
        LoggerBase.d(TAG, "insertAudioFile(), end");
    }

    /**
     * Renders a page's strokes into one image per hwHashMap entry. In paged mode each entry gets
     * its own temporary page holding copies of the source page's strokes. In continuous mode one
     * page is built from the first entry processed and then cut into bands by the cropHw heights.
     */
    private void insertHandwriting(File mediaFolder) throws Exception {
        LoggerBase.d(TAG, "insertHandwriting(), start");
        if (hwHashMap == null || hwHashMap.isEmpty()) {
            LoggerBase.d(TAG, "Don't have any handwriting");
            return;
        }
        SpenWNote spenWNote = null;
        NoteCaptureControl captureControl = null;
        try {
            spenWNote = new SpenWNote(mContext, null, mView.wNoteData.getSpenWNoteP().getPageMode(),
                    SpenWNote.Orientation.PORTRAIT, mView.wNoteData.getWidth(), false);
            captureControl = new NoteCaptureControl(mContext);
            captureControl.setWNote(spenWNote);
            SpenWPage workPage = null;
            for (Map.Entry<String, Integer> hwEntry : hwHashMap.entrySet()) {
                Bitmap hwBitmap = null;
                String hwFileName = hwEntry.getKey();
                int pageIndex = hwEntry.getValue();
                SpenWPage oPage = mView.wNoteData.getSpenWNoteP().getPage(pageIndex);
                // Each stroke is copied into a new SpenObjectStroke on the temporary page, which
                // holds strokes only, so other object kinds do not appear in the image.
                if ((workPage == null) || !mView.isContinuousPage) {
                    workPage = spenWNote.appendPage(oPage.getWidth(), oPage.getHeight());
                    int type = SpenObjectBase.TYPE_STROKE;
                    ArrayList<SpenObjectBase> objectList = oPage.getObjectList(type);
                    if (objectList != null) {
                        for (SpenObjectBase object : objectList) {
                            SpenObjectStroke stroke = new SpenObjectStroke();
                            stroke.copy(object);
                            workPage.appendObject(stroke);
                        }
                    }
                }

                // Capture happens only when there are strokes; the background color is turned off
                // so the image shows the strokes alone.
                if (!workPage.getObjectList(SpenObjectBase.TYPE_STROKE).isEmpty()) {
                    captureControl.setContents(workPage, spenWNote.getBodyText(), pageIndex);
                    captureControl.setBackgroundColorEnabled(false);

                    OfficeCropHeight cropHeight = cropHw.get(hwFileName);
                    // Example: a cropHw entry with previous 0 and current 800 captures the band
                    // from the top to y 800 across the source page's width; without an entry the
                    // whole page is captured.
                    if (mView.isContinuousPage && cropHeight != null) {
                        int prevHeight = cropHeight.getPrevious();
                        int nextHeight = cropHeight.getCurrent();
                        hwBitmap = captureControl.captureRect(new RectF(0, prevHeight, oPage.getWidth(), nextHeight));
                    } else {
                        hwBitmap = captureControl.capturePage(1);
                    }
                }

                // An empty page or a missing capture still yields a file: a 1x1 ARGB_8888 bitmap
                // is written under the expected name.
                if (hwBitmap == null) {
                    hwBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                }

                if (hwBitmap == null) continue;
                //convert to input stream & write to file
                InputStream is = ConvertUtils.bitmapToInputStream(hwBitmap);
                if (is != null) {
                    File newFile = new File(mediaFolder, hwFileName);
                    if (!newFile.createNewFile() && !newFile.exists()) {
                        throw new Exception("Handwriting created failed");
                    }
                    writeFile(is, newFile);
                    is.close();
                }
            }
        } finally {
            try {
                if (spenWNote != null) {
                    spenWNote.close(true);
                }
            } catch (IOException e) {
                ExceptionLogger.logError(e, new StringBuilder("insertHandwriting# close SpenWNote fail e : "), TAG);
            }
            if (captureControl != null) {
                captureControl.close();
            }
        }
        LoggerBase.d(TAG, "insertHandwriting(), end");
    }

    /**
     * Writes one file per imageHashMap entry and chooses the method by the object's type, which is
     * held in pageIndex. Types 10, 17 and 13 are cast to voice, link and web objects and drawn as
     * cards sized to the note width. The image-like types are copied raw when untouched, or
     * otherwise rendered through ImageBuilder.
     */
    private void insertImage(File mediaFolder) throws Exception {
        LoggerBase.d(TAG, "insertImage(), start");
        if (imageHashMap == null || imageHashMap.isEmpty()) {
            LoggerBase.d(TAG, "Don't have any image");
        } else {
            // Local to one call: maps the source path plus the ImageBuilder key to the first media
            // file rendered from it, so identical transformed images are rendered only once.
            HashMap<String, String> duplicateImageMap = new HashMap<>();
            for (Map.Entry<String, SpenObjectBase> oEntry : imageHashMap.entrySet()) {
                InputStream is = null;
                Bitmap bmp = null;
                String key = oEntry.getKey();
                SpenObjectBase object = oEntry.getValue();
                int pageIndex = object.getType();
                if (pageIndex == 10) {
                    int fontSize = mView.mDocParams.getContentTextSize();
                    // Card drawn from the voice object's title and play time, in the document's
                    // text size, text color and border color.
                    bmp = ItemUtils.drawVoice(mContext, ((SpenObjectVoice) object).getTitle(),
                            ((SpenObjectVoice) object).getPlayTime(), fontSize, mView.mDocParams.getContentTextColor(),
                            mView.mDocParams.getBorderColor(), mView.wNoteData.getWidth());
                    if (bmp != null) {
                        is = ConvertUtils.bitmapToInputStream(bmp);
                    }
                } else if (pageIndex == 17) {
                    bmp = ItemUtils.drawLink(mContext, (SpenObjectLink) object, mView.mDocParams.getContentTextSize(),
                            mView.wNoteData.getWidth());
                    if (bmp != null) {
                        is = ConvertUtils.bitmapToInputStream(bmp);
                    }
                } else if (pageIndex == 13) {
                    bmp = ItemUtils.drawWeb(mContext, (SpenObjectWeb) object, mView.mDocParams.getContentTextSize(),
                            mView.wNoteData.getWidth());
                    if (bmp != null) {
                        is = ConvertUtils.bitmapToInputStream(bmp);
                    }
                } else if (pageIndex == SpenObjectBase.TYPE_IMAGE || pageIndex == 14 ||
                        pageIndex == 7 || pageIndex == 8) {
                    // Shapes and lines keep this empty path and are drawn as bitmaps, so they
                    // never take the raw-copy branch or the duplicateImageMap lookup.
                    String bitmapPath = "";
                    if (object.getType() == SpenObjectBase.TYPE_PAINTING) {
                        bitmapPath = ((SpenObjectPainting) object).getThumbnailPath();
                    } else if (object.getType() == SpenObjectBase.TYPE_IMAGE) {
                        bitmapPath = ((SpenObjectImage) object).getImagePath();
                        if ((bitmapPath != null) && !bitmapPath.isEmpty()) {
                            // A file with the spi extension is decoded to a bitmap and its path
                            // dropped, so the raw file is not copied. Example: a path ending in
                            // pic.spi gives the extension spi.
                            String fileExt = bitmapPath.substring(bitmapPath.lastIndexOf('.') + 1);
                            if (fileExt.equals("spi")) {
                                bmp = ImageUtils.decodeSpi(bitmapPath);
                                bitmapPath = null;
                            }
                        }
                    } else if (object.getType() == SpenObjectBase.TYPE_SHAPE) {
                        bmp = SpenToBitmap.drawShape((SpenObjectShape) object);
                    } else if (object.getType() == SpenObjectBase.TYPE_LINE) {
                        bmp = SpenToBitmap.drawLine((SpenObjectLine) object);
                    }
                    Rect cutRect = ConvertUtils.getCropRect(object);
                    // Unrotated, uncropped objects with a path are copied as they are; a read
                    // error is logged, and the entry then writes nothing.
                    if ((bitmapPath != null) && !TextUtils.isEmpty(bitmapPath) && (object.getRotation() == 0F) && (cutRect == null)) {
                        try {
                            is = ConvertUtils.filePathToInputStream(bitmapPath);
                        } catch (IOException e) {
                            LoggerBase.d(TAG, "Object type " + object.getType() + " error : " + e.toString());
                        }
                    } else {
                        // The path is decoded only when no bitmap exists yet, as for paintings or
                        // for plain images that need rotation or cropping.
                        if ((bmp == null) && (bitmapPath != null)) {
                            bmp = BitmapFactory.decodeFile(bitmapPath);
                        }
                        if (bmp != null) {
                            ImageBuilder builder = new ImageBuilder();
                            builder.build(bmp, object);
                            if (!TextUtils.isEmpty(bitmapPath)) {
                                StringBuilder fileKey = new StringBuilder();
                                fileKey.append("/");
                                fileKey.append(bitmapPath);
                                fileKey.append(builder.toString());
                                // Example: path /a/b.png with a 300x100 target size, rotation 0.0
                                // and no crop gives //a/b.png/300_100/0.0/null. A matching earlier
                                // file that still exists is copied; otherwise the image is
                                // rendered and its target path is recorded before the file is
                                // written.
                                String imagePath = duplicateImageMap.get(fileKey.toString());
                                if ((imagePath != null) && ExceptionLogger.fileExists(imagePath)) {
                                    is = ConvertUtils.filePathToInputStream(imagePath);
                                } else {
                                    is = ConvertUtils.bitmapToInputStream(builder.exec());
                                    duplicateImageMap.put(fileKey.toString(), new File(mediaFolder, key).getAbsolutePath());
                                }
                            } else {
                                is = ConvertUtils.bitmapToInputStream(builder.exec());
                            }

                        }
                    }
                }
                // Entries that produced no stream write no file.
                if (is != null) {
                    File newFile = new File(mediaFolder, key);
                    if (!newFile.createNewFile() && !newFile.exists()) {
                        throw new Exception("Image created failed");
                    }
                    writeFile(is, newFile);
                    is.close();
                }
            }
        }
        LoggerBase.d(TAG, "insertImage(), end");
    }

    /**
     * @noinspection IOStreamConstructor
     */
    private void writeFile(InputStream is, File file) throws IOException {
        // Copies all of is into file, replacing its content, in 1 MB chunks; closing the buffered
        // wrapper also closes is.
        try (FileOutputStream fos = new FileOutputStream(file);
             BufferedInputStream bis = new BufferedInputStream(is);
             BufferedOutputStream bos = new BufferedOutputStream(fos)) {

            byte[] buf = new byte[1024 * 1024];
            int readLength;
            while ((readLength = bis.read(buf)) != -1) {
                bos.write(buf, 0, readLength);
            }
        }
    }

    /**
     * Draws a voice card for each voiceData entry at half the width of the first page and writes
     * it under the entry's key; an entry whose drawing returns null is skipped.
     */
    private void insertVoiceData(File mediaFolder) throws Exception {
        LoggerBase.d(TAG, "insertVoiceData(), start");
        if (voiceData == null || voiceData.isEmpty()) {
            LoggerBase.d(TAG, "Don't have any voice data");
            return;
        }

        int fontSize = mView.mDocParams.getContentTextSize();
        // Without a first page there is no width to draw with, so the task ends without writing
        // anything.
        SpenWPage spenWPage = mView.wNoteData.getPage(0);
        if (null == spenWPage) {
            LoggerBase.d(TAG, "Failed to get spenWPage");
            return;
        }
        Bitmap bmp;
        for (Map.Entry<String, SpenVoiceData> item : voiceData.entrySet()) {
            String voiceName = item.getKey();
            SpenVoiceData voiceData = item.getValue();
            bmp = ItemUtils.drawVoice(mContext, voiceData.getName(), voiceData.getPlayTime(), fontSize,
                    mView.mDocParams.getContentTextColor(), mView.mDocParams.getBorderColor(),
                    spenWPage.getWidth() / 2);
            if (bmp == null) {
                continue;
            }
            //convert to input stream & write to file
            InputStream is = ConvertUtils.bitmapToInputStream(bmp);
            if (is != null) {
                File newFile = new File(mediaFolder, voiceName);
                if (!newFile.createNewFile() && !newFile.exists()) {
                    throw new Exception("Voice created failed");
                }
                writeFile(is, newFile);
                is.close();
            }
        }
        LoggerBase.d(TAG, "insertVoiceData(), end");
    }

    /**
     * Builds a page's background key from its background color, followed by TT and the template
     * type when there is no background image, or by IP and the image path otherwise. Example:
     * color -1 and template type 2 give -1TT2. The key is stored in mBgKey for insertBackground,
     * and the file recorded for it, or null, is returned.
     */
    public String getExistBgPath(SpenWPage spenWPage) {
        String bgPath = null;
        String bgImagePath = spenWPage.getBackgroundImagePath();
        String tmpType = String.valueOf(spenWPage.getTemplateType());

        StringBuilder mBgKeyBuilder = new StringBuilder(String.valueOf(spenWPage.getBackgroundColor()));

        if (bgImagePath == null) {
            mBgKeyBuilder.append("TT").append(tmpType);
        } else {
            mBgKeyBuilder.append("IP").append(bgImagePath);
        }
        mBgKey = mBgKeyBuilder.toString();

        if (mBgHashMap.containsKey(mBgKey)) {
            bgPath = mBgHashMap.get(mBgKey);
        }
        return bgPath;
    }

    /**
     * Runs one media kind's insert method, so the kinds can run in parallel on insertFile's pool;
     * each writes into the same media folder the files named by its own collection.
     */
    public class InsertTask implements Callable<Object> {
        private final TaskName taskName;
        private final File mediaFolder;

        public InsertTask(TaskName name, File file) {
            taskName = name;
            mediaFolder = file;
        }

        @Override
        public Object call() throws Exception {
            // Any exception from the insert method escapes call and is held in the task's Future.
            switch (taskName) {
                case AUDIO:
                    insertAudioFile(mediaFolder);
                    break;
                case VOICE:
                    insertVoiceData(mediaFolder);
                    break;
                case BACKGROUND:
                    insertBackground(mediaFolder);
                    break;
                case HANDWRITING:
                    insertHandwriting(mediaFolder);
                    break;
                case IMAGE:
                    insertImage(mediaFolder);
                    break;
                default:
                    break;
            }
            return null;
        }
    }

    /**
     * Returns oFile unchanged when there is nothing to insert. Otherwise a worker thread unpacks
     * the package, runs the tasks and repacks the result into oFile, while this thread polls every
     * 100 ms until the worker finishes or mView.isAlive turns false. If the worker fails, the
     * result is null.
     */
    public File insertFile(File oFile) {
        newOfficeFile = oFile;
        finish = false;
        if ((voiceHashMap == null || voiceHashMap.isEmpty())
                && (imageHashMap == null || imageHashMap.isEmpty())
                && (hwHashMap == null || hwHashMap.isEmpty())
                && (voiceData == null || voiceData.isEmpty())
                && (bgList == null || bgList.isEmpty())) {
            return newOfficeFile;
        }

        // Passed to zip, so repacking can be cancelled when the view stops being alive.
        final CancellationSignal cancelSignal = new CancellationSignal();
        final String oFilePath = oFile.getPath();
        SenlThreadFactory threadFactory = new SenlThreadFactory(TAG);
        Thread thread = threadFactory.newThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String oFileUrl = newOfficeFile.getPath();
                    String folderPath = (mView instanceof WordView) ? WORD_PATH : PPT_PATH;

                    LoggerBase.d(TAG, "Start unzip");
                    ZipUtils.unZip(oFileUrl);
                    LoggerBase.d(TAG, "End unzip");

                    // The package is expected to be unpacked beside the file, in a folder named by
                    // its path without the extension. Example: /x/report.docx gives /x/report and
                    // the media folder /x/report/word/media. A missing folder is only logged.
                    File unzipFile = new File(oFileUrl.substring(0, oFileUrl.lastIndexOf('.')));
                    if (!unzipFile.exists()) {
                        LoggerBase.e(TAG, "Not found unzip folder");
                    }
                    File mediaFolder = new File(unzipFile, folderPath);
                    // mkdir creates only the last level, so the word or ppt folder must come from
                    // the unpacked package; the second exists check accepts a folder that is
                    // present after mkdir returns false.
                    if (mediaFolder.exists() || mediaFolder.mkdir() || mediaFolder.exists()) {
                        // A pool of five threads lets all tasks run at once.
                        ExecutorService executorService = Executors.newFixedThreadPool(5, new SenlThreadFactory(TAG));
                        List<InsertTask> list = new LinkedList<>();
                        // Audio files and voice cards are added only for PowerPoint output.
                        if (mView instanceof PowerPointView) {
                            InsertTask audio = new InsertTask(TaskName.AUDIO, mediaFolder);
                            InsertTask voice = new InsertTask(TaskName.VOICE, mediaFolder);
                            list.add(audio);
                            list.add(voice);
                        }
                        InsertTask bg = new InsertTask(TaskName.BACKGROUND, mediaFolder);
                        InsertTask hw = new InsertTask(TaskName.HANDWRITING, mediaFolder);
                        InsertTask image = new InsertTask(TaskName.IMAGE, mediaFolder);

                        list.add(bg);
                        list.add(hw);
                        list.add(image);
                        try {
                            // invokeAll waits for every task. Their exceptions stay in the
                            // returned futures, which are not read, so packing goes on after a
                            // task fails.
                            executorService.invokeAll(list);
                        } catch (InterruptedException e) {
                            LoggerBase.e(TAG, "Insert file exception : " + e.toString());
                        }
                        executorService.shutdown();
                    } else {
                        throw new Exception("Media Folder made failed");
                    }
                    LoggerBase.d(TAG, "Start zip");
                    // Repacks the whole unpacked folder into the output file, then deletes the
                    // folder and asks for a media scan of its path.
                    ZipUtils.zip(unzipFile, newOfficeFile, cancelSignal);
                    LoggerBase.d(TAG, "End zip");

                    LoggerBase.d(TAG, "Start delete folder unzip");
                    ZipUtils.deleteDirectory(unzipFile);
                    UriHelper.requestScanFile(mContext, new String[]{unzipFile.getPath()}, null);
                    LoggerBase.d(TAG, "End delete folder unzip ");
                    // Once packing succeeds, the result points at the original path again.
                    newOfficeFile = new File(oFilePath);
                } catch (Exception e) {
                    LoggerBase.e(TAG, "Insert file error : " + e.toString());
                    newOfficeFile = null;
                } finally {
                    // Set in every outcome, so the polling loop can end.
                    finish = true;
                }
            }
        });
        thread.start();

        // The loop ends when finish is seen or the view is no longer alive; an interrupt marks the
        // view as not alive and clears the result.
        boolean isAlive = mView.isAlive;
        while (isAlive) {
            if (finish) {
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LoggerBase.d(TAG, "Sleep when insert background error : " + e.toString());
                mView.isAlive = false;
                newOfficeFile = null;
            }
            isAlive = mView.isAlive;
        }
        // Cancellation happens only when the wait ended because the view died; the returned value
        // is whatever newOfficeFile holds at that moment.
        if (!isAlive) {
            cancelSignal.cancel();
        }
        return newOfficeFile;
    }

    /**
     * One value per insert method that InsertTask dispatches to.
     */
    public enum TaskName {
        AUDIO,
        VOICE,
        BACKGROUND,
        HANDWRITING,
        IMAGE
    }

    /**
     * Collects the scaling, cropping and rotation an image object needs, applies them in exec, and
     * describes them in toString, so equal transformations give equal keys.
     */
    public static class ImageBuilder {
        private static final String TAG = "ImageBuilder";
        Bitmap bitmap;
        Rect cropRect = null;
        Float rotation = null;
        Pair<Integer, Integer> wh = null;

        /**
         * Private, so only the enclosing class creates builders.
         */
        private ImageBuilder() {
        }

        /**
         * Records the object's crop rectangle and rotation, except for shapes, which stay
         * unrotated and uncropped. A target size is kept only when there is no crop, the object is
         * not a stroke type and the integer aspect ratios differ. Example: a 400x200 bitmap has
         * ratio 2 and a 300x100 object ratio 3, so the bitmap is scaled to 300x100; a 400x300
         * bitmap and a 200x150 object both give 1 and keep their size.
         */
        public void build(Bitmap bmp, SpenObjectBase object) {
            bitmap = bmp;
            Rect cutRect = ConvertUtils.getCropRect(object);
            if (cutRect == null && !(ConvertUtils.isStrokeType(object.getType()))) {
                int w = bmp.getWidth();
                int h = bmp.getHeight();
                RectF objRect = object.getRect();
                int objW = (int) (objRect.right - objRect.left);
                int objH = (int) (objRect.bottom - objRect.top);
                // An objH of 0 skips scaling and avoids dividing by zero.
                if (objH != 0 && (w / h) != (objW / objH)) {
                    wh = new Pair<>(objW, objH);
                }
            }
            // Shape should not be rotated.
            if (object.getType() != SpenObjectBase.TYPE_SHAPE) {
                cropRect = cutRect;
                rotation = object.getRotation();
            }
        }

        /**
         * Scales first, then rotates and crops through ItemUtils.processBitmap; if that step
         * throws, the scaled bitmap is returned. Shapes, whose rotation stays null, are only
         * scaled.
         */
        public Bitmap exec() {
            Bitmap result = bitmap;
            if (wh != null) {
                result = Bitmap.createScaledBitmap(result, wh.first, wh.second, true);
            }
            if (rotation != null) {
                try {
                    result = ItemUtils.processBitmap(result, rotation, cropRect);
                } catch (Exception e) {
                    LoggerBase.e(TAG, "insertImage# fail :" + e.getMessage());
                }
            }
            return result;
        }

        @NonNull
        @Override
        public String toString() {
            // Size, rotation and crop each add a segment, or /null when absent. Example: size
            // 300x100, rotation 0.0 and no crop give /300_100/0.0/null.
            String fileKey = "";
            if (wh != null) {
                fileKey = fileKey + "/" + wh.first + "_" + wh.second;
            } else {
                fileKey = fileKey + "/null";
            }
            if (rotation != null) {
                fileKey = fileKey + "/" + rotation;
            } else {
                fileKey = fileKey + "/null";
            }
            if (cropRect != null) {
                fileKey = fileKey + "/" + cropRect.left + "_" + cropRect.top + "_" + cropRect.right + "_" + cropRect.bottom;
            } else {
                fileKey = fileKey + "/null";
            }
            return fileKey;
        }

        /**
         * The hash follows toString, so builders with the same transformations hash alike.
         */
        @Override
        public int hashCode() {
            return toString().hashCode();
        }
    }
}
