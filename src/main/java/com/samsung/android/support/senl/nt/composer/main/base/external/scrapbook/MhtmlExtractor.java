/*
 * Unpacks an MHTML archive into a destination directory and returns the path of the page chosen as
 * the main HTML file. extract runs the steps in a fixed order. separateContentsByBoundary and
 * convertToStringBuilder split the file into MediaContent parts. extractResource then gives each
 * part a local file name, writes base64 fonts and images straight away, and records the HTML and
 * CSS parts. Finally each HTML/CSS part is decoded (unescapeHtml), has its references rewritten to
 * the local names (replaceToLocalPath), loses its img srcset attributes (updateSrcSet) and is
 * written out (writeFile). All per-run state lives in one Data object, so the name maps must be
 * complete before any rewriting starts.
 */
package com.samsung.android.support.senl.nt.composer.main.base.external.scrapbook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.external.scrapbook.decoder.QuotedPrintable;
import com.samsung.android.support.senl.nt.composer.main.base.external.scrapbook.decoder.StringEscapeUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps only the archive path and a context; the archive file is read afresh on each call to
 * extract.
 */
class MhtmlExtractor {
    private static final String TAG = "MhtmlExtractor";
    /**
     * File name given to the main HTML page inside the destination directory; extract returns its
     * absolute path.
     */
    public static final String EXTRACTED_HTML_FILE_MAIN = "extract_main.html";
    private final Context mContext;
    private final String mMhtmlPath;

    /**
     * Shared state for one extract run, filled by extractResource and read by the rewrite and
     * write steps.
     */
    public static class Data {
        int fontCount;
        /**
         * Numbers image files and also the html_N and css_N files, because extractResource draws
         * all of those names from this one counter.
         */
        int imageCount;
        boolean bFoundMainHtml;
        String url;
        String destDir;
        ArrayList<MediaContent> mcList;
        ArrayList<MediaContent> htmlList;
        /**
         * Maps the Content-Location of each HTML/CSS part to the output file name it is saved
         * under.
         */
        HashMap<String, String> replaceHtmlSrc;
        /**
         * Maps a location (or Content-ID when there is no location) to the local file name that
         * replaceToLocalPath substitutes into the text; the main page's own location is left out.
         */
        HashMap<String, String> srcListToReplace;

        public Data(ArrayList<MediaContent> mcList, String url, String destDir) {
            this.fontCount = 0;
            this.imageCount = 0;
            this.bFoundMainHtml = false;
            this.mcList = mcList;
            this.url = url;
            this.destDir = destDir;
            this.replaceHtmlSrc = new HashMap<>();
            this.htmlList = new ArrayList<>();
            this.srcListToReplace = new HashMap<>();
        }
    }

    /**
     * Known image types get a fixed extension, and any other subtype is appended as it stands; for
     * example, "image/svg+xml" with name "image_3" gives "image_3.svg+xml", and subtype "*" adds
     * nothing.
     */
    private String addExtension(String originFileName, String type, String subType) {
        String extFileName;
        if ("image/png".equals(type)) {
            extFileName = originFileName + ".png";
        } else if ("image/jpeg".equals(type)) {
            extFileName = originFileName + ".jpg";
        } else if ("image/gif".equals(type)) {
            extFileName = originFileName + ".gif";
        } else if ("*".equals(subType)) {
            extFileName = originFileName;
        } else {
            extFileName = originFileName + "." + subType;
        }
        return extFileName;
    }

    /**
     * The mapping is stored before decoding, so a failed write still leaves references pointing at
     * fontN.woff; write errors are only logged.
     */
    private void extractFont(Data data, MediaContent mc) {
        String fileName = "font" + data.fontCount++ + ".woff";
        String key = !TextUtils.isEmpty(mc.location) ? mc.location : (!TextUtils.isEmpty(mc.contentId) ? mc.contentId : null);
        data.srcListToReplace.put(key, fileName);

        // The part body is base64 text with CRLF line ends, as convertToStringBuilder rebuilt it.
        byte[] decode = Base64.decode(mc.data, Base64.CRLF);
        try(FileOutputStream out = new FileOutputStream(data.destDir + "/" + fileName)) {
            out.write(decode);
        } catch (Exception e) {
            LoggerBase.v(TAG, "extractFont: Exception] " + e);
        }
    }

