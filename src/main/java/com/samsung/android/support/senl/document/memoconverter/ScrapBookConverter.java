/*
 * Converts scrapbook backup data into SpenSDoc note files. A backup zip is unpacked into a
 * per-call cache directory, and its META-INF/pinboard.json is parsed. Each memo entry becomes a
 * MemoMetaDataItem, whose resource paths must resolve inside the unzip directory. Each item then
 * becomes an ordered list of Spen contents and one saved .sdoc file. The zip path saves each
 * document directly and returns the file paths. The single-memo JSON path saves through
 * DocumentSaveSDoc with a category UUID. Images resized along the way are temporary and are
 * deleted once their document has been built.
 */
package com.samsung.android.support.senl.document.memoconverter;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentBase;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentImage;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentText;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentVoice;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentWeb;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenExceedImageLimitException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenExceedTextLimitException;
import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.support.senl.document.data.ConverterFileDataAdapter;
import com.samsung.android.support.senl.document.data.MemoMetaDataItem;
import com.samsung.android.support.senl.document.delegator.AppDelegator;
import com.samsung.android.support.senl.document.delegator.DocumentLogger;
import com.samsung.android.support.senl.document.delegator.DocumentSaveSDoc;
import com.samsung.android.support.senl.document.memoconverter.core.Converter;
import com.samsung.android.support.senl.document.memoconverter.core.ImageUtil;
import com.samsung.android.support.senl.document.util.FileUtil;
import com.samsung.android.support.senl.document.util.ZipUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance keeps a Context and a maximum texture size for resizing images, and it initializes
 * the Spen SDK when constructed. The per-call unzip directories are local to each method, so no
 * conversion state is kept between calls.
 */
public class ScrapBookConverter {

    /**
     * Key of the array of {meta_key, meta_value} pairs inside a memo object, which
     * extractDataByType walks to fill type-specific fields.
     */
    public static final String SCC_META_JSONKEY = "metaObjs";

    private static final String TAG = "ScrapBookConverter";

    /**
     * Columns copied from each entry of the zip's "contents" array. Of these, only type, crop_time
     * and crop_image_path are read afterwards.
     */
    public static final String[] SCC_CONTENT_COLUMNS = {"type", "crop_time", "crop_image_path",
            "crop_image_width", "crop_image_height", "crop_text4", "crop_shape", "focus_rect",
            "original_contents"};

    /**
     * Columns copied from a single memo object on the per-memo JSON path. Of these, only type,
     * crop_time and crop_image_path are read afterwards.
     */
    public static final String[] JSON_CONTENT_COLUMNS = {"category_id", "type", "crop_time",
            "crop_image_path", "crop_image_width", "crop_image_height", "crop_shape", "focus_rect",
            "metaObjs"};

    private Context mContext;

    /**
     * Passed to ImageUtil as the size limit when thumbnails are resized to fit the screen.
     */
    private int mMaxTextureSize;


    /**
     * Both arguments are stored before the SDK init, and an unsupported device only logs inside
     * initSpenSdk, so construction does not fail on it.
     */
    public ScrapBookConverter(Context context, int maxTextureSize) {
        mContext = context;
        mMaxTextureSize = maxTextureSize;
        initSpenSdk(context);

        DocumentLogger.i(TAG, "ScrapBookConverter() : " + maxTextureSize);
    }

    /**
     * zip 파일을 풀고, file_path_xxxx로 되어 있는 resource를 참조한다.
     */
    public ArrayList<String> convertToSDocFile(String zipFilePath) {
        // Returns null for a null path, a missing zip or an unzip failure. Otherwise it returns
        // whatever newSDocFile produced, which is null when pinboard.json is missing or
        // unparsable.
        DocumentLogger.i(TAG, "convertToSDocFile(" + zipFilePath + ")");
        String unZipDirPath = null;

        if (zipFilePath == null) {
            DocumentLogger.i(TAG, "convertToSDocFile - path is null");
            return null;
        }

        File zipFile = new File(zipFilePath);
        if (zipFile.exists() == false) {
            DocumentLogger.i(TAG, "convertToSDocFile - zipFile.exists() == false");
            return null;
        }

        // The millisecond suffix gives each call its own directory under the cache dir. The
        // directory is deleted once the unzip and conversion end, whether or not they succeed.
        unZipDirPath = mContext.getCacheDir() + "/unzip_" + System.currentTimeMillis();

        File unzipDir = new File(unZipDirPath);
        unzipDir.mkdir();

        ArrayList<String> result = null;

        try {
            // Everything is extracted, because memo entries refer to resource files elsewhere in
            // the archive by relative path.
            ZipUtil.unzipByZipInputStream(zipFile, unzipDir, false, false);

            // Conversion has to finish inside the try, because the finally block removes the
            // extracted resources that the documents are built from.
            result = newSDocFile(unZipDirPath);
        } catch (IOException e) {
            DocumentLogger.i(TAG, "convertToSDocFile - fail to unzip " + e);
        } finally {
            try {
                FileUtil.deleteFile(unzipDir);
            } catch (Exception e) {
                DocumentLogger.e(TAG, "convertToSDocFile - " + e);
            }
        }
        return result;
    }

