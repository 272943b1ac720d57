package com.samsung.android.penengine;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfManager;
import com.samsung.android.sdk.composer.pdf.SpenNotePdfManager.ResultType;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the pen engine's PDF manager of an open note (see PenEngine; the renderer that draws
 * a PDF's pages is not rebuilt): attaching a PDF puts one page for each page of the PDF into the
 * composer's note at the given index, at the note's page width in the PDF page's proportions (PDFBox
 * reads the file), each marked as holding its PDF page. Its other native methods keep their defaults.
 */
@Implements(value = SpenNotePdfManager.class, isInAndroidSdk = false)
public class ShadowSpenNotePdfManager {
    /** The composer whose note each manager attaches to; ShadowSpenComposerImpl hands the handles out. */
    static final Map<Long, Long> sComposers = new ConcurrentHashMap<>();

    @Implementation
    protected static int Native_attachFile(long nativeHandle, String dataPath, int position, String filePath,
            String password, int option, boolean addCookie) {
        Long composer = sComposers.get(nativeHandle);
        SpenWNote document = composer != null ? ShadowSpenComposerImpl.document(composer) : null;
        PenEngine.Note note = document != null ? PenEngine.note(ReflectionHelpers.<Integer>getField(document, "mHandle")) : null;
        if (note == null || position < 0 || position > note.pages.size()) {
            return ResultType.RESULT_TYPE_ERROR_UNKNOWN.ordinal();
        }
        try (PDDocument pdf = Loader.loadPDF(new File(filePath), password)) {
            int width = note.get("pageDefaultWidth", 1080);
            synchronized (PenEngine.class) {
                for (PDPage page : pdf.getPages()) {
                    float ratio = page.getMediaBox().getHeight() / page.getMediaBox().getWidth();
                    PenEngine.Page added = PenEngine.newPage(width, Math.round(width * ratio));
                    added.pdf = true;
                    note.pages.add(position++, added);
                }
                note.changed = true;
            }
            return ResultType.RESULT_TYPE_SUCCESS.ordinal();
        } catch (InvalidPasswordException e) {
            return ResultType.RESULT_TYPE_ERROR_PASSWORD.ordinal();
        } catch (IOException e) {
            return ResultType.RESULT_TYPE_ERROR_FORMAT.ordinal();
        }
    }

    @Implementation
    protected static void Native_finalize(long nativeHandle) {
        sComposers.remove(nativeHandle);
    }
}
