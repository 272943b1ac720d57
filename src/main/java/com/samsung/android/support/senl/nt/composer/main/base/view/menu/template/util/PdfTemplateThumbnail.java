/*
 * Produces a JPEG thumbnail path for a PDF template. It reuses a JPEG that already sits beside the
 * PDF, or renders the PDF through the SpenNotePdfImport held in a PdfTemplateInfo and saves the
 * bitmap into that info's cache directory. The Context overloads only turn the Context into a
 * pixel width and pass it on. Both thumbnail paths read the info through its static accessors, so
 * the info must not be null. Failures return null after logging.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfImport;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;
import com.samsung.android.support.senl.nt.composer.main.base.util.ImageUtil;

import java.io.File;

public class PdfTemplateThumbnail {
    private static final String TAG = CTLogger.createTag("PdfDataHelper");

    /**
     * getPdfDrawablePath
     *
     * @param context        Context
     * @param pdfTemplateInfo PdfTemplateInfo
     * @return String
     */
    public static String getPdfDrawablePath(Context context, PdfTemplateInfo pdfTemplateInfo) {
        return getPdfDrawablePath(pdfTemplateInfo, getTemplateViewWidth(context));
    }

    /**
     * make thumbnail
     *
     * @param context        Context
     * @param pdfTemplateInfo PdfTemplateInfo
     * @return String
     */
    public static String makeThumbnail(Context context, PdfTemplateInfo pdfTemplateInfo) {
        // Renders and saves every time, without first looking for a JPEG beside the PDF.
        return makeThumbnail(pdfTemplateInfo, getTemplateViewWidth(context));
    }

    /**
     * Returns the thumbnail path of the pdf, making the thumbnail if it does not exist yet
     *
     * @param pdfTemplateInfo PdfTemplateInfo
     * @param viewWidth       view width
     * @return Path
     */
    public static String getPdfDrawablePath(PdfTemplateInfo pdfTemplateInfo, float viewWidth) {
        // Make cache file path
        //   - if pdf name = "novelty.pdf"
        //   - cache name = "novelty.jpg"
        if (!FileUtils.exists(PdfTemplateInfo.pdfFilePathOf(pdfTemplateInfo))) {
            LoggerBase.e(TAG, "getPdfDrawablePath# pdf file is not exist. " + LoggerBase.getEncode(PdfTemplateInfo.pdfFilePathOf(pdfTemplateInfo)));
            return null;
        }
        // Cuts at the last dot and adds .jpg, so "/t/a.b.pdf" is checked as "/t/a.b.jpg" in the
        // PDF's own folder.
        String pdfThumbnailPath = PdfTemplateInfo.pdfFilePathOf(pdfTemplateInfo).substring(0, PdfTemplateInfo.pdfFilePathOf(pdfTemplateInfo).lastIndexOf('.')) + ".jpg";
        // Is cache file exist?
        if (!FileUtils.exists(pdfThumbnailPath)) {
            // if no, make the thumbnail from the pdf file
            return makeThumbnail(pdfTemplateInfo, viewWidth);
        }
        // Reached only when that JPEG already exists, so nothing is rendered.
        return pdfThumbnailPath;
    }

    /**
     * make Thumbnail with pdfFilePath
     *
     * @param pdfTemplateInfo PdfTemplateInfo
     * @param pageWidth       page width
     * @return thumbnail path
     */
    private static String makeThumbnail(PdfTemplateInfo pdfTemplateInfo, float pageWidth) {
        // TextUtils.isEmpty catches both null and empty paths before the File check.
        if (!TextUtils.isEmpty(PdfTemplateInfo.pdfFilePathOf(pdfTemplateInfo)) && new File(PdfTemplateInfo.pdfFilePathOf(pdfTemplateInfo)).exists()) {
            // Renders with the stored import object, passing the PDF path and the caller's width;
            // a null bitmap returns null with nothing saved.
            Bitmap bitmap = PdfTemplateInfo.spenNotePdfImportOf(pdfTemplateInfo).getPageBitmap(PdfTemplateInfo.pdfFilePathOf(pdfTemplateInfo), "", 0, pageWidth);
            if (null == bitmap) {
                LoggerBase.e(TAG, "makeThumbnail# getPageBitmap is null. " + LoggerBase.getEncode(PdfTemplateInfo.pdfFilePathOf(pdfTemplateInfo)));
                return null;
            }

            // The cache directory and the file name are joined with no separator added, so the
            // cache path must end with one.
            String thumbnailPath = PdfTemplateInfo.cachePathOf(pdfTemplateInfo) + FileUtils.extractFileName(PdfTemplateInfo.pdfFilePathOf(pdfTemplateInfo)) + ".jpg";
            ImageUtil.saveBitmapToFileCache(bitmap, thumbnailPath, Bitmap.CompressFormat.JPEG, 95);
            LoggerBase.i(TAG, "makeThumbnail# thumbnail Path : " + LoggerBase.getEncode(thumbnailPath));
            return thumbnailPath;
        }
        LoggerBase.i(TAG, "makeThumbnail# PdfFilePath is null or not exists. " + LoggerBase.getEncode(PdfTemplateInfo.pdfFilePathOf(pdfTemplateInfo)));
        return null;
    }

    /**
     * getTemplateViewWidth
     *
     * @param context Context
     * @return template view width
     */
    public static float getTemplateViewWidth(Context context) {
        // getDimensionPixelSize yields a whole pixel count, which is widened to float here.
        return context.getResources().getDimensionPixelSize(R.dimen.change_template_essential_item_width);
    }

    /**
     * Bundles the import object, the cache directory for new JPEGs and the PDF path; only the PDF
     * path can change after construction.
     */
    public static class PdfTemplateInfo {
        private String mCachePath;
        private String mPdfFilePath;
        private SpenNotePdfImport mSpenNotePdfImport;

        public PdfTemplateInfo(SpenNotePdfImport spenNotePdfImport, String cachePath, String pdfFilePath) {
            // Chains to the two-argument constructor, then sets the PDF path.
            this(spenNotePdfImport, cachePath);
            this.mPdfFilePath = pdfFilePath;
        }

        /**
         * Leaves the PDF path null until setPdfFilePath is called; with a null path, makeThumbnail
         * logs and returns null.
         */
        public PdfTemplateInfo(SpenNotePdfImport spenNotePdfImport, String cachePath) {
            this.mSpenNotePdfImport = spenNotePdfImport;
            this.mCachePath = cachePath;
        }

        public String getCachePath() {
            return mCachePath;
        }

        public String getPdfFilePath() {
            return mPdfFilePath;
        }

        public SpenNotePdfImport getSpenNotePdfImport() {
            return mSpenNotePdfImport;
        }

        public void setPdfFilePath(String pdfFilePath) {
            mPdfFilePath = pdfFilePath;
        }

        /**
         * These accessors read the fields directly, so a null info throws NullPointerException.
         */
        public static String cachePathOf(PdfTemplateInfo obj) {
            return obj.mCachePath;
        }

        public static String pdfFilePathOf(PdfTemplateInfo obj) {
            return obj.mPdfFilePath;
        }

        public static SpenNotePdfImport spenNotePdfImportOf(PdfTemplateInfo obj) {
            return obj.mSpenNotePdfImport;
        }
    }
}
