/*
 * Converts a pen note document, read page by page through ISpenNoteDocManager, into a SpenWNote
 * built by a MultiPageNoteComposer. For each page, convert appends a composer page and transfers
 * the page's objects. It then sends voice tag containers, image cards, magic pen strokes and box
 * types 2, 7 and 4 to the AbsObjectConverter keyed by their type, and every converter shares the
 * composer and resources through one IConvertParams. Tiled background images are first captured to
 * a temp file. Fields keep state between calls, so release comes after the last convert.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.R;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.common.SpenDocumentInitializer;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.SpenObjectConstructor;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.converters.AbsObjectConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.converters.HandWritingConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.converters.IConvertParams;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.converters.INoteComposer;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.converters.IResourceGetter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.converters.ISpenNoteDocManager;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.converters.TextBoxConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.converters.WebConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.notecomposer.MultiPageNoteComposer;
import com.samsung.android.support.senl.document.util.FileUtil;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SPDToSDocXConverter {
    private static final String TAG = "SPDToSDocXConverter";

    /**
     * Value of the "Type" extra that marks a type 4 container as a voice memo tag.
     */
    private static final int VOICE_MEMO_TYPE = 23;

    private static final int TYPE_IMAGE_CARD = 39;

    /**
     * The text after the last occurrence of this separator in a voice tag's path is its
     * identifier.
     */
    private static final String VOICE_MEMO_FILE_PREFIX = "/";

    /**
     * Extra data key that marks a voice tag object with its voice memo identifier
     */
    private static final String KEY_VOICE_BOOKMARK_IDENTIFIER = "NOTES_APP_BOOKMARK_VOICE_IDENTIFIER";

    /**
     * Keyed by object type; a type without an entry is only logged by runConverter.
     */
    private Map<Integer,AbsObjectConverter<?>> mConverters;

    /**
     * Replaced on each convert; the IConvertParams built there reads this field whenever a
     * converter asks for the composer.
     */
    private MultiPageNoteComposer mComposer;

    /**
     * Identifier to file path, refreshed per convert and read by convertVoiceTag.
     */
    private ArrayMap<String,String> mVoiceMemoPathMap;

    private ArrayList<String> mVoiceMemoTable;

    /**
     * Created lazily, reused across pages and calls, closed in release.
     */
    private SpenCapturePage mSpenCapturePage = null;
    /**
     * Derived once from the first tiled image path; release deletes it.
     */
    private String mTempFoldePath = null;

    public SPDToSDocXConverter() {
        mConverters = new HashMap<>();

        mConverters.put(2, new TextBoxConverter());
        mConverters.put(7, new TextBoxConverter());
        mConverters.put(4, new TextBoxConverter());

        mConverters.put(1, new HandWritingConverter());
        mConverters.put(3, new WebConverter());
    }

    /**
     * Page size, image path and view mode carry over between loop passes. After the loop, one
     * trailing page gets the last page's size and background; with zero pages it gets the document
     * size, a null path and mode 0. Synchronized because it rewrites shared fields.
     */
    public synchronized void convert(Context context, @NonNull ISpenNoteDocManager spenNoteDocManager, @NonNull SpenWNote wDoc, IResourceGetter resourceGetter) {
        long startTime = SystemClock.elapsedRealtime();

        int availablePageSize = spenNoteDocManager.getPageCount();
        int wdocWidth = spenNoteDocManager.getWidth();
        int wdocHeight  =spenNoteDocManager.getHeight();

        mComposer = new MultiPageNoteComposer(wDoc, wdocWidth, wdocHeight);

        IConvertParams convertParams = new IConvertParams() {

            @NonNull
            @Override
            public INoteComposer getNoteComposer() {
                return mComposer;
            }

            @Override
            public IResourceGetter getResourceGetter() {
                return resourceGetter;
            }
        };
        mComposer.setBodyTextFontSizeDelta();
        mComposer.setTitle(spenNoteDocManager.getTitle());

        mVoiceMemoPathMap = spenNoteDocManager.getVoicePathMap();
        mVoiceMemoTable = spenNoteDocManager.getVoiceMemoTable();

        int mViewMode = 0;
        String nBackgroundImagePath = null;
        // Every page, the trailing one included, gets this same white.
        int nBackgroundColor = resourceGetter.getColor(R.color.base_background_color_white);

        for (int index = 0; index < availablePageSize; index++) {
            SpenPageDoc spenPageDoc = spenNoteDocManager.getPage(index);


            wdocWidth = spenPageDoc.getWidth();
            wdocHeight = spenPageDoc.getHeight();

            mComposer.appendPage(wdocWidth, wdocHeight);

            // Takes no index; it is called right after getPage(index).
            if (spenNoteDocManager.getObjectCountInPage() > 0) {
                mComposer.transferObject(spenPageDoc);
                ArrayList<SpenObjectBase> objectBaseList = mComposer.getObjectList();

                for (SpenObjectBase spenObjectBase : objectBaseList) {

                    // The voice tag test must precede isBoxObject: a voice tag container is type 4
                    // and would otherwise reach TextBoxConverter without convertVoiceTag running
                    // first. Objects matching no branch stay as transferred.
                    int objectType = spenObjectBase.getType();

                    // container holding a voice memo tag
                    if(objectType == 4
                            && spenObjectBase.getExtraDataInt("Type") == VOICE_MEMO_TYPE){
                        convertVoiceTag(spenObjectBase);
                        runConverter(objectType, spenObjectBase, convertParams);
                    }else if(isImageCard(spenObjectBase)) {
                        // Dispatched under the image type; with no converter registered for it,
                        // runConverter only logs.
                        runConverter(objectType, spenObjectBase, convertParams);
                    }else if(isMagicPenStroke(spenObjectBase)) {
                        runConverter(objectType, spenObjectBase, convertParams);
                    }else if(isBoxObject(objectType)) {
                        runConverter(objectType, spenObjectBase, convertParams);
                    }
                }
            }

            nBackgroundImagePath = spenNoteDocManager.getBackgroundImagePathPage();
            mViewMode = spenNoteDocManager.getBackgroundImageMode();

            // tiled background images are captured into a single image and shown in mode 2
            if(nBackgroundImagePath != null && mViewMode == 3){
                // Example: a tiled image shorter than the page becomes a captured file in the temp
                // folder, shown in mode 2.
                nBackgroundImagePath = convertImageBackgroundModeTile(context, spenPageDoc, nBackgroundImagePath);
                mViewMode = 2;
            }
            mComposer.setBackgroundForPage(nBackgroundColor, nBackgroundImagePath, mViewMode);
        }

        // Vertical padding is set on the whole note after every page exists and before the
        // trailing page is appended.
        SpenDocumentInitializer spenNoteDocInitializer = new SpenDocumentInitializer();
        spenNoteDocInitializer.setPageVerticalPadding(wDoc);

        mComposer.appendPage(wdocWidth, wdocHeight);
        mComposer.setBackgroundForPage(nBackgroundColor, nBackgroundImagePath, mViewMode);

        long estimatedTime = SystemClock.elapsedRealtime() - startTime;
        LoggerBase.i(TAG, "entire converting time : " + estimatedTime);
    }

    /**
     * Returns the original path when the image is at least as tall as the page or the capture
     * fails. Otherwise it returns a reused or newly captured temp file, and it returns null
     * without a context. Capturing removes all objects from spenPageDoc, so it must run after they
     * were transferred.
     */
    private String convertImageBackgroundModeTile(Context context, SpenPageDoc spenPageDoc, String nBackgroundImagePath){
        if(context == null){
            LoggerBase.d(TAG, "convertImageBackgroundModeTile : context null");
            return null;
        }

        // An undecodable file gives null, which skips the height test and goes on to capture.
        Bitmap bitmap = BitmapFactory.decodeFile(nBackgroundImagePath);

        if(bitmap != null){
            int bitmapHeight = bitmap.getHeight();
            bitmap.recycle();

            if (bitmapHeight >= spenPageDoc.getHeight()) {
                return nBackgroundImagePath;
            }
        }

        String tempPath;
        // The path must contain "/"; otherwise lastIndexOf is -1 and substring throws.
        int lastSlashPath = nBackgroundImagePath.lastIndexOf("/");
        StringBuilder stringBuilder = new StringBuilder();

        // Example: "/n/bg/tile.png" gives the folder "/n/bg_temp" and the file
        // "/n/bg_temp/tile.png"; later calls reuse the folder with their own file name.
        if(mTempFoldePath == null){
            boolean isTempFolderCreated = false;
            stringBuilder.append(nBackgroundImagePath.substring(0, lastSlashPath));
            stringBuilder.append("_temp");
            mTempFoldePath = stringBuilder.toString();
            File tempFolder = new File(mTempFoldePath);

            if (tempFolder.exists() || tempFolder.mkdir()) {
                isTempFolderCreated = true;
            }

            if(isTempFolderCreated) {
                stringBuilder.append(nBackgroundImagePath.substring(lastSlashPath));
            }
        } else {
            stringBuilder.append(mTempFoldePath);
            stringBuilder.append(nBackgroundImagePath.substring(lastSlashPath));
        }

        tempPath = stringBuilder.toString();

        // A file captured earlier under the same name is reused without capturing again.
        if(ExceptionLogger.isFileExist(tempPath)){
            return tempPath;
        } else {
            // Cleared so the capture holds only the page background.
            spenPageDoc.removeAllObject();
        }

        if(mSpenCapturePage == null) {
            mSpenCapturePage = SpenObjectConstructor.makeSpenCapturePage(context);
        }

        mSpenCapturePage.setPageDoc(spenPageDoc);

        if(!mSpenCapturePage.capturePage(tempPath)){
            LoggerBase.d(TAG, "convertImageBackgroundModeTile : capture page fail");
            return nBackgroundImagePath;
        }

        return tempPath;
    }

    /**
     * Matches the TextBoxConverter keys, so each hit finds a converter.
     */
    private boolean isBoxObject(int objectType) {
        switch (objectType){
            case 2:
            case 7:
            case 4:
                return true;
        }
        return false;
    }

    /**
     * The cast runs only after the type check confirms a stroke.
     */
    private boolean isMagicPenStroke(@NonNull SpenObjectBase spenObjectBase) {
        if (spenObjectBase.getType() != SpenObjectBase.TYPE_STROKE) {
            return false;
        }

        return "com.samsung.android.sdk.pen.pen.preload.MagicPen".equals(((SpenObjectStroke) spenObjectBase).getPenName());
    }

    private boolean isImageCard(@NonNull SpenObjectBase spenObjectBase) {
        if (spenObjectBase.getType() != SpenObjectBase.TYPE_IMAGE) {
            return false;
        }
        return spenObjectBase.getExtraDataInt("Type") == TYPE_IMAGE_CARD;
    }

    /**
     * The converter's boolean result is ignored.
     */
    private void runConverter(Integer objectType, SpenObjectBase spenObjectBase, IConvertParams convertParams) {
        AbsObjectConverter absObjectConverter = mConverters.get(objectType);

        if (absObjectConverter == null) {
            LoggerBase.w(TAG, "not supported object : " + objectType);
            return;
        }

        absObjectConverter.convert(spenObjectBase, convertParams);
    }

    /**
     * Releases the converters, the composer and the capture page, then tries to delete the temp
     * folder, only logging a failure. mConverters becomes null, so nothing may reach runConverter
     * afterwards.
     */
    public void release() {
        if (mConverters != null) {
            for (AbsObjectConverter v : mConverters.values()) {
                if (v != null) {
                    v.release();
                }
            }
            mConverters.clear();
            mConverters = null;
        }

        if (mComposer != null) {
            mComposer.release();
        }

        mComposer = null;

        mVoiceMemoTable = null;
        mVoiceMemoPathMap = null;
        if(mSpenCapturePage != null){
            mSpenCapturePage.setPageDoc(null);
            mSpenCapturePage.close();
        }

        if(mTempFoldePath != null) {
            File sFolder = new File(mTempFoldePath);

            if(sFolder.exists()) {
                try {
                    FileUtil.deleteFile(sFolder);
                } catch (Exception e) {
                    LoggerBase.d(TAG, "fail to delete temp folder");
                }
            }
        }
    }


    /**
     * With a non-empty filePath extra and both voice tables present, sets resize option 2. Then,
     * only if the identifier is in the table, it attaches the mapped file and tags the object with
     * the identifier. A missing path or table is just logged.
     */
    private void convertVoiceTag(SpenObjectBase spenObjectBase) {

        String filePath = spenObjectBase.getExtraDataString("filePath");

        if (TextUtils.isEmpty(filePath)) {
            LoggerBase.w(TAG, "convert voice tag failed : filePath is empty");
        } else if (mVoiceMemoPathMap == null || mVoiceMemoTable == null) {
            LoggerBase.w(TAG, "convert voice tag failed : list voiceMemoPathMap or voiceMemoTable is null");
        } else {
            spenObjectBase.setResizeOption(2);
            // Example: "/voice/abc123" gives "abc123"; a path without "/" is used whole, since
            // lastIndexOf returns -1 and -1 + 1 is 0.
            String voiceTagUUID = filePath.substring(filePath.lastIndexOf(VOICE_MEMO_FILE_PREFIX) + 1);
            if (voiceTagUUID != null && mVoiceMemoTable.contains(voiceTagUUID)) {
                String voiceTagPath = mVoiceMemoPathMap.get(voiceTagUUID);
                spenObjectBase.attachFile(voiceTagPath);
                spenObjectBase.setExtraDataString(KEY_VOICE_BOOKMARK_IDENTIFIER, voiceTagUUID);
            }
        }
    }
}
