/*
 * Opens an SPD note file and serves its pages, size, background and voice memos to the conversion.
 * createSpenNoteDoc loads the document. getPage then sets the current page, which the background
 * and object-count getters read; before any page is chosen they return 0 or null. extractVoice
 * copies each voice memo attachment into the cache directory and records its name, key plus
 * extension, in three collections. release deletes those copies and drops all state, while closing
 * the document is done by closeSpenNoteDoc.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.notedoc;

import android.content.Context;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.DocumentConstructor;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.converters.IResourceGetter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.converters.ISpenNoteDocManager;
import com.samsung.android.support.senl.document.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SpenNoteDocManager implements ISpenNoteDocManager {
    private static final String TAG = "SpenNoteDocManager";

    private static final String VOICE_MEMO_KEY = "VoiceMemo";
    private final WeakReference<Context> mContextRef;
    private final String mFilePath;
    private SpenNoteDoc mNoteDoc;
    private SpenPageDoc mPageDoc;

    private final IResourceGetter mResourceGetter;

    /**
     * extractVoice fills these three together under the same names, e.g. "k1.m4a" is listed in the
     * table, maps to its copy's path and maps to the source file's last-modified time.
     */
    private ArrayMap<String, Long> mVoiceCreateTimeMap = null;
    private ArrayMap<String, String> mVoicePathMap = null;
    private ArrayList<String> mVoiceMemoTable = null;


    @Override
    public boolean closeSpenNoteDoc() {
        try {
            if (mNoteDoc != null) {
                // The document reference is kept after closing, and release clears it. The method
                // also returns true when no document was ever opened.
                mNoteDoc.close(true);
            }
            return true;

        } catch (Exception e) {
            LoggerBase.e(TAG, " close spen note doc failed : " + e.getMessage());
            return false;
        }
    }

    @Nullable
    @Override
    public SpenNoteDoc createSpenNoteDoc(String password, int flag) {
        Context context = mContextRef.get();
        if (context == null) {
            LoggerBase.w(TAG, "create spen note doc failed : null context");
            return null;

        } else if (mFilePath == null) {
            LoggerBase.w(TAG, "create spen note doc failed : null file path");
            return null;
        }

        try {
            // Without a password the no-password overload is used. If construction throws, the
            // previous mNoteDoc is returned, which is null when none was made.
            mNoteDoc = (password == null) ?
                    DocumentConstructor.makeSpenNoteDoc(context, mFilePath, flag, 0) :
                    DocumentConstructor.makeSpenNoteDoc(context, mFilePath, password, flag, 0);

        } catch (Exception e) {
            LoggerBase.e(TAG, "create spen note doc failed : " + e.getMessage());
        }
        return mNoteDoc;
    }

    public boolean extractVoice() {
        if (mNoteDoc == null) {
            LoggerBase.w(TAG, "extractVoice: noteDoc is null");
            return false;
        }

        String[] voiceMemoKeyList = mNoteDoc.getExtraDataStringArray(VOICE_MEMO_KEY);
        // Returns false here without clearing earlier results, so tables from a previous call stay
        // readable.
        if (voiceMemoKeyList == null || voiceMemoKeyList.length == 0 || voiceMemoKeyList[0] == null
                || voiceMemoKeyList[0].length() == 0) {
            LoggerBase.w(TAG, "extractVoice : voiceMemoKeyList is null");
            return false;
        } else if (mVoiceMemoTable != null) {
            mVoiceMemoTable.clear();
        } else {
            mVoiceMemoTable = new ArrayList<>();
        }

        if (mVoicePathMap != null) {
            mVoicePathMap.clear();
        } else {
            mVoicePathMap = new ArrayMap<>();
        }

        if (mVoiceCreateTimeMap != null) {
            mVoiceCreateTimeMap.clear();
        } else {
            mVoiceCreateTimeMap = new ArrayMap<>();
        }

        // From here on, a false return leaves the tables cleared or only partly filled.
        File cacheDir = mResourceGetter.getCacheDir();
        if (cacheDir == null) {
            return false;
        }
        String path = cacheDir + File.separator;

        // A key without an attached file, or one whose copy would land outside the cache
        // directory, is skipped and the rest are still processed; a failed copy stops the loop at
        // once.
        for (String key : voiceMemoKeyList) {
            String sourcePath = mNoteDoc.getAttachedFile(key);
            if (sourcePath == null) {
                LoggerBase.w(TAG, "extractVoice : no attached file for voice key");
                continue;
            }
            // The extension keeps its dot, e.g. "/x/rec.m4a" with key "k1" copies to
            // "<cache>/k1.m4a". A file name without a dot gives an empty extension.
            int dotIndex = sourcePath.lastIndexOf('.');
            String extension = (dotIndex > sourcePath.lastIndexOf('/')) ? sourcePath.substring(dotIndex) : "";
            String destPath = path + key + extension;
            File destFile = new File(destPath);
            // A key containing path parts such as "../" can point elsewhere, so such copies are
            // skipped.
            if (!isInsideDirectory(cacheDir, destFile)) {
                LoggerBase.w(TAG, "extractVoice : voice file path is outside of cache directory");
                continue;
            }
            File sourceFile = new File(sourcePath);
            try {
                FileUtil.copyFile(sourceFile, destFile);
            } catch (Exception e) {
                LoggerBase.e(TAG, "initVoiceMemo fail copy voice file", e);
                return false;
            }
            // The time comes from the source file, not from the copy.
            mVoiceCreateTimeMap.put(key + extension, sourceFile.lastModified());
            mVoiceMemoTable.add(key + extension);
            mVoicePathMap.put(key + extension, destPath);
        }
        return true;
    }

    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Canonical paths resolve "..", and the separator suffix stops a sibling such as
            // "/d/cache2" matching "/d/cache". For example, with cache "/d/cache", key "../k"
            // gives "/d/cache/../k.m4a", canonical "/d/k.m4a", which lacks the "/d/cache/" prefix,
            // so the result is false. If either path cannot be resolved, the file counts as
            // outside.
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            LoggerBase.e(TAG, "isInsideDirectory : " + e.getMessage());
            return false;
        }
    }

    public SpenNoteDocManager(Context context, String filePath, IResourceGetter resourceGetter) {
        mContextRef = new WeakReference<>(context);
        mFilePath = filePath;
        mResourceGetter = resourceGetter;
    }

    @Override
    public int getBackgroundImageMode() {
        return (mPageDoc != null) ? mPageDoc.getBackgroundImageMode() : 0;
    }

    @Override
    public String getBackgroundImagePathPage() {
        return (mPageDoc != null) ? mPageDoc.getBackgroundImagePath() : null;
    }

    @Override
    public int getHeight() {
        // Requires a document from createSpenNoteDoc, as do getPage, getPageCount and getWidth.
        return mNoteDoc.getHeight();
    }

    @Override
    public SpenNoteDoc getNoteDoc() {
        return mNoteDoc;
    }

    @Override
    public int getObjectCountInPage() {
        return (mPageDoc != null) ? mPageDoc.getObjectCount(true) : 0;
    }

    @Override
    public SpenPageDoc getPage(int idx) {
        // Also makes the page current for getBackgroundImageMode, getBackgroundImagePathPage and
        // getObjectCountInPage.
        mPageDoc = mNoteDoc.getPage(idx);
        return mPageDoc;
    }

    @Override
    public int getPageCount() {
        return mNoteDoc.getPageCount();
    }

    @Override
    public String getTitle() {
        if (mFilePath == null) {
            LoggerBase.w(TAG, "get title failed: file path is null");
            return null;
        }
        int startIndex = mFilePath.lastIndexOf('/');
        int endIndex = mFilePath.lastIndexOf('.');
        // Takes the text between the last slash and the last dot and replaces colons, e.g.
        // "/sdcard/Memo:1.spd" gives "Memo_1"; a path with no slash or no dot gives null.
        return (startIndex >= 0 && endIndex >= 0) ? mFilePath.substring(startIndex + 1, endIndex).replace(":", "_") : null;
    }

    public ArrayMap<String, Long> getVoiceCreateTimeMap() {
        return mVoiceCreateTimeMap;
    }

    @Override
    public ArrayList<String> getVoiceMemoTable() {
        return mVoiceMemoTable;
    }

    @Override
    public ArrayMap<String, String> getVoicePathMap() {
        return mVoicePathMap;
    }

    @Override
    public int getWidth() {
        return mNoteDoc.getWidth();
    }

    @Override
    public boolean isValid() {
        if (mFilePath == null) {
            LoggerBase.w(TAG, "check valid spd failed : file path is null");
            return false;
        }
        return SpenNoteFile.isValid(mFilePath);
    }

    @Override
    public void release() {
        mNoteDoc = null;
        mPageDoc = null;

        // Deletes only the cache copies listed in the table; the source attachments are left
        // alone.
        if (mVoiceMemoTable != null && mVoicePathMap != null) {
            for (String memoVoiceTable : mVoiceMemoTable) {
                String path = mVoicePathMap.get(memoVoiceTable);
                if (path != null) {
                    File file = new File(path);
                    if (file.exists() && !file.delete()) {
                        LoggerBase.e(TAG, "can't delete voice file");
                    }
                }
            }
        }
        mVoiceMemoTable = null;
        mVoicePathMap = null;
        mVoiceCreateTimeMap = null;
    }
}
