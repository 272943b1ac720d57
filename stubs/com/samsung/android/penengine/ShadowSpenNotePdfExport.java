package com.samsung.android.penengine;

import android.graphics.Color;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfExport;
import com.samsung.android.sdk.composer.pdf.SpenNotePdfManager.ResultType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the pen engine's PDF exporter (see PenEngine; the engine's renderer is not rebuilt):
 * writes the note set on it as a plain PDF that holds its text, the title and body first, then
 * the text of each page's objects, in lines of Helvetica on pages of the note's page size, each
 * filled with its page's background colour (or the colour set for transparent pages).
 */
@Implements(value = SpenNotePdfExport.class, isInAndroidSdk = false)
public class ShadowSpenNotePdfExport {
    private static final int FONT_SIZE = 28;
    private static final int LEADING = 36;
    private static final int MARGIN = 48;
    private static final Map<Long, Export> sExports = new HashMap<>();
    private static long sNextHandle = 1;

    private static final class Export {
        int noteHandle;
        int transparentColor = Color.WHITE;
        boolean canceled;
    }

    @Implementation
    protected static synchronized long Native_init(long displayHandle, long configHandle, int type) {
        long handle = sNextHandle++;
        sExports.put(handle, new Export());
        return handle;
    }

    @Implementation
    protected static synchronized boolean Native_setDocument(long nativeHandle, long noteHandle) {
        Export export = sExports.get(nativeHandle);
        if (export == null || PenEngine.note((int) noteHandle) == null) {
            return false;
        }
        export.noteHandle = (int) noteHandle;
        return true;
    }

    @Implementation
    protected static synchronized boolean Native_setTransparentBackgroundColor(long nativeHandle, int color) {
        Export export = sExports.get(nativeHandle);
        if (export != null) {
            export.transparentColor = color;
        }
        return export != null;
    }

    @Implementation
    protected static synchronized void Native_cancelExportFile(long nativeHandle) {
        Export export = sExports.get(nativeHandle);
        if (export != null) {
            export.canceled = true;
        }
    }

    @Implementation
    protected static synchronized void Native_finalize(long handle) {
        sExports.remove(handle);
    }

    @Implementation
    protected static int Native_exportFile(long nativeHandle, int type, String dstPath) {
        return Native_exportFileWithCreationDate(nativeHandle, type, dstPath, null);
    }

    /** The date is written as the PDF's creation date, as given. */
    @Implementation
    protected static synchronized int Native_exportFileWithCreationDate(long nativeHandle, int type, String dstPath,
            String date) {
        Export export = sExports.get(nativeHandle);
        PenEngine.Note note = export != null ? PenEngine.note(export.noteHandle) : null;
        if (note == null) {
            return ResultType.RESULT_TYPE_ERROR_UNKNOWN.ordinal();
        }
        if (export.canceled) {
            return ResultType.RESULT_TYPE_CANCEL.ordinal();
        }
        try (OutputStream out = new FileOutputStream(dstPath)) {
            out.write(toPdf(note, export.transparentColor, date));
            return ResultType.RESULT_TYPE_SUCCESS.ordinal();
        } catch (IOException e) {
            return ResultType.RESULT_TYPE_ERROR_IO.ordinal();
        }
    }

    private static byte[] toPdf(PenEngine.Note note, int transparentColor, String date) {
        int width = note.get("pageDefaultWidth", 1080);
        int height = note.get("pageDefaultHeight", Math.round(width * 1.414f));
        int background = note.pages.isEmpty() ? Color.WHITE : note.pages.get(0).backgroundColor;
        List<String> lines = new ArrayList<>();
        if (note.title != null && !note.title.text().isEmpty()) {
            wrap(note.title.text(), width, lines);
        }
        if (note.body != null) {
            wrap(note.body.text(), width, lines);
        }
        for (PenEngine.Page page : note.pages) {
            for (PenEngine.Obj obj : page.objects) {
                wrap(obj.text(), width, lines);
            }
        }
        int perPage = Math.max(1, (height - 2 * MARGIN) / LEADING);
        int pageCount = Math.max(Math.max(1, note.pages.size()), (lines.size() + perPage - 1) / perPage);

        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pageCount; i++) {
            kids.append(5 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pageCount + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        objects.add(date != null ? "<< /Producer (pen engine stand-in) /CreationDate (" + escape(date) + ") >>"
                : "<< /Producer (pen engine stand-in) >>");
        for (int i = 0; i < pageCount; i++) {
            int color = i < note.pages.size() ? note.pages.get(i).backgroundColor : background;
            if (Color.alpha(color) == 0) {
                color = transparentColor;
            }
            StringBuilder content = new StringBuilder();
            content.append(String.format(java.util.Locale.US, "%.3f %.3f %.3f rg 0 0 %d %d re f\n",
                    Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, width, height));
            content.append("0 0 0 rg BT /F1 ").append(FONT_SIZE).append(" Tf ").append(LEADING).append(" TL ")
                    .append(MARGIN).append(' ').append(height - MARGIN - FONT_SIZE).append(" Td\n");
            for (int j = i * perPage; j < Math.min(lines.size(), (i + 1) * perPage); j++) {
                content.append('(').append(escape(lines.get(j))).append(") Tj T*\n");
            }
            content.append("ET\n");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + ' ' + height
                    + "] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (6 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "endstream");
        }

        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        write(pdf, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format(java.util.Locale.US, "%010d 00000 n \n", pdf.size()));
            write(pdf, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xrefOffset = pdf.size();
        write(pdf, xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R /Info 4 0 R >>\nstartxref\n"
                + xrefOffset + "\n%%EOF\n");
        return pdf.toByteArray();
    }

    /** Splits text into its lines, each cut to what fits the page's width. */
    private static void wrap(String text, int width, List<String> lines) {
        int perLine = Math.max(1, (width - 2 * MARGIN) * 2 / FONT_SIZE);
        for (String line : text.split("\n", -1)) {
            for (int start = 0; start < line.length(); start += perLine) {
                lines.add(line.substring(start, Math.min(line.length(), start + perLine)));
            }
            if (line.isEmpty() && !text.isEmpty()) {
                lines.add("");
            }
        }
    }

    /** Helvetica's characters are Latin-1; others show as '?'. */
    private static String escape(String text) {
        StringBuilder escaped = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                escaped.append('\\').append(c);
            } else {
                escaped.append(c >= 0x20 && c <= 0xff ? c : '?');
            }
        }
        return escaped.toString();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
}
