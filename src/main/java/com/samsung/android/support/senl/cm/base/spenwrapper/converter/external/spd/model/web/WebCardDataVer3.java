/*
 * createWebCard starts from a card titled with the address, asks makePreview for the page's meta
 * tags, then tries each og:image address in page order through saveImage until one is written. The
 * page and the images are both fetched by read, which stops at a byte cap. saveImage downsamples
 * and narrows the image to screenMinSize before writing a JPEG into the cache folder. Everything
 * runs on the calling thread with blocking HTTP, and an unreadable page or image leaves the card's
 * fallback values in place.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds a web card from the page itself: reads its title, description and preview image from the
 * page's meta tags, and keeps the image, scaled to the screen, in the cache folder.
 */
public class WebCardDataVer3 {
    private static final String TAG = "WebCardDataVer3";
    private static final int TIMEOUT_MS = 10000;
    /**
     * This is the cap for the page, and also for images when screenMinSize is not positive: 512 *
     * 1024 = 524288 bytes.
     */
    private static final int MAX_PAGE_BYTES = 512 * 1024;
    private static final Pattern META = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    /**
     * Captures the attribute name, then a value in double quotes (group 3) or single quotes (group
     * 4); unquoted values are not matched.
     */
    private static final Pattern ATTR = Pattern.compile("(\\w[\\w:-]*)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /**
     * Without previews, or when the page can't be read, the card shows the address as its title.
     */
    public static WebCardDataBase createWebCard(String url, String cachePath, boolean showPreview, float screenMinSize) {
        WebCardDataBase card = new WebCardDataBase();
        card.url = url;
        card.title = url;
        card.description = "";
        if (!showPreview) {
            return card;
        }
        LinkSourceContentVer3 content = makePreview(url);
        if (content == null) {
            return card;
        }
        // An empty page title keeps the address as the title, but the description is copied even
        // when it is empty.
        if (!TextUtils.isEmpty(content.getTitle())) {
            card.title = content.getTitle();
        }
        card.description = content.getDescription();
        // Images are tried in page order, and the first one saved wins; if none is saved, path
        // stays null and imageTypeId stays IMAGE_TYPE_NONE.
        for (String image : content.getImages()) {
            String path = saveImage(image, cachePath, screenMinSize);
            if (path != null) {
                card.path = path;
                card.imageTypeId = WebCardDataBase.IMAGE_TYPE_THUMBNAIL;
                break;
            }
        }
        return card;
    }

    /**
     * Returns null when the page can't be read.
     */
    public static LinkSourceContentVer3 makePreview(String url) {
        String html;
        try {
            byte[] page = read(url, MAX_PAGE_BYTES);
            if (page == null) {
                return null;
            }
            html = new String(page, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LoggerBase.e(TAG, "makePreview# " + e.getMessage());
            return null;
        }
        LinkSourceContentVer3 content = new LinkSourceContentVer3();
        content.setUrl(url);
        String title = null;
        String description = null;
        List<String> images = new ArrayList<>();
        Matcher meta = META.matcher(html);
        while (meta.find()) {
            String key = null;
            String value = null;
            // Within one tag, the last property or name attribute and the last content attribute
            // win; a tag that lacks either is skipped.
            Matcher attr = ATTR.matcher(meta.group());
            while (attr.find()) {
                String name = attr.group(1).toLowerCase();
                String text = attr.group(3) != null ? attr.group(3) : attr.group(4);
                if (name.equals("property") || name.equals("name")) {
                    key = text.toLowerCase();
                } else if (name.equals("content")) {
                    value = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
                }
            }
            if (key == null || value == null) {
                continue;
            }
            if (key.equals("og:title")) {
                title = value;
            } else if (key.equals("og:description") || (key.equals("description") && description == null)) {
                description = value;
            } else if (key.equals("og:image")) {
                images.add(resolve(url, value));
            }
        }
        if (title == null) {
            Matcher titleTag = TITLE.matcher(html);
            if (titleTag.find()) {
                title = Html.fromHtml(titleTag.group(1).trim(), Html.FROM_HTML_MODE_LEGACY).toString();
            }
        }
        content.setTitle(title == null ? "" : title);
        content.setDescription(description == null ? "" : description);
        content.setImages(images);
        return content;
    }

    /**
     * Returns link unchanged when base or the combined address can't be parsed, since
     * MalformedURLException is an IOException.
     */
    private static String resolve(String base, String link) {
        try {
            return new URL(new URL(base), link).toString();
        } catch (IOException e) {
            return link;
        }
    }

    private static String saveImage(String imageUrl, String cachePath, float screenMinSize) {
        try {
            // The cap allows four bytes per pixel of a square whose side is screenMinSize: 1080
            // gives 1080 * 1080 * 4 = 4665600. The math is done in long and clamped to
            // Integer.MAX_VALUE so it can't overflow int.
            int maxBytes = screenMinSize > 0
                    ? (int) Math.min(Integer.MAX_VALUE, (long) screenMinSize * (long) screenMinSize * 4L)
                    : MAX_PAGE_BYTES;
            byte[] data = read(imageUrl, maxBytes);
            // A download that reaches the cap counts as too large and is dropped, not decoded from
            // cut-off bytes.
            if (data == null || data.length >= maxBytes) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = 1;
            if (screenMinSize > 0) {
                // Doubles the sample size while one more halving would still leave the width at
                // least screenMinSize. For example, width 4000 at 1080: 4000/2 = 2000 gives 2,
                // then 4000/4 = 1000 stops, so the image decodes about 2000 wide.
                while (options.outWidth / (options.inSampleSize * 2) >= screenMinSize) {
                    options.inSampleSize *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap == null) {
                return null;
            }
            // This only narrows, and the height keeps the aspect ratio with a minimum of 1: 2000 x
            // 1500 at 1080 becomes 1080 x 810.
            if (screenMinSize > 0 && bitmap.getWidth() > screenMinSize) {
                int width = (int) screenMinSize;
                int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            File dir = new File(cachePath);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            // The name comes from the address's hash, so a repeated address overwrites one file,
            // and addresses with equal hashes share it.
            File file = new File(dir, "webcard_" + Integer.toHexString(imageUrl.hashCode()) + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getPath();
        } catch (IOException e) {
            LoggerBase.e(TAG, "saveImage# " + e.getMessage());
            return null;
        }
    }

    private static byte[] read(String url, int maxBytes) throws IOException {
        HttpURLConnection connection = WebConstructor.getConnection(url);
        if (connection == null) {
            return null;
        }
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // The cap is checked before each read, so the result can pass maxBytes by up to
                // 8191 bytes; saveImage relies on reaching the cap to reject oversized images.
                while (out.size() < maxBytes && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            // This runs on every path, including the null returned for a non-OK status and an
            // exception while reading.
            connection.disconnect();
        }
    }
}
