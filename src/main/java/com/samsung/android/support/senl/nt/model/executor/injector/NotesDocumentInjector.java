/*
 * Builds the NotesDocument instances used by the executor. It decides the save and load paths from
 * the repository's writing mode, mode and save path, writes them back into the repository, and
 * attaches a new MDE data source. One provide overload also copies state from a document that is
 * already loaded. provideDummy clones a loaded document's repository, stamps it with a caller and
 * subscription id, and reuses the loaded SDoc. restoreCache reads a parcelled NotesDocument from a
 * file and rebinds it to the current subscription id.
 */
package com.samsung.android.support.senl.nt.model.executor.injector;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.utils.NotesDocumentFileUtils;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.SpenSDocDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentEntityContainer;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentRepository;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.documents.data.MdeDataSource;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;
import com.samsung.android.support.senl.nt.model.repository.data.mde.NotesMdeRepository;
import com.samsung.android.support.senl.nt.model.repository.data.sdoc.SpenWordDocRepository;
import com.samsung.android.support.senl.nt.model.utils.DocumentCacheUtils;

import java.io.File;

public class NotesDocumentInjector {
    private static final String TAG = ModelLogger.createTag("NotesDocumentInjector");

    @NonNull
    public static <T extends ISpenDocument, E extends DocumentEntityContainer> NotesDocument<T> provide(
            @NonNull Context context,
            @NonNull SpenSDocDataSource spenSDocDataSource,
            @NonNull DocumentRepository<T, ? extends DocumentEntityContainer> documentRepository) {
        // Path resolution and repository mutation happen first; only then does the loaded
        // document's copy run with the new document as its target.
        NotesDocument<T> notesDocument = provide(context, documentRepository);

        spenSDocDataSource.getDocument().copy(notesDocument);
        // The inner provide already set a load time, and this overwrites it with a later
        // timestamp.
        notesDocument.setLoadTime(System.currentTimeMillis(), "provide");
        return notesDocument;
    }

    @NonNull
    public static <T extends ISpenDocument, E extends DocumentEntityContainer> NotesDocument<T> provide(
            @NonNull Context context,
            @NonNull DocumentRepository<T, ? extends DocumentEntityContainer> documentRepository) {
        int writingMode = documentRepository.getWritingMode();
        // Both paths start empty; savePath is always replaced below, while loadPath stays empty
        // unless the save location is moved.
        String savePath = "";
        String loadPath = "";

        // PDF writer documents are saved in the PDF writer cache folder
        if (writingMode == 100) {
            savePath = NotesDocumentFileUtils.createPdfWriterSavePath(
                    DocumentCacheUtils.getPDFWriterCacheFolder(context),
                    documentRepository.getUuid()
            );
        } else {
            // The uuid, the repository's own save path and the ".sdocx" extension are combined
            // into the candidate save path.
            savePath = NotesDocumentFileUtils.createSavedPath(
                    context,
                    documentRepository.getUuid(),
                    documentRepository.getSavePath(),
                    ".sdocx"
            );
            LoggerBase.i(TAG, "provide, savePath : " + DataLogger.getEncode(savePath));

            File saveFile = new File(savePath);
            // externalConvert is true only when getMode() returns exactly 10000.
            boolean externalConvert = documentRepository.getMode() == 10000;
            boolean isInternalNotePath = savePath.startsWith(WDocUtils.getNoteFilePath(context));
            // isExist is only logged and does not change which path is chosen.
            boolean isExist = saveFile.exists();

            SepVersionLogger.logDetail(new StringBuilder("provide, externalConvert: ").append(externalConvert)
                    .append(", isInternalNotePath: ").append(isInternalNotePath)
                    .append(", isExist: "), isExist, TAG);

            // For example, with a mode other than 10000 and a repository save path outside the
            // note folder, loadPath becomes that outside path and savePath becomes a newly
            // generated ".sdocx" path, so the document loads from the original location but saves
            // into a new one. When externalConvert is true, an outside path is kept as the save
            // path.
            if (!externalConvert && !isInternalNotePath) {
                LoggerBase.i(TAG, "provide, save path is not the doc internal storage");
                loadPath = savePath;
                savePath = NotesDocumentFileUtils.createSavedPath(context, ".sdocx");
            }
        }

        // The caller's repository is mutated in place, and the NotesDocument is constructed
        // afterwards so it is built from the resolved paths.
        documentRepository.savePath(savePath);
        documentRepository.loadPath(loadPath);

        NotesDocument<T> notesDocument = new NotesDocument<>(context, documentRepository);
        notesDocument.setLoadTime(System.currentTimeMillis(), "provide");
        // Each document gets its own MDE data source instance.
        notesDocument.setMdeDataSource(provideNotesMdeRepository());

        return notesDocument;
    }

