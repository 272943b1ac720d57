/*
 * Converts an exported memo set into SDoc notes: a memo.json file holding a "MemoList" array, with
 * image and audio files in a resource folder in the same directory. For each memo, convertToSDoc
 * cuts long text into 30000-character chunks. updateContent then turns each chunk into paragraph
 * HTML with content-URI img tags and starts a new piece after every 100th image.
 * updateContentAndAttList collects the image files each piece references, and each piece becomes
 * its own SDoc plus a database row. Category names map to UUIDs through a map kept for one
 * conversion call.
 */
package com.samsung.android.support.senl.document.memoconverter;

import android.content.ContentResolver;
import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;

import com.samsung.android.support.senl.document.data.ConverterFileDataAdapter;
import com.samsung.android.support.senl.document.delegator.AppDelegator;
import com.samsung.android.support.senl.document.delegator.DocumentLogger;
import com.samsung.android.support.senl.document.memoconverter.core.Converter;
import com.samsung.android.support.senl.document.memoconverter.core.ConverterUtils;
import com.samsung.android.support.senl.document.memoconverter.core.Html.HtmlUtil;
import com.samsung.android.support.senl.document.util.SDocUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LMemoConverter {
    public static final String AUTHORITY = "com.samsung.android.app.notes";
    /**
     * Content-scheme URI for AUTHORITY; BASE_URI_FILE extends it with "file", and every img src
     * that updateContent builds starts with BASE_URI_FILE followed by "/" and the file name.
     */
    public static final Uri AUTHORITY_URI = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + AUTHORITY);
    public static final Uri BASE_URI_FILE = Uri.withAppendedPath(AUTHORITY_URI, "file");
    public static final String APP_RESOURCE_FOLDER = "resource";
    private static final String TAG = "LMemoConverter";

    /**
     * updateContent ends a piece right after every 100th image tag, so no returned piece holds
     * more than 100 images.
     */
    private static final int MAX_IMAGE_CNT = 100;
    /**
     * Memo text longer than this is cut at fixed positions before conversion, for example 65000
     * characters become chunks of 30000, 30000 and 5000.
     */
    private static final int MAX_CHAR_SIZE = 30000;
    private static final String HTML_START_TAG = "<p>";
    private static final String HTML_END_TAG = "</p>";

    public static final String LMEMO_IDENTIFY_TAG = "<p value=\"memo2\" >";

    /**
     * Set once in the constructor and passed to UUID generation, category creation, SDoc creation
     * and the database update.
     */
    private Context mContext = null;

    public LMemoConverter (Context context) {
        mContext = context;
        // Runs Converter.loadSpenSDK as soon as an instance is built, before any convertToSDoc
        // call can use Converter.
        Converter.loadSpenSDK(mContext);
        DocumentLogger.i(TAG, "LMemoConverter");
    }

    /**
     * get memo count from converted folder
     *
     * @param outDir : not included '/' in end of string
     * @return -1 : failed to get memo count
     */
    public static int getMemoCount (String outDir) {
        // Memory-maps the whole file and decodes it with the platform default charset; the count
        // is the length of the "MemoList" array.
        File infile = new File(outDir + "/memo.json");
        FileInputStream fileInputStream = null;
        int listSize;

        try {
            fileInputStream = new FileInputStream(infile);
            FileChannel fc = fileInputStream.getChannel();
            MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
            String jsonStr = Charset.defaultCharset().decode(bb).toString();

            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.getJSONArray("MemoList");
            listSize = jsonArray.length();

        } catch (IOException | JSONException e) {
            DocumentLogger.e(TAG, "getMemoCount IOException JSONException " + e.getMessage());
            listSize = -1;
        } finally {
            // Closing happens even when parsing failed; a close error is only logged and does not
            // change the returned count.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    DocumentLogger.e(TAG, "getMemoCount IOException " + e.getMessage());
                }
            }
        }

        return listSize;
    }

    /**
     * Returns at least one piece, because the remainder is always appended at the end. Before the
     * escaping below, each space next to another space has become &nbsp; ("a   b" gives three
     * &nbsp;, while single spaces stay), and each newline closes one paragraph and opens the next.
     */
    private static ArrayList<String> updateContent (String content, String targetDir) {
        ArrayList<String> subList = null;

        // replace multiple white-space to html code
        String finalStr = content.replaceAll("((?<= ) | (?= ))", "&nbsp;");
        // add <p></p> + filter for SDoc content
        finalStr = finalStr.replace("\n", "</p><p>");
        finalStr = HtmlUtil.filterHtml(finalStr);

        // Running the text through fromHtml and then toHtml leaves the inserted paragraph tags
        // escaped, which is why the next two lines restore them. Image markers stay escaped as
        // &lt;img src=&quot;name&quot;/&gt;, the form the pattern below matches.
        finalStr = HtmlUtil.toHtml(AppDelegator.getInstance().charUtils_fromHtml(finalStr));
        finalStr = finalStr.replace("&lt;p&gt;", "<p>");
        finalStr = finalStr.replace("&lt;/p&gt;", "</p>");

        // replace img relative path to absolute path
        Pattern imgPattern = Pattern.compile("&lt;img src=&quot;(\\S+)&quot;/&gt;");
        Matcher matcher = imgPattern.matcher(finalStr);

        // Counting starts at 1, so the split check fires on the 100th, 200th, and later matches.
        int orgImgcnt = 1;
        subList = new ArrayList<>();
        while (matcher.find()) {
            String impImgURI = matcher.group(1);
            // The rotation comes from the EXIF data of targetDir/resource/name and is written into
            // the tag as 0, 90, 180 or 270.
            String orientation = String.valueOf(getOrientation(targetDir + "/" + APP_RESOURCE_FOLDER + "/" + impImgURI));
            String rawImgTag = "<img src=\"" + BASE_URI_FILE + "/" + impImgURI + "\" orientation=\"" + orientation + "\" altText=\"null\"/>";

            // The matcher keeps scanning the string it was created on, so find() still walks
            // through every original marker while finalStr is being rewritten.
            finalStr = finalStr.replace("&lt;img src=&quot;" + impImgURI + "&quot;/&gt;", rawImgTag);
            // split the content after every MAX_IMAGE_CNT images
            if ((orgImgcnt % MAX_IMAGE_CNT) == 0){
                // The text up to the end of the tag just inserted becomes one piece, and finalStr
                // keeps only the rest. With 150 images, the first piece ends at image 100 and the
                // final add holds images 101 to 150.
                int start = finalStr.indexOf(rawImgTag);
                String modImgTag = finalStr.substring(0, start + rawImgTag.length());
                subList.add(modImgTag);
                finalStr = finalStr.substring(modImgTag.length(), finalStr.length());
            }
            orgImgcnt++;
        }
        subList.add(finalStr);

        for(int i = 0; i < subList.size(); i++) {
            String content2 = subList.get(i);
            content2 = content2.replaceFirst(HTML_START_TAG, ""); // if content is nothing, HTML_END_TAG remained

            String htmlEndTag = Matcher.quoteReplacement(HTML_END_TAG);
            String nofilterEndTag = "";
            content2 = replaceLast(content2, htmlEndTag, nofilterEndTag);

            String nofilterHtmlSpace = Matcher.quoteReplacement("<p>&nbsp;");
            content2 = content2.replace("<p> ", nofilterHtmlSpace);
        }

        return subList;
    }

    /**
     * The caller passes fresh, empty maps for each piece, so attFileList lists only the images of
     * that piece. The key is the name after the last slash, and the value is
     * targetDir/resource/name.
     */
    private static String updateContentAndAttList(Context context, String content, String targetDir,
                                                  Map<String, String> attFileList, String audioPath,
                                                  Map<String, String> audioList) {
        // replace img relative path to absolute path
        Pattern imgPattern = Pattern.compile("<img src=\"(\\S+)\" orientation");
        Matcher matcher = imgPattern.matcher(content);

        while (matcher.find()) {
            String impImgURI = matcher.group(1);

            // get additional file list except audio (image)
            String key = getTitleWithExt(impImgURI);
            String fileFullPath = targetDir + "/" + APP_RESOURCE_FOLDER + "/" + getTitleWithExt(impImgURI);
            attFileList.put(key, fileFullPath);

            // change path to absolute path
            int slash = impImgURI.lastIndexOf("/");
            String uri = "";
            // The src keeps its prefix up to and including the last slash and ends with the bare
            // name. Only a src with no slash gets BASE_URI_FILE plus "/" as its prefix.
            if (slash != -1) {
                uri = impImgURI.substring(0, slash + 1);
            } else {
                uri = BASE_URI_FILE + "/";
            }

            content = content.replaceFirst(impImgURI, uri + getTitleWithExt(impImgURI));
        }

        // When the memo has audio, one entry keyed by a freshly generated UUID points to the audio
        // file under resource.
        if (!audioPath.isEmpty()) {
            String uuid = AppDelegator.getInstance().newUUID(context);
            String fileFullPath = targetDir + "/" + APP_RESOURCE_FOLDER + "/" + getTitleWithExt(audioPath);
            audioList.put(uuid, fileFullPath);
        }

        return content;
    }

    /**
     * convert LMemo to SDoc format
     *
     * @param outDir : not included '/' in end of string
     * @param progressListener : notified after each memo is converted
     * @return false : failed to read the memo list
     * @throws IOException
     * @throws JSONException
     */
    public boolean convertToSDoc (String outDir, ProgressListener progressListener)
            throws IOException, JSONException {
        // This map lives for one call only: a category name seen with a UUID, or created through
        // Converter.addCategory, reuses that UUID for later memos with the same name.
        HashMap<String, String> categoryNameUUIDMap = new HashMap<>();

        String jsonDir = outDir + "/memo.json";
        File infile = new File(jsonDir);
        // A missing memo.json throws FileNotFoundException, and bad JSON throws JSONException.
        // Neither case returns false.
        FileInputStream fileInputStream = new FileInputStream(infile);
        FileChannel fc = fileInputStream.getChannel();
        MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
        String jsonStr = Charset.defaultCharset().decode(bb).toString();
        fileInputStream.close();

        if (jsonStr == null) {
            DocumentLogger.e(TAG, "convertToSDoc() - jsonStr is NULL!!");
            return false;
        }

        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray jsonArray = jsonObject.getJSONArray("MemoList");
        int listSize = jsonArray.length();

        // Title, creation time, modification time and content are required fields read by fixed
        // index in ConverterUtils.ETC_MEMO_COLUMNS; if one is missing, the whole conversion stops
        // with an exception.
        for (int listIndex = 0; listIndex < listSize; listIndex++) {
            JSONObject memoObject = jsonArray.getJSONObject(listIndex);

            String title = memoObject.getString(ConverterUtils.ETC_MEMO_COLUMNS[0]);
            long createdAt = memoObject.getLong(ConverterUtils.ETC_MEMO_COLUMNS[1]);
            long lastModifiedAt = memoObject.getLong(ConverterUtils.ETC_MEMO_COLUMNS[2]);
            String contentHtml = memoObject.getString(ConverterUtils.ETC_MEMO_COLUMNS[4]);
            DocumentLogger.i(TAG, listIndex + " : content : " + SDocUtil.logPath(contentHtml));

            String category = "";
            String audioPath = "";
            String categoryUuid = "";
            // Category and audio path share one try block: if the category is missing, the audio
            // path is not read and stays empty.
            try {
                category = memoObject.getString(ConverterUtils.ETC_MEMO_COLUMNS[3]);
                audioPath = memoObject.getString(ConverterUtils.ETC_MEMO_COLUMNS[5]);
            } catch (JSONException e) {
                DocumentLogger.i(TAG, "Skip category|voicememo");
            }
            try {
                categoryUuid = memoObject.getString(ConverterUtils.ETC_MEMO_COLUMNS[6]);
            } catch (JSONException e) {
                DocumentLogger.i(TAG, "Failed to get folderUuid");
            }

            ArrayList<String> subList = new ArrayList<>();

            if (contentHtml != null) {
                int contentLenth = contentHtml.length();
                if (contentLenth > MAX_CHAR_SIZE){
                    ArrayList<String> tempList;

                    // This is ceiling division: 65000 characters gives 2 + 1 = 3 chunks covering
                    // [0,30000), [30000,60000) and [60000,65000). Each chunk is converted on its
                    // own and may yield several pieces.
                    int subLen = (contentLenth / MAX_CHAR_SIZE) + (((contentLenth % MAX_CHAR_SIZE) > 0) ? 1 : 0);
                    for (int cnt = 0; cnt < subLen; cnt++) {
                        int start = cnt * MAX_CHAR_SIZE;
                        int end = Math.min((cnt + 1) * MAX_CHAR_SIZE, contentLenth);
                        String subStr = contentHtml.substring(start, end);

                        tempList = updateContent(subStr, outDir);
                        if (tempList != null && tempList.size() > 0) {
                            subList.addAll(tempList);
                        }
                    }
                } else {
                    ArrayList<String> tempList = updateContent(contentHtml, outDir);
                    if (tempList != null && tempList.size() > 0) {
                        subList.addAll(tempList);
                    }
                }
            } else {
                // A null content still yields one empty piece, so the memo still produces one
                // SDoc.
                subList.add("");
            }

            ArrayList<String> uuidList = new ArrayList<>();
            // Each piece becomes a separate SDoc with a new UUID, sharing the title and timestamps
            // of its memo.
            for(String content : subList) {
                Map<String, String> attFileList = new HashMap<>();
                Map<String, String> audioList = new HashMap<>();

                content = updateContentAndAttList(mContext, content, outDir, attFileList, audioPath, audioList);
                DocumentLogger.i(TAG, listIndex + " : subContent : " + SDocUtil.logPath(content));

                content = content.replaceAll(".png", "");

                Converter.SDocData sdocInfoData = new Converter.SDocData();
                sdocInfoData.uuid = AppDelegator.getInstance().newUUID(mContext);
                sdocInfoData.content = content;
                sdocInfoData.createdAt = String.valueOf(createdAt);
                sdocInfoData.lastModifiedAt = String.valueOf(lastModifiedAt);
                sdocInfoData.title = title;

                ArrayList<ConverterFileDataAdapter> imgList = new ArrayList<>();
                // Keys containing ".MOV" are skipped. A name with ".png" gets image/png and the
                // part before the last ".png" as its uuid, so "abc.png" becomes "abc". Any other
                // name keeps its full text and defaults to image/jpg.
                for (Map.Entry<String, String> mapElement : attFileList.entrySet()) {
                    String key = mapElement.getKey();
                    if (key.contains(".MOV")) {
                        continue;
                    }

                    int dotIndex = -1;
                    String mimeType = "image/jpg";
                    final String pngStr = ".png";
                    dotIndex = key.lastIndexOf(pngStr);
                    if (dotIndex != -1) {
                        mimeType = "image/png";
                        key = key.substring(0, dotIndex);
                    }
                    String path = mapElement.getValue();

                    int angle = getOrientation(path);

                    ConverterFileDataAdapter fileInfo = new ConverterFileDataAdapter();
                    fileInfo.mime_type = mimeType;
                    fileInfo.curFullPath = path;
                    fileInfo.uuid = key;
                    fileInfo.orientation = String.valueOf(angle);
                    imgList.add(fileInfo);
                }

                Converter.SDocDBData additionalData = new Converter.SDocDBData();

                // An explicit folder UUID wins and is cached under the name. Without one, a cached
                // UUID for the name is reused; otherwise a new category is created and cached.
                // With neither a name nor a UUID, the category stays unset.
                if ((categoryUuid != null) && (categoryUuid.length() > 0)) {
                    additionalData.category = categoryUuid;
                    // Cache non-null categoryUUID to reuse it in next categories.
                    if ((category != null) && (category.length() > 0)) {
                        categoryNameUUIDMap.put(category, categoryUuid);
                    }
                } else {
                    if ((category != null) && (category.length() > 0)) {
                        if (categoryNameUUIDMap.containsKey(category)) {
                            additionalData.category = categoryNameUUIDMap.get(category);
                        } else {
                            additionalData.category = Converter.addCategory(mContext, category);
                            categoryNameUUIDMap.put(category, additionalData.category);
                        }
                    }
                }

                // createSDoc must run before updateSDocDB, which takes the returned path. The
                // stripped text is built from the whole memo, not just this piece, and the new
                // uuidKey is what the listener receives.
                String finalPath = Converter.createSDoc(mContext, sdocInfoData, imgList, null);

                String uuidKey = AppDelegator.getInstance().newUUID(mContext);
                additionalData.prevUUID = sdocInfoData.uuid;
                additionalData.strippedContent = AppDelegator.getInstance().charUtils_fromHtml(contentHtml).toString();
                additionalData.lastModifiedTime = sdocInfoData.lastModifiedAt;
                Converter.updateSDocDB(mContext, finalPath, additionalData, uuidKey);

                uuidList.add(uuidKey);
            }

            // Notify progress with the uuids created for this memo.
            if (progressListener != null) {
                // Progress is reported once per memo, after all its pieces: a 1-based count of
                // memos done, the memo total, and the keys for this memo.
                progressListener.onProgress(listIndex+1, listSize, uuidList);
            }

        }

        // Reached only when every memo has been converted; failures leave by exception instead.
        return true;
    }

    /**
     * Translates the EXIF orientation tag to clockwise degrees (90, 180 or 270). Any other value,
     * a missing tag, or an unreadable file (logged) gives 0.
     */
    private static int getOrientation (String filePath) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                default:
                    rotate = 0;
            }
        } catch (IOException e) {
            DocumentLogger.i(TAG, "getOrientation()" + e);
        }

        return rotate;
    }

    /**
     * Returns the text after the last "/", so ".../file/a.png" becomes "a.png"; input with no
     * slash returns "tmp" rather than the input itself.
     */
    private static String getTitleWithExt(String uri) {
        String tmpName = "tmp";
        final String tmpSlash = "/";
        int index = uri.lastIndexOf(tmpSlash);
        if (index >= 0) {
            tmpName = uri.substring(index + 1);
        }

        return tmpName;
    }

    /**
     * Finds the last occurrence as literal text, then applies replaceFirst on the tail, so regex
     * and replacement follow regex rules there. If the text is absent, it is returned unchanged;
     * for example, "<p>a</p><p>b</p>" with "</p>" becomes "<p>a</p><p>b".
     */
    private static String replaceLast(String text, String regex, String replacement) {
        int lastIndex = text.lastIndexOf(regex);
        if(lastIndex < 0) {
            return text;
        }

        String tail = text.substring(lastIndex).replaceFirst(regex, replacement);
        return text.substring(0,lastIndex) + tail;
    }
}
