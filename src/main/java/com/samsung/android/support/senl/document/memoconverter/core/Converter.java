/*
 * Turns memo records (a title, an HTML-like body, a favorite flag and attached image, audio or
 * drawing files) into SpenSDoc documents on disk, and registers saved documents in the note store.
 * createSDoc first copies, rescales or rotates each attachment into the cache directory, keyed by
 * its uuid. It then splits the body into text, image, drawing and to-do content items, appends
 * them, saves the document with the record's timestamps and deletes the cache copies. Two pieces
 * of state pass through every parsing helper: filePathMap, which maps an attachment uuid to its
 * cached path, and a one-element list that serves as a task-id counter. updateSDocDB, addCategory
 * and loadSpenSDK wrap single AppDelegator or Spen calls.
 */
package com.samsung.android.support.senl.document.memoconverter.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentBase;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentDrawing;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentImage;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentText;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentVoice;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenExceedImageLimitException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenExceedTextLimitException;
import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPaintingDoc;
import com.samsung.android.support.senl.document.R;
import com.samsung.android.support.senl.document.data.ConverterFileDataAdapter;
import com.samsung.android.support.senl.document.delegator.AppDelegator;
import com.samsung.android.support.senl.document.delegator.DocumentLogger;
import com.samsung.android.support.senl.document.delegator.DocumentSaveSDoc;
import com.samsung.android.support.senl.document.memoconverter.core.Html.HtmlUtil;
import com.samsung.android.support.senl.document.util.FileUtil;
import com.samsung.android.support.senl.document.util.SDocUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every member is static, so the class holds no per-instance state.
 */
public class Converter {
    private static final String TAG = "Converter";

    /**
     * First task id given to a to-do group; fillToDoData raises its counter by one per group, so
     * groups get 10000, 10001 and so on.
     */
    private static final int TODO_ID_STARTER = 10000;
    /**
     * isTodo maps this marker to 1 and CHECK_YES to 2, and that code becomes the task style of the
     * group's content items.
     */
    private static final String CHECK_NO = "⬜";
    private static final String CHECK_YES = "⬛";
    /**
     * containImage only tests whether this substring is present, and that test decides whether
     * HTML is parsed for image spans.
     */
    private static final String IMAGE_CONTENT_STARTER = "<img src=";
    /**
     * Used for several checks: a display name containing it skips resizing, and a body paragraph
     * containing it is routed to getDrawingContent. It also becomes the drawing item's text and
     * the prefix of the .spp file name.
     */
    private static final String MEMO_DRAW = "MemoDraw";
    /**
     * A tab just before the closing paragraph tag marks the paragraph that ends a to-do item in
     * devideContentWithTodo.
     */
    private static final String TODO_LINE_ENDER = "\t</p>";

    /**
     * Read once, when the class loads; it is used for every JPEG re-encode except PNG flattening,
     * which uses quality 100.
     */
    private static final int COMPRESS_QUALITY = AppDelegator.getInstance().getThumbnailCompressQuality();

    public static class CategoryData {
        public String dpName;
        public String uuid;
    }

    /**
     * Input to createSDoc. createdAt and lastModifiedAt must be decimal long strings, and favorite
     * equal to "1" marks the document as favorite.
     */
    public static class SDocData {
        public String id;
        public String uuid;
        public String strippedContent;
        public String createdAt;
        public String lastModifiedAt;
        public String categoryUUID;
        public String data;
        public String favorite;
        public String title;
        public String content;
    }

    /**
     * Input to updateSDocDB; every field starts as an empty string, and an empty category is
     * treated as no category.
     */
    public static class SDocDBData {
        public String prevUUID = "";

        public String category = "";
        public String strippedContent = "";
        public String lastModifiedTime = "";
        public String favorite = "";
    }

