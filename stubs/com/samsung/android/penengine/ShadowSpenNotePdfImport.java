package com.samsung.android.penengine;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfImport;
import com.samsung.android.sdk.composer.pdf.SpenNotePdfManager.ResultType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the pen engine's PDF reader (see PenEngine; the engine's PDF renderer is not
 * rebuilt): reads a PDF's pages and their sizes from its page objects as they stand in the file
 * (objects packed into compressed streams are not read), and attaches them to the note set on it
 * as pages of the note's width in the PDF pages' proportions. Page images are plain white.
 */
@Implements(value = SpenNotePdfImport.class, isInAndroidSdk = false)
public class ShadowSpenNotePdfImport {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
    private static final Map<Long, Integer> sDocuments = new HashMap<>();
    private static long sNextHandle = 1;

    @Implementation
    protected static synchronized long Native_init(long displayHandle, long configHandle) {
        long handle = sNextHandle++;
        sDocuments.put(handle, 0);
        return handle;
    }

    @Implementation
    protected static synchronized boolean Native_setDocument(long nativeHandle, long noteHandle) {
        if (!sDocuments.containsKey(nativeHandle) || PenEngine.note((int) noteHandle) == null) {
            return false;
        }
        sDocuments.put(nativeHandle, (int) noteHandle);
        return true;
    }

    @Implementation
    protected static synchronized void Native_finalize(long handle) {
        sDocuments.remove(handle);
    }

    /** Appends a page to the note for each page of the PDF. */
    @Implementation
    protected static synchronized int Native_attachFile(long nativeHandle, String filesDir, int type, String srcPath,
            String password) {
        Integer noteHandle = sDocuments.get(nativeHandle);
        PenEngine.Note note = noteHandle != null ? PenEngine.note(noteHandle) : null;
        if (note == null) {
            return ResultType.RESULT_TYPE_ERROR_UNKNOWN.ordinal();
        }
        String pdf;
        try {
            pdf = read(srcPath);
        } catch (IOException e) {
            return ResultType.RESULT_TYPE_ERROR_IO.ordinal();
        }
        List<float[]> pages = pages(pdf);
        if (pages == null) {
            return ResultType.RESULT_TYPE_ERROR_FORMAT.ordinal();
        }
        if (isEncrypted(pdf)) {
            return ResultType.RESULT_TYPE_ERROR_PASSWORD.ordinal();
        }
        int width = note.get("pageDefaultWidth", 1080);
        for (float[] size : pages) {
            note.pages.add(PenEngine.newPage(width, Math.round(width * size[1] / size[0])));
        }
        note.changed = true;
        return ResultType.RESULT_TYPE_SUCCESS.ordinal();
    }

    @Implementation
    protected static int Native_getPageCount(long nativeHandle, String srcPath, String password) {
        try {
            List<float[]> pages = pages(read(srcPath));
            return pages != null ? pages.size() : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    /** The height of the page at the given width. */
    @Implementation
    protected static float Native_getPageSize(long nativeHandle, String srcPath, String password, int page,
            float resolutionRatio) {
        try {
            List<float[]> pages = pages(read(srcPath));
            return pages != null && page < pages.size() ? resolutionRatio * pages.get(page)[1] / pages.get(page)[0] : 0f;
        } catch (IOException e) {
            return 0f;
        }
    }

    @Implementation
    protected static boolean Native_getPageImage(long nativeHandle, String srcPath, String password, int page,
            Bitmap bitmap) {
        if (page >= Native_getPageCount(nativeHandle, srcPath, password)) {
            return false;
        }
        bitmap.eraseColor(Color.WHITE);
        return true;
    }

    @Implementation
    protected static boolean Native_hasPassword(long nativeHandle, String srcPath) {
        try {
            return isEncrypted(read(srcPath));
        } catch (IOException e) {
            return false;
        }
    }

    /** A PDF that isn't encrypted leaves its owner every permission. */
    @Implementation
    protected static int Native_hasOwnerPermission(long nativeHandle, String srcPath, String password) {
        try {
            return (isEncrypted(read(srcPath)) ? ResultType.RESULT_TYPE_ERROR_PROTECTED : ResultType.RESULT_TYPE_SUCCESS)
                    .ordinal();
        } catch (IOException e) {
            return ResultType.RESULT_TYPE_ERROR_IO.ordinal();
        }
    }

    private static String read(String path) throws IOException {
        return new String(PenEngine.readFile(path), StandardCharsets.ISO_8859_1);
    }

    private static boolean isEncrypted(String pdf) {
        return pdf.contains("/Encrypt");
    }

    /** Each page's width and height, or null when the file is no PDF or shows no pages. */
    private static List<float[]> pages(String pdf) {
        if (!pdf.startsWith("%PDF-")) {
            return null;
        }
        List<float[]> pages = new ArrayList<>();
        Matcher page = PAGE.matcher(pdf);
        while (page.find()) {
            int end = pdf.indexOf("endobj", page.end());
            int start = pdf.lastIndexOf("obj", page.start());
            Matcher box = MEDIA_BOX.matcher(pdf.substring(Math.max(0, start), end < 0 ? pdf.length() : end));
            float[] size = {612, 792};
            if (box.find()) {
                size[0] = Math.abs(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)));
                size[1] = Math.abs(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
            }
            if (size[0] > 0 && size[1] > 0) {
                pages.add(size);
            }
        }
        return pages.isEmpty() ? null : pages;
    }
}
