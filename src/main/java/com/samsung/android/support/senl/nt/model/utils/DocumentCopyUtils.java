/*
 * Copies note documents and turns copies into co-edit notes. copy and copyTo duplicate a document
 * file, and copyTo also saves a cloned database entity for the copy. CopyCoEditNote.execute runs a
 * fixed pipeline: load and vet the source entity, clone it into a co-edit entity, copy and unlock
 * the file, open the copy and check it against the limits in canAllowToChangeCoedit, then rewrite
 * its settings and text and save it to file and database, or delete it. The three
 * removeUnsupportedCharactersForCoedit overloads strip every character in a lazily built shared
 * set. Results travel as integer codes: 101 when the limits pass, 100 when a co-edit copy is
 * finished, and 110 to 113 on the other paths.
 */
package com.samsung.android.support.senl.nt.model.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.composer.text.SpenNoteTextManager;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;
import com.samsung.android.sdk.pen.view.SpenDisplay;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;
import com.samsung.android.support.senl.cm.base.common.util.DataStrategy;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.DocumentConstructor;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.ToolConstructor;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.constants.DocumentExtensionUtils;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.utils.NotesDocumentDeleteUtils;
import com.samsung.android.support.senl.nt.data.common.utils.SpenWNoteObjectHelper;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;
import com.samsung.android.support.senl.nt.data.resolver.lock.locker.SdocXDocumentLocker;
import com.samsung.android.support.senl.nt.data.resolver.operation.save.DocumentPostSaveOperation;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.unsigned.JavaLoggingUtils;

public class DocumentCopyUtils {
    private static final String TAG = ModelLogger.createTag("DocumentCopyUtils");
    /**
     * The only character that getUnsupportedCharactersForCoeditNote puts in the removal set,
     * U+000B.
     */
    static final char CONTROL_CHARACTER = (char) 11;
    /**
     * Stays null until the synchronized getter builds it on first use; after that, all three
     * removal overloads share this one instance.
     */
    private static Set<Character> sUnsupportedCharactersForCoeditNote = null;

    /**
     * copy SdocX
     *
     * @param context  context
     * @param src      src path
     * @param dst      dst path
     * @see #copyTo(Context, SpenWNote, String, String, String, String)
     */
    public static boolean copy(Context context, String src, String dst) throws IOException {
        // Returns false without copying when the pen SDK fails to initialize. Otherwise it returns
        // true once the copy call returns, and an IOException from the copy reaches the caller.
        if (!SpenSdkInitializer.initialize(context)) {
            return false;
        }
        // An .sdocx path that is a directory goes through SpenWNote.makeFile. Any other source,
        // including an .sdocx path that is not a directory, goes through BaseUtils.copyFile.
        if (DocumentExtensionUtils.isSdocx(src) && new File(src).isDirectory()) {
            SpenWNote.makeFile(src, dst);
        } else {
            BaseUtils.copyFile(src, dst);
        }
        return true;
    }

    /**
     * Removes every unsupported character from each shape's text in place. Shapes with null or
     * empty text are skipped. The log records how many shapes changed and how many characters were
     * removed in total.
     */
    public static void removeUnsupportedCharactersForCoedit(List<SpenObjectShape> objectList) {
        int size = 0;
        int changedTextCount = 0;
        for (SpenObjectShape object : objectList) {
            String text = object.getText();
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            ArrayList<Integer> removeList = new ArrayList<>();
            // Offsets are collected from the end backward, so each removeText call deletes a later
            // position first and never shifts the offsets still waiting. For "a", U+000B, "b",
            // U+000B the list is [3, 1], which leaves "ab".
            for (int i = text.length() - 1; i >= 0; i--) {
                char c = text.charAt(i);
                for (Character unsupportedCharacter : getUnsupportedCharactersForCoeditNote()) {
                    if (c == unsupportedCharacter) {
                        removeList.add(i);
                        break;
                    }
                }
            }
            for (Integer offset : removeList) {
                object.removeText(offset, 1);
            }
            if (!removeList.isEmpty()) {
                changedTextCount++;
                size += removeList.size();
            }
        }
        ComposerLogger.logCounts("removeUnsupportedCharactersForCoedit, object/characters: ", changedTextCount, "/", size, TAG);
    }

