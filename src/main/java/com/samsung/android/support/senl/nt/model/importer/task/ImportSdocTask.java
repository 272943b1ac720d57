/*
 * Import steps for a .sdoc file, supplied as the overrides of the generic ImportTask. It opens the
 * external file as a SpenSDoc, using the confirm result, password list and open mode. It builds a
 * database entity from the document's lock type and the source file's timestamps. It writes the
 * document to the save path while keeping the source file's created and modified times. It stores
 * the record through the base class and then DocumentWriteResolver. close releases the document
 * and always calls disuse on SpenOpenModeManager for the external path.
 */
package com.samsung.android.support.senl.nt.model.importer.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDocFile;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocInvalidPasswordException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedFileException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedVersionException;
import com.samsung.android.support.senl.cm.base.common.util.LockFileUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.common.SpenOpenModeManager;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.importer.task.param.ImportSdocParam;

import java.io.IOException;

public class ImportSdocTask extends ImportTask<SpenSDoc, ImportSdocParam> {
    private static final String TAG = ModelLogger.createTag("ImportSdocTask");

    public ImportSdocTask(ImportSdocParam param) {
        super(param);
    }

    @Override
    public String getDocumentExtension() {
        return ".sdoc";
    }

    @Override
    public boolean close(@NonNull SpenSDoc document) {
        LoggerBase.d(TAG, "close, document : " + document);

        // Stays false only if close threw; a document that was already closed still counts as
        // success.
        boolean ret = false;
        try {
            if (!document.isClosed()) {
                document.close(true);
            }
            ret = true;
        } catch (Exception e) {
            LoggerBase.e(TAG, "close, e : " + e.getMessage());
        } finally {
            // In finally, so the external path is passed to disuse even when closing the document
            // throws.
            SpenOpenModeManager.getInstance().disuse(getExternalPath());
        }
        return ret;
    }

    @Nullable
    @Override
    public SpenSDoc open(@NonNull String uuid, @NonNull String externalPath) throws SpenSDocInvalidPasswordException, SpenSDocUnsupportedFileException,
            SpenSDocUnsupportedVersionException, IOException {
        LoggerBase.d(TAG, "open, uuid : " + uuid + ", externalPath : " + DataLogger.getEncode(externalPath));
        // The confirm result and password list come from the task parameter, and a wrong password
        // or an unsupported file or version is thrown to the caller rather than handled here.
        return new SpenSDoc(getContext(), externalPath, getParam().getConfirmResult(), getParam().getPasswordList(), getOpenMode(externalPath));
    }

    @NonNull
    @Override
    public NotesDocumentEntity createDocumentEntity(@NonNull String uuid, @NonNull String savePath, @NonNull String externalPath,
            String categoryUuid, @NonNull SpenSDoc spenDocument) {
        NotesDocumentEntity notesDocumentEntity = new NotesDocumentEntity();

        // If any listed exception is thrown, filling stops at that call; the entity is still
        // returned with only the fields set before it.
        try {
            notesDocumentEntity.setUuid(uuid);
            notesDocumentEntity.setFilePath(savePath);
            notesDocumentEntity.setCategoryUuid(categoryUuid);
            // The lock type is read from the opened document itself, not from the parameter.
            notesDocumentEntity.setIsLock(LockFileUtils.getLockTypeFromSdoc(getContext(), spenDocument));
            notesDocumentEntity.setPageMode(1);

            // Set the created time and lastModifiedTime
            notesDocumentEntity.getTimeSaveParam().setTime(SpenSDocFile.getCreatedTime(externalPath), SpenSDocFile.getModifiedTime(externalPath));

        } catch (IOException | SpenSDocUnsupportedFileException | SpenSDocUnsupportedVersionException e) {
            LoggerBase.e(TAG, "save, e : " + e);
        }

        return notesDocumentEntity;
    }

    @Override
    public void updateSpenDocument(@NonNull SpenSDoc document) {
        // Nothing to update.
    }

    @Override
    public boolean saveSpenDocument(@NonNull String savePath, @NonNull SpenSDoc document) throws SpenSDocUnsupportedFileException, SpenSDocUnsupportedVersionException, IOException {
        LoggerBase.d(TAG, "saveSpenDocument, savePath : " + DataLogger.getEncode(savePath) + ", document : " + document);
        // The created and modified times are read from the external source file, not the save
        // path, so the saved copy keeps the source's times. Failures surface as exceptions, and
        // the method otherwise returns true.
        document.save(savePath, null, SpenSDocFile.getCreatedTime(getExternalPath()), SpenSDocFile.getModifiedTime(getExternalPath()));
        return true;
    }

    @Override
    public boolean saveToDatabase(@NonNull String uuid, @NonNull String savePath, @NonNull String externalPath, @NonNull SpenSDoc document,
            @NonNull NotesDocumentEntity entity, @NonNull String categoryUuid) {
        // The base class's result is ignored; what this method returns comes only from
        // DocumentWriteResolver.save.
        super.saveToDatabase(uuid, savePath, externalPath, document, entity, categoryUuid);

        LoggerBase.d(TAG,
                "saveToDatabase, uuid : " + uuid + ", savePath : " + DataLogger.getEncode(savePath) + ", externalPath : " + DataLogger.getEncode(externalPath)
                        + ", document : " + document);
        // The lock account id comes from the entity built earlier, and the same category uuid is
        // passed on here.
        return DocumentWriteResolver.save(getContext(), true, savePath, entity, document, entity.getLockAccountGuid(), true, categoryUuid);
    }
}
