/*
 * Builds file names and paths for shared or exported notes and supplies other share helpers.
 * Titles go through getCleanTitle, which removes emoji, reserved characters and surrogate code
 * units and falls back to "Notes", before a yyMMdd_HHmmss stamp is appended; bare names also get a
 * three-character random suffix. It also splits a single-mode note page into thumbnail strips and
 * picks a MIME type for a list of source types. It holds a default note path that reads as an
 * empty string until setDefaultNoteFilePath runs.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.share;

import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.pen.text.inputmethod.SpenInputEmojiUtil;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.common.util.BaseImageUtils;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerPageRatio;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.Restriction;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareUtils {
    public static final String DEFAULT_PREFIX_TITLE = "Notes";
    private static final String TAG = Logger.createTag("ShareUtils");
    /**
     * Empty until setDefaultNoteFilePath(Context) runs; it is mutable static state shared by every
     * caller in the process.
     */
    public static String DEFAULT_NOTE_FILE_PATH = "";

    /**
     * Compiled once at class load and reused by each getCleanTitle call.
     */
    private static Pattern sEmojiPattern = SpenInputEmojiUtil.getPattern();

    /**
     * Appends "_" and the creation time to the cleaned title, with a createTime of zero or less
     * meaning now; Locale.ENGLISH keeps the digits ASCII. There is no random suffix, so the same
     * title in the same second yields the same name.
     */
    public static String generateNewFileName(String title, long createTime) {
        title = getCleanTitle(title);
        Date date = (createTime <= 0) ? new Date() : new Date(createTime);
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyMMdd_HHmmss", Locale.ENGLISH);
        StringBuilder fileName = new StringBuilder(title);
        fileName.append("_");
        fileName.append(timeFormat.format(date));

        return fileName.toString();
    }

    public static String getDocumentTimeName(String docName) {
        docName = getCleanTitle(docName);
        String uuidString  = UUID.randomUUID().toString();
        // Keeps only the last three hex characters of a random UUID, giving names like
        // "Notes_<stamp>_a3f", so names made within the same second usually differ.
        uuidString = uuidString.substring(uuidString.length() - 3);

        SimpleDateFormat sdfDate = new SimpleDateFormat("yyMMdd_HHmmss", Locale.ENGLISH);
        Date now = new Date();
        StringBuilder resultName = new StringBuilder(docName);
        resultName.append("_");
        resultName.append(sdfDate.format(now));
        resultName.append("_");
        resultName.append(uuidString);

        return resultName.toString();
    }

    public static String getDocumentTimeName(String docName, long createTime) {
        docName = getCleanTitle(docName);
        // A non-positive creation time falls back to the current-time overload.
        if (createTime <= 0) {
            return getDocumentTimeName(docName);
        }

        String uuidString  = UUID.randomUUID().toString();
        uuidString = uuidString.substring(uuidString.length() - 3);

        SimpleDateFormat sdfDate = new SimpleDateFormat("yyMMdd_HHmmss", Locale.ENGLISH);
        Date createDate = new Date(createTime);
        StringBuilder resultName = new StringBuilder(docName);
        resultName.append("_");
        resultName.append(sdfDate.format(createDate));
        resultName.append("_");
        resultName.append(uuidString);

        return resultName.toString();
    }

    public static Uri attachUserIdToAuthority(Uri uri, int user) {
        String authority = uri.getAuthority();
        if (authority != null && !authority.contains("@")) {
            authority = uri.toString().replace(authority, user + "@" + authority);
            uri = Uri.parse(authority);
        }
        return uri;
    }

    /**
     * Returns one strip height as a whole multiple of the page height: as many pages as fit in
     * BaseImageUtils' maximum texture size, capped at three, or three when not even one fits. E.g.
     * page height 2000 with max 4096 gives 2 x 2000 = 4000, and with max 8192 it gives 4, capped
     * to 3, so 6000.
     */
    private static int calculateHeightOfThumbnail(int width) {
        int height = ComposerPageRatio.PAGE_RATIO.getHeight(width);
        int availableTextureSize = BaseImageUtils.getMaxTextureSize() / height;
        if (availableTextureSize > 0) {
            availableTextureSize = Math.min(availableTextureSize, 3);
        } else {
            availableTextureSize = 3;
        }

        return availableTextureSize * height;
    }

    /**
     * Adds the rects of the page's PDFs to pdfRects.
     *
     * @return the bottom of the last PDF rect, or 0 if the page has no PDF
     */
    private static int calculatePdfRect(SpenWPage spenWPage, List<RectF> pdfRects) {
        int pdfMaxBottom = 0;
        if (spenWPage.hasPDF()) {
            List<SpenWPage.PDFData> pdfDataList = spenWPage.getPDFData();
            for (SpenWPage.PDFData pdfData : pdfDataList) {
                pdfRects.add(pdfData.rect);
                pdfMaxBottom = (int) pdfData.rect.bottom;
            }
        }
        return pdfMaxBottom;
    }

    /**
     * With an empty directory it returns only a bare name with a random suffix and no extension.
     * Otherwise it builds the stamp-only name and leaves collision handling to
     * FileUtils.generateUniqueFilePath. Restriction.getTitleForFileName runs before the cleaning
     * done inside the name builders.
     */
    public static String generateNewFilePath(String dirPath, String title, long createTime, String extension) {
        String rtitle = Restriction.getTitleForFileName(title);
        if (TextUtils.isEmpty(dirPath)) {
            return getDocumentTimeName(rtitle, createTime);
        }

        String newName = generateNewFileName(rtitle, createTime);
        return FileUtils.generateUniqueFilePath(dirPath, newName, extension);
    }

    private static String getCleanTitle(String text) {
        if (text != null) {
            Matcher emojiMatcher = sEmojiPattern.matcher(text);
            if (emojiMatcher.find()) {
                text = emojiMatcher.replaceAll("");
            }

            // Removes runs of * / \ ? : < > . | and double quotes, plus vertical whitespace, which
            // \v matches inside a Java character class; e.g. "a/b:c.txt" becomes "abctxt".
            Matcher matcher = Pattern.compile("[*/\\\\?:<>.|\"\\v]+").matcher(text);
            if (matcher.find()) {
                text = matcher.replaceAll("");
            }
            text = removeUnsupportedChar(text);
        }
        // Null input, or a title made up only of removed characters, becomes DEFAULT_PREFIX_TITLE,
        // so the name part is never empty.
        if (TextUtils.isEmpty(text)) {
            text = DEFAULT_PREFIX_TITLE;
        }

        return text;
    }

    public static String getDefaultNoteFilePath() {
        return DEFAULT_NOTE_FILE_PATH;
    }

    public static ArrayList<RectF> getPageThumbnailRect(SpenWNote mNote, RectF editorRect) {
        ArrayList<RectF> result = new ArrayList<>();
        int width = mNote.getPageDefaultWidth();
        // Only single page mode with a non-zero default width gets rects; any other note returns
        // an empty list.
        if (mNote.getPageMode() == SpenWNote.PageMode.SINGLE && width != 0) {
            int availableTextureSize = calculateHeightOfThumbnail(width);
            SpenWPage spenWPage = mNote.getPage(0);
            // PDF rects are added first and the strips start at the bottom of the last PDF, so the
            // strips cover only the area below it.
            int start = calculatePdfRect(spenWPage, result);

            RectF objectRectF = spenWPage.getDrawnRectOfAllObject();
            // Strips reach whichever is lower, the drawn objects or the editor rect.
            int bottom = (int) Math.max(objectRectF.bottom, editorRect.bottom);
            int end;
            // Cuts [start, bottom) into strips of availableTextureSize and clips the last one;
            // e.g. start 0, bottom 10000 and strip 6000 give 0-6000 and 6000-10000. If the PDFs
            // already reach bottom, no strip is added.
            while (start < bottom) {
                end = start + availableTextureSize;
                result.add(new RectF(0, start, mNote.getWidth(), Math.min(bottom, end)));
                start = end;
            }
            LoggerBase.d(TAG, "getPageThumbnailRect# " + result.size());
        }

        return result;
    }

    @Nullable
    public static File getSaveAsFixedDir(Context context) {
        String targetDirName = CscFeature.getInstance().isSecBrandAsGalaxy()
                ? context.getString(R.string.composer_save_to_image_dir_galaxy)
                : context.getString(R.string.composer_save_to_image_dir);
        File floatingDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), targetDirName);
        // Creates the folder under the public Documents directory when it is absent; null means it
        // neither existed nor could be made, so callers must check.
        if (!floatingDir.exists() && !floatingDir.mkdirs()) {
            return null;
        }
        return floatingDir;
    }

    public static String getShareType(List<Integer> sourceTypes) {
        int textCount = 0;
        int imageCount = 0;
        int audioCount = 0;

        // Counts the source type codes in three groups; codes outside them are ignored.
        for (int type : sourceTypes) {
            switch (type) {
                case 2:
                case 13:
                case 17:
                    textCount++;
                    break;
                case 1:
                case 3:
                case 7:
                case 8:
                    imageCount++;
                    break;
                case 10:
                    audioCount++;
                    break;
            }
        }

        if (imageCount == 0 && audioCount == 0) {
            return "text/plain";
        } else if (imageCount > 0 && audioCount == 0) {
            return "image/*";
        } else if (imageCount == 0 && audioCount > 0) {
            return "audio/mp4";
        } else {
            return "*/*";
        }
    }

    public static boolean isNotSupportedFileProviderForChina() {
        // True on API 28 (P) or lower when the system properties mark the device as a China model.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                && SystemPropertiesCompat.getInstance().isChinaModel();
    }

    private static String removeUnsupportedChar(String title) {
        int strLen = title.length();
        StringBuilder strBuilder = new StringBuilder();

        for (int idx = 0; idx < strLen; idx++) {
            // Character.getType on a single char reports SURROGATE for both halves of a pair, so
            // every character outside the Basic Multilingual Plane is dropped, not only unpaired
            // halves.
            int type = Character.getType(title.charAt(idx));
            if (type != Character.SURROGATE) {
                strBuilder.append(title.charAt(idx));
            }
        }

        return strBuilder.toString();
    }

    public static void setDefaultNoteFilePath(Context context) {
        // Overwrites the shared static for all callers; until this runs, getDefaultNoteFilePath
        // returns an empty string.
        DEFAULT_NOTE_FILE_PATH = WDocUtils.getNoteFilePath(context);
    }
}