    /**
     * Names images image_N plus an extension; for example, an image/jpeg part taken when
     * imageCount is 2 becomes image_2.jpg and the counter moves to 3.
     */
    private void extractImage(Data data, MediaContent mc) {
        String imgName = "image_";
        imgName = imgName + data.imageCount++;
        String subType = mc.type.replace("image/", "");
        String extFileName = addExtension(imgName, mc.type, subType);
        String key = !TextUtils.isEmpty(mc.location) ? mc.location : (!TextUtils.isEmpty(mc.contentId) ? mc.contentId : null);
        // This single fixed key always gets the name icon_memo.png, whatever the part's declared
        // type.
        if ("http://com.samsung.android.app.pinboard/icon_memo".equals(key)) {
            extFileName = "icon_memo.png";
        }
        // The extension comes from the part header, so the name is checked to stay inside destDir;
        // a rejected image is not mapped, and references to it stay unchanged.
        if (!isInDirectory(data.destDir, extFileName)) {
            LoggerBase.e(TAG, "extractImage: invalid file name");
            return;
        }
        data.srcListToReplace.put(key, extFileName);

        byte[] decode = Base64.decode(mc.data, Base64.CRLF);
        // GIF data is re-encoded by handleGif under the same .gif name, and other types are
        // written as decoded.
        if ("image/gif".equals(mc.type)) {
            handleGif(data.destDir, extFileName, decode);
        } else {
            try(FileOutputStream out = new FileOutputStream(data.destDir + "/" + extFileName)) {
                out.write(decode);
            } catch (Exception e) {
                LoggerBase.v(TAG, "extractImage: Exception] " + e);
            }
        }
    }

    /**
     * Canonical paths resolve ".." and links before comparing. Appending the separator stops
     * "/a/bc" from passing as inside "/a/b", and the directory itself fails. Any IOException
     * counts as outside.
     */
    private boolean isInDirectory(String dir, String fileName) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir, fileName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Walks the parts in file order, so the names follow that order; for example, [html, png, css]
     * gives html_0.html, image_1.png, css_2.css.
     */
    private void extractResource(Data data) {
        for (MediaContent mc : data.mcList) {
            if ("text/html".equals(mc.type)) {
                String targetHtml = "html_" + data.imageCount++ + ".html";
                data.replaceHtmlSrc.put(mc.location, targetHtml);
                // The page whose location equals the requested url is marked as found and is not
                // added to srcListToReplace, so links to it are not rewritten to html_N.
                if (data.url.equals(mc.location)) {
                    data.bFoundMainHtml = true;
                } else {
                    data.srcListToReplace.put(mc.location, targetHtml);
                }
                data.htmlList.add(mc);
            } else if ("text/css".equals(mc.type)) {
                String targetCss = "css_" + data.imageCount++ + ".css";
                data.replaceHtmlSrc.put(mc.location, targetCss);
                data.srcListToReplace.put(mc.location, targetCss);
                data.htmlList.add(mc);
            } else if (((mc.type.contains("application/x-font-woff") && mc.encoding.contains("base64"))
                    || (mc.type.contains("application/octet-stream") && mc.encoding.contains("base64") && mc.location.endsWith(".woff")))) {
                extractFont(data, mc);
            } else if (mc.type.contains("image/") && mc.encoding.contains("base64")) {
                extractImage(data, mc);
            }
        }
    }