    /**
     * Returns the saved path, docPath unchanged when both title and content are null, or null when
     * SpenSDoc cannot be opened. Any other Throwable, checked or not, is rethrown unchanged
     * through sneakyThrow.
     */
    public static String createSDoc(Context context, SDocData sdocData, ArrayList<ConverterFileDataAdapter> fileList, String docPath) throws FileNotFoundException {
        try {
            String uuid = sdocData.uuid;
            String title = sdocData.title;
            String content = sdocData.content;
            // With nothing to convert, no document is created and the caller's path comes back as
            // it was.
            if (title == null && content == null) {
                return docPath;
            }
            String path;
            // The default name is the note folder, a local-time yyyyMMdd_HHmmss stamp, and the
            // uuid in brackets, with an .sdoc extension.
            if (docPath == null) {
                path = AppDelegator.getInstance().getNoteFilePath(context) + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + "[" + uuid + "].sdoc";
            } else {
                path = docPath;
            }

            SpenSDoc sdoc;
            try {
                sdoc = new SpenSDoc(context, path, null, null);
            } catch (Exception e) {
                DocumentLogger.e(TAG, "createSDoc() - " + e.toString());
                return null;
            }

            // filePathMap is filled by the attachment loop and read by getImageContent and
            // getDrawingContent, so every attachment must be processed before the body is parsed.
            HashMap<String, String> filePathMap = new HashMap<>();
            ArrayList<SpenContentBase> dataList = new ArrayList<>();
            SpenContentBase spenData;

            if (title != null) {
                sdoc.getTitle().setText(title);
            }

            String favorite = sdocData.favorite;
            if (favorite != null && favorite.compareTo("1") == 0) {
                sdoc.setFavorite(true);
            }

            ArrayList<String> delList = new ArrayList<>();
            // Only one voice item is kept; a later audio file replaces an earlier one, and the
            // survivor is appended after all body content.
            SpenContentVoice audioData = null;
            // image, audio, drawing
            if (fileList != null) {
                DocumentLogger.i(TAG, "createSDoc() : image file cnt : " + fileList.size());

                for (int i = 0; i < fileList.size(); i++) {
                    ConverterFileDataAdapter fileData = fileList.get(i);
                    String filePath = fileData.curFullPath;
                    String attachedFileUUID = fileData.uuid;
                    String mimetype = fileData.mime_type;
                    String orientation = fileData.orientation;
                    DocumentLogger.i(TAG, "createSDoc - file info : " + i + " / " + SDocUtil.logPath(filePath)
                            + " / " + attachedFileUUID + " / " + mimetype + " / " + orientation);

                    // orientation must be non-null; any value other than "90", "180" or "270"
                    // means no rotation.
                    int rotation = 0;
                    if (orientation.compareTo("90") == 0) {
                        rotation = 90;
                    } else if (orientation.compareTo("180") == 0) {
                        rotation = 180;
                    } else if (orientation.compareTo("270") == 0) {
                        rotation = 270;
                    }

                    // A MIME type such as "image/jpeg" gives ext ".jpeg" and fileType "image". The
                    // slicing assumes a five-letter top-level type plus a slash, and a shorter
                    // string throws StringIndexOutOfBoundsException.
                    String ext = "." + mimetype.substring(6, mimetype.length());
                    String fileType = mimetype.substring(0, 5);
                    fileData.fileType = fileType;
                    File file = new File(filePath);

                    // A missing source file gets no map entry, so body image spans that point at
                    // it are skipped later.
                    if (!file.exists()) {
                        continue;
                    }
                    // The cache copy is named by attachment uuid, so duplicate uuids in fileList
                    // write over the same file.
                    String attachedFilePath = context.getCacheDir() + "/file_OldMemo_" + attachedFileUUID + ext;
                    /**
                     * 1. rotate and save it
                     * 2. make bitmap file for all image type
                     */
                    // cache file to delete after the document is saved
                    File cacheFile = null;
                    boolean isSavedFileInCache = false;
                    // Rotated non-PNG images are decoded subsampled, scaled so the side that
                    // becomes the width fits the shorter screen side, rotated, and re-encoded as
                    // JPEG.
                    if (fileType.compareTo("image") == 0 && ext.compareTo(".png") != 0 && rotation != 0) {
                        int samplingRate = getSamplingRate(context, filePath, rotation);

                        BitmapFactory.Options option = new BitmapFactory.Options();
                        option.inSampleSize = samplingRate;
                        Bitmap bmp = BitmapFactory.decodeFile(filePath, option);

                        if (bmp != null) {
                            // Scale and rotation are combined in one matrix, so a single
                            // createBitmap call produces the final bitmap.
                            float scale = getResizeImageRect(context, bmp, rotation);
                            Matrix matrix = new Matrix();
                            matrix.postScale(scale, scale);
                            matrix.postRotate(rotation);
                            Bitmap tempBmp = Bitmap.createBitmap(
                                    bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

                            cacheFile = new File(attachedFilePath);
                            OutputStream fOutputStream = new FileOutputStream(cacheFile);
                            tempBmp.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, fOutputStream);
                            fOutputStream.close();
                            bmp.recycle();
                            tempBmp.recycle();
                        }
                    } else if (fileType.compareTo("image") == 0 && ext.compareTo(".png") == 0) {
                        /* transparent filter */
                        attachedFilePath = context.getCacheDir() + "/file_OldMemo" + attachedFileUUID + ".jpeg";
                        // A PNG that cannot be decoded is skipped before the map entry is made, so
                        // nothing in the body can reference it.
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        if (bitmap == null) {
                            DocumentLogger.e(TAG, "Fail to decode bitmap");
                            continue;
                        }

                        // rotate image
                        if (rotation != 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(rotation);
                            Bitmap tempBmp = Bitmap.createBitmap(
                                    bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            bitmap.recycle();
                            bitmap = tempBmp;
                        }

                        // flatten transparency onto white and save as JPEG
                        if (!savePNGBitmapToJPEGFile(bitmap, attachedFilePath)) {
                            DocumentLogger.e(TAG, "createSDoc, fail to savePNGBitmapToJPEGFile!");
                            cacheFile = new File(attachedFilePath);
                            FileUtil.copyFile(file, cacheFile);
                        }
                        bitmap.recycle();
                    } else {
                        // Reached by non-image files and by unrotated non-PNG images. Files whose
                        // display name contains MEMO_DRAW are copied unchanged, because
                        // getDrawingContent does its own scaling.
                        boolean isDrawingImage = (fileData.display_name != null) && fileData.display_name.contains(MEMO_DRAW);
                        if (!isDrawingImage) {
                            BitmapFactory.Options option = new BitmapFactory.Options();
                            option.inJustDecodeBounds = true;
                            // inJustDecodeBounds fills only outWidth and outHeight without
                            // allocating pixels; for a file that is not an image, both stay too
                            // small to trigger either resize.
                            Bitmap bmp = BitmapFactory.decodeFile(filePath, option);

                            int maxImageSize = AppDelegator.getInstance().getMaxTextureSize();
                            Rect screenSize = AppDelegator.getInstance().getScreenDimension(context);
                            int screenWidth = screenSize.width();
                            // A height above the texture limit is scaled to exactly that limit;
                            // for example, a 4096 limit and an 8192 height give a scale of 0.5.
                            if (option.outHeight > maxImageSize) {
                                float scale = (float) maxImageSize / option.outHeight;
                                Matrix matrix = new Matrix();
                                matrix.postScale(scale, scale);
                                bmp = BitmapFactory.decodeFile(filePath);
                                if (bmp != null) {
                                    Bitmap tempBmp = Bitmap.createBitmap(
                                            bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

                                    cacheFile = new File(attachedFilePath);
                                    OutputStream fOutputStream = new FileOutputStream(cacheFile);
                                    tempBmp.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, fOutputStream);
                                    fOutputStream.close();
                                    bmp.recycle();
                                    tempBmp.recycle();

                                    isSavedFileInCache = true;
                                }
                            }
                            // does image need resize?
                            if (option.outWidth > screenWidth) {
                                int samplingRate = getSamplingRate(context, filePath, rotation);
                                BitmapFactory.Options option2 = new BitmapFactory.Options();
                                option2.inSampleSize = samplingRate;
                                Bitmap bmp2 = BitmapFactory.decodeFile(filePath, option2);

                                if (bmp2 != null) {
                                    float scale = getResizeImageRect(context, bmp2, rotation);
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(scale, scale);
                                    matrix.postRotate(rotation);
                                    DocumentLogger.d(TAG, "createSDoc, resize width : " + screenWidth + " from " + option.outWidth);
                                    Bitmap tempBmp = Bitmap.createBitmap(
                                            bmp2, 0, 0, bmp2.getWidth(), bmp2.getHeight(), matrix, true);

                                    cacheFile = new File(attachedFilePath);
                                    OutputStream fOutputStream = new FileOutputStream(cacheFile);
                                    tempBmp.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, fOutputStream);
                                    fOutputStream.close();
                                    bmp2.recycle();
                                    tempBmp.recycle();
                                }

                                // The flag is set even when the decode fails, so the plain copy
                                // below is skipped in that case too.
                                isSavedFileInCache = true;
                            }
                        }
                        // not saved in cache yet
                        if (!isSavedFileInCache) {
                            cacheFile = new File(attachedFilePath);
                            FileUtil.copyFile(file, cacheFile);
                        }
                    }

                    // The map key is the attachment uuid, which image spans in the body give as
                    // the last path segment of their source.
                    filePathMap.put(attachedFileUUID, attachedFilePath);

                    if (fileData.fileType.compareTo("audio") == 0) {
                        audioData = new SpenContentVoice();
                        audioData.setState(4);
                        audioData.setText(fileData.display_name);
                        audioData.attachFile(attachedFilePath);
                        // The play time is read from the cached copy and formatted as hh:mm:ss.
                        String playTime = getVoiceRuntime(attachedFilePath);
                        audioData.setPlayTime(playTime);
                    }

                    // Only files for which a cache File was made are queued for deletion after the
                    // save.
                    if (cacheFile != null) {
                        delList.add(attachedFilePath);
                    }
                }
            }


            String body = content;
            // A one-element list that is handed through every parsing helper so they share one
            // value.
            ArrayList<Integer> IdList = new ArrayList<>();
            IdList.add(0);
            // To Do
            if (body != null) {
                // A checkbox marker anywhere in the body sends the whole body through to-do
                // splitting instead of plain text and image parsing.
                int isToDo = isTodo(body);

                ArrayList<SpenContentBase> tbList = null;
                if (isToDo == 1 || isToDo == 2) {
                    tbList = devideContentWithTodo(context, sdoc, body, IdList, filePathMap);
                    if (tbList != null && tbList.size() > 0) {
                        dataList.addAll(tbList);
                    }
                } else {
                    tbList = parseTextImageContent(context, sdoc, body, IdList, filePathMap);
                    if (tbList != null && tbList.size() > 0) {
                        dataList.addAll(tbList);
                    }
                }
            }

            if (audioData != null) {
                dataList.add(audioData);
            }

            // An item that exceeds the SDK's image or text limit is logged and dropped, and
            // appending continues with the next item.
            for (int i = 0; i < dataList.size(); i++) {
                spenData = dataList.get(i);
                try {
                    sdoc.appendContent(spenData);
                } catch (SpenExceedImageLimitException | SpenExceedTextLimitException e) {
                    DocumentLogger.e(TAG, "createSDoc", e);
                }
            }

            DocumentLogger.i(TAG, "createSDoc() : " + SDocUtil.logPath(path));
            // Timestamps are parsed here, so a non-numeric createdAt or lastModifiedAt escapes as
            // NumberFormatException through sneakyThrow.
            sdoc.save(path, null, Long.parseLong(sdocData.createdAt), Long.parseLong(sdocData.lastModifiedAt));
            sdoc.close(true);
            // Cache copies are removed only after the document is saved and closed, because the
            // content items point at these paths.
            for (int i = 0; i < delList.size(); i++) {
                File tmp = new File(delList.get(i));
                if (tmp.exists()) {
                    tmp.delete();
                }
            }

            return path;
        } catch (Throwable t) {
            // Checked exceptions such as IOException from the bitmap streams leave the method
            // unwrapped, although only FileNotFoundException is declared.
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the generic T is erased, so the compiler accepts rethrowing a checked
        // exception. The RuntimeException return type lets callers write "throw sneakyThrow(t)",
        // but the method never returns normally.
        throw (T) thrown;
    }

    // return => array of ( text )(image)(text) (image)(text)...
    private static ArrayList<SpenContentBase> parseTextImageContent(Context context, SpenSDoc sdoc, String body, ArrayList<Integer> IdList, HashMap<String, String> filePathMap) {
        if (body == null || body.length() <= 0) {
            return null;
        }

        ArrayList<SpenContentBase> dataList = new ArrayList<>();
        if (containImage(body)) {
            // Splitting on the closing tag drops it, and the next line adds it back to every
            // piece. For example, "<p>a</p><p><img src=x></p>" gives "<p>a</p>" and "<p><img
            // src=x></p>", and String.split discards a trailing empty piece.
            String[] bodyContentList = body.split("</p>");
            for (int isLine = 0; isLine < bodyContentList.length; isLine++) {
                bodyContentList[isLine] = bodyContentList[isLine] + "</p>";
                ArrayList<SpenContentBase> tempList;
                if (containImage(bodyContentList[isLine])) {
                    if (bodyContentList[isLine].contains(MEMO_DRAW)) {
                        SpenContentBase tempSpenData = getDrawingContent(context, sdoc, bodyContentList[isLine], IdList, filePathMap);
                        if (tempSpenData != null) {
                            dataList.add(tempSpenData);
                        }
                        continue;
                    }
                    tempList = getImageContent(context, sdoc, bodyContentList[isLine], IdList, filePathMap);
                } else {
                    tempList = getTextContent(context, bodyContentList[isLine], IdList);
                }
                if (tempList != null) {
                    dataList.addAll(tempList);
                }
            }

        } else {
            // Without any image marker, the whole body is parsed once as text.
            ArrayList<SpenContentBase> tempList = getTextContent(context, body, IdList);
            dataList.addAll(tempList);
        }

        return dataList;
    }

    /**
     * Returns one text item per line of the HTML rendered to plain text, or one empty item for an
     * exact "<p></p>", which keeps a blank line. If fromHtml returns null, the list comes back
     * empty.
     */
    private static ArrayList<SpenContentBase> getTextContent(Context context, String contentStr, ArrayList<Integer> IdList) {
        if (contentStr == null) {
            return null;
        }
        ArrayList<SpenContentBase> dataList = new ArrayList<>();
        SpenContentBase spenData = new SpenContentText();
        if (contentStr.compareTo("<p></p>") == 0) {
            spenData.setText("");
            dataList.add(spenData);
        } else {
            Spanned s = HtmlUtil.fromHtml(context, contentStr);
            if (s != null) {
                // Lines split on \n or \r\n, and trailing empty strings are dropped. For example,
                // "a\n\nb\n\n" gives "a", "" and "b", which is three items.
                String[] splitData = s.toString().split("\\r?\\n");
                if (splitData != null) {
                    for (int i = 0; i < splitData.length; i++) {
                        SpenContentBase bodyData = new SpenContentText();
                        bodyData.setText(splitData[i]);
                        dataList.add(bodyData);
                    }
                } else {
                    spenData.setText(s.toString());
                    dataList.add(spenData);
                }
            }
        }
        DocumentLogger.i(TAG, "getTextContent : " + SDocUtil.logPath(spenData.getText()));
        return dataList;
    }

    /**
     * Turns one paragraph into text and image items in reading order. It returns null when the
     * parsed HTML holds no ImageSpan, and it skips images whose uuid has no cached file.
     */
    private static ArrayList<SpenContentBase> getImageContent(Context context, SpenSDoc sdoc,
                                                              String body, ArrayList<Integer> IdList, HashMap<String, String> filePathMap) {
        if (body == null) {
            return null;
        }

        Spanned spannedBody = AppDelegator.getInstance().charUtils_fromHtml(body);
        String desiredBody = spannedBody.toString();
        DocumentLogger.i(TAG, "getImageContent toString: " + SDocUtil.logPath(desiredBody));

        ImageSpan[] images = spannedBody.getSpans(0, spannedBody.length(), ImageSpan.class);
        if (images.length <= 0) {
            DocumentLogger.e(TAG, "getImageContent() - Error!! Img cnt is " + spannedBody.length());
            return null;
        }

        // Span indices are sorted by start offset so items come out in text order, whatever order
        // getSpans returns.
        HashMap<Integer, Integer> startPoint = new HashMap<>();
        for (int i = 0; i < images.length; i++) {
            int start = spannedBody.getSpanStart(images[i]);
            startPoint.put(i, start);
        }
        Map<Integer, Integer> sortedHash = sortByValue(startPoint);

        ArrayList<SpenContentBase> dataList = new ArrayList<>();
        int tempStart = 0;
        Iterator iter = sortedHash.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            int target = (int) entry.getKey();
            ImageSpan image = images[target];

            int start = spannedBody.getSpanStart(image);
            DocumentLogger.i(TAG, "getImageContent() span parse( " + start + " / " + tempStart + " )");
            // Text before an image becomes separate items. For example, in "ab", an image span at
            // 2 to 3, then "cd", the output is text "ab", the image, then text "cd" from the tail
            // step below.
            if ((start - tempStart) > 0) {
                // The slice goes back through toHtml because getTextContent expects HTML input.
                String temp = HtmlUtil.toHtml(new SpannedString(desiredBody.substring(tempStart, start)));
                DocumentLogger.i(TAG, "getImageContent() temp( " + temp + " )");
                ArrayList<SpenContentBase> tempList = getTextContent(context, temp, IdList);
                dataList.addAll(tempList);
            }
            SpenContentBase imageData = new SpenContentImage();

            String uri = image.getSource();
            uri = uri.substring(uri.lastIndexOf("/") + 1);
            if (!filePathMap.containsKey(uri)) {
                DocumentLogger.e(TAG, "getImageContent() - Error!! no attached file!! SKIP" + uri);
            } else {
                imageData.setThumbnailPath(filePathMap.get(uri));
                // The image item's text is set to its cached path.
                imageData.setText(imageData.getThumbnailPath());
                dataList.add(imageData);
            }

            // The next text slice starts where this image span ends.
            tempStart = spannedBody.getSpanEnd(image);
        }

        int tempLength = desiredBody.length();
        // Two trailing newlines are trimmed so they do not produce extra blank text items; for
        // example, a length of 7 ending in "\n\n" gives 5. The check needs more than two
        // characters.
        if (tempLength > 2 && desiredBody.charAt(tempLength - 1) == '\n' && desiredBody.charAt(tempLength - 2) == '\n') {
            tempLength = tempLength - 2;
        }
        if ((tempLength - tempStart) > 0) {
            Spanned tempText = new SpannedString(desiredBody.substring(tempStart, tempLength));
            // Like the text between images, this trailing text goes back through toHtml before
            // getTextContent parses it.
            String temp = HtmlUtil.toHtml(tempText);
            DocumentLogger.i(TAG, "getImageContent() temp( " + temp + " ) (" + tempStart + " ~ " + tempLength + ")");
            ArrayList<SpenContentBase> tempList;
            tempList = getTextContent(context, temp, IdList);

            dataList.addAll(tempList);
        }
        return dataList;
    }

