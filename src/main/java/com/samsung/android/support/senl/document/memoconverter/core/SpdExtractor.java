/*
 * Converts a pen-document file into separate handwriting and voice content items. requestExtract
 * copies the source into the cache directory and opens it there. It then moves pages one at a time
 * into single-page documents, captures each page as a thumbnail, and saves each page as its own
 * document file. Voice attachments listed in the document's extra data are first copied into the
 * cache by initVoiceMemo. The table that call builds links voice objects on each page to those
 * copies and becomes the voice results. Every file created is recorded in the returned ResultInfo;
 * an interrupted thread makes the run delete them and return null.
 */
package com.samsung.android.support.senl.document.memoconverter.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentHandWriting;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentVoice;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.support.senl.document.R;
import com.samsung.android.support.senl.document.contract.DocumentTextRecognition;
import com.samsung.android.support.senl.document.delegator.AppDelegator;
import com.samsung.android.support.senl.document.delegator.DocumentLogger;
import com.samsung.android.support.senl.document.memoconverter.ProgressListener;
import com.samsung.android.support.senl.document.util.FileUtil;
import com.samsung.android.support.senl.document.util.SDocUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SpdExtractor {

    private final static String TAG = "SpdExtractor";

    /**
     * Height in dp that the constructor scales by screen density to get DEFAULT_MARGIN.
     */
    private final static int DIRECT_VIEW_UNDERLINE_DP = 39;

    private Context mContext;
    /**
     * Names of the voice files copied into the cache, as ID plus extension. It is refilled by each
     * initVoiceMemo call and read by requestExtract to match voice objects.
     */
    private ArrayList<String> mVoiceMemoTable = null;
    private static final String VOICE_MEMO_KEY = "VoiceMemo";
    private static final String BOOKMARK_VOICE_KEY = "NOTES_APP_BOOKMARK_VOICE_IDENTIFIER";
    private static final String VOICE_MEMO_FILE_PREFIX = "/";
    private static final int VOICE_MEMO_TYPE = 23;

    private int DEFAULT_MARGIN;
    private static final boolean USE_TEXT_RECOG = false;
    private int mMaxPageCnt = 100;
    private DocumentTextRecognition mTextRecognition = null;
    private ProgressListener mProgressListener = null;

    /**
     * The margin uses integer arithmetic: at 480 dpi, 480 / 160 = 3, times 39 gives 117 pixels.
     */
    public SpdExtractor(Context c) {
        mContext = c;
        DEFAULT_MARGIN = mContext.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT * DIRECT_VIEW_UNDERLINE_DP;
    }


    /**
     * Holds the results of one extraction. The handwriting list, page ID list and delete list grow
     * together, one entry per captured page. delFiles also gets each cached voice copy, so it
     * holds every file the extraction left behind.
     */
    public static class ResultInfo {
        public ArrayList<SpenContentHandWriting> hwList;
        public ArrayList<SpenContentVoice> voiceList;
        public ArrayList<String> pageIdList;
        public ArrayList<String> delFiles;

        public ResultInfo() {
            hwList = new ArrayList<SpenContentHandWriting>();
            voiceList = new ArrayList<SpenContentVoice>();
            pageIdList = new ArrayList<String>();
            delFiles = new ArrayList<String>();
        }
    }

    /**
     * Deletes the files behind the handwriting and voice items gathered so far, then nulls both
     * lists, so the info must not be reused. A null info does nothing.
     */
    private void CleanData(ResultInfo info) {
        if (info != null) {
            for (SpenContentHandWriting hw : info.hwList) {
                File delFile = new File(hw.getAttachedFile());
                if (delFile.exists() == true) {
                    delFile.delete();
                }
                delFile = new File(hw.getThumbnailPath());
                if (delFile.exists() == true) {
                    delFile.delete();
                }
            }
            info.hwList = null;

            for (SpenContentVoice voice : info.voiceList) {
                File delFile = new File(voice.getAttachedFile());
                if (delFile.exists() == true) {
                    delFile.delete();
                }
            }
            info.voiceList = null;
        }
    }

    /**
     * Returns a map from voice file name (ID plus extension) to its cache copy path. It returns
     * null when the document is null, has no voice IDs, has an empty first ID, or a copy fails.
     * The map and mVoiceMemoTable hold the same keys, so requestExtract can test membership in one
     * and look up the path in the other.
     */
    private ArrayMap<String, String> initVoiceMemo(SpenNoteDoc noteDoc) {
        String dirPath;
        String fileName;
        String orginalFilePath;
        ArrayMap<String, String> uniqueTable = null;
        String attachedFilePath = null;
        if (noteDoc == null) {
            return null;
        }

        String values[] = noteDoc.getExtraDataStringArray(VOICE_MEMO_KEY);
        if (values == null || values.length == 0) {
            return null;
        }
        if (values[0] == null || values[0].length() == 0) {
            return null;
        }

        // The list is reused across calls, so entries from an earlier document are dropped first.
        if (mVoiceMemoTable != null) {
            mVoiceMemoTable.clear();
        } else {
            mVoiceMemoTable = new ArrayList<String>();
        }

        String cachepath = mContext.getCacheDir().toString() + VOICE_MEMO_FILE_PREFIX;
        uniqueTable = new ArrayMap<String, String>();

        for (int i = 0; i < values.length; i++) {
            String ext;
            attachedFilePath = noteDoc.getAttachedFile(values[i]);
            // The extension starts at the last dot of the attached path: for an attached file
            // ending in "b.m4a" and ID "abc", ext is ".m4a" and the cache copy is named "abc.m4a".
            ext = attachedFilePath.substring(attachedFilePath.lastIndexOf("."),
                    attachedFilePath.length());

            dirPath = attachedFilePath.substring(0,
                    attachedFilePath.lastIndexOf(VOICE_MEMO_FILE_PREFIX) + 1);
            fileName = attachedFilePath.substring(
                    attachedFilePath.lastIndexOf(VOICE_MEMO_FILE_PREFIX) + 1,
                    attachedFilePath.length());
            orginalFilePath = cachepath + values[i] + ext;

            DocumentLogger.d(TAG, "initVoicecopy file :" + orginalFilePath);
            File srcFile = new File(orginalFilePath);
            File dstFile = new File(attachedFilePath);
            try {
                // keeps the IOException handler valid for the compiler
                if (false) {
                    throw (IOException) null;
                }
                // Copies the attached file into the cache directory under its stored ID plus
                // extension, the path that the table below hands on.
                FileUtil.copyFile(dstFile, srcFile);
            } catch (IOException e) {
                DocumentLogger.e(TAG, "initVoiceMemo fail copy voice file", e);
                return null;
            }

            // The key is the bare file name, which matches the last path segment that voice
            // objects store under "filePath".
            mVoiceMemoTable.add(values[i] + ext);
            uniqueTable.put(values[i] + ext, cachepath + values[i] + ext);
            DocumentLogger.d(TAG, "[" + i + "] fileName = " + AppDelegator.getInstance().fileUtils_logPath(values[i] + ext));
        }

        return uniqueTable;
    }

    public void close() {
        return;
    }

    /**
     * Builds the divider effect drawn on pages without a background. With resources, the margin
     * dimension is turned back into dp, rescaled by the system density and multiplied by the
     * configured zoom ratio. Example: 72 px at density 3 gives 24 dp, which becomes 72 px again at
     * system density 3 with ratio 1.0.
     */
    public SpenPageDoc.BackgroundEffect getBgEffect(Context c, float pageHeight) {
        SpenPageDoc.BackgroundEffect effect = new SpenPageDoc.BackgroundEffect();
        effect.margin = 0f;
        if (c != null) {
            Resources res = c.getResources();
            effect.color = res.getColor(R.color.stroke_pagedoc_bg_effect_color, null);
            effect.width = res.getDimension(R.dimen.stroke_bg_effect_divider_width);
            TypedValue outValue = new TypedValue();
            res.getValue(R.dimen.stroke_direct_view_zoom_ratio, outValue, true);
            float zoomRatio = 1.0f;
            zoomRatio = outValue.getFloat();
            effect.space = (res.getDimension(R.dimen.stroke_thumbnail_default_margin) / res.getDisplayMetrics().density) * Resources.getSystem().getDisplayMetrics().density * zoomRatio;
        } else {
            effect.color = Color.TRANSPARENT;
            effect.width = 1.0f;
            // Without a context the spacing is a fixed fraction of the page height: 1920 / 48 =
            // 40.
            effect.space = pageHeight / 48.0f;
        }

        return effect;
    }

    /**
     * Returns null if the thread is interrupted; otherwise it returns one handwriting item per
     * captured page plus one voice item per cached voice file. The source file is left untouched;
     * only its cache copy is opened and then deleted.
     */
    public ResultInfo requestExtract(String filePath, String password) {
        int objectCount = 0;
        Bitmap captureBmp = null;
        int pageCnt = 0;
        float pageHeight;

        Rect screenRect = new Rect(0, 0, Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels);
        DocumentLogger.d(TAG, "requestExtract start : " + AppDelegator.getInstance().fileUtils_logPath(filePath));
        DocumentLogger.d(TAG, "measurePageDoc screen rect = " + screenRect);
        float viewWidth = 0;
        // The shorter screen side is the view width and the longer the page height, whatever the
        // rotation. A 2340x1080 screen gives width 1080 and height 2340.
        if (screenRect.width() < screenRect.height()) {
            viewWidth = screenRect.width();
            pageHeight = screenRect.height();
        } else {
            viewWidth = screenRect.height();
            pageHeight = screenRect.width();
        }

        long s = new Date().getTime();

        long cache = new Date().getTime();
        // The name joins the current time with the thread ID, so two threads extracting at once do
        // not share a working copy.
        String spdFilePath = mContext.getCacheDir().toString() + "/" + s + Thread.currentThread().getId() + ".spd";
        DocumentLogger.d(TAG, "File path : " + spdFilePath);
        File spdFile = new File(spdFilePath);
        FileUtil.copyFile(new File(filePath), spdFile);
        long load = new Date().getTime();
        SpenCapturePage spenCapturePage = new SpenCapturePage(mContext);

        SpenNoteDoc srcSpdDoc;
        // An empty password is treated like none and opens the document without one.
        if (password != null && password.length() > 0) {
            srcSpdDoc = new SpenNoteDoc(mContext, spdFilePath, password, (int) viewWidth, (int) pageHeight);
        } else {
            srcSpdDoc = new SpenNoteDoc(mContext, spdFilePath, (int) viewWidth, (int) pageHeight);
        }


        long open = new Date().getTime();
        int oriantation;
        oriantation = srcSpdDoc.getOrientation();

        ArrayMap<String, String> laDataTable = initVoiceMemo(srcSpdDoc);

        pageCnt = srcSpdDoc.getPageCount();
        ResultInfo info = new ResultInfo();
        // The loop runs pageCnt times because each pass moves page 0 out of the source, which
        // shrinks the source by one page.
        for (int i = 0; i < pageCnt; i++) {
            // On interruption, every file made so far is removed: per-page outputs, the working
            // copy and the cached voice copies.
            if (Thread.currentThread().isInterrupted()) {
                DocumentLogger.d(TAG, "Thread Interrupted! : " + AppDelegator.getInstance().fileUtils_logPath(filePath));
                srcSpdDoc.close(true);
                spenCapturePage.close();
                CleanData(info);
                FileUtil.deleteFile(spdFile);
                if (laDataTable != null) {
                    for (String voicePath : laDataTable.values()) {
                        FileUtil.deleteFile(new File(voicePath));
                    }
                }

                return null;
            }
            long s_loop = new Date().getTime();
            DocumentLogger.i(TAG, "DrawText requestExtract : " + mContext.getResources().getDisplayMetrics().widthPixels + " / " + mContext.getResources().getDisplayMetrics().heightPixels);

            SpenNoteDoc singleSpenNoteDoc = new SpenNoteDoc(mContext, oriantation, (int) viewWidth, (int) pageHeight);
            long create_single_spdsdk = new Date().getTime();
            String pageId;

            long ocr = new Date().getTime();
            // the first page is moved out of the source document each time
            pageId = srcSpdDoc.getPage(0).getId();
            srcSpdDoc.transferPage(singleSpenNoteDoc, 0);
            SpenPageDoc tgtPageDoc = singleSpenNoteDoc.getPage(0);
            long load_page = new Date().getTime();
            ArrayList<SpenObjectBase> objectList = tgtPageDoc.getObjectList();
            objectCount = objectList.size();
            DocumentLogger.d(TAG, "objectCount:" + objectCount);

            // A page is skipped when it has no objects, no background image, and a background
            // whose alpha bits (masked by Color.BLACK) are zero. Skipped pages add nothing to the
            // result lists.
            if (objectCount == 0 && null == tgtPageDoc.getBackgroundImagePath() && (tgtPageDoc.getBackgroundColor() & Color.BLACK) == 0) {
                singleSpenNoteDoc.close();
                continue;
            }
            RectF drawnRect = new RectF(0, 0, tgtPageDoc.getWidth(), tgtPageDoc.getHeight());
            DocumentLogger.d(TAG, "Drawn Rect:" + drawnRect);
            if (laDataTable != null && laDataTable.size() > 0) {
                for (SpenObjectBase save_la_object : objectList) {
                    String name;
                    String path;
                    // Only objects of type 4 whose "Type" extra equals VOICE_MEMO_TYPE are voice
                    // links. They get the cached copy attached and their file name stored under
                    // the bookmark key. The same name later becomes the voice item's bookmark ID.
                    if (save_la_object.getType() == 4 &&
                            save_la_object.getExtraDataInt("Type") == VOICE_MEMO_TYPE) {
                        name = save_la_object.getExtraDataString("filePath");
                        path = name.substring(name.lastIndexOf("/") + 1);
                        if (path != null && mVoiceMemoTable.contains(path)) {
                            String converted_path = laDataTable.get(path);
                            save_la_object.attachFile(converted_path);
                            save_la_object.setExtraDataString(BOOKMARK_VOICE_KEY, path);
                            DocumentLogger.i(TAG, "attach voice file : " + AppDelegator.getInstance().fileUtils_logPath(save_la_object.getAttachedFile()) +
                                    " / name : " + AppDelegator.getInstance().fileUtils_logPath(path));
                        }
                    }
                }
            }

            long set_objList = new Date().getTime();


            spenCapturePage.setPageDoc(tgtPageDoc);
            // The divider effect is added only when the page has neither a background image nor a
            // background color.
            if (tgtPageDoc.getBackgroundImagePath() == null && tgtPageDoc.getBackgroundColor() == 0) {
                tgtPageDoc.setBackgroundEffect(getBgEffect(mContext, tgtPageDoc.getHeight()));
            }
            // The original color is kept before the page is made transparent for capture, so the
            // thumbnail has no background and the color can go on the item instead.
            int bgColor = tgtPageDoc.getBackgroundColor();
            tgtPageDoc.setBackgroundColor(Color.TRANSPARENT);
            String bgImagePath = tgtPageDoc.getBackgroundImagePath();
            boolean isBgImage = bgImagePath != null && !bgImagePath.isEmpty();

            long set_pagedoc = new Date().getTime();

            long set_pagedoc_other = new Date().getTime();
            captureBmp = spenCapturePage.capturePage(1f);


            // The saved area spans the whole page, from the page doc's width and height.
            File thumbnailFile = AppDelegator.getInstance().imageUtils_saveToCache(mContext, captureBmp,
                    0, 0, (int) drawnRect.width(), (int) drawnRect.height());

            // The bitmap is freed right after saving, since a new one is captured for every page.
            captureBmp.recycle();
            long capture_page = new Date().getTime();

            tgtPageDoc.getHeight();

            long get_pagedoc_type = new Date().getTime();

            // Detaching the page lets the same capture object be used for the next page.
            spenCapturePage.setPageDoc(null);
            long set_pagedoc2 = new Date().getTime();

            if (thumbnailFile != null && thumbnailFile.exists() == true) {
                // The page index plus the current time gives each saved page document its own
                // name.
                String filename = mContext.getCacheDir().toString() + "/" + i + "_" + new Date().getTime() + ".spd";
                long open_again = new Date().getTime();

                singleSpenNoteDoc.save(filename, false);
                singleSpenNoteDoc.close();

                long close = new Date().getTime();
                DocumentLogger.d(TAG, "thumbnailFile :" + AppDelegator.getInstance().fileUtils_logPath(thumbnailFile.getAbsolutePath()));
                long get_text = new Date().getTime();
                SpenContentHandWriting hwC = new SpenContentHandWriting();
                hwC.setThumbnailPath(thumbnailFile.getAbsolutePath());
                hwC.setText(thumbnailFile.getAbsolutePath());
                hwC.setObjectRect(drawnRect);
                hwC.attachFile(filename);
                hwC.setThumbnailCount(1);
                // The color goes to the item only when there is no background image and the saved
                // color's alpha is non-zero.
                if (!isBgImage && (bgColor & Color.BLACK) != 0 /*not transparent*/) {
                    hwC.setBackgroundColor(bgColor);
                    DocumentLogger.d(TAG, "set HWC BG color :" + bgColor);
                }
                info.hwList.add(hwC);
                long make_file = new Date().getTime();

                info.delFiles.add(thumbnailFile.getAbsolutePath());
                info.delFiles.add(filename);
                info.pageIdList.add(pageId);
                long add_info = new Date().getTime();

                // Progress reports the page index plus one out of the source's starting page
                // count. Pages that are skipped or fail to capture send no report.
                if (mProgressListener != null) {
                    mProgressListener.onProgress(i + 1, pageCnt, null);
                }

            } else {
                DocumentLogger.d(TAG, "thumbnailFile is null. skip.");
                singleSpenNoteDoc.close();
            }
        }

        // Runs after all pages, making one voice item per cached copy, whether or not any page
        // referred to it.
        if (laDataTable != null && laDataTable.size() > 0) {
            String name;
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy H:m", Locale.getDefault());
            for (int pos = 0; pos < laDataTable.size(); pos++) {
                name = laDataTable.valueAt(pos);
                SpenContentVoice voice = new SpenContentVoice();
                voice.setText(ConverterUtils.getTitle(name));
                // For such files the title, from its third character on, is read as epoch
                // milliseconds and shown as a date. If it is not a number, the title stays as it
                // was and only a log line is written.
                if (filePath.contains("SMemo")) {
                    try {
                        long mills = Long.parseLong(voice.getText().substring(2, voice.getText().length()));
                        Date d = new Date();
                        d.setTime(mills);
                        voice.setText(dateFormat.format(d));
                    } catch (NumberFormatException e) {
                        DocumentLogger.i(TAG, "save voice file : " + SDocUtil.logPath(filePath) +
                                " / " + voice.getText() + " / fail to parse title");
                    }
                }
                voice.attachFile(name);
                DocumentLogger.i(TAG, "attach voice file to ContentVoice: " + SDocUtil.logPath(name));
                voice.setPlayTime(Converter.getVoiceRuntime(name));
                // The bookmark ID is the cache file name, the same value stored on matching page
                // objects under BOOKMARK_VOICE_KEY.
                voice.setBookmarkID(name.substring(name.lastIndexOf("/") + 1, name.length()));
                info.voiceList.add(voice);
                info.delFiles.add(name);
            }
        }
        long check_textbox = new Date().getTime();

        // The source is closed and its cache copy deleted only after all pages and voice items are
        // done. The cached voice copies remain and are listed in delFiles.
        srcSpdDoc.close(true);
        FileUtil.deleteFile(spdFile);
        long spdclose = new Date().getTime();
        long rmgarbage = new Date().getTime();

        spenCapturePage.close();
        long capture_close = new Date().getTime();

        return info;
    }

    /**
     * Values of zero or less are refused with false and leave the current limit (100 by default)
     * unchanged.
     */
    public boolean setMaxPageCountForSdoc(int n) {
        if (n <= 0) {
            return false;
        }
        mMaxPageCnt = n;
        return true;
    }

    /**
     * A null listener turns progress reporting off.
     */
    public void setProgressListener(ProgressListener listener) {
        mProgressListener = listener;
    }

}
