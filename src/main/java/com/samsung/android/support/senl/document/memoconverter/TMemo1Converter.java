/*
 * Reads a text export in which each memo sits between SMEMO start and end tags and turns it into
 * SDoc notes or metadata items. getCoreData splits the file into one block per memo, and parseMemo
 * pulls the content and the two time fields out of each block into a CoreData. convertToSDoc hands
 * each CoreData to convert, which writes an SDoc file and its database record and reports progress
 * one memo at a time. getMemoMetaDataArray reuses the same parsing but only maps the results into
 * MemoMetaDataItem objects.
 */
package com.samsung.android.support.senl.document.memoconverter;

import android.content.Context;

import com.samsung.android.support.senl.document.data.MemoMetaDataItem;
import com.samsung.android.support.senl.document.delegator.AppDelegator;
import com.samsung.android.support.senl.document.delegator.DocumentLogger;
import com.samsung.android.support.senl.document.memoconverter.core.Converter;
import com.samsung.android.support.senl.document.memoconverter.core.ConverterUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class TMemo1Converter {

    private static final String TAG = "TMemo1Converter";

    private static final String MEMO_STARTER = "<SMEMO>";
    private static final String MEMO_ENDER = "</SMEMO>";
    private static final String TITLE_STARTER = "<title>";

    private static final String TITLE_ENDER = "</title>";
    private static final String CONTENT_STARTER = "<content>";
    private static final String CONTENT_ENDER = "</content>";
    private static final String CREATE_STARTER = "<create_t>";
    private static final String CREATE_ENDER = "</create_t>";
    private static final String MODIFY_STARTER = "<modify_t>";
    private static final String MODIFY_ENDER = "</modify_t>";
    private static final String COLOR_STARTER = "<color>";
    private static final String COLOR_ENDER = "</color>";
    private static final String LOCK_STARTER = "<locked>";
    private static final String LOCK_ENDER = "</locked>";

    /**
     * Two UUIDs are drawn here. The first one is stored in the SDoc file and kept as prevUUID in
     * the DB data. The second one keys the database record and is the value returned.
     */
    private static String convert(Context context, String title, String content, String createTime, String modifyTime) throws FileNotFoundException {

        Converter.SDocData sdocData = new Converter.SDocData();
        sdocData.title = title;
        sdocData.uuid = AppDelegator.getInstance().newUUID(context);
        sdocData.content = content;
        sdocData.createdAt = createTime;
        sdocData.lastModifiedAt = modifyTime;

        String docFilePath = Converter.createSDoc(context, sdocData, null, null);
        Converter.SDocDBData dbData = new Converter.SDocDBData();
        dbData.prevUUID = sdocData.uuid;
        dbData.strippedContent = sdocData.content;
        dbData.lastModifiedTime = modifyTime;

        String uuid = AppDelegator.getInstance().newUUID(context);
        Converter.updateSDocDB(context, docFilePath, dbData, uuid);

        return uuid;
    }

    /**
     * Returns false only for a null path. A missing file gives a null list, the loop runs zero
     * times, and the method still returns true. A FileNotFoundException from opening the file
     * propagates to the caller.
     */
    public static boolean convertToSDoc(Context context, String tmemoPath, ProgressListener progressListener) throws FileNotFoundException, UnsupportedEncodingException {
        if (tmemoPath == null) {
            DocumentLogger.e(TAG, "file path is null");
            return false;
        }

        ArrayList<CoreData> coreMemoItemsArray = getCoreData(context, tmemoPath);
        int arraySize;

        arraySize = coreMemoItemsArray != null ? coreMemoItemsArray.size() : 0;
        for (int i = 0; i < arraySize; i++) {
            CoreData data = coreMemoItemsArray.get(i);
            String uuid = null;
            if (data != null) {
                // A null entry leaves uuid null, so the listener still gets a one-element list
                // holding null for that step.
                uuid = convert(context, data.title, data.content, data.cTime, data.mTime);
            }

            if (progressListener != null) {
                ArrayList<String> uuids = new ArrayList<>();
                uuids.add(uuid);
                // Progress is one-based, so for three memos the listener sees 1/3, 2/3 and 3/3.
                progressListener.onProgress(i + 1, arraySize, uuids);
            }
        }
        return true;
    }

    /**
     * Returns null when the file does not exist. If an IOException occurs partway through reading,
     * the memos parsed so far are still returned. Text after the last end tag is never parsed. A
     * RuntimeException thrown by parseMemo is not caught here and propagates.
     */
    private static ArrayList<CoreData> getCoreData(Context context, String tmemoPath) throws FileNotFoundException, UnsupportedEncodingException {
        File visioncuefile = new File(tmemoPath);
        if (!visioncuefile.exists()) {
            DocumentLogger.e(TAG, "file is not existed");
            return null;
        }

        ArrayList<CoreData> coreData = new ArrayList<>();

        FileInputStream fis = new FileInputStream(visioncuefile);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis, "UTF8"));
        String line;
        StringBuilder memo = new StringBuilder();
        // Lines are collected until a memo end tag closes one entry
        try {
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips the line terminator, so it is put back to keep the memo's line
                // breaks for handleNewLines.
                line = line + "\n";
                memo.append(line);
                if (line.contains(MEMO_ENDER)) {
                    CoreData curData = new CoreData();
                    parseMemo(memo.toString(), curData);

                    coreData.add(curData);
                    // Clears the buffer so the next memo block starts empty.
                    memo.replace(0, memo.length(), "");
                }
            }
        } catch (IOException e) {
            DocumentLogger.e(TAG, "getCoreData : " + e.getMessage());
        } finally {
            try {
                bufferedReader.close();
                fis.close();
            } catch (IOException e) {
                DocumentLogger.e(TAG, "getCoreData : " + e.getMessage());
            }
        }
        return coreData;
    }

    /**
     * Returns null only for a null path. A missing or empty file gives an empty list.
     */
    public static ArrayList<MemoMetaDataItem> getMemoMetaDataArray(Context context, String filePath) throws FileNotFoundException, UnsupportedEncodingException {
        if (filePath == null) {
            DocumentLogger.e(TAG, "file path is null");
            return null;
        }

        ArrayList<MemoMetaDataItem> memoItemsArray = new ArrayList<>();
        ArrayList<CoreData> coreDataArray = getCoreData(context, filePath);
        int size;

        size = coreDataArray != null ? coreDataArray.size() : 0;
        for (int i = 0; i < size; i++) {
            CoreData data = coreDataArray.get(i);
            if (data != null) {
                MemoMetaDataItem item = new MemoMetaDataItem();
                item.setTitle(data.title);
                item.setCategoryName(null);
                item.setContent(data.content);
                item.setHasImage(false);
                item.setImageFile(null);
                item.setHasVoice(false);
                item.setIsFavorite(false);
                item.setLastModifiedAt("" + data.mTime);
                memoItemsArray.add(item);
            }
        }
        return memoItemsArray;
    }

    /**
     * Only the first occurrence of each tag is used. If a start or end tag is missing, indexOf
     * returns -1 and substring throws StringIndexOutOfBoundsException. The title tags are not
     * read, so title keeps its empty default. For "<content>Hi</content>", stIdx is 0, the start
     * tag length is 9, and enIdx is 11, so the content is "Hi" and becomes "<p>Hi</p>" before
     * newline handling.
     */
    private static void parseMemo(String memo, CoreData data) {
        int stIdx;
        int enIdx;

        stIdx = memo.indexOf(CONTENT_STARTER);
        enIdx = memo.indexOf(CONTENT_ENDER);
        String content = memo.substring(stIdx + CONTENT_STARTER.length(), enIdx);
        content = "<p>" + content + "</p>";
        content = ConverterUtils.handleNewLines(content).toString();

        stIdx = memo.indexOf(MODIFY_STARTER);
        enIdx = memo.indexOf(MODIFY_ENDER);
        String modifyTime = memo.substring(stIdx + MODIFY_STARTER.length(), enIdx);

        stIdx = memo.indexOf(CREATE_STARTER);
        enIdx = memo.indexOf(CREATE_ENDER);
        String createTime = memo.substring(stIdx + CREATE_STARTER.length(), enIdx);

        data.content = content;
        data.cTime = createTime;
        data.mTime = modifyTime;
    }

    /**
     * Field defaults are empty strings, so any field the parser does not fill reads as "". The
     * private constructor still lets the enclosing class create instances.
     */
    public static class CoreData {
        String title = "";
        String content = "";
        String cTime = "";
        String mTime = "";

        private CoreData() {
        }
    }
}