    /**
     * Returns the entries ordered by ascending value in a LinkedHashMap, whose iteration keeps
     * that order. Collections.sort is stable, so equal offsets keep the HashMap's iteration order.
     */
    private static Map<Integer, Integer> sortByValue(Map<Integer, Integer> map) {
        List<Map.Entry<Integer, Integer>> list = new LinkedList<>(map.entrySet());

        Collections.sort(list, new Comparator<Map.Entry<Integer, Integer>>() {
            @Override
            public int compare(Map.Entry<Integer, Integer> first, Map.Entry<Integer, Integer> second) {
                return (first.getValue()).compareTo(second.getValue());
            }
        });

        Map<Integer, Integer> result = new LinkedHashMap<>();
        for (Map.Entry<Integer, Integer> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * Returns the duration as hh:mm:ss, truncated to whole seconds, or "00:00:00" when the source
     * cannot be read or has no duration. For example, 3725000 ms is 3725 s, which gives
     * "01:02:05".
     */
    public static String getVoiceRuntime(String path) {
        String duration;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            duration = retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            Log.e(TAG, e.toString());
            duration = null;
        }
        long totalTime;
        if (duration != null) {
            // A non-numeric duration string throws NumberFormatException here, because only
            // RuntimeExceptions from the retriever calls are caught above.
            totalTime = Long.parseLong(duration) / 1000;
        } else {
            totalTime = 0;
        }
        // %02d is only a minimum width, so 100 hours or more print with more digits.
        int hour = (int) (totalTime / 3600);
        long rest = totalTime % 3600;
        int min = (int) (rest / 60);
        int sec = (int) (rest % 60);
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, min, sec);
    }