    /**
     * scrapbook backup zip 파일에 포함된 Memo의 개수를 반환한다.
     */
    public int getMemoCount(String zipFilePath) {
        DocumentLogger.i(TAG, "getMemoCount - " + zipFilePath);

        // No null check here, unlike convertToSDocFile, so a null path fails in the File
        // constructor.
        File zipFile = new File(zipFilePath);
        if (zipFile.exists() == false) {
            DocumentLogger.i(TAG, "getMemoCount - zipFile.exists() == false");
            return 0;
        }

        String unZipDirPath = mContext.getCacheDir() + "/unzip_" + System.currentTimeMillis();
        File unzipDir = new File(unZipDirPath);
        unzipDir.mkdir();

        int result = 0;
        try {
            // Only pinboard.json is extracted, since counting needs just the length of its
            // "contents" array and no resource files.
            ZipUtil.unzipParticularEntry(zipFile, unzipDir, "META-INF"
                    + File.separator + "pinboard.json", false, false);

            String metaDataStr = getMetaInfo(unZipDirPath);
            if (metaDataStr == null) {
                DocumentLogger.e(TAG, "getMemoCount - metaDataStr is null");
                // This early return still runs the finally block, so the empty unzip directory is
                // removed.
                return 0;
            }

            // getJSONArray throws JSONException when "contents" is absent, and that case also
            // yields 0.
            JSONObject scrapbookJSONObj = new JSONObject(metaDataStr);
            JSONArray contentsArray = scrapbookJSONObj
                    .getJSONArray("contents");

            if (contentsArray != null) {
                result = contentsArray.length();
            }

        } catch (IOException e) {
            // An unzip failure leaves result at 0 and falls through to the same return.
            DocumentLogger.i(TAG, "getMemoCount - fail to unzip " + e);

        } catch (JSONException e) {
            DocumentLogger.e(TAG, "getMemoCount - " + e);
            return 0;
        } finally {
            try {
                FileUtil.deleteFile(unzipDir);
            } catch (Exception e) {
                DocumentLogger.e(TAG, "getMemoCount - " + e);
            }
        }

        return result;
    }

    /**
     * The non-SCC extraction gives either null or a one-element list, so element 0 is the only
     * item.
     */
    public MemoMetaDataItem getMetaData(JSONObject currentMemoJSON, String unzipDirPath,
            String categoryUUID) {
        ArrayList<MemoMetaDataItem> meta = extractMetaData(currentMemoJSON, unzipDirPath, false,
                categoryUUID);
        if (meta == null) {
            return null;
        }

        return meta.get(0);
    }

    /**
     * Saves through updateDb, with the category taken from the item, and returns the new .sdoc
     * path.
     */
    public String convertToSDoc(MemoMetaDataItem meta) {
        DocumentLogger.i(TAG, "convertToSDoc 2");

        if (meta == null) {
            return null;
        }

        return makeSDocWithMetaData(meta, true);
    }

    /**
     * One-call form of getMetaData followed by convertToSDoc(meta). Resource paths in the memo
     * object resolve against unzipDirPath.
     */
    public String convertToSDoc(JSONObject currentMemoJSON, String unzipDirPath,
            String categoryUUID) {
        DocumentLogger.i(TAG, "convertToSDoc - " + currentMemoJSON + " / " + unzipDirPath + " / "
                + categoryUUID);

        if (currentMemoJSON == null) {
            return null;
        }

        ArrayList<MemoMetaDataItem> meta = extractMetaData(currentMemoJSON, unzipDirPath, false,
                categoryUUID);
        // Video memos, a null unzipDirPath or any exception during extraction all end here as a
        // null result.
        if (meta == null || meta.size() <= 0) {
            return null;
        }

        return makeSDocWithMetaData(meta.get(0), true);
    }