    /**
     * Runs the same backward scan as the shape overload but deletes from the builder itself and
     * returns that same builder, so the caller's builder changes too. The log records the length
     * before and after.
     */
    public static CharSequence removeUnsupportedCharactersForCoedit(@NonNull SpannableStringBuilder builder) {
        int srcLength = builder.length();
        ArrayList<Integer> removeList = new ArrayList<>();
        for (int i = srcLength - 1; i >= 0; i--) {
            char c = builder.charAt(i);
            for (Character unsupportedCharacter : getUnsupportedCharactersForCoeditNote()) {
                if (c == unsupportedCharacter) {
                    removeList.add(i);
                    break;
                }
            }
        }
        for (Integer offset : removeList) {
            builder.delete(offset, offset + 1);
        }
        ComposerLogger.logCounts("removeUnsupportedCharactersForCoedit, src/dst: ", srcLength, "/", builder.length(), TAG);
        return builder;
    }

    /**
     * Strings cannot change, so each unsupported character is removed with a replace pass and the
     * new string is returned. An empty string comes back empty.
     */
    public static String removeUnsupportedCharactersForCoedit(@NonNull String text) {
        int srcLength = text.length();
        for (Character unsupportedCharacter : getUnsupportedCharactersForCoeditNote()) {
            text = text.replace(String.valueOf(unsupportedCharacter), "");
        }
        ComposerLogger.logCounts("removeUnsupportedCharactersForCoedit, src/dst: ", srcLength, "/", text.length(), TAG);
        return text;
    }

    /**
     * Synchronized so that two threads calling at the same time cannot both build the set. Callers
     * get the shared instance itself, so any change to it would affect every later removal.
     */
    private static synchronized Set<Character> getUnsupportedCharactersForCoeditNote() {
        if (sUnsupportedCharactersForCoeditNote == null) {
            sUnsupportedCharactersForCoeditNote = new HashSet<>();
            sUnsupportedCharactersForCoeditNote.add(CONTROL_CHARACTER);//#x0B
        }
        return sUnsupportedCharactersForCoeditNote;
    }

    /**
     * Condition for coedit note
     *
     * @param dirPath NotesDocumentEntity.getFilePath()
     */
    @WorkerThread
    public static int isAllowedCopyCoeditNote(@NonNull Context context, String dirPath) {
        // Opens the note at dirPath, applies canAllowToChangeCoedit and closes the note again. If
        // opening throws any of the four listed exceptions, the method returns 110 before any
        // check runs. A failure to close is only logged, and the check result is still returned.
        SpenWNote wNote;
        try {
            // Uses the same numeric arguments as updateCopiedDocument does when it opens a copied
            // note.
            wNote = DocumentConstructor.makeSpenWNote(context, dirPath, 2160, 8500, true, true);
        } catch (SpenUnsupportedVersionException | SpenUnsupportedTypeException | IOException | IllegalArgumentException e) {
            JavaLoggingUtils.logException(e, new StringBuilder("isAllowedCopyCoeditNote, e: "), TAG);
            return 110;
        }

        int result = canAllowToChangeCoedit(wNote);

        try {
            wNote.close(true);
        } catch (IOException e) {
            ExceptionLogger.logException(e, new StringBuilder("fail to close a document, e : "), TAG);
        }

        return result;
    }