    /**
     * An unsupported device or vendor is only logged, and the method returns normally.
     */
    private static void initSpenSdk(Context context) {
        Spen spenPackage = new Spen();
        try {
            DocumentLogger.d(TAG, "initSpenSdk() start");
            spenPackage.initialize(context, 200);
            DocumentLogger.d(TAG, "initSpenSdk() end");
        } catch (SsdkUnsupportedException e) {
            // Error handling
            StringBuilder sb = new StringBuilder();
            // type 0: vendor not supported
            if (e.getType() == 0) {
                sb.append("Vendor is not SAMSUNG");
            } else {
                sb.append("Device is not supported");
            }
            sb.append(e);
            DocumentLogger.d(TAG, sb.toString());
        }
    }

    /**
     * A public entry point that only runs initSpenSdk.
     */
    public static void loadSpenSDK(Context context) {
        initSpenSdk(context);
    }

    public static void updateSDocDB(Context context, String sdocPath, SDocDBData dbData) {
        updateSDocDB(context, sdocPath, dbData, null);
    }

    public static void updateSDocDBWithUuid(Context context, String sdocPath, SDocDBData dbData, String uuid) {
        updateSDocDB(context, sdocPath, dbData, uuid);
    }

    /**
     * When nUUID is null, a fresh uuid is generated. isNew is true only when no note with that
     * uuid exists, so passing an existing uuid updates that note.
     */
    public static void updateSDocDB(Context context, String sdocPath, SDocDBData dbData, String nUUID) {
        String uuid;
        boolean isNew;

        if (nUUID == null) {
            uuid = AppDelegator.getInstance().newUUID(context);
        } else {
            uuid = nUUID;
        }

        isNew = !AppDelegator.getInstance().isExistingNote(context, uuid);

        String category = null;
        if (dbData.category != null && dbData.category.length() > 0) {
            category = dbData.category;
        }

        DocumentSaveSDoc.saveSDoc(context,
                DocumentSaveSDoc.createBuilderInstance()
                        .setUuid(uuid)
                        .setDocFilePath(sdocPath)
                        .setCategoryUuid(category)
                        .setSaveDoc(false)
                        .setNew(isNew));

        // The default empty favorite is non-null and not "1", so it clears the favorite flag; only
        // a null value leaves it untouched.
        if (dbData.favorite != null) {
            boolean isFavorite = dbData.favorite.compareTo("1") == 0;
            AppDelegator.getInstance().setNoteFavorite(context, uuid, isFavorite);
        }
    }

