/*
 * Reads a memo's JSON sync files and either turns them into an SDoc with a database row or into a
 * MemoMetaDataItem. The memo directory's content.sync supplies the MEMO fields and an optional
 * FILE attachment array, and a second directory's content.sync supplies the favorite flag. Both
 * public memo paths parse through getJSONObjectFromFile and map objects with fromJSON and the
 * ConverterUtils column arrays. Parse failures escape unchecked through sneakyThrow, while a
 * missing file stays a FileNotFoundException.
 */
package com.samsung.android.support.senl.document.memoconverter;

import android.content.ContentValues;
import android.content.Context;

import com.samsung.android.support.senl.document.data.ConverterFileDataAdapter;
import com.samsung.android.support.senl.document.data.MemoMetaDataItem;
import com.samsung.android.support.senl.document.delegator.DocumentLogger;
import com.samsung.android.support.senl.document.memoconverter.core.Converter;
import com.samsung.android.support.senl.document.memoconverter.core.ConverterUtils;
import com.samsung.android.support.senl.document.util.SDocUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONConverter {

    private static final String TAG = "JSONParser";

    /**
     * Appended to each directory path, so "/memos/a" becomes "/memos/a/content.sync".
     */
    private static final String SYNC_FIFLE = "/content.sync";
    /**
     * Top-level keys in the sync JSON: MEMO holds the note fields, FILE the attachment array and
     * CATEGORY the category record.
     */
    private static final String MEMO_KEY = "MEMO";
    private static final String FILE_KEY = "FILE";
    private static final String CATEGORY_KEY = "CATEGORY";

    /**
     * Builds an SDoc from the memo in filePath and then writes its database row; it returns false
     * only for a null filePath, otherwise it returns true or throws.
     */
    public static boolean convertToSDoc(Context context, String filePath, String extInnerPath, String category)
            throws FileNotFoundException {
        Converter.loadSpenSDK(context);

        // Concatenating a null path yields "null/content.sync" without throwing, so the null check
        // below still runs.
        String syncPath = filePath + SYNC_FIFLE;
        String syncPathExt = extInnerPath + SYNC_FIFLE;

        if (filePath == null) {
            DocumentLogger.i(TAG, "convertMemoToSDoc() syncDirPath is null!!");
            return false;
        }

        DocumentLogger.i(TAG, "convertMemoToSDoc()" + SDocUtil.logPath(filePath) + " / " + category);
        String favoriteOn = "0";

        JSONObject syncObject = getJSONObjectFromFile(syncPath);
        Converter.SDocData sdocData = getSDocDataFromMemoJSON(syncObject);

        // The extension file is optional: when it is missing, favorite stays "0" and
        // sdocData.favorite keeps its initial value, while other read or parse errors still
        // propagate.
        try {
            JSONObject syncObjectExt = getJSONObjectFromFile(syncPathExt);
            favoriteOn = getFavoriteFromMemoExtJSON(syncObjectExt);
            sdocData.favorite = favoriteOn;
        } catch (FileNotFoundException e) {
            // do nothing
        }

        ArrayList<ConverterFileDataAdapter> filesData = getFileDataArrayFromMemoJSON(syncObject, filePath);

        // createSDoc returns the new SDoc's path, which the database update below needs, so
        // creation must come first.
        String sdocPath = Converter.createSDoc(context, sdocData, filesData, null);

        Converter.SDocDBData sDocDBData = new Converter.SDocDBData();
        // A null or empty category leaves the SDocDBData default in place.
        if (category != null && category.length() > 0) {
            sDocDBData.category = category;
        }

        sDocDBData.prevUUID = sdocData.uuid;
        sDocDBData.strippedContent = sdocData.strippedContent;
        sDocDBData.lastModifiedTime = sdocData.lastModifiedAt;
        sDocDBData.favorite = favoriteOn;

        Converter.updateSDocDB(context, sdocPath, sDocDBData);

        return true;
    }

    /**
     * Maps the whole file read-only and decodes it with the platform default charset before
     * parsing. A nonexistent path raises FileNotFoundException, and any other failure,
     * JSONException included, is rethrown unchecked.
     */
    private static JSONObject getJSONObjectFromFile(final String filePath)
            throws FileNotFoundException {
        try {
            JSONObject jsonObject;

            File file = new File(filePath);
            if (!file.exists()) {
                throw new FileNotFoundException(filePath + " not exists");
            }

            FileInputStream stream = new FileInputStream(file);

            FileChannel fc = stream.getChannel();
            MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
            CharSequence jsonStr = Charset.defaultCharset().decode(bb);

            stream.close();

            jsonObject = new JSONObject(jsonStr.toString());

            return jsonObject;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Collects title, category, stripped content, favorite flag, timestamps and attachment info
     * without creating an SDoc; it returns null only when filePath is null.
     */
    public static MemoMetaDataItem getMemoMetaData(final String filePath, final String extInnerPath,
                                        final String category)
            throws FileNotFoundException {
        String syncPath = filePath + SYNC_FIFLE;
        String syncPathExt = extInnerPath + SYNC_FIFLE;

        if (filePath == null) {
            DocumentLogger.i(TAG, "getMemoMetaData() syncDirPath is null!!");
            return null;
        }

        JSONObject syncObject = getJSONObjectFromFile(syncPath);
        Converter.SDocData sdocData = getSDocDataFromMemoJSON(syncObject);

        String favoriteOn = "0";

        try {
            JSONObject syncObjectExt = getJSONObjectFromFile(syncPathExt);
            favoriteOn = getFavoriteFromMemoExtJSON(syncObjectExt);
        } catch (FileNotFoundException e) {
            // do nothing
        }

        MemoMetaDataItem itemData = new MemoMetaDataItem();
        itemData.setTitle(sdocData.title);
        itemData.setCategoryName(category);
        itemData.setContent(sdocData.strippedContent);
        DocumentLogger.i(TAG, "title : " + SDocUtil.logPath(sdocData.title)
                + " / strippedContent : " + SDocUtil.logPath(sdocData.strippedContent));

        // favoriteOn is null when the extension MEMO object lacks the favorite column, and then
        // the flag is left unset. Any other value than "0", e.g. "1", counts as favorite.
        if (favoriteOn != null) {
            itemData.setIsFavorite(favoriteOn.compareTo("0") != 0);
        }

        itemData.setLastModifiedAt(sdocData.lastModifiedAt);
        itemData.setCreatedAt(sdocData.createdAt);

        ArrayList<ConverterFileDataAdapter> filesData = getFileDataArrayFromMemoJSON(syncObject, filePath);

        if (filesData != null) {
            for (int i = 0; i < filesData.size(); i++) {
                ConverterFileDataAdapter file = filesData.get(i);
                if (file != null) {
                    // Only the first five characters are compared: "image/jpeg" gives "image",
                    // "audio/amr" gives "audio", and null or shorter types give "" and match
                    // neither branch.
                    String mime = (file.mime_type == null || file.mime_type.length() < 5)
                            ? "" : file.mime_type.substring(0, 5);
                    // Images are taken only while getHasImage() is false. Every audio entry
                    // overwrites the voice runtime, so the runtime of the last audio file is the
                    // one kept.
                    if (!itemData.getHasImage() && mime.compareTo("image") == 0) {
                        itemData.setHasImage(true);
                        itemData.setImageFile(file);
                    } else if (mime.compareTo("audio") == 0) {
                        itemData.setHasVoice(true);
                        itemData.setVoiceRuntime(Converter.getVoiceRuntime(file.curFullPath));
                    }
                }
            }
        }

        return itemData;
    }

    /**
     * Reads a category directory's sync file and maps its CATEGORY object. It returns false for a
     * null path or a missing file, returns true once parsing succeeds, and throws read and JSON
     * errors as declared.
     */
    public static boolean convertCategoryToSDoc(Context context, String filePath) throws IOException, JSONException {
        if (filePath == null) {
            DocumentLogger.i(TAG, "convertCategoryToSDoc() categoryDirPath is null!!");
            return false;
        }

        String categoryPath = filePath.concat(SYNC_FIFLE);

        File file = new File(categoryPath);
        if (!file.exists()) {
            DocumentLogger.i(TAG, "convertCategoryToSDoc() no syncFile");
            return false;
        }

        // Reads in 1024-byte chunks and decodes as UTF-8, whereas the memo files use the default
        // charset.
        FileInputStream stream = new FileInputStream(file);
        StringBuilder jsonStr = new StringBuilder();
        ByteArrayOutputStream jsonBytes = new ByteArrayOutputStream();
        byte [] buf = new byte [1024];

        int readCount = 0;

        try {
            while ((readCount = stream.read(buf)) != -1) {
                jsonBytes.write(buf, 0, readCount);
            }
        } finally {
            stream.close();
        }
        jsonStr.append(new String(jsonBytes.toByteArray(), "UTF-8"));

        JSONObject jObject = new JSONObject(jsonStr.toString());

        String [] categoryColumns = ConverterUtils.CATEGORY_COLUMNS;
        // A missing CATEGORY key makes getJSONObject throw JSONException, which this method
        // declares.
        JSONObject categoryObject = jObject.getJSONObject(CATEGORY_KEY);
        if (categoryObject != null) {
            ContentValues categoryRecord = fromJSON(categoryObject, categoryColumns);
            if (categoryRecord != null) {
                Converter.CategoryData categoryData = new Converter.CategoryData();
                // Positions 0 and 4 of CATEGORY_COLUMNS are read as the UUID and the display name.
                categoryData.uuid = categoryRecord.getAsString(categoryColumns[0]);
                categoryData.dpName = categoryRecord.getAsString(categoryColumns[4]);
            }
        }

        return true;
    }

    /**
     * Copies each listed column present in jsonObject into ContentValues as a string. Absent
     * columns are left out, so getAsString later returns null for them. A column that fails to
     * read is logged and skipped. The result is never null, only empty.
     */
    private static ContentValues fromJSON(JSONObject jsonObject, String[] columns) {
        ContentValues contentValues = new ContentValues();

        for (String column : columns) {
            try {
                if (jsonObject.has(column)) {
                    String value = jsonObject.getString(column);
                    contentValues.put(column, value);
                }
            } catch (JSONException e) {
                DocumentLogger.e(TAG, "JSONException in fromJSON(). ", e);
            }
        }

        return contentValues;
    }

    /**
     * Returns position 2 of MEMO_COLUMNS_SEC from the MEMO object, "0" for a null input, or null
     * when that column is absent. A missing MEMO key is rethrown unchecked.
     */
    private static String getFavoriteFromMemoExtJSON(final JSONObject jsonExt) {
        try {
            if (jsonExt == null) {
                return "0";
            }

            String favoriteOn = "0";

            String [] memoColumns = ConverterUtils.MEMO_COLUMNS_SEC;

            JSONObject memoObject = jsonExt.getJSONObject(MEMO_KEY);
            if (memoObject != null) {
                ContentValues memoRecord = fromJSON(memoObject, memoColumns);
                if (memoRecord != null) {
                    favoriteOn = memoRecord.getAsString(memoColumns[2]);
                    return favoriteOn;
                }
            }

            return favoriteOn;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Maps positions 0 to 7 of MEMO_COLUMNS by index, so the array's order must match these
     * assignments. Absent columns become null fields, and a missing MEMO key is rethrown
     * unchecked.
     */
    private static Converter.SDocData getSDocDataFromMemoJSON(final JSONObject jsonSync) {
        try {
            String [] memoColumns = ConverterUtils.MEMO_COLUMNS;
            JSONObject jMemoObject = jsonSync.getJSONObject(MEMO_KEY);
            ContentValues memoRecord = fromJSON(jMemoObject, memoColumns);

            Converter.SDocData sdocData = new Converter.SDocData();
            sdocData.uuid = memoRecord.getAsString(memoColumns[0]);
            sdocData.createdAt = memoRecord.getAsString(memoColumns[1]);
            sdocData.categoryUUID = memoRecord.getAsString(memoColumns[2]);
            sdocData.title = memoRecord.getAsString(memoColumns[3]);
            sdocData.content = memoRecord.getAsString(memoColumns[4]);
            sdocData.strippedContent = memoRecord.getAsString(memoColumns[5]);
            sdocData.data = memoRecord.getAsString(memoColumns[6]);
            sdocData.lastModifiedAt = memoRecord.getAsString(memoColumns[7]);
            DocumentLogger.i(TAG, "title : "
                    + SDocUtil.logPath(sdocData.title) + " / " + "content : " + SDocUtil.logPath(sdocData.content));

            return sdocData;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns null when the FILE key is absent and an empty list for an empty array. Positions 0
     * to 6 of FILE_COLUMNS map onto the adapter fields by index.
     */
    private static ArrayList<ConverterFileDataAdapter> getFileDataArrayFromMemoJSON(final JSONObject syncObject,
                                                                                    final String filePath) {
        try {
            JSONArray jFileArray = null;
            ArrayList<ConverterFileDataAdapter> filesData = null;
            if (syncObject.has(FILE_KEY)) {
                jFileArray = syncObject.getJSONArray(FILE_KEY);
            }

            if (jFileArray != null) {
                filesData = new ArrayList<ConverterFileDataAdapter>();
                for (int i = 0; i < jFileArray.length(); i++) {
                    JSONObject jFileObject = jFileArray.getJSONObject(i);
                    if (jFileObject != null) {
                        String[] fileColumns = ConverterUtils.FILE_COLUMNS;
                        ContentValues fileRecord = fromJSON(jFileObject, fileColumns);
                        ConverterFileDataAdapter fileData = new ConverterFileDataAdapter();
                        fileData.uuid = fileRecord.getAsString(fileColumns[0]);
                        fileData.memoUUID = fileRecord.getAsString(fileColumns[1]);
                        fileData.mime_type = fileRecord.getAsString(fileColumns[2]);
                        fileData.display_name = fileRecord.getAsString(fileColumns[3]);
                        fileData.size = fileRecord.getAsString(fileColumns[4]);
                        fileData.orientation = fileRecord.getAsString(fileColumns[5]);
                        fileData.data = fileRecord.getAsString(fileColumns[6]);

                        // Memo directory plus file UUID, e.g. "/memos/a" and "f1" give
                        // "/memos/a/f1".
                        fileData.curFullPath = filePath + "/" + fileData.uuid;
                        filesData.add(fileData);
                        DocumentLogger.i(TAG, "file data : " + SDocUtil.logPath(fileData.curFullPath)
                                + " / uuid : " + fileData.uuid);
                    }
                }
            }

            return filesData;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the original exception is thrown
        // unchanged. The return type only lets callers write throw sneakyThrow(e), so the compiler
        // sees the branch end.
        throw (T) thrown;
    }
}