    /**
     * Check Coedit max condition
     *
     * @return result code
     */
    public static int canAllowToChangeCoedit(SpenWNote wNote) {
        // Checks run in a fixed order and the first limit exceeded decides the code: null gives
        // 110, data weight gives 111, the type-1 object count gives 112, the type-8708 object
        // count gives 113, and otherwise 101. Every limit is strict, so a weight of exactly 30000
        // passes, while 30001 returns 111 even when the later counts are also too high.
        if (wNote == null) {
            LoggerBase.w(TAG, "fail : canAllowToChangeCoedit, wNote is null");
            return 110;
        }

        int xmlDataWeight = wNote.getCoeditXmlDataWeight();
        if (xmlDataWeight > 30000) {
            LoggerBase.w(TAG, "fail : canAllowToChangeCoedit : weight = " + xmlDataWeight);
            return 111;
        }

        // Each query gets a fresh helper, and each returned list is used only for its size.
        SpenWNoteObjectHelper objHelper = new SpenWNoteObjectHelper();
        List strokeArray = objHelper.getObjectList(wNote, 1);
        int strokeCount = strokeArray.size();
        if (strokeCount > 15000) {
            LoggerBase.w(TAG, "fail : canAllowToChangeCoedit : stroke = " + strokeCount);
            return 112;
        }

        SpenWNoteObjectHelper objHelper2 = new SpenWNoteObjectHelper();
        List largeImages = objHelper2.getObjectList(wNote, 8708);
        int largeItemCount = largeImages.size();
        if (largeItemCount > 100) {
            LoggerBase.w(TAG, "fail : canAllowToChangeCoedit : largeItemCount = " + largeItemCount);
            return 113;
        }

        return 101;
    }

    /**
     * Copies the note file with makeFile, then saves a clone of the source entity under newUuid
     * and newPath with doc as its content. Returns false without copying when no entity exists for
     * srcUuid; otherwise returns the result of DocumentWriteResolver.save.
     */
    public static boolean copyTo(@NonNull Context context, @NonNull SpenWNote doc, @NonNull String srcUuid, @NonNull String newUuid, @NonNull String srcPath, @NonNull String newPath) {
        LoggerBase.f(TAG, "copyTo, doc : " + doc + ", srcUuid : " + srcUuid + ", newUuid : " + newUuid + ", srcPath : " + DataLogger.getEncode(srcPath) + ", newPath : " + DataLogger.getEncode(newPath));

        NotesDocumentEntity srcDocument = NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository().get(srcUuid);
        if (srcDocument == null) {
            return false;
        }

        SpenWNote.makeFile(srcPath, newPath);
        LoggerBase.f(TAG, "copyTo, makeFile - success");

        // The clone keeps every field of the source except the four replaced below: id, uuid,
        // dirty flag and file path.
        NotesDocumentEntity newDocument = srcDocument.clone();
        newDocument.setId(null);
        newDocument.setUuid(newUuid);
        newDocument.setIsDirty(1);
        newDocument.setFilePath(newPath);

        boolean result = DocumentWriteResolver.save(context, true, newPath, newDocument, doc, newDocument.getLockAccountGuid(), true, TAG);

        DataStrategy strategy = new DataStrategy(124);
        // The post-save operation runs with strategy 124 whatever the save returned.
        new DocumentPostSaveOperation(context, true, newDocument, null).setStrategy(strategy.get()).run();
        return result;
    }

    /**
     * Builds a CopyCoEditNote on appContext and returns the code from its execute call.
     */
    public static int copyCoEditNote(@NonNull Context appContext, @NonNull String srcUuid, @NonNull String newUuid, @NonNull String newPath, String spaceId, String groupId, String ownerId) {
        return new CopyCoEditNote(appContext).execute(srcUuid, newUuid, newPath, spaceId, groupId, ownerId);
    }

    /**
     * Holds only the application context. Each execute call does its own loading, copying and
     * cleanup.
     */
    public static class CopyCoEditNote {
        private static final String TAG = ModelLogger.createTag("CopyCoEditNote");
        private final Context mAppContext;

        public CopyCoEditNote(@NonNull Context appContext) {
            mAppContext = appContext;
        }