    /**
     * isScc picks the reader. The zip's top-level object carries a "contents" array of many memos,
     * while a per-memo object is read as a single memo with a caller-supplied category.
     */
    private ArrayList<MemoMetaDataItem> extractMetaData(JSONObject scrapbookJSONObj,
            String unzipDirPath, boolean isScc, String categoryUUID) {
        ArrayList<MemoMetaDataItem> metaData = null;

        if (isScc == true) {
            metaData = extractSCCMetaData(scrapbookJSONObj, unzipDirPath);

        } else {
            metaData = extractDBMetaData(scrapbookJSONObj, unzipDirPath, categoryUUID);
        }

        return metaData;
    }

    /**
     * The whole memo is rejected, returning null, on a video type or on any exception. That
     * includes a null type reaching the compareTo calls in extractDataByType.
     */
    private ArrayList<MemoMetaDataItem> extractDBMetaData(JSONObject metaObjs, String unzipDirPath,
            String categoryUUID) {
        if (metaObjs == null || unzipDirPath == null) {
            DocumentLogger.e(TAG, "extractDBMetaData - " + metaObjs + " / " + unzipDirPath);
            return null;
        }

        DocumentLogger.i(TAG, "extractDBMetaData - " + metaObjs.toString());

        MemoMetaDataItem meta = new MemoMetaDataItem();

        try {
            // Keys missing from the JSON are left out of values, so getAsString returns null for
            // them below.
            ContentValues values = fromJSON(metaObjs, JSON_CONTENT_COLUMNS);
            // default meta
            String type = values.getAsString("type");

            if (TextUtils.equals(type, "video")) {
                DocumentLogger.i(TAG, "do not support video");
                return null;
            }
            // A fresh UUID per item, not taken from the backup. So converting the same memo twice
            // gives two separate notes.
            String newUUID = AppDelegator.getInstance().newUUID(mContext);
            meta.setUuid(newUUID);
            // crop_time feeds both the creation and modification times. It must parse as a long
            // later, when the document is saved.
            meta.setCreatedAt(values.getAsString("crop_time"));
            meta.setLastModifiedAt(
                    values.getAsString("crop_time"));

            // A crop_image_path that escapes the unzip directory yields null here, so the memo
            // simply has no image.
            String cropImagePath = getLocalFilePath(unzipDirPath,
                    values.getAsString("crop_image_path"));
            if (cropImagePath != null) {
                ConverterFileDataAdapter imgData = new ConverterFileDataAdapter();
                imgData.curFullPath = cropImagePath;
                meta.setHasImage(true);
                meta.setImageFile(imgData);
            }

            // With no category given, the literal "1" is stored as the category name.
            meta.setCategoryName((categoryUUID == null) ? "1" : categoryUUID);

            // Fills the type code and the optional fields. An unknown type leaves the code unset,
            // and extractContent then rejects the item.
            extractDataByType(type, metaObjs, meta, unzipDirPath);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        ArrayList<MemoMetaDataItem> metadata = new ArrayList<MemoMetaDataItem>();
        metadata.add(meta);

        return metadata;
    }

    /**
     * Walks every element of "contents". Video entries are skipped, and the rest produce one item
     * each in array order.
     */
    private ArrayList<MemoMetaDataItem> extractSCCMetaData(JSONObject metaObjs, String unzipDirPath) {
        if (metaObjs == null || unzipDirPath == null) {
            DocumentLogger.e(TAG, "extractSCCMetaData - " + metaObjs + " / " + unzipDirPath);
            return null;
        }

        ArrayList<MemoMetaDataItem> metaData = new ArrayList<>();
        try {
            JSONArray bodyContentsJSONArray = metaObjs
                    .getJSONArray("contents");
            for (int i = 0; i < bodyContentsJSONArray.length(); i++) {

                DocumentLogger.i(TAG, "contentObj(" + i + ") : " + bodyContentsJSONArray
                        .getJSONObject(i));
                // An interrupt discards every item built so far, unlike newSDocFile, which returns
                // the documents already written.
                if (Thread.currentThread().isInterrupted()) {
                    DocumentLogger.d(TAG, "extractSCCMetaData - Thread Interrupted!");
                    return null;
                }
                MemoMetaDataItem meta = new MemoMetaDataItem();
                JSONObject memoObj = bodyContentsJSONArray.getJSONObject(i);
                ContentValues values = fromJSON(memoObj,
                        SCC_CONTENT_COLUMNS);

                // default meta
                String type = values.getAsString("type");
                // Skipping a video entry does not stop the loop, so a backup of only videos gives
                // an empty list, not null.
                if (TextUtils.equals(type, "video")) {
                    DocumentLogger.i(TAG, "do not support video");
                    continue;
                }
                String newUUID = AppDelegator.getInstance().newUUID(mContext);
                meta.setUuid(newUUID);
                meta.setCreatedAt(
                        values.getAsString("crop_time"));
                meta.setLastModifiedAt(
                        values.getAsString("crop_time"));

                String cropImagePath = getLocalFilePath(unzipDirPath,
                        values.getAsString("crop_image_path"));
                if (cropImagePath != null) {
                    ConverterFileDataAdapter imgData = new ConverterFileDataAdapter();
                    imgData.curFullPath = cropImagePath;
                    meta.setHasImage(true);
                    meta.setImageFile(imgData);
                }

                // The full entry object is passed, since its metaObjs array sits outside the
                // copied columns.
                extractDataByType(type, memoObj, meta, unzipDirPath);

                metaData.add(meta);
            }
        } catch (JSONException e) {
            // One malformed entry fails the whole batch: no items are returned, not even the
            // earlier good ones.
            e.printStackTrace();
            DocumentLogger.i(TAG, "extractSCCMetaData" + e);
            return null;
        }

        DocumentLogger.i(TAG, "extractMetaData metaData cnt : " + metaData.size());

        return metaData;
    }

    /**
     * ZipUtil로 풀려진 디렉토리에서 meta 정보를 읽어 sdoc 파일들을 만든다.
     * 여기서는 별도의 directory check 를 하지 않는다.
     */
    private ArrayList<String> newSDocFile(String unZipDirPath) {
        DocumentLogger.i(TAG, "newSDocFile - " + unZipDirPath);
        // Reads the pinboard.json that convertToSDocFile has already unpacked.
        String metaDataStr = getMetaInfo(unZipDirPath);
        if (metaDataStr == null) {
            DocumentLogger.e(TAG, "newSDocFile - metaDataStr is null");
            return null;
        }

        // Items whose document could not be built are dropped, so the list can be shorter than the
        // item count. When extraction returns null, the result is this empty list.
        ArrayList<String> docList = new ArrayList<>();
        try {

            JSONObject scrapbookJSONObj = new JSONObject(metaDataStr);
            ArrayList<MemoMetaDataItem> listMetaData = extractMetaData(scrapbookJSONObj,
                    unZipDirPath, true, null);

            if (listMetaData != null) {
                for (int i = 0; i < listMetaData.size(); i++) {
                    // Checked between documents. Paths for files already written are still
                    // returned to the caller.
                    if (Thread.currentThread().isInterrupted()) {
                        DocumentLogger.d(TAG,
                                "newSDocFile - Thread Interrupted! : " + i + "/" + listMetaData
                                        .size());
                        return docList;
                    }
                    // false selects the direct save, which stamps crop_time as the created and
                    // modified times and gives no DB sync.
                    String doc = makeSDocWithMetaData(listMetaData.get(i), false);
                    if (doc != null) {
                        docList.add(doc);
                    }
                }
            }

        } catch (JSONException e) {
            DocumentLogger.e(TAG, "newSDocFile - " + e);
            return null;
        }
        return docList;
    }

    /**
     * Maps the type string to a code: image 1, music 2, youtube 3, web 4, text 5. It then reads
     * the metaObjs pairs, where a later duplicate key overwrites an earlier one.
     */
    private void extractDataByType(String type, JSONObject memoObj, MemoMetaDataItem meta,
            String unzipDirPath) {
        try {
            if (type.compareTo("image") == 0) {
                meta.setTypeForScrapBook(1);

            } else if (type.compareTo("youtube") == 0) {
                meta.setTypeForScrapBook(3);

            } else if (type.compareTo("music") == 0) {
                meta.setTypeForScrapBook(2);

            } else if (type.compareTo("web") == 0) {
                meta.setTypeForScrapBook(4);

            } else if (type.compareTo("text") == 0) {
                meta.setTypeForScrapBook(5);

            } else {
                DocumentLogger.e(TAG, "not supported type! - " + type);
                return;
            }
            // Each key below is applied only to the type codes it makes sense for. For example, a
            // url on an image memo is ignored.
            int subType = meta.getTypeForScrapBook();
            if (memoObj.has(SCC_META_JSONKEY) == true) {
                JSONArray metaObjs = memoObj.getJSONArray(SCC_META_JSONKEY);
                DocumentLogger.d(TAG, "extractDataByType :" + metaObjs.toString());
                for (int j = 0; j < metaObjs.length(); j++) {
                    JSONObject metaObj = metaObjs.getJSONObject(j);
                    DocumentLogger.d(TAG, "extractDataByType metaObj(" + j + " ): " + metaObj
                            .toString());

                    // A pair without meta_key or meta_value throws here. That ends the loop, but
                    // fields already set from earlier pairs stay on the item.
                    String metaKey = metaObj.getString("meta_key");
                    String metaStr = metaObj.getString("meta_value");

                    if (metaKey.compareTo("title") == 0) {
                        meta.setTitle(metaStr);

                    } else if (metaKey.compareTo("user_memo")
                            == 0) {
                        meta.setContent(metaStr);

                    } else if (metaKey.compareTo("favorite")
                            == 0) {
                        // Only the exact string "1" marks the memo a favorite, so "true" or "01"
                        // give false.
                        meta.setIsFavorite(metaStr.compareTo("1") == 0);

                    } else if (metaKey.compareTo(
                            "file_path_drawing_memo") == 0) {
                        meta.setScrapBookDrawingMemoPath(getLocalFilePath(unzipDirPath, metaStr));

                    } else if (metaKey.compareTo(
                            "file_path_image") == 0) {
                        // The original image is kept only for image memos and only when its name
                        // ends in lowercase "gif". For other images the crop image alone is used.
                        if (subType
                                == 1) {
                            String orisql = getLocalFilePath(unzipDirPath, metaStr);
                            if (isGIF(orisql)) {
                                meta.setScrapBookOriImagePath(orisql);
                            }
                        }
                    } else if (metaKey.compareTo("url") == 0) {
                        // Codes 3 and 4 are the youtube and web types, whose web card is built
                        // from this URL in extractContent.
                        if (subType == 3
                                || subType
                                == 4) {
                            meta.setURL(metaStr);
                        }
                    } else if (metaKey.compareTo(
                            "file_path_audio") == 0) {
                        // The voice fields are set only for music memos whose audio path resolved
                        // inside the unzip directory. The runtime is measured from that file.
                        String audioPath = getLocalFilePath(unzipDirPath, metaStr);
                        if (subType == 2 && audioPath != null) {
                            meta.setHasVoice(true);
                            meta.setVoiceRuntime(
                                    Converter.getVoiceRuntime(audioPath));
                            meta.setAudioPath(audioPath);
                        }
                    } else if (metaKey.compareTo(
                            "file_path_mhtml") == 0) {

                        // Only web memos keep the saved page path.
                        String htmlPath = getLocalFilePath(unzipDirPath, metaStr);
                        if (subType == 4 && htmlPath != null) {
                            meta.setScrapBookHTMLPath(htmlPath);
                        }
                    } else if (metaKey.compareTo(
                            "plain_text") == 0) {

                        // The text type takes its body from plain_text, while user_memo is a
                        // separate note body that any type may have.
                        if (subType == 5) {
                            meta.setScrapBookBodyText(metaStr);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            DocumentLogger.e(TAG, "extractDataByType - " + e);
            return;
        }
    }

    /**
     * Compares the text after the last dot, case-sensitively. "a/b.gif" gives true and "a/b.GIF"
     * false. With no dot, the whole path is compared with "gif".
     */
    private boolean isGIF(String path) {
        if (path != null) {
            if (path.substring(path.lastIndexOf(".") + 1).compareTo("gif") == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives an extensionless image file an extension from its decoded MIME type. It renames the
     * file on disk and returns the new path, or returns the input unchanged when nothing can or
     * need be done.
     */
    private String getImageFilePathWithExtension(String path) {
        if (path == null) {
            return path;
        }

        int index = path.lastIndexOf(".");
        int slash = path.lastIndexOf(File.separator);
        // A dot after the last separator means the name already has an extension. With "/x.d/img",
        // the dot at index 2 is before the slash at 4, so renaming goes on.
        if (index > slash) {
            return path;
        }
        File file = new File(path);
        if (!file.exists()) {
            return path;
        }
        String newName;
        // inJustDecodeBounds reads only the header, which is enough to fill outMimeType without
        // allocating pixels.
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, option);

        String extension = option.outMimeType;
        if (extension != null) {
            // Keeps the subtype, so "image/jpeg" leads to renaming "/x/img" to "/x/img.jpeg".
            extension = extension.substring(extension.lastIndexOf("/") + 1);
            newName = path + "." + extension;
            // When the rename fails, the original path is returned, so the caller always gets a
            // path that exists.
            if (file.renameTo(new File(newName))) {
                DocumentLogger.i(TAG, "getImageFilePathWithExtension newName : " + newName);
                return newName;
            }
        }
        return path;
    }

    /**
     * Returns the path that should be used as a thumbnail. Any new resized copy is recorded in
     * resizedImgs so that makeSDocWithMetaData can delete it later.
     */
    private String getRefinedImagePath(String path, ArrayList<String> resizedImgs) {

        // add the extension from the decoded mime type
        path = getImageFilePathWithExtension(path);

        // resize
        String resized = ImageUtil.getResizedImagePathFitingToScreen(mContext, path,
                mMaxTextureSize);
        // The comparison uses the possibly renamed path. A copy counts as resized only when
        // ImageUtil returned a different path.
        if (path.compareTo(resized) != 0) {
            resizedImgs.add(resized);
        }
        return resized;
    }

    /**
     * Builds the content list first and creates no document when it is empty. Returns the new
     * .sdoc path, or null on failure. isDBSync picks between DocumentSaveSDoc and a direct save.
     */
    private String makeSDocWithMetaData(MemoMetaDataItem metaData, boolean isDBSync) {
        if (metaData == null) {
            return null;
        }

        DocumentLogger.d(TAG, "makeSDocWithMetaData " + metaData.getUuid() + " / "
                + metaData.getCreatedAt() + " / " + metaData.getTitle() + " / "
                + metaData.getContent());

        String createSDocPath;
        String createSDocUUID;

        ArrayList<String> resizedImgs = new ArrayList<String>();
        ArrayList<SpenContentBase> contentList = extractContent(metaData, resizedImgs);

        // An unknown type code gives null here, so no UUID or file is created for that memo.
        if (contentList == null || contentList.size() <= 0) {
            return null;
        }

        createSDocUUID = AppDelegator.getInstance().newUUID(mContext);
        // The file name has seconds resolution. The bracketed UUID keeps names distinct when
        // several memos convert within the same second.
        createSDocPath = AppDelegator.getInstance().getNoteFilePath(mContext) + (new SimpleDateFormat(
                "yyyyMMdd_HHmmss", Locale.getDefault())).format(new Date(System.currentTimeMillis()))
                + "[" + createSDocUUID + "]" + ".sdoc";

        SpenSDoc newDoc;
        try {
            newDoc = new SpenSDoc(mContext, createSDocPath, null, null);
        } catch (Exception e) {
            DocumentLogger.e(TAG, "makeSDocWithMetaData() - " + e.toString());
            return null;
        }
        // A memo without a title keeps the document's default title.
        if (metaData.getTitle() != null) {
            newDoc.getTitle().setText(metaData.getTitle());
        }
        newDoc.setFavorite(metaData.getIsFavorite());

        // A content that exceeds the image or text limit is dropped after logging. The remaining
        // contents are still appended.
        for (SpenContentBase content : contentList) {
            try {
                newDoc.appendContent(content);
            } catch (SpenExceedImageLimitException | SpenExceedTextLimitException e) {
                e.printStackTrace();
            }
        }

        // On the DB path the document is saved and closed by DocumentSaveSDoc, and the path is
        // returned without a save result. Only the direct path reports a failed save, by returning
        // null.
        if (isDBSync) {
            updateDb(createSDocUUID, newDoc, createSDocPath, metaData);
        } else {
            // A missing or non-numeric crop_time throws here, and the memo then yields no path.
            try {
                newDoc.save(createSDocPath, null, Long.parseLong(metaData.getCreatedAt()),
                        Long.parseLong(metaData.getLastModifiedAt()));
            } catch (Exception e) {
                DocumentLogger.e(TAG, "makeSDocWithMetaData - " + e);
                createSDocPath = null;
            }
            // Close is attempted even after a failed save.
            try {
                newDoc.close();
            } catch (Exception e) {
                DocumentLogger.e(TAG, "makeSDocWithMetaData - " + e);
            }
        }

        // Temporary resized copies are removed only after saving, so they are still on disk while
        // the document is written. Originals from the zip are left for the unzip cleanup.
        for (String path : resizedImgs) {
            try {
                FileUtil.deleteFile(new File(path));
            } catch (Exception e) {
                DocumentLogger.e(TAG, "makeSDocWithMetaData - " + e);
            }
        }

        return createSDocPath;
    }

    /**
     * Order of contents: the extra body lines of a text memo, the frame content carrying the crop
     * thumbnail, the original GIF, the user memo lines, and the drawing memo image.
     */
    private ArrayList<SpenContentBase> extractContent(MemoMetaDataItem metaData,
            ArrayList<String> resizedImgs) {
        ArrayList<SpenContentBase> sdocConteFileDataList = new ArrayList<>();
        SpenContentBase frameContent = null;

        SpenContentImage image;
        switch (metaData.getTypeForScrapBook()) {
            case 1:
                image = new SpenContentImage();
                frameContent = image;
                break;
            case 2:
                SpenContentVoice voiceFileData = new SpenContentVoice();
                voiceFileData.attachFile(metaData.getAudioPath());
                voiceFileData.setPlayTime(metaData.getVoiceRuntime());
                voiceFileData.setState(4);
                voiceFileData.setText(metaData.getTitle());
                frameContent = voiceFileData;
                break;
            case 3:
            case 4:
                SpenContentWeb webData = new SpenContentWeb();
                AppDelegator.getInstance().makeWebCardData(webData, metaData);
                frameContent = webData;
                break;
            case 5:
                // A null body is treated as "". Trailing empty lines are dropped by split, so with
                // "\n" as the separator "a\nb\n\n" gives ["a","b"].
                String[] arrSentence = (metaData.getScrapBookBodyText() == null ? ""
                        : metaData.getScrapBookBodyText())
                        .split(System.getProperty("line.separator"));

                // All lines except the last become separate text contents ahead of the frame. With
                // ["a","b","c"], "a" and "b" come first and "c" becomes the frame.
                for (int i = 0; i < arrSentence.length - 1; i++) {
                    SpenContentText body = new SpenContentText();
                    String sentence = arrSentence[i];
                    body.setText(sentence);
                    sdocConteFileDataList.add(body);
                }

                // The last line is the frame, so the crop thumbnail attaches to that text item.
                SpenContentText lastItem = new SpenContentText();
                String sentence = arrSentence[arrSentence.length - 1];
                lastItem.setText(sentence);
                frameContent = lastItem;
                break;
            default:
                DocumentLogger.e(TAG, "Can't support scrap booktype : " + metaData.getTypeForScrapBook());
                return null;
        }

        // The crop image is resized and attached as the frame's thumbnail, not added as a separate
        // image.
        if (metaData.getHasImage()) {
            frameContent.setThumbnailPath(getRefinedImagePath(metaData.getImageFile().curFullPath,
                    resizedImgs));
        }

        sdocConteFileDataList.add(frameContent);

        // Set only for image memos whose original file is a GIF, so this image follows the frame.
        String orisql = metaData.getScrapbookOriImagePath();
        if (orisql != null) {
            image = new SpenContentImage();

            image.setThumbnailPath(getRefinedImagePath(orisql, resizedImgs));
            sdocConteFileDataList.add(image);
        }

        String body = metaData.getContent();
        if (body != null && body.length() > 0) {
            // Each line becomes its own text content. Inner blank lines stay as empty texts, and
            // "a\n\nb" gives three contents.
            String[] arrSentences = body.split(System.getProperty("line.separator"));
            for (String sentence : arrSentences) {
                SpenContentText spenContentText = new SpenContentText();
                spenContentText.setText(sentence);
                sdocConteFileDataList.add(spenContentText);
            }
        }

        // The drawing memo always comes last, after the memo text.
        String filePathDrawingMemo = metaData.getScrapbookDrawingMemoPath();
        if (filePathDrawingMemo != null) {
            image = new SpenContentImage();
            image.setThumbnailPath(getRefinedImagePath(filePathDrawingMemo, resizedImgs));
            sdocConteFileDataList.add(image);
        }

        return sdocConteFileDataList;
    }

    /**
     * Reads META-INF/pinboard.json under the directory as UTF-8. Returns null when the file is
     * missing or unreadable.
     */
    private String getMetaInfo(String unZipDirPath) {
        File l_file = null;
        FileInputStream inputStream = null;
        BufferedReader reader = null;
        int offset = 0;
        char[] c = new char[1024];
        StringBuilder builder = null;
        String metaInfo = null;

        String metaFilePath = unZipDirPath + File.separator + "META-INF"
                + File.separator + "pinboard.json";
        try {
            try {
                l_file = new File(metaFilePath);
                inputStream = new FileInputStream(l_file);
                reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                builder = new StringBuilder();
                // Reads in 1024-char chunks. read returns -1 at end of stream, which ends the
                // loop.
                while ((offset = reader.read(c)) > 0) {
                    builder.append(new String(c, 0, offset));
                }

                metaInfo = builder.toString();
            } finally {
                // Runs in the finally block, so the file is closed even when reading fails midway.
                if (reader != null) {
                    reader.close();
                }

                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return metaInfo;
    }

    /**
     * Converting to ContentValues from JSONObject.
     */
    private ContentValues fromJSON(JSONObject jsonObj, String[] columnNames) {
        // Copies only the listed keys, and only those present, as strings. Numbers in the JSON
        // come back in their string form. A column that fails to read is skipped after logging.
        ContentValues values = new ContentValues();
        for (String column : columnNames) {
            String value;

            try {
                if (jsonObj.has(column) == false) {
                    continue;
                }
                value = jsonObj.getString(column);
                if ("meta_extra_data".equalsIgnoreCase(column)) {
                    byte[] decodedByte = Base64.decode(value, Base64.DEFAULT);
                    values.put(column, decodedByte);
                    continue;
                }
                values.put(column, value);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return values;
    }

    /**
     * Saves the document through DocumentSaveSDoc with the memo's timestamps and category. The
     * document is closed after the save, so newDoc must not be used afterwards.
     */
    private void updateDb(final String uuid, final SpenSDoc newDoc, final String createSDocPath,
            MemoMetaDataItem metaData) {

        // The UUID was just generated in makeSDocWithMetaData, so this decides whether the note is
        // flagged new.
        boolean isNewMemo = !AppDelegator.getInstance().isExistingNote(mContext, uuid);

        final String categoryUUID = metaData.getCategoryName();
        // Long.parseLong here needs numeric crop_time values, and it is outside any try in this
        // class.
        DocumentSaveSDoc.saveSDoc(mContext,
                DocumentSaveSDoc.createBuilderInstance()
                        .setUuid(uuid)
                        .setSPenSDoc(newDoc)
                        .setCloseDocAfterSave(true)
                        .setDocFilePath(createSDocPath)
                        .setCreatedAtTime(Long.parseLong(metaData.getCreatedAt()))
                        .setLastModifiedAtTime(Long.parseLong(metaData.getLastModifiedAt()))
                        .setFavorite(newDoc.isFavorite())
                        .setUpdateStrokeInWorkerThread(true)
                        .setCategoryUuid(categoryUUID)
                        .setNew(isNewMemo));
    }

    // get file path from unzip folder
    private String getLocalFilePath(String unzipDirPath, String data) {
        // A null reference means the memo has no such resource.
        if (data == null) {
            return null;
        }
        String localPath = unzipDirPath + "/" + data;
        try {
            // Canonical paths resolve ".." and symbolic links, so an entry like "../a.png"
            // resolves outside the directory and is refused.
            String basePath = new File(unzipDirPath).getCanonicalPath();
            String filePath = new File(localPath).getCanonicalPath();
            // The appended separator stops a sibling such as "/cache/unzip_1x" from passing as a
            // child of "/cache/unzip_1".
            if (!filePath.startsWith(basePath + File.separator)) {
                DocumentLogger.e(TAG, "getLocalFilePath - outside of unzip folder : " + data);
                return null;
            }
        } catch (IOException e) {
            DocumentLogger.e(TAG, "getLocalFilePath - " + e);
            return null;
        }
        // Returns the joined path, not the canonical one. The file's existence is not checked
        // here.
        return localPath;
    }

    /**
     * Static and run by each constructor. An unsupported vendor or device is only logged, and the
     * converter is still built.
     */
    private static void initSpenSdk(Context mContext) {
        Spen spen = new Spen();
        try {
            DocumentLogger.d(TAG, "initSpenSdk() start");
            spen.initialize(mContext, 200);
            DocumentLogger.d(TAG, "initSpenSdk() end");
        } catch (SsdkUnsupportedException e) {
            // vendor or device not supported
            String cause = (e.getType() == 0)
                    ? "Vendor is not SAMSUNG" : "Device is not supported";
            DocumentLogger.d(TAG, cause + e);
        }
    }
}