    /**
     * Reads header lines until one holds a quoted boundary parameter, then hands the same reader
     * to convertToStringBuilder for the body. If no quoted boundary is found, the list stays
     * empty. An IOException is logged and whatever parts were collected are returned, while
     * boundary parse errors are thrown to extract.
     */
    private ArrayList<MediaContent> separateContentsByBoundary(Context context, File file) throws Exception {
        ArrayList<MediaContent> mcList = new ArrayList<>();
        try (FileInputStream fis = new FileInputStream(file);
             InputStreamReader reader = new InputStreamReader(fis, StandardCharsets.UTF_8);
             BufferedReader bufferedReader = new BufferedReader(reader)) {

            String boundary = null;
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains("boundary=")) {
                    String value = line.substring(line.indexOf("boundary="));
                    // Unquoted boundary values are passed over and the search goes on.
                    if (value.contains("\"")) {
                        int startIdx, endIdx;
                        startIdx = value.indexOf('"');
                        if (startIdx == -1) {
                            throw new Exception("Unable to parse boundary : " + line);
                        }
                        endIdx = value.indexOf('"', startIdx + 1);
                        // Catches a missing closing quote too, since indexOf then returns -1,
                        // which is below startIdx.
                        if (startIdx >= endIdx) {
                            throw new Exception("Unable to parse boundary : " + line);
                        }
                        // value starts at "boundary=" and the quotes are removed, e.g. boundary="abc"
                        // gives "--abc", the delimiter-line prefix.
                        boundary = "--" + value.substring(startIdx + 1, endIdx);
                        break;
                    }
                }
            }
            // The reader is already past the boundary declaration, so only the rest of the file is
            // split into parts.
            convertToStringBuilder(boundary, mcList, bufferedReader);
        } catch (IOException e) {
            LoggerBase.v(TAG, "separateContentsByBoundary: IOException] " + e);
        }
        return mcList;
    }

    /**
     * Splits the body line by line. Header lines set the fields of the current part, other lines
     * are added to its body, and each boundary line after the first closes the current part. The
     * closing "--boundary--" line also contains the delimiter, so it closes the last part, and
     * lines after it are dropped.
     */
    private void convertToStringBuilder(String boundary, ArrayList<MediaContent> mcList, BufferedReader reader) throws IOException {
        if (TextUtils.isEmpty(boundary)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        String type = null;
        String encoding = null;
        String location = null;
        String contentId = null;
        String line;
        // The first boundary line only opens the first part
        boolean skipFirst = true;
        while ((line = reader.readLine()) != null) {
            // Header lines are recognised anywhere, so a body line starting with one of these
            // names is taken as a header and left out of the data.
            if (line.toLowerCase().startsWith("content-type:")) {
                type = getValueFromLine(line).toLowerCase();
                continue;
            }
            if (line.toLowerCase().startsWith("content-transfer-encoding:")) {
                encoding = getValueFromLine(line).toLowerCase();
                continue;
            }
            if (line.toLowerCase().startsWith("content-location:")) {
                location = getValueFromLine(line);
                continue;
            }
            if (line.toLowerCase().startsWith("content-id:")) {
                contentId = getValueFromLine(line);
                continue;
            }
            // A substring match, so any line containing the delimiter text splits a part.
            if (line.contains(boundary)) {
                // sb is not cleared here, so lines read before the first delimiter stay at the
                // start of the first part's data.
                if (skipFirst) {
                    skipFirst = false;
                    continue;
                }
                MediaContent mc = new MediaContent();
                mc.type = type;
                mc.encoding = encoding;
                mc.location = location;
                mc.contentId = contentId;
                mc.data = sb.toString();
                mcList.add(mc);
                sb.setLength(0);
                type = null;
                encoding = null;
                location = null;
                contentId = null;
                continue;
            }
            // Trailing whitespace is trimmed and CRLF re-added, so every line of the stored data
            // ends the same way.
            sb.append(line.replaceAll("\\s+$", "")).append('\r').append('\n');
        }
    }

    /**
     * Returns the main page's absolute path, or null when destdir is empty, cannot be created, or
     * yields no parts. The parsing errors thrown by separateContentsByBoundary are caught here,
     * and the run goes on with no parts.
     */
    public String extract(String url, String destdir) {
        LoggerBase.d(TAG, "------- [Start] Mhtml extract ------- ");
        String destMain = null;
        if (TextUtils.isEmpty(destdir)) {
            LoggerBase.e(TAG, "dest directory is empty!!");
            return destMain;
        }

        File destFile = new File(destdir);
        if (!destFile.exists() && !destFile.mkdirs()) {
            return destMain;
        }

        ArrayList<MediaContent> mcList = null;
        try {
            mcList = separateContentsByBoundary(mContext, new File(mMhtmlPath));
        } catch (Exception e) {
            LoggerBase.v(TAG, "extract: Exception] " + e.toString());
        }

        if (mcList != null && !mcList.isEmpty()) {
            Data data = new Data(mcList, url, destdir);
            extractResource(data);
            int cnt = 0;
            boolean mainFile = false;
            // cnt counts every entry, including skipped ones, so "cnt == 1" always means the first
            // entry in htmlList.
            for (MediaContent mc : data.htmlList) {
                cnt++;
                if (mc == null) {
                    continue;
                }
                if (TextUtils.isEmpty(mc.data)) {
                    continue;
                }
                String charset = unescapeHtml(mc);
                if (charset == null) {
                    continue;
                }
                replaceToLocalPath(data, mc);
                updateSrcSet(mc);
                File targetFile;
                // The main file is the first entry that matches one of three cases. The first is a
                // lone HTML/CSS entry that is text/html. The second is the first entry, of any
                // type, when there are several and none matched url. The third is the entry whose
                // location equals url. For example, with [css, html] and no url match, the CSS
                // part is saved as extract_main.html.
                if (!mainFile && ((data.replaceHtmlSrc.size() == 1 && "text/html".equals(mc.type)) ||
                        (cnt == 1 && data.replaceHtmlSrc.size() > 1 && !data.bFoundMainHtml) ||
                        (url.equals(mc.location)))
                ) {
                    targetFile = new File(destFile, EXTRACTED_HTML_FILE_MAIN);
                    mainFile = true;
                    destMain = targetFile.getAbsolutePath();
                } else {
                    // Parts that share a location share one file name, so a later one overwrites
                    // the earlier file.
                    targetFile = new File(destFile, data.replaceHtmlSrc.get(mc.location));
                }

                // writeFile's result replaces destMain after every file, so a failed write of any
                // file clears it, and only a main file chosen later sets it again.
                destMain = writeFile(destMain, mc, charset, targetFile);

            }
        }
        LoggerBase.d(TAG, "------- [End] Mhtml extract ------- ");
        return destMain;
    }

    /**
     * Removes every double-quoted srcset attribute from img tags, leaving src, which
     * replaceToLocalPath may already have pointed at a local file. origin and remove are parallel
     * lists, and indexOf finds the first equal tag, which gives the same result for identical
     * tags.
     */
    private void updateSrcSet(MediaContent mc) {
        ArrayList<String> origin = new ArrayList<>();
        ArrayList<String> remove = new ArrayList<>();

        Pattern pattern1 = Pattern.compile("<img[^>]*>");
        Matcher matcher1 = pattern1.matcher(mc.data);
        Pattern pattern2 = Pattern.compile("srcset=\"[^\"]*\"");
        while (matcher1.find()) {
            String imgTag = matcher1.group();
            Matcher matcher2 = pattern2.matcher(imgTag);
            while (matcher2.find()) {
                String srcset = matcher2.group();
                origin.add(imgTag);
                remove.add(imgTag.replace(srcset, ""));
            }
        }

        for (String o : origin) {
            mc.data = mc.data.replace(o, remove.get(origin.indexOf(o)));
        }
    }

    /**
     * Decodes the body by its transfer encoding. Base64 is decoded as UTF-8 and 7bit/8bit/binary
     * text is kept as it is. Anything else, including a missing encoding, goes through
     * quoted-printable decoding. If the page's meta charset differs from "UTF-8" (case-sensitive),
     * non-plain data is decoded again in that charset. Returns that charset for writeFile, or null
     * to skip the part.
     */
    private String unescapeHtml(MediaContent mc) {
        String enc = mc.encoding == null ? "" : mc.encoding;
        boolean base64 = enc.contains("base64");
        boolean plain = enc.contains("7bit") || enc.contains("8bit") || enc.contains("binary");
        byte[] bytes = base64 ? Base64.decode(mc.data, Base64.CRLF) : null;
        String html = base64 ? new String(bytes, StandardCharsets.UTF_8)
                : (plain ? mc.data : QuotedPrintable.decodeQuotedPrintable(mc.data));
        String charset = getCharset(html);

        LoggerBase.d(TAG, "charset : " + charset);
        if (!plain && !TextUtils.isEmpty(charset) && !"UTF-8".equals(charset)) {
            try {
                // An unknown charset name raises UnsupportedEncodingException, an IOException, so
                // the part is dropped.
                html = base64 ? new String(bytes, charset) : QuotedPrintable.decodeQuotedPrintable(mc.data, charset);
            } catch (IOException e) {
                LoggerBase.e(TAG, e.getMessage(), e);
                return null;
            }
        }
        if (TextUtils.isEmpty(html)) {
            LoggerBase.e(TAG, "unescaped html is empty!!");
            return null;
        }

        mc.data = html;

        return charset;
    }

    /**
     * Keys are sorted longest first, so a longer URL is replaced before a shorter one that begins
     * it; for example, "…/a.png?x=1" is replaced before "…/a.png". Null keys sort last.
     * Replacement is plain text, so it matches anywhere in the document.
     */
    public void replaceToLocalPath(Data data, MediaContent mc) {
        if (data.srcListToReplace.isEmpty()) {
            return;
        }
        ArrayList<String> keys = new ArrayList<>(data.srcListToReplace.keySet());
        Collections.sort(keys, (a, b) -> (b == null ? 0 : b.length()) - (a == null ? 0 : a.length()));
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            String key = it.next();
            String escapedKey = StringEscapeUtils.escapeUrl(key);
            if (TextUtils.isEmpty(escapedKey)) {
                continue;
            }

            mc.data = mc.data.replace(escapedKey, data.srcListToReplace.get(key));
            if (key.startsWith("http")) {
                // Drops the first "https:" or "http:", so protocol-relative references such as
                // "//host/a.png" are rewritten too.
                String tmp = key.replaceFirst("http(s|):", "");
                tmp = StringEscapeUtils.escapeUrl(tmp);
                if (TextUtils.isEmpty(tmp)) {
                    continue;
                }

                mc.data = mc.data.replace(tmp, data.srcListToReplace.get(key));
            }
        }
    }

    /**
     * Encodes the text in the charset found for the part. Returns destMain unchanged on success
     * and null on any failure, including an unsupported charset name, which arrives as an
     * IOException.
     */
    public String writeFile(String destMain, MediaContent mc, String charset, File targetFile) {
        String mResultHtmlPath = destMain;
        try(FileOutputStream fos = new FileOutputStream(targetFile);
            OutputStreamWriter out = new OutputStreamWriter(fos, charset);
            Writer writer = new BufferedWriter(out)) {

            writer.append(mc.data);
            writer.flush();
        } catch (FileNotFoundException e) {
            LoggerBase.v(TAG, "extract: FileNotFoundException] " + e);
            mResultHtmlPath = null;
        } catch (IOException e) {
            LoggerBase.v(TAG, "extract: IOException] " + e);
            mResultHtmlPath = null;
        }
        return mResultHtmlPath;
    }

    /**
     * Defaults to UTF-8. First tries an HTML5 tag, for example <meta charset="euc-kr"> gives
     * "\"euc-kr\">" after "=", which becomes euc-kr once quotes, ">" and "/" are removed. Then it
     * tries an HTML4 content attribute, where "...; charset=windows-1252\">" is cut at the first
     * quote. Any exception during splitting leaves the default, since charset is assigned last.
     */
    private String getCharset(final String html) {
        String charset = "UTF-8";
        Pattern patternCthHtml5 = Pattern.compile("(<[mM][eE][tT][aA]\\s[cC][hH][aA][rR][sS][eE][tT]).*?(>)");
        Pattern patternChtHtml4 = Pattern.compile("<[mM][eE][tT][aA][\\s\\S]+(?:([cC][hH][aA][rR][sS][eE][tT]=)).*(>)");
        try {
            Matcher matcher;
            String metaCharset;
            if (patternCthHtml5 == null || html == null) {
                return charset;
            }
            matcher = patternCthHtml5.matcher(html);
            if (matcher.find()) {
                metaCharset = matcher.group(0);
                LoggerBase.d(TAG, "find meta charset!! : " + metaCharset);
                metaCharset = StringEscapeUtils.unescapeUrl(metaCharset);
                if (!TextUtils.isEmpty(metaCharset)) {
                    metaCharset = metaCharset.split("=")[1].replace("\"", "");
                    charset = metaCharset.replace(">", "").replace("/", "").trim();
                }
            } else {
                matcher = patternChtHtml4.matcher(html);
                if (!matcher.find()) {
                    return charset;
                }
                metaCharset = matcher.group(0);
                LoggerBase.d(TAG, "find meta charset!! : " + metaCharset);
                metaCharset = StringEscapeUtils.unescapeUrl(metaCharset);
                if (!TextUtils.isEmpty(metaCharset)) {
                    metaCharset = metaCharset.split("[cC][hH][aA][rR][sS][eE][tT]=")[1];
                    metaCharset = metaCharset.split("\"")[0];
                    charset = metaCharset.split(">")[0];
                }
            }
        } catch (Exception e) {
            LoggerBase.d(TAG, "Fail to get charset: " + e);
        }
        return charset;
    }

    /**
     * Returns the trimmed text after the first colon, or "" when there is none or it comes first;
     * parameters stay in the value, for example "text/html; charset=utf-8".
     */
    private String getValueFromLine(String line) {
        String ret = "";
        int idx = line.indexOf(':');
        if (idx > 0) {
            ret = line.substring(idx + 1).trim();
        }
        return ret;
    }

    /**
     * Decodes the GIF to a bitmap and stores it as PNG (the quality value has no effect on
     * lossless PNG). Undecodable data writes nothing, and the bitmap's pixel memory is released in
     * finally.
     */
    private void handleGif(String path, String fileName, byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path + "/" + fileName)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            LoggerBase.e(TAG, "handleGif: Exception] " + e.getMessage());
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * One MIME part: fields are null where the header was absent, and data holds the raw body
     * until unescapeHtml replaces it with decoded text.
     */
    public static class MediaContent {
        public String type;
        public String encoding;
        public String location;
        public String contentId;
        public String data;

        /**
         * Private, so instances can only be created inside MhtmlExtractor, here by
         * convertToStringBuilder.
         */
        private MediaContent() {}
    }

    /**
     * Only stores the arguments; the archive is not opened until extract is called.
     */
    public MhtmlExtractor(Context mContext, String mMhtmlPath) {
        this.mContext = mContext;
        this.mMhtmlPath = mMhtmlPath;
    }
}