        /**
         * Each early exit returns 110: an unknown source uuid, a source rejected by
         * isSourceAvailable, a failed clone, or a failed copy or unlock. These exits all happen
         * before anything is saved. Otherwise the method returns updateCopiedDocument's code,
         * which is 100 only when the copy was checked, rewritten and saved.
         */
        public int execute(@NonNull String srcUuid, @NonNull String newUuid, @NonNull String newPath, String spaceId, String groupId, String ownerId) {
            LoggerBase.i(TAG, "execute, srcUuid : " + srcUuid + ", newUuid : " + newUuid);
            // get document entity of src
            NotesDocumentEntity srcEntity = NotesDataRepositoryFactory.newInstance(mAppContext).createDocumentDataRepository().get(srcUuid);
            if (srcEntity == null) {
                LoggerBase.e(TAG, "src entity is null");
                return 110;
            }

            if (!isSourceAvailable(srcEntity)) {
                return 110;
            }

            // clone document entity of new
            NotesDocumentEntity newEntity;
            try {
                newEntity = createNewEntity(srcEntity, newUuid, newPath, spaceId, groupId, ownerId);
            } catch (CloneNotSupportedException e) {
                LoggerBase.e(TAG, "fail to clone src entity, e : " + e.getMessage());
                return 110;
            }

            if (!copyFile(srcEntity.getFilePath(), newPath)) {
                return 110;
            }

            // update file
            int result = updateCopiedDocument(newEntity);

            // save or delete
            if (result == 100) {
                // Only a finished copy (100) gets the post-save operation, which runs with
                // strategy 108. Codes 110 to 113 lead to deleteCopiedFile instead.
                DataStrategy strategy = new DataStrategy(108);
                new DocumentPostSaveOperation(mAppContext, true, newEntity, null).setStrategy(strategy.get()).run();
            } else {
                deleteCopiedFile(newEntity);
            }
            ComposerLogger.logValue("execute, result : ", result, TAG);
            return result;
        }

        /**
         * Puts the clone in the co-edit category with the given space, group and owner ids.
         * Favorite and lock are set to 0, and the lock account guid and item id are set to empty
         * strings.
         */
        private NotesDocumentEntity createNewEntity(@NonNull NotesDocumentEntity src, String newUuid, String newPath, String spaceId, String groupId, String ownerId) throws CloneNotSupportedException {
            NotesDocumentEntity newEntity = src.clone();
            newEntity.setId(null);
            newEntity.setUuid(newUuid);
            newEntity.setIsDirty(1);
            newEntity.setFilePath(newPath);
            newEntity.setCategoryUuid(PredefinedCategory.COEDIT_NOTES.getUuid());

            // MdeEntity
            newEntity.setMdeSpaceId(spaceId);
            newEntity.setMdeGroupId(groupId);
            newEntity.setMdeOwnerId(ownerId);
            newEntity.setIsFavorite(0);
            newEntity.setIsLock(0);
            newEntity.setLockAccountGuid("");

            newEntity.setMdeItemId("");
            SepVersionLogger.logDetail(androidx.constraintlayout.core.parser.MessageFormatUtils.builder("createNewEntity, space/group/owner: ", spaceId, "/", groupId, "/"), ownerId, TAG);
            return newEntity;
        }

        /**
         * Rejects, in this order: a source that is not .sdocx, one marked deleted (any non-zero
         * value), one marked corrupted (exactly 1), and one whose file page mode is SINGLE. Each
         * rejection is logged and returns false.
         */
        private boolean isSourceAvailable(NotesDocumentEntity srcEntity) {
            if (!srcEntity.isSdocx()) {
                LoggerBase.w(TAG, "src file is not .sdocx");
                return false;
            }

            if (srcEntity.getIsDeleted() != 0) {
                LoggerBase.w(TAG, "src file is deleted");
                return false;
            }

            if (srcEntity.getCorrupted() == 1) {
                LoggerBase.w(TAG, "src file is corrupted");
                return false;
            }

            if (SpenWNoteFile.getPageMode(srcEntity.getFilePath()) == SpenWNote.PageMode.SINGLE) {
                LoggerBase.w(TAG, "src file is not LIST Type");
                return false;
            }
            return true;
        }

        /**
         * Returns false when makeFile throws anything. Otherwise it returns the result of
         * unlocking the new file, so a copy that cannot be unlocked also counts as a failure.
         */
        private boolean copyFile(String srcPath, String newPath) {
            try {
                SpenWNote.makeFile(srcPath, newPath);
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("fail to copy a document, e : "), TAG);
                return false;
            }