    /**
     * Returns null for a null category, otherwise whatever AppDelegator.addCategory returns.
     */
    public static String addCategory(Context context, String category) {
        String retVal = null;

        if (category != null) {
            retVal = AppDelegator.getInstance().addCategory(context, category);
        }

        return retVal;
    }

    /**
     * A case-sensitive substring test, so "<IMG SRC=" is not detected.
     */
    private static boolean containImage(String content) {
        if (content != null && content.contains(IMAGE_CONTENT_STARTER)) {
            return true;
        } else {
            return false;
        }
    }

    private static ArrayList<SpenContentBase> devideContentWithTodo(Context context, SpenSDoc sdoc, String body, ArrayList<Integer> IdList, HashMap<String, String> filePathMap) {
        if (body == null || body.length() <= 0) {
            return null;
        }

        ArrayList<SpenContentBase> dataList;

        dataList = new ArrayList<>();

        String[] bodyContentList = body.split("</p>");

        String devidedContent = "";
        int nextType = 0;
        ArrayList<Integer> tbList = new ArrayList<>();
        tbList.add(TODO_ID_STARTER);

        boolean isCompleteLine;

        for (int isLine = 0; isLine < bodyContentList.length; isLine++) {
            bodyContentList[isLine] = bodyContentList[isLine] + "</p>";

            // CHECK_NO( □ ) or CHECK_YES( ■ )
            int isTodo = isTodo(bodyContentList[isLine]);
            if (isTodo == 1 || isTodo == 2) {
                // Content gathered before a new marker is flushed first. It is tagged with the
                // previous marker's style only if a marker was still open, and otherwise stays
                // plain content.
                if (devidedContent.length() > 0) {
                    ArrayList<SpenContentBase> tbList2 = parseTextImageContent(context, sdoc, devidedContent, IdList, filePathMap);
                    if (nextType != 0) {
                        fillToDoData(tbList2, nextType, tbList);
                    }
                    dataList.addAll(tbList2);
                }
                if (isTodo == 1) {
                    // replaceFirst takes a regular expression; the marker characters carry no
                    // regex meaning, so only the first occurrence is removed.
                    bodyContentList[isLine] = bodyContentList[isLine].replaceFirst(CHECK_NO, "");
                } else {
                    bodyContentList[isLine] = bodyContentList[isLine].replaceFirst(CHECK_YES, "");
                }
                devidedContent = "";
                nextType = isTodo;
            }

            // check complete line
            if (bodyContentList[isLine].contains(TODO_LINE_ENDER)) {
                // The first tab anywhere in the paragraph is removed, which is the ender's tab
                // only if no earlier tab exists.
                bodyContentList[isLine] = bodyContentList[isLine].replaceFirst("\t", "");

                ArrayList<SpenContentBase> tbList2 = parseTextImageContent(context, sdoc, devidedContent + bodyContentList[isLine], IdList, filePathMap);
                // A closing paragraph with no open marker is still tagged, with style 0, and still
                // takes a new task id.
                fillToDoData(tbList2, nextType, tbList);
                dataList.addAll(tbList2);
                nextType = 0;
                devidedContent = "";
                isCompleteLine = true;
            } else {
                isCompleteLine = false;
            }

            if (!isCompleteLine) {
                devidedContent += bodyContentList[isLine];
            }
        }

        // Content left after the last closing paragraph is appended without task id or style, even
        // if a marker opened it.
        if (devidedContent.length() > 0) {
            ArrayList<SpenContentBase> tbList2 = parseTextImageContent(context, sdoc, devidedContent, IdList, filePathMap);
            dataList.addAll(tbList2);
        }

        return dataList;
    }

