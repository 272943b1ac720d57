/*
 * Dumps the text of every note into .txt files in a folder named extractText under the public
 * Documents directory. extractTexts shows a progress dialog and starts a worker thread that lists
 * all documents. For each one, it writes the body text in fixed-size pieces, then the object texts
 * grouped by type. writeToFile handles the files for both paths: it replaces any existing file,
 * trims the text and skips empty output.
 */
package com.samsung.android.support.senl.nt.app.labs.functions.ai;

import android.content.Context;
import android.os.Environment;

import androidx.core.util.Pair;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHelper;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesStrokeSearchEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesContentRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.recognition.NotesStrokeRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LabsAIManager {
    private static final String TAG = "LabsAIManager";
    /**
     * Chunk size in characters: body text is cut at exactly this length, and object text is
     * flushed once it goes past it.
     */
    private static final int SPLIT_UNIT = 5000;

    /**
     * Held weakly so that a long extraction does not keep the caller's Context alive, which means
     * get() can return null.
     */
    private final WeakReference<Context> mContextRef;
    private final NotesDocumentRepository mDocumentRepository;
    private final NotesContentRepository mContentRepository;
    private final NotesStrokeRepository mStrokeRepository;

    public LabsAIManager(Context context) {
        mContextRef = new WeakReference<>(context);
        NotesDataRepositoryFactory factory = NotesDataRepositoryFactory.newInstance(context);
        mDocumentRepository = factory.createDocumentDataRepository();
        mContentRepository = factory.createDocumentContentRepository();
        mStrokeRepository = factory.createDocumentStrokeRepository();
    }

    public void extractTexts() {
        DialogUtils.ProgressDialog dialog = new DialogUtils.ProgressDialog(mContextRef.get());
        dialog.setTitle("extracting texts for AI...");
        dialog.show();
        // The dialog is shown on the calling thread, while the reads and file writes run on a new
        // thread.
        new SenlThreadFactory(TAG).newThread(new Runnable() {
            @Override
            public void run() {
                File basePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
                File extractTextPath = new File(basePath, "extractText");
                // Extraction goes ahead if the folder already exists or can be created; otherwise
                // only a failure toast is shown.
                if (extractTextPath.exists() || extractTextPath.mkdir()) {
                    List<NotesDocumentEntity> entities = mDocumentRepository.getAllDataList(0, false, false);
                    for (NotesDocumentEntity entity : entities) {
                        String documentUUID = entity.getUuid();
                        printBodyText(extractTextPath, documentUUID);
                        printObjectText(extractTextPath, documentUUID);
                    }
                } else {
                    ToastHelper.show(mContextRef.get(), "failed to extract text", 0, false);
                }
                // The dialog is dismissed on both branches, after every document has been
                // processed.
                dialog.dismiss();
            }
        }).start();
    }

    /**
     * Decodes the stripped content as UTF-8 and writes it as SPLIT_UNIT-character pieces named
     * uuid_bodyText_index. With 12000 characters, size is 3, giving pieces 0-5000, 5000-10000 and
     * 10000-12000. With exactly 10000 characters, the third piece is empty and writeToFile skips
     * it, just as it skips the single piece of an empty body.
     */
    private void printBodyText(File outPath, String documentUUID) {
        String bodyText = new String(mContentRepository.getStrippedContent(documentUUID), StandardCharsets.UTF_8);
        int textSize = bodyText.length();
        int size = ((textSize / SPLIT_UNIT) + 1);
        for (int index = 0; index < size; index++) {
            String text = bodyText.substring(index * SPLIT_UNIT, Math.min(textSize, ((index + 1) * SPLIT_UNIT)));
            try {
                // Each piece is written separately, so a failed write is logged and the loop moves
                // on to the next index.
                writeToFile(text, outPath, documentUUID + "_bodyText_" + index);
            } catch (IOException e) {
                ExceptionLogger.v(e, "fail to extract bodyText, index: " + index + ", e: ", TAG);
            }
        }
    }

    private void printObjectText(File outPath, String documentUUID) {
        // Each pair holds the type code passed to the stroke repository and the label used in file
        // names.
        ArrayList<Pair<Integer, String>> filters = new ArrayList<>();
        filters.add(new Pair<>(0, "textBox"));
        filters.add(new Pair<>(1, "hwText"));
        filters.add(new Pair<>(3, "pdfText"));

        for (Pair<Integer, String> filter : filters) {
            StringBuilder sb = new StringBuilder();
            int index = 0;
            for (NotesStrokeSearchEntity strokeSearchEntity : mStrokeRepository.getEntities(documentUUID, filter.first)) {
                sb.append(strokeSearchEntity.getText()).append('\n');
                // Text is flushed only after it passes SPLIT_UNIT, so a piece can exceed that
                // length by up to the last entry plus its newline.
                if (sb.length() > SPLIT_UNIT) {
                    printSplitObjectText(sb.toString(), outPath, documentUUID, filter.second, index++);
                    sb = new StringBuilder();
                }
            }
            // Writes the remainder; if it is empty, or the type had no entries, no file is made
            // for that index.
            printSplitObjectText(sb.toString(), outPath, documentUUID, filter.second, index);
        }
    }

    /**
     * Wraps writeToFile so that an IOException is logged with the type and index instead of ending
     * the loop.
     */
    private static void printSplitObjectText(String objectText, File outPath, String documentUUID, String filterName, int index) {
        try {
            writeToFile(objectText, outPath, documentUUID + "_" + filterName + "_" + index);
        } catch (IOException e) {
            ExceptionLogger.v(e, "fail to extract type: " + filterName + "index: " + index + ", e: ", TAG);
        }
    }

    public static void writeToFile(String text, File basePath, String fileName) throws IOException {
        File dest = new File(basePath, fileName + ".txt");
        // The old file is removed before the empty check, so a rerun with blank text leaves no
        // stale file behind.
        if (dest.exists() && !dest.delete()) {
            throw new IOException("Fail to delete dest file. [" + dest.getPath() + "]");
        }

        String trimmedText = text.trim();
        LoggerBase.d(TAG, "writeToFile, size: [" + text.length() + " ] > [" + trimmedText.length() + "]");

        // Text made only of whitespace produces no file at all.
        if (trimmedText.isEmpty()) {
            return;
        }

        if (!dest.createNewFile()) {
            throw new IOException("Fail to create dest file. [" + dest.getPath() + "]");
        }

        try (FileOutputStream stream = new FileOutputStream(dest);
             PrintStream ps = new PrintStream(stream, false, StandardCharsets.UTF_8.name())) {
            ps.print(trimmedText);
        }
    }
}