            return SdocXDocumentLocker.unlockSdocXFile(newPath);
        }

        /**
         * Opens the copied file and returns 110 if that fails. Codes 111 to 113 from
         * canAllowToChangeCoedit pass through unchanged. Code 101 becomes 100 or 110, depending on
         * whether updateWNote saved the note. Once the note is open, it is closed whatever the
         * outcome.
         */
        private int updateCopiedDocument(NotesDocumentEntity document) {
            SpenWNote wNote;
            try {
                wNote = DocumentConstructor.makeSpenWNote(mAppContext, document.getFilePath(), 2160, 8500, true, true);
            } catch (SpenUnsupportedVersionException | SpenUnsupportedTypeException | IOException | IllegalArgumentException e) {
                JavaLoggingUtils.logException(e, new StringBuilder("updateCopiedDocument, e: "), TAG);
                return 110;
            }

            int result = canAllowToChangeCoedit(wNote);
            if (result == 101) {
                result = updateWNote(wNote, document) ? 100 : 110;
            }

            try {
                wNote.close(true);
            } catch (IOException e) {
                ExceptionLogger.logException(e, new StringBuilder("fail to close a document, e : "), TAG);
            }

            return result;
        }

        private boolean updateWNote(SpenWNote wNote, NotesDocumentEntity document) {
            // The display is needed only to convert the stored font size delta, so it is closed
            // right after the conversion.
            SpenDisplay display = ToolConstructor.makeSpenDisplay(mAppContext);
            int fontSizeDp = SpenNoteTextManager.calculateTextSizeDelta(display, wNote.getBodyTextFontSizeDelta());
            display.close();

            SpenWNoteObjectHelper objHelper = new SpenWNoteObjectHelper();
            // Objects of type 70 and the body text go through character removal together.
            List objectArrayList = objHelper.getObjectList(wNote, 70);
            objectArrayList.add(wNote.getBodyText());
            removeUnsupportedCharactersForCoedit(objectArrayList);

            // Every co-edit copy gets the same settings: no inverted background, the converted
            // font size, left-to-right text direction and the light theme.
            wNote.invertBackgroundColor(false);
            wNote.setBodyTextFontSizeDelta(fontSizeDp);
            wNote.setFixedTextDirection(SpenWNote.TextDirection.TEXT_DIRECTION_LTR);
            wNote.setFixedBackgroundTheme(SpenWNote.BackgroundTheme.THEME_LIGHT);

            // Resets the server checkpoint to -1 and reinitializes the co-edit data before the
            // note is saved.
            wNote.setServerCheckPoint(-1L);
            wNote.initializeCoeditData();

            // The database save runs only when the directory save succeeded, because && stops at
            // the first false.
            return saveToFile(wNote, document.getFilePath()) && saveToDB(wNote, document);
        }

        private void deleteCopiedFile(NotesDocumentEntity document) {
            LoggerBase.f(TAG, "#deleteCopiedFile, uuid/path: " + document.getUuid() + "/" + DataLogger.getEncode(document.getFilePath()));
            // Deletes by the new entity's uuid and path, the ones createNewEntity assigned to the
            // copy.
            NotesDocumentDeleteUtils.deleteDocumentFile(mAppContext, document.getUuid(), document.getFilePath(), null, null);
        }

        private boolean saveToFile(SpenWNote wNote, String newPath) {
            try {
                // Writes the note as a directory at the path the file was copied to. An
                // IOException is logged and gives false.
                wNote.saveAsDirectory(newPath);
            } catch (IOException e) {
                ExceptionLogger.logException(e, new StringBuilder("saveToFile, e : "), TAG);
                return false;
            }
            return true;
        }

        /**
         * Saves through the same resolver call that copyTo uses, passing the entity's own path and
         * the lock account guid that createNewEntity set to an empty string.
         */
        private boolean saveToDB(SpenWNote wNote, NotesDocumentEntity document) {
            return DocumentWriteResolver.save(mAppContext, true, document.getFilePath(), document, wNote, document.getLockAccountGuid(), true, TAG);
        }
    }
}