    /**
     * If both markers occur, CHECK_NO wins and the result is 1.
     */
    private static int isTodo(String text) {
        if (text.contains(CHECK_NO)) {
            return 1;
        } else if (text.contains(CHECK_YES)) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Returns the largest power of two not above image size / shorter screen side. This is the
     * image width when rotation is 0 or 180 and the height otherwise. With a 1080 screen side: 4500
     * gives 4, 2200 gives 2, and 1000 gives 1. An unreadable file reports -1 and gives 1. A zero
     * screen side throws ArithmeticException.
     */
    private static int getSamplingRate(Context context, String path, int rotation) {
        int rate;
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, option);
        rate = 1;
        Rect screenSize = AppDelegator.getInstance().getScreenDimension(context);
        int screenMinV = Math.min(screenSize.width(), screenSize.height());
        int imageV;

        if (rotation == 180 || rotation == 0) {
            imageV = option.outWidth;
        } else {
            imageV = option.outHeight;
        }
        int reSize = imageV / screenMinV;

        while (reSize >= 2) {
            reSize = reSize / 2;
            rate = rate * 2;
        }

        return rate;
    }

    /**
     * Returns a scale of at most 1 that fits the width after rotation (the width for 0 or 180, the
     * height otherwise) within the shorter screen side. For example, a width of 2000 on a 1080
     * side gives 0.54.
     */
    private static float getResizeImageRect(Context context, Bitmap bmp, int rotation) {
        int imgMinV;
        if (rotation == 180 || rotation == 0) {
            imgMinV = bmp.getWidth();
        } else {
            imgMinV = bmp.getHeight();
        }
        Rect screenSize = AppDelegator.getInstance().getScreenDimension(context);
        int screenMinV = Math.min(screenSize.width(), screenSize.height());
        float reDraw = 1.0f;
        if (imgMinV > screenMinV) {
            reDraw = (float) screenMinV / imgMinV;
        }

        return reDraw;
    }