    private NotesDocumentInjector() {
        // Do nothing.
    }

    @NonNull
    public static <T extends ISpenDocument, E extends DocumentEntityContainer> NotesDocument<T> provideDummy(@NonNull Context context,
                                                                                                             @Nullable SpenSDocDataSource spenSDocDataSource,
                                                                                                             @Nullable String caller,
                                                                                                             @NonNull DocumentSubscriptionId id) {
        LoggerBase.i(TAG, "provideDummy, spenSDocDataSource : " + spenSDocDataSource
                + ", caller : " + caller);
        // With no loaded source this returns a raw, unchecked NotesDocument on a new
        // SpenWordDocRepository for id, with no path resolution, no load time and no MDE source.
        if (spenSDocDataSource == null) {
            return new NotesDocument(context, SpenWordDocRepository.create(id));
        }

        // Caller and subscription id are set on the clone, not on the loaded document's own
        // repository.
        DocumentRepository dummyRepository = spenSDocDataSource.getDocument()
                .getDocumentRepository()
                .clone()
                .caller(caller)
                .documentSubscriptionId(id);
        // Going through provide means the cloned repository gets resolved paths and the loaded
        // document's state is copied in.
        NotesDocument<T> dummyDocument = provide(context, spenSDocDataSource, dummyRepository);
        // Unchecked cast: the loaded SDoc is installed directly, so the dummy uses the same SDoc
        // object as the source.
        dummyDocument.setDoc((T) spenSDocDataSource.getSpenSDoc());
        return dummyDocument;
    }

    @NonNull
    public static MdeDataSource provideNotesMdeRepository() {
        // A new instance on every call, so no two documents share an MDE repository.
        return new NotesMdeRepository(
                "",
                "",
                ""
        );
    }

    @Nullable
    public static <T extends ISpenDocument, E extends DocumentEntityContainer> NotesDocument<T> restoreCache(
            @NonNull Context context,
            @Nullable String path,
            @Nullable String caller,
            @NonNull DocumentSubscriptionId id) {
        LoggerBase.d(TAG, "restoreCache, path: " + DataLogger.getEncode(path)
                + ", caller : " + caller);

        // Returns null before touching the file when the path is null or empty or the SDK fails to
        // initialize, so the read below runs only with an initialized SDK.
        if (TextUtils.isEmpty(path) || !SpenSdkInitializer.initialize(context)) {
            return null;
        }

        DataLogger.p(TAG, "read parcelable cache - start");

        // impl restore cache
        @SuppressWarnings("unchecked")
        NotesDocument<T> document = (NotesDocument<T>) DocumentCacheUtils.readParcelableFromFile(
                path,
                DocumentDataSource.class.getClassLoader()
        );
        if (document != null) {
            document.setLoadTime(System.currentTimeMillis(), "restoreCache");

            // The restored document is rebound to the id passed in, replacing whatever
            // subscription id was stored in the cache.
            document.getDocumentRepository().documentSubscriptionId(id);
        }

        DataLogger.p(TAG, "read parcelable cache - end");
        // Null here means the cache file could not be read as a document.
        return document;
    }
}
