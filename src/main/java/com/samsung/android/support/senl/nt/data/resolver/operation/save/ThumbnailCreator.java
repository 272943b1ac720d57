/*
 * Renders a note's first non-empty page into main-list thumbnail JPEGs and then tidies the older
 * thumbnail files. saveThumbnail measures the body text page by page to pick the page, clears the
 * note's cached image directory, and hands the page and its measured text rect to the inner
 * PageThumbnailSaver. That saver must run setPageSize and setTopBottom before capture and
 * cropCapture, because those two fill the size and crop fields the later steps read. It writes a
 * full and a cropped image for each of two color themes and returns their four names.
 * sendForceUpdateBroadcast separately posts a local intent carrying a document's uuid and file
 * path.
 */
package com.samsung.android.support.senl.nt.data.resolver.operation.save;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.app.notes.data.R;
import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.EntryImprovementManager;
import com.samsung.android.support.senl.nt.base.common.NoteCaptureControl;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;
import com.samsung.android.support.senl.nt.base.common.util.PageCacheUtils;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.utils.MainListThumbnailUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThumbnailCreator {
    private static final String TAG = DataLogger.createTag("ThumbnailCreator");
    /**
     * JPEG quality passed to ImageUtils.makeJpg for every full and cropped thumbnail written here.
     */
    private static final int THUMBNAIL_COMPRESS_QUALITY = 90;
    /**
     * Lower limit applied to the crop bottom coordinate, in unscaled page pixels, at the end of
     * setTopBottom.
     */
    private static final float MIN_THUMBNAIL_HEIGHT = 200.0f;


    /**
     * Takes the first page with content, falling back to page 0, and writes its thumbnails into
     * the "mainlist" cache directory of the given uuid. It returns early, leaving existing files
     * untouched, when the note is null, has no pages, or the page search throws.
     */
    public void saveThumbnail(Context context, SpenWNote note, String uuid) {
        DataLogger.p(TAG, "saveThumbnail - start");
        if (note == null || note.getPageCount() <= 0) {
            LoggerBase.e(TAG, "saveThumbnail# fail - page count 0");
            return;
        }
        // Holds the fit rect of the last page measured, which is the chosen page whenever the loop
        // breaks; it is passed on to PageThumbnailSaver.
        RectF bodyTextRectF = new RectF();
        int editPageIndex = 0;
        SpenBodyTextContext bodyTextContext = null;
        try {
            // The text context is used only for measuring here, and the finally block closes it on
            // both success and failure.
            bodyTextContext = new SpenBodyTextContext(context);
            bodyTextContext.setDocument(note);
            ArrayList<SpenWPage> pageList = note.getPageList();
            StringBuilder builder = new StringBuilder("saveThumbnail# empty, index = ");
            // find the first page that has any content; falls back to page 0
            for (int index = 0; index < pageList.size(); index++) {
                SpenWPage page = pageList.get(index);
                // measureTextToPage must run for an index before getMeasuredFitRect can return
                // that page's text bounds.
                bodyTextContext.measureTextToPage(index);
                bodyTextRectF = bodyTextContext.getMeasuredFitRect(index);
                // A page counts as having content if it has drawn objects, measured body text, a
                // PDF, or a template or background image.
                if (!page.getDrawnRectOfAllObject().isEmpty() ||
                        !bodyTextRectF.isEmpty() || page.hasPDF() || hasTemplate(page)) {
                    editPageIndex = index;
                    break;
                } else {
                    // Records each skipped empty page, so two empty pages before a hit log as
                    // "saveThumbnail# empty, index = 0/1/".
                    builder.append(index).append('/');
                }
            }
            LoggerBase.i(TAG, builder.toString());
            LoggerBase.d(TAG, "saveThumbnail# index : " + editPageIndex);
        } catch (Exception e) {
            LoggerBase.e(TAG, "saveThumbnail, fail to get edited index, e : " + e.getMessage());
            return;
        } finally {
            if (null != bodyTextContext) {
                bodyTextContext.close();
            }
        }

        try {
            // Clearing the cached image directory is best effort; a failure is only logged and
            // thumbnail creation still goes ahead.
            deleteAttachedImageFile(context, uuid);
        } catch (Exception e) {
            LoggerBase.e(TAG, "saveThumbnail, deleteAttachedImageFile failed - e : " + e.getMessage());
        }

        List<String> fileList = null;
        PageThumbnailSaver pageThumbnailSaver = null;
        try {
            // Computed before the saver is built because setTopBottom uses it to choose between
            // plain-text and object-span file names.
            boolean hasTextWithObjectSpan = hasTextWithObjectSpan(note, editPageIndex);
            pageThumbnailSaver = new PageThumbnailSaver(context, note, uuid, editPageIndex, bodyTextRectF, hasTextWithObjectSpan);
            fileList = pageThumbnailSaver.run();
        } catch (Exception e) {
            // remove previous data in finally.
            LoggerBase.e(TAG, "saveThumbnail, PageThumbnailSaver failed - e : " + e.getMessage());
        } finally {
            // The saver is released even when run throws, which closes any capture control still
            // open.
            if (null != pageThumbnailSaver) {
                pageThumbnailSaver.release();
            }
            // With no new files, whether from a failure or from a page that needs no thumbnail,
            // all previous thumbnail files for the uuid are removed.
            if (null == fileList || fileList.isEmpty()) {
                MainListThumbnailUtils.removePreviousThumbnailFile(context, uuid);
            }
        }

        // After a successful run, the new file names are passed along with the uuid when clearing
        // previous thumbnails.
        if (null != fileList && !fileList.isEmpty()) {
            MainListThumbnailUtils.removePreviousThumbnailFile(context, uuid, fileList);
        }

        DataLogger.p(TAG, "saveThumbnail - end");

    }

    private void deleteAttachedImageFile(Context context, String uuid) {
        // Resolves to the "mainlist" cache directory of this uuid plus an "image" subfolder.
        String directory = PageCacheUtils.getCacheDirectory(context, uuid, "mainlist") + File.separator + "image";
        FileUtils.deleteFile(directory);
    }

    private boolean hasTemplate(SpenWPage spenPage) {
        // A page has a template when its template type is non-zero or it has a background image.
        return (spenPage.getTemplateType() != 0) || (spenPage.getBackgroundImage() != null);
    }

    /**
     * Looks for object spans in the body text near the chosen page. Outside SINGLE mode it
     * searches that page's text section with an inclusive end, so start 120 and length 80 search
     * 120 to 199. With a negative section start, or in SINGLE mode, it searches offsets 0 to 300.
     * Null body text or no spans found gives false.
     */
    private boolean hasTextWithObjectSpan(SpenWNote note, int editPageIndex) {
        SpenWNote.PageMode pageMode = note.getPageMode();
        SpenObjectShape bodyText = note.getBodyText();
        ArrayList<SpenObjectSpan> objectSpanList = new ArrayList<>();
        if (bodyText.getText() == null) {
            LoggerBase.d(TAG, "hasTextWithObjectSpan# body text is null, false");
            return false;
        }
        LoggerBase.d(TAG, "hasTextWithObjectSpan# start, pageMode : " + pageMode);
        if (pageMode != SpenWNote.PageMode.SINGLE) {
            int sectionStart = bodyText.getTextSectionStart(editPageIndex);
            int sectionLength = bodyText.getTextSectionLength(editPageIndex);
            if (sectionStart >= 0) {
                objectSpanList = bodyText.findObjectSpan(sectionStart, sectionStart + sectionLength - 1);
            } else {
                objectSpanList = bodyText.findObjectSpan(0, 300);
            }
        } else {
            objectSpanList = bodyText.findObjectSpan(0, 300);
        }
        if (objectSpanList == null || objectSpanList.isEmpty()) {
            LoggerBase.d(TAG, "hasTextWithObjectSpan# objectSpanList isEmpty, false");
            return false;
        }
        return true;
    }


    /**
     * Sends nothing for a null document; otherwise broadcasts only inside this app process through
     * LocalBroadcastManager.
     */
    public static void sendForceUpdateBroadcast(@NonNull Context context, NotesDocumentEntity document) {
        LoggerBase.d(TAG, "sendForceUpdateBroadcast, entity : " + document);
        if (document == null) {
            return;
        }
        Intent intent = new Intent("com.samsung.android.app.notes.memolist.ACTION_FORCE_UPDATE");
        intent.putExtra("sdoc_uuid", document.getUuid());
        intent.putExtra("doc_path", document.getFilePath());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Inner, non-static class, so it can call the outer hasTemplate. It owns the capture control
     * from capture until releaseCaptureControl or release.
     */
    public class PageThumbnailSaver {
        /**
         * Every capture and crop rectangle is scaled by this factor, so a 1000 px wide page gives
         * 700 px wide thumbnails.
         */
        private static final float THUMBNAIL_CAPTURE_RATIO = 0.7f;
        /**
         * setTopBottom appends "_text" to both builders for text-only pages, giving
         * "full_thumbnail_text" and "thumbnail_text"; run reads them only afterwards.
         */
        StringBuilder mFullFileNameBuilder = new StringBuilder("full_thumbnail");
        StringBuilder mCropFileNameBuilder = new StringBuilder("thumbnail");
        private final int mEditPageIndex;
        private final String mUuid;
        private final RectF mBodyTextRectF;
        private final boolean mHasTextWithObjectSpan;
        private Context mContext;
        private SpenWNote mNote;
        private SpenWPage mPage;

        // top/bottom to crop the screenshot by viewing rect
        private float mTop;
        private float mBottom;
        /**
         * Bottom of the whole captured area, which can lie below mBottom; cropCapture later cuts
         * the mTop to mBottom band out of that capture.
         */
        private float mTotalBottom;
        private NoteCaptureControl mCaptureControl;
        private int mPageWidth;
        private int mPageHeight;

        /**
         * In SINGLE mode the height is derived from the width, so a width of 1000 gives 1414. In
         * other modes the last page yields false and no thumbnail, and a height above twice the
         * width is capped, so 1000 by 3500 becomes 1000 by 2000.
         */
        private boolean setPageSize() {
            mPageWidth = mPage.getWidth();
            mPageHeight = mPage.getHeight();
            if (mNote.getPageMode() == SpenWNote.PageMode.SINGLE) {
                mPageHeight = (int) (mPageWidth * 1.4142857f);
            } else {
                if (mEditPageIndex == mNote.getPageCount() - 1) {
                    LoggerBase.d(TAG, "PageThumbnailSaver#setPageSize"
                            + " editPageIndex : " + mEditPageIndex + " dummy page. no thumbnail");
                    return false;
                }
                if (mPageHeight > (int) (mPageWidth * 2.0f)) {
                    mPageHeight = (int) (mPageWidth * 2.0f);
                }
            }
            LoggerBase.d(TAG, "PageThumbnailSaver#setPageSize"
                    + " pageWidth : " + mPageWidth
                    + ", pageHeight : " + mPageHeight);
            return true;
        }

        public PageThumbnailSaver(Context context, SpenWNote note, String uuid, int editPageIndex, RectF bodyTextRectF, boolean hasTextWithObjectSpan) {
            super();
            mContext = context;
            mNote = note;
            mUuid = uuid;
            mEditPageIndex = editPageIndex;
            mBodyTextRectF = bodyTextRectF;
            // The page is looked up once here and every later step reads mPage.
            mPage = mNote.getPage(mEditPageIndex);
            mHasTextWithObjectSpan = hasTextWithObjectSpan;
        }

        public List<String> run() {
            // An empty list makes saveThumbnail remove all previous thumbnails for the note.
            if (!setPageSize() || !setTopBottom()) {
                return new ArrayList<>();
            }

            ArrayList<String> thumbnailFileList = new ArrayList<>();
            String fullThumbnailName = mFullFileNameBuilder.toString();
            // The two full names must take indexes 0 and 1, since capture uses
            // thumbnailFileList.get(theme) as the file name for theme 0 and theme 1.
            thumbnailFileList.add(fullThumbnailName);
            String defaultFullFileName = "d_" + fullThumbnailName;
            thumbnailFileList.add(defaultFullFileName);
            Bitmap[] captureResult = capture(thumbnailFileList);

            String thumbnailName = mCropFileNameBuilder.toString();
            String[] resultFileName = new String[]{
                    thumbnailName,
                    "d_" + thumbnailName
            };
            // cropCapture also recycles both full captures, so captureResult must not be used
            // after this call.
            cropCapture(captureResult, resultFileName);
            thumbnailFileList.add(resultFileName[0]);
            thumbnailFileList.add(resultFileName[1]);
            // Returns four names in this order: full, d_ full, cropped, d_ cropped.
            return thumbnailFileList;
        }

        private Bitmap[] capture(List<String> thumbnailFileList) {
            DataLogger.p(TAG, "create bitmap - start");
            mCaptureControl = new NoteCaptureControl(mContext);
            mCaptureControl.setWNote(mNote);
            mCaptureControl.setContents(mPage, mNote.getBodyText(), mEditPageIndex);
            int theme = 0;
            Bitmap[] captureResult = new Bitmap[2];

            // Runs once for theme 0 and once for theme 1; the theme 1 files carry the "d_" prefix.
            for (; theme <= 1; theme++) {
                StringBuilder captureLog = new StringBuilder();
                mCaptureControl.setColorTheme(theme);
                DataLogger.p(TAG, "PageThumbnailSaver#capture start theme : " + theme);
                Rect captureSize;
                if (mNote.getPageMode() == SpenWNote.PageMode.SINGLE) {
                    int headHeight = mContext.getResources().getDimensionPixelSize(R.dimen.note_list_thumbnail_top_offset);
                    // mTop and mTotalBottom are fields, so the header offset is subtracted only on
                    // the theme 0 pass; doing it on both passes would shift the area twice.
                    // cropCapture later reads the shifted mTop.
                    if (theme == 0) {
                        mTop -= headHeight;
                        mTotalBottom -= headHeight;
                    }
                    RectF finalRect = new RectF(0, mTop, mPageWidth, mTotalBottom);
                    // With mTop 100, mTotalBottom 1514 and width 1000, this gives 0, 70, 700,
                    // 1059, so the capture is scaled to 700 by 989.
                    captureSize = new Rect(
                            0,
                            (int) (finalRect.top * THUMBNAIL_CAPTURE_RATIO),
                            (int) (finalRect.right * THUMBNAIL_CAPTURE_RATIO),
                            (int) (finalRect.bottom * THUMBNAIL_CAPTURE_RATIO));
                    Bitmap bitmap = mCaptureControl.captureRect(finalRect);
                    // Only the scaled copy is stored and later recycled by cropCapture.
                    captureResult[theme] = Bitmap.createScaledBitmap(bitmap, captureSize.width(), captureSize.height(), true);
                    captureLog.append("capture# SINGLE mode, finalRect : ").append(captureSize);
                } else {
                    // In LIST mode the capture always starts at the top of the page and runs to
                    // mTotalBottom, which setTopBottom sets to the page height.
                    RectF finalRect = new RectF(0, 0, mPageWidth, mTotalBottom);
                    captureSize = new Rect(0, 0, (int) (mPageWidth * THUMBNAIL_CAPTURE_RATIO), (int) (mTotalBottom * THUMBNAIL_CAPTURE_RATIO));
                    Bitmap bitmap = mCaptureControl.captureRect(finalRect);
                    captureResult[theme] = Bitmap.createScaledBitmap(bitmap, captureSize.width(), captureSize.height(), true);
                    captureLog.append("capture# LIST mode, finalRect : ").append(captureSize);
                }
                DataLogger.p(TAG, "PageThumbnailSaver#capture end theme " + theme);

                // The full image file sits directly in the uuid's "mainlist" cache directory.
                String directory = PageCacheUtils.getCacheDirectory(mContext, mUuid, "mainlist") + File.separator + thumbnailFileList.get(theme);
                if (ImageUtils.makeJpg(captureResult[theme], directory, THUMBNAIL_COMPRESS_QUALITY, false)) {
                    captureLog.append(" success, theme : ").append(theme).append('\n');
                } else {
                    captureLog.append(" fail").append('\n');
                }
                LoggerBase.i(TAG, captureLog.toString());

                // delete old thumbnail file already on entry improvement
                String key = mUuid + "mainlist" + thumbnailFileList.get(theme);
                EntryImprovementManager.getInstance().deleteOldFile(mContext, key);
            }
            DataLogger.p(TAG, "create bitmap - end");
            // The capture control is closed once both themes are done; release calls this again,
            // which does nothing once the field is null.
            releaseCaptureControl();
            return captureResult;
        }

        private void cropCapture(Bitmap[] bitmaps, String[] fileName) {
            // The crop band is mTop to mBottom scaled by 0.7, so mTop 100 and mBottom 600 give a
            // top of 70 and a height of 350.
            Rect captureSize = new Rect(0, (int) (mTop * THUMBNAIL_CAPTURE_RATIO),
                    (int) (mPageWidth * THUMBNAIL_CAPTURE_RATIO), (int) (mBottom * THUMBNAIL_CAPTURE_RATIO));

            Bitmap cropBitmap;
            int cropHeight;
            int cropTop;
            SpenWNote.PageMode pageMode = mNote.getPageMode();
            for (int i = 0; i < 2; i++) {
                // in SINGLE mode the capture already starts at mTop, so crop from 0
                cropTop = (pageMode == SpenWNote.PageMode.SINGLE) ? 0 : captureSize.top;
                // Clamped to the bitmap height because createBitmap throws when the region runs
                // past the source; the width matches the scaled capture width.
                cropHeight = Math.min(captureSize.height(), bitmaps[i].getHeight());
                cropBitmap = Bitmap.createBitmap(bitmaps[i], 0, cropTop, captureSize.width(), cropHeight);
                String fileDir = PageCacheUtils.getCacheDirectory(mContext, mUuid, "mainlist") + File.separator + fileName[i];
                if (ImageUtils.makeJpg(cropBitmap, fileDir, THUMBNAIL_COMPRESS_QUALITY, true)) {
                    LoggerBase.d(TAG, "cropCapture# success");
                }
                // Each full capture is recycled right after its crop is written, since it is not
                // needed again.
                if (!bitmaps[i].isRecycled()) {
                    bitmaps[i].recycle();
                }

                // delete old thumbnail file already on entry improvement
                String key = mUuid + "mainlist" + fileName[i];
                EntryImprovementManager.getInstance().deleteOldFile(mContext, key);
            }
        }

        /**
         * Closes the capture control and drops the context, note and page references;
         * saveThumbnail calls it whether or not run succeeded.
         */
        public void release() {
            releaseCaptureControl();
            mContext = null;
            mNote = null;
            mPage = null;
        }

        private void releaseCaptureControl() {
            if (mCaptureControl != null) {
                mCaptureControl.close();
                mCaptureControl = null;
            }
        }

        /**
         * Computes the crop top/bottom of the page from its drawn objects and body text.
         *
         * @return true if need to make thumbnail, else false
         */
        private boolean setTopBottom() {
            // Sets mTop and mBottom from the drawn objects and body text, depending on which of
            // the two are present and whether the page is a PDF or has a template. A page with
            // only a title and no template returns false, so no thumbnail is made.
            RectF objectRectF = mPage.getDrawnRectOfAllObject();
            mTop = 0;
            mBottom = mPageHeight;

            LoggerBase.d(TAG, "setTopBottom#"
                    + " objectRectF : " + objectRectF
                    + ", bodyTextRectF : " + mBodyTextRectF
                    + ", top : " + mTop
                    + ", bottom " + mBottom
            );
            boolean hasTemplate = hasTemplate(mPage);
            if (mPage.hasPDF()) {
                // if pdf page, always need to make thumbnail
                LoggerBase.d(TAG, "setTopBottom# has PDF");
            } else if (objectRectF.isEmpty() && mBodyTextRectF.isEmpty()) {
                if (!hasTemplate) {
                    LoggerBase.d(TAG, "setTopBottom# has only title");
                    return false;
                } else {
                    LoggerBase.d(TAG, "setTopBottom# has only template");
                    // A template-only page keeps its top half, so a page height of 1414 gives a
                    // bottom of 707.
                    mBottom /= 2;
                }
            } else if (objectRectF.isEmpty()) {
                if (hasTemplate) {
                    LoggerBase.d(TAG, "setTopBottom# has text + template");
                } else if (mHasTextWithObjectSpan) {
                    LoggerBase.d(TAG, "setTopBottom# has only text with object span");
                } else {
                    LoggerBase.d(TAG, "setTopBottom# has only text");
                    mCropFileNameBuilder.append("_text");
                    mFullFileNameBuilder.append("_text");
                }
                // Text-only pages crop to the measured text, with negative tops clamped to 0.
                mTop = Math.max(0, mBodyTextRectF.top);
                mBottom = mBodyTextRectF.bottom;
                LoggerBase.d(TAG, "setTopBottom# objectRectF is empty"
                        + " - top : " + mTop
                        + ", bottom : " + mBottom
                );
            } else if (mBodyTextRectF.isEmpty()) {
                // has object or image data, has to make thumbnail
                if (hasTemplate) {
                    LoggerBase.d(TAG, "setTopBottom# has object + template");
                }
                mTop = Math.max(0, objectRectF.top);
                mBottom = objectRectF.bottom;
                LoggerBase.d(TAG, "setTopBottom# has only handwriting or image"
                        + " - top : " + mTop
                        + ", bottom : " + mBottom
                );
            } else {
                // When both are present the band is the union of the object and text rects, for
                // example tops 50 and 120 with bottoms 400 and 900 give 50 to 900.
                mTop = Math.max(0, Math.min(objectRectF.top, mBodyTextRectF.top));
                mBottom = Math.max(objectRectF.bottom, mBodyTextRectF.bottom);
                LoggerBase.d(TAG, "setTopBottom# everything"
                        + " - top : " + mTop
                        + ", bottom : " + mBottom
                );
            }

            // In LIST mode the capture always covers the full page height, and the crop bottom may
            // not go past it.
            if (mNote.getPageMode() == SpenWNote.PageMode.LIST) {
                // When the bottom exceeds the page height, the page height is applied
                if (mBottom > mPageHeight) {
                    mBottom = mPageHeight;
                }
                mTotalBottom = mPageHeight;
            } else {
                // limit the cropped height to one page height
                if (mBottom - mTop > mPageHeight) {
                    mBottom = (float) Math.floor(mTop + mPageHeight);
                } else if (mBottom - mTop < 0) {
                    mTop = 0;
                    mBottom = mPageHeight;
                }
                mTotalBottom = mTop + mPageHeight;
            }

            // height of list thumbnail should be more than minimum height
            if (mBottom < MIN_THUMBNAIL_HEIGHT) {
                mBottom = MIN_THUMBNAIL_HEIGHT;
            }

            LoggerBase.d(TAG, "setTopBottom# final"
                    + " - top : " + mTop
                    + ", bottom : " + mBottom
                    + ", totalBottom : " + mTotalBottom
            );
            return true;
        }
    }
}