    /**
     * Gives each item the current head id and the style, then replaces the head with id + 1, so
     * the counter list always holds exactly one value. A null list returns without advancing the
     * counter.
     */
    private static void fillToDoData(ArrayList<SpenContentBase> list, int nextType, ArrayList<Integer> IdList) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            SpenContentBase tbData = list.get(i);

            tbData.setTaskId(IdList.get(0));
            tbData.setTaskStyle(nextType);
        }
        int id = IdList.get(0);
        IdList.remove(0);
        IdList.add((id + 1));
    }

    /**
     * Needs exactly one image span with a cached file. It returns null on any lookup or decode
     * failure or on an IOException, while other exceptions propagate.
     */
    private static SpenContentBase getDrawingContent(Context context, SpenSDoc sdoc,
                                                     String body, ArrayList<Integer> IdList, HashMap<String, String> filePathMap) {
        Spanned spannedBody;
        Bitmap bmp;
        try {
            spannedBody = AppDelegator.getInstance().charUtils_fromHtml(body);
            ImageSpan[] images = spannedBody.getSpans(0, spannedBody.length(), ImageSpan.class);
            if (images.length != 1) {
                DocumentLogger.e(TAG, "getDrawingContent() - Error!! Img cnt is " + spannedBody.length());
                return null;
            }

            String uri = images[0].getSource();
            if (uri == null) {
                DocumentLogger.e(TAG, "getDrawingContent() - image path is null ");
                return null;
            }
            uri = uri.substring(uri.lastIndexOf("/") + 1);

            if (!filePathMap.containsKey(uri)) {
                DocumentLogger.e(TAG, "getDrawingContent() - No image id");
                return null;
            }

            String fileFullPath = filePathMap.get(uri);
            if (fileFullPath == null) {
                DocumentLogger.e(TAG, "getDrawingContent() ; image file is null");
                return null;
            }

            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inMutable = true;
            bmp = BitmapFactory.decodeFile(fileFullPath, option);
            if (bmp == null) {
                DocumentLogger.e(TAG, "getDrawingContent() ; image file( " + fileFullPath + " ) can not decode");
                return null;
            }
            // The copy is made before the pixel edit, so both bitmaps start from the same pixels:
            // one becomes the opaque thumbnail and the other the transparent foreground.
            Bitmap alphaBmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            int[] pixels = new int[w * h];
            int[] alphaPixels = new int[w * h];
            bmp.getPixels(pixels, 0, w, 0, 0, w, h);
            alphaBmp.getPixels(alphaPixels, 0, w, 0, 0, w, h);

            // make alpha: replace the old memo canvas color (0xFFFAFAFA)
            int bgColor = context.getResources().getColor(R.color.drawing_canvas_background_color);
            // Only exact color matches are replaced; anti-aliased pixels of nearby colors stay as
            // they are.
            for (int index = 0; index < pixels.length; index++) {
                if (pixels[index] == -328966) {
                    pixels[index] = bgColor;
                    alphaPixels[index] = Color.TRANSPARENT;
                }
            }
            bmp.setPixels(pixels, 0, w, 0, 0, w, h);
            alphaBmp.setPixels(alphaPixels, 0, w, 0, 0, w, h);

            int maxImageSize = AppDelegator.getInstance().getMaxTextureSize();
            Rect screenSize = AppDelegator.getInstance().getScreenDimension(context);
            int screenWidth = screenSize.width();

            float reDraw = 1.0f;
            // The smaller of the height-limit and width-limit factors wins. For example, a 5000
            // height with a 4096 limit gives 0.819, a 1200 width on a 1080 screen gives 0.9, and
            // 0.819 is used.
            if (h > maxImageSize) {
                reDraw = (float) maxImageSize / h;
            }
            if (w > screenWidth) {
                float tmp = (float) screenWidth / w;
                if (reDraw > tmp) {
                    reDraw = tmp;
                }
            }
            if (reDraw < 1.0f) {
                Matrix matrix = new Matrix();
                matrix.postScale(reDraw, reDraw);
                DocumentLogger.d(TAG, "getDrawingContent, resize width : " + screenWidth + " from " + w);

                Bitmap tempBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                // createBitmap can return its source, so the old bitmap is recycled only when a
                // new one was made.
                if (bmp != tempBmp) {
                    bmp.recycle();
                    bmp = tempBmp;
                }

                tempBmp = Bitmap.createBitmap(alphaBmp, 0, 0, alphaBmp.getWidth(), alphaBmp.getHeight(), matrix, true);
                if (alphaBmp != tempBmp) {
                    alphaBmp.recycle();
                    alphaBmp = tempBmp;
                }
            }

            // save thumbnail
            String file_ext = fileFullPath.substring(fileFullPath.lastIndexOf("."), fileFullPath.length());
            // "THUMBNAIL" is inserted before the extension, so "/c/file_x.jpeg" becomes
            // "/c/file_xTHUMBNAIL.jpeg" in the same directory.
            String thumbPath = fileFullPath.substring(0, fileFullPath.lastIndexOf("."))
                    + "THUMBNAIL" + file_ext;
            File f = new File(thumbPath);
            OutputStream fOutputStream = new FileOutputStream(f);
            bmp.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, fOutputStream);
            fOutputStream.close();
            bmp.recycle();

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Rect screenRect = new Rect();
            display.getRectSize(screenRect);

            int tgtWidth;
            // The target width is the shorter display side, and the height is 3/2 of its half, in
            // integer arithmetic; for example, 1080 gives 1620, and 1081 also gives 1620.
            if (screenRect.height() > screenRect.width()) {
                tgtWidth = screenRect.width();
            } else {
                tgtWidth = screenRect.height();
            }
            int tgtHeight = tgtWidth / 2 * 3;
            SpenPaintingDoc paintingDoc = new SpenPaintingDoc(context, tgtWidth, tgtHeight, null);

            paintingDoc.setBackgroundColor(bgColor);
            paintingDoc.setForegroundImage(alphaBmp);
            paintingDoc.setReplayable(false);

            alphaBmp.recycle();
            RectF rect = new RectF(0, 0, paintingDoc.getWidth(), paintingDoc.getHeight());
            // The drawing item's height and object rect both come from the painting document's own
            // size.
            int imageHeight = paintingDoc.getHeight();

            // The .spp file is written into the document's cache path with a millisecond timestamp
            // in its name.
            String filePath = sdoc.getCachePath() + "/" + MEMO_DRAW + "_" + System.currentTimeMillis() + ".spp";
            // object type 1: stroke
            SpenObjectStroke tempStroke = (SpenObjectStroke) paintingDoc.createObject(1);
            // A 1x1, transparent, non-selectable stroke carries the extra-data tag and is appended
            // before the painting is saved.
            tempStroke.setRect(new RectF(0, 0, 1, 1), false);
            tempStroke.setSelectable(false);
            tempStroke.setColor(Color.TRANSPARENT);
            tempStroke.setExtraDataString("NMEMO_DRAWING_TO_PAINTING", "NMEMO_DRAWING_TO_PAINTING");
            paintingDoc.appendObject(tempStroke);
            paintingDoc.save(filePath);
            paintingDoc.close();

            SpenContentDrawing drawData = new SpenContentDrawing();
            drawData.setThumbnailPath(thumbPath);
            drawData.setText(MEMO_DRAW);
            drawData.setItemHeight(imageHeight);
            drawData.setObjectRect(rect);
            drawData.attachFile(filePath);

            return drawData;
        } catch (IOException e) {
            DocumentLogger.i(TAG, "getDrawingContent - " + e);
            return null;
        }
    }

    /**
     * Returns false for a null or recycled bitmap, a file that cannot be created, or any failure
     * while drawing or compressing. An IOException from createNewFile propagates to the caller.
     */
    private static boolean savePNGBitmapToJPEGFile(Bitmap bitmap, String path) throws IOException {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }

        File file = new File(path);
        // createNewFile returns false when the file already exists, so only the exists check
        // decides whether to continue.
        file.createNewFile();
        if (!file.exists()) {
            return false;
        }

        OutputStream os = null;

        try {
            DocumentLogger.d(TAG, "saveBitmapToFileCache, start path: " + SDocUtil.logPath(path));
            os = new FileOutputStream(file);

            // JPEG has no alpha, so the bitmap is drawn over a white fill and transparent areas
            // come out white rather than undefined.
            Bitmap alphaReleasedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(alphaReleasedBitmap);
            int color = Color.WHITE;
            canvas.drawColor(color);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // Quality 100 is used here, not COMPRESS_QUALITY.
            alphaReleasedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            alphaReleasedBitmap.recycle();

            DocumentLogger.d(TAG, "saveBitmapToFileCache, done path: " + SDocUtil.logPath(path));

        } catch (Throwable t) {
            DocumentLogger.e(TAG, "saveBitmapToFileCache", t);
            return false;
        } finally {
            // The stream is closed on success and on failure alike, and an error while closing is
            // ignored.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }

        return true;
    }
}
