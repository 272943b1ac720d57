/*
 * Encrypts or decrypts a note's stored content, display content, stripped search text and media
 * thumbnails with a user code from the SDoc locker, then persists everything in one database
 * transaction. encrypt drives the work: it converts the document table only when the entity's
 * content secure version differs from the target (1 for locked, 0 for unlocked). It then converts
 * each thumbnail whose own version differs, and updateDB writes the entity, the converted search
 * text and the queued content entities together. Results pass between these steps through instance
 * fields, so the conversion steps must run before updateDB. A separate path decrypts content made
 * with the 64-bit user code and re-encrypts it with the 32-bit one.
 */
package com.samsung.android.support.senl.nt.data.resolver.lock.encryption;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDocFile;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.ToolConstructor;
import com.samsung.android.support.senl.document.SDocLocker;
import com.samsung.android.support.senl.nt.base.common.util.Base64Utils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.utils.AESHelper;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.converter.NotesDataConverter;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesContentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesContentRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SDocEncryptionHelper {
    private static final String TAG = DataLogger.createTag(SDocEncryptionHelper.class.getSimpleName());
    /**
     * Thumbnails whose media path ends with either cover name are never converted.
     */
    private static final String COVER_THUMBNAIL_NAME = File.separator + "cover";
    private static final String GRID_COVER_THUMBNAIL_NAME = File.separator + "cover_grid";
    /**
     * Indices into the array returned by SDocLocker.getUserCode().
     */
    public static final int SDOC_LOCKER_32BIT_KEY_INDEX = 0;
    public static final int SDOC_LOCKER_64BIT_KEY_INDEX = 1;

    private final Context mContext;
    private final NotesDocumentEntity mDocumentEntity;
    /**
     * Search text produced by encryptSDocTable; while it stays empty, updateDB writes no stripped
     * content.
     */
    private String mConvertedBodyTextSearchData = "";
    /**
     * Content entities whose thumbnail files converted successfully; they are written later in
     * updateDB rather than one by one.
     */
    private final List<NotesContentEntity> mConvertedContentEntities = new ArrayList<>();

    public SDocEncryptionHelper(Context context, NotesDocumentEntity entity) {
        mContext = context.getApplicationContext();
        mDocumentEntity = entity;
    }

    /**
     * Always uses the 32-bit code, takes the target state from the entity's lock flag, and passes
     * omitToChange true so the 64-bit check in encrypt can run.
     */
    public void encryptContents() {
        String[] userCode = ToolConstructor.makeSDocLocker(mContext).getUserCode();
        encrypt(userCode[SDOC_LOCKER_32BIT_KEY_INDEX], LockUtils.isLockedType(mDocumentEntity.getIsLock()), true);
    }

    public static void convertEncryptContentTo32bit(@NonNull Context context, @NonNull String docUuid) {
        NotesDocumentEntity entity = NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository().get(docUuid);
        if (entity == null) {
            return;
        }
        convertEncryptContentTo32bit(context, entity.getUuid(), new SDocEncryptionHelper(context, entity));
    }

    /**
     * Runs two passes inside one transaction. For an entity at version 1, the first pass (target
     * 0) decrypts with the 64-bit code and sets version 0. The second pass (target 1) encrypts
     * with the 32-bit code. omitToChange is false in both, so encrypt does not re-enter this
     * method. Exceptions are only logged, so the caller is not told of a failure.
     */
    private static void convertEncryptContentTo32bit(@NonNull Context context, String docUuid, SDocEncryptionHelper helper) {
        String[] userCode = ToolConstructor.makeSDocLocker(context).getUserCode();

        NotesDatabaseManager.getInstance().runInTransaction(()-> {
            try {
                // decrypt with the 64bit key, then encrypt again with the 32bit key
                helper.encrypt(userCode[SDOC_LOCKER_64BIT_KEY_INDEX], false, false);
                helper.encrypt(userCode[SDOC_LOCKER_32BIT_KEY_INDEX], true, false);
            } catch (Exception e) {
                LoggerBase.e(TAG, "convertEncryptContentTo32bit, uuid : " + docUuid + ", e : " + e);
            }
        });

        ComposerLogger.logString("convertEncryptContentTo32bit - end, uuid : ", docUuid, TAG);
    }

    private void encrypt(String key, boolean forLockThis, boolean omitToChange) {
        LoggerBase.d(TAG, "encryptContents" +
                ", docUUID: " + mDocumentEntity.getUuid() +
                ", isLocked : " + forLockThis +
                ", checkInvalidEncryptedContent : " + omitToChange);

        // Versions follow encryptSDocTable: 1 means encrypted and 0 means plain. For example,
        // version 1 with forLockThis false differs, so the table is decrypted; equal versions skip
        // table conversion entirely.
        int contentVersion =  mDocumentEntity.getContentSecureVersion();
        int changedVersion = forLockThis ? 1 : 0;
        LoggerBase.d(TAG, "encrypt, contentSecureVersion: " + changedVersion + "  currentVersion: " + contentVersion + ", checkInvalidEncryptedContent : " + omitToChange);
        if (contentVersion != changedVersion) {
            // Only when unlocking an ".sdoc" through the public path: if the file's encrypted code
            // equals the 64-bit user code, the content is first re-encrypted with the 32-bit code.
            // The helper is shared, so the entity then sits at version 1 again and the decryption
            // below still runs, now with the 32-bit key.
            if (mDocumentEntity.isSdoc() && omitToChange && !forLockThis) {
                if (isEncryptedBy64BitKey(mContext, SpenSDocFile.getEncryptedCode(mDocumentEntity.getFilePath(), ToolConstructor.makeSDocLocker(mContext).getUserCode()))) {
                    SDocEncryptionHelper.convertEncryptContentTo32bit(mContext, mDocumentEntity.getUuid(), this);
                }
            }

            encryptSDocTable(forLockThis, key);
        }
        // Thumbnails and the database update run even when the table was already in the target
        // state, because each content entity tracks its own version.
        encryptThumbnails(forLockThis, key);
        updateDB();
        LoggerBase.d(TAG, "encrypt, done");
    }

    private void encryptSDocTable(boolean isLock, String key) {
        // Unlocked output is stored as a plain string and locked output as Base64.
        boolean putString = !isLock;
        ComposerLogger.logBoolean("encryptSDocTable putString: ", putString, TAG);

        byte[] data;
        String encodeData;
        boolean updateFile = false;
        String filePath = mDocumentEntity.getFilePath();

        byte[] byteContent = NotesDataConverter.stringToByteArray(mDocumentEntity.getContent());
        if (byteContent != null) {
            ComposerLogger.logInt(new StringBuilder("encryptSDocTable, encrypt CONTENT, length: "), byteContent.length, TAG);

            if (isLock) {
                data = AESHelper.encrypt(byteContent, key);
            } else {
                // Decryption first treats the content as Base64 text. If decoding throws
                // IllegalArgumentException or the decrypt returns null, it falls back to
                // decrypting the raw bytes.
                String byte64 = NotesDataConverter.byteToString(byteContent);
                try {
                    data = Base64.decode(byte64, Base64.NO_WRAP);
                    data = (data != null) ? AESHelper.decrypt(data, key) : null;
                    if (data == null) {
                        data = AESHelper.decrypt(byteContent, key);
                    }
                } catch (IllegalArgumentException e) {
                    data = AESHelper.decrypt(byteContent, key);
                }
            }

            // A null result leaves the stored content untouched and does not mark the entity as
            // updated.
            if (data != null) {
                try {
                    encodeData = putString ? NotesDataConverter.byteToString(data) : Base64Utils.encodeBase64(data);
                    mDocumentEntity.setContent(encodeData);
                    updateFile = true;
                } catch (UnsupportedEncodingException e) {
                    LoggerBase.e(TAG, "encryptSDocTable, e: " + e.getMessage());
                }
            }
        }

        byte[] displayContent = mDocumentEntity.getDisplayContent();
        if (displayContent != null) {
            ComposerLogger.logInt(new StringBuilder("encryptSDocTable, encrypt DISPLAY_CONTENT, length: "), displayContent.length, TAG);

            if (isLock) {
                data = AESHelper.encrypt(displayContent, key);
            } else {
                // Display content is kept as raw bytes, with no Base64 step in either direction.
                data = AESHelper.decrypt(displayContent, key);
            }

            if (data != null) {
                // 40 * 1024 = 40960 bytes; larger results are only logged and are still stored.
                if (data.length > 40 * 1024) {
                    LoggerBase.f(TAG, "encryptSDocTable, isLocked/len: " + (isLock) + "/" + data.length);
                }
                mDocumentEntity.setDisplayContent(data);
                updateFile = true;
            }
        }

        ComposerLogger.logBoolean("encryptSDocTable, isUpdated: ", updateFile, TAG);
        // The version changes only if at least one field converted; if both fail, the version
        // stays as it was and a later call tries again.
        if (updateFile) {
            mDocumentEntity.setContentSecureVersion((isLock) ? 1 : 0);
        }

        // The search text is converted whether or not the table fields changed, and it is read
        // from the content repository rather than from the entity.
        mConvertedBodyTextSearchData = encryptTextSearchData(mContext, mDocumentEntity.getUuid(), filePath, isLock, key, putString);
    }

    /**
     * Uses the same Base64-then-raw decrypt fallback. It returns "" when there is no stripped
     * content, decryption yields null or encoding fails, and callers treat "" as nothing to write.
     */
    public static String encryptTextSearchData(Context context, String uuid, String sdocPath, boolean isLock, String key, boolean putString) {
        byte[] data;
        byte[] byteContent = NotesDataRepositoryFactory.newInstance(context).createDocumentContentRepository().getStrippedContent(uuid);
        if (byteContent != null) {
            ComposerLogger.logInt(new StringBuilder("encryptTextSearchData, encrypt STRIPPED_CONTENT, length: "), byteContent.length, TAG);
            if (isLock) {
                data = AESHelper.encrypt(byteContent, key);
            } else {
                String byte64 = NotesDataConverter.byteToString(byteContent);
                try {
                    data = Base64.decode(byte64, Base64.NO_WRAP);
                    data = (data != null) ? AESHelper.decrypt(data, key) : null;
                    if (data == null) {
                        data = AESHelper.decrypt(byteContent, key);
                    }
                } catch (IllegalArgumentException e) {
                    data = AESHelper.decrypt(byteContent, key);
                }
            }

            if (data != null) {
                try {
                    return putString ? NotesDataConverter.byteToString(data) : Base64Utils.encodeBase64(data);
                } catch (UnsupportedEncodingException e) {
                    LoggerBase.e(TAG, "encryptTextSearchData, e: " + e.getMessage());
                }
            }
        }
        return "";
    }

    /**
     * Acts only when the entry is in a locked state; it then encrypts with the 32-bit code, stores
     * Base64 (putString is false) and writes only a non-empty result.
     */
    public static void encryptTextSearchData(Context context, String uuid) {
        NotesDataRepositoryFactory factory = NotesDataRepositoryFactory.newInstance(context);
        MainListEntry entry = factory.createDocumentDataRepository().get(uuid);
        boolean forLockThis = LockUtils.isLockedType(entry.getIsLock());
        if (forLockThis) {
            String[] userCode = ToolConstructor.makeSDocLocker(context).getUserCode();
            boolean putString = !forLockThis;
            String convertData = SDocEncryptionHelper.encryptTextSearchData(context, uuid, entry.getFilePath(), forLockThis, userCode[SDOC_LOCKER_32BIT_KEY_INDEX], putString);
            if (!TextUtils.isEmpty(convertData)) {
                factory.createDocumentContentRepository().updateStrippedContent(uuid, entry.getFilePath(), convertData);
            }
        }
    }

    /**
     * The targets are the content entities whose version differs from the target. Empty paths,
     * cover thumbnails and missing files are skipped, and per-file log lines are buffered into one
     * info message.
     */
    private void encryptThumbnails(boolean forLockThis, String key) {
        StringBuilder sb = new StringBuilder();
        NotesContentRepository repository = NotesDataRepositoryFactory.newInstance(mContext).createDocumentContentRepository();
        List<NotesContentEntity> convertTargets = repository.getEntitiesWithNonMatchingVersion(mDocumentEntity.getUuid(), forLockThis ? 1 : 0);
        for (NotesContentEntity entity : convertTargets) {
            String path = entity.getMediaData();
            if (TextUtils.isEmpty(path)) {
                sb.append("encryptThumbnails, path is empty.\n");
                continue;
            }

            if (path.endsWith(COVER_THUMBNAIL_NAME) || path.endsWith(GRID_COVER_THUMBNAIL_NAME)) {
                // skip for Cover_thumbnail
                continue;
            }

            File originFile = new File(path);
            if (originFile.exists()) {
                sb.append("encryptThumbnails, path: ").append(DataLogger.getEncode(path)).append('\n');
                try {
                    boolean result;
                    if (forLockThis) {
                        result = AESHelper.encrypt(originFile, ".aes", key);
                    } else {
                        result = AESHelper.decrypt(originFile, ".aes", key);
                    }

                    sb.append("encryptThumbnails, result: ").append(result).append('\n');
                    // Only successful conversions get the new version and are queued, so a failed
                    // file keeps its old version and matches the non-matching-version query on the
                    // next run.
                    if (result) {
                        entity.setContentSecureVersion((forLockThis) ? 1 : 0);
                        // deferred update
                        mConvertedContentEntities.add(entity);
                    }
                } catch (Exception e) {
                    LoggerBase.e(TAG, "encryptThumbnails, e: " + e);
                }
            } else {
                sb.append("encryptThumbnails, file is not exist.\n");
            }
        }
        LoggerBase.i(TAG, sb.toString());
    }

    private void updateDB() {
        NotesDataRepositoryFactory factory = NotesDataRepositoryFactory.newInstance(mContext);
        NotesDocumentRepository documentRepository = factory.createDocumentDataRepository();
        NotesContentRepository contentRepository = factory.createDocumentContentRepository();
        // A single transaction, so the document row, the search text and the thumbnail rows change
        // together.
        NotesDatabaseManager.getInstance().runInTransaction(() -> {
            documentRepository.update(mDocumentEntity);

            if (!TextUtils.isEmpty(mConvertedBodyTextSearchData)) {
                contentRepository.updateStrippedContent(mDocumentEntity.getUuid(), mDocumentEntity.getFilePath(), mConvertedBodyTextSearchData);
            }

            if (!mConvertedContentEntities.isEmpty()) {
                contentRepository.update(mConvertedContentEntities);
            }
        });
    }

    /**
     * Returns true only for a non-empty code, when the locker reports 64-bit code availability,
     * and when the code equals the locker's 64-bit user code; the checks run in that order.
     */
    public static boolean isEncryptedBy64BitKey(@NonNull Context context, @Nullable String encryptedUserCode) {
        LoggerBase.d(TAG, "isEncryptedBy64BitKey");

        boolean isEncryptedBy64BitKey = false;
        SDocLocker locker = ToolConstructor.makeSDocLocker(context);

        if (TextUtils.isEmpty(encryptedUserCode)) {
            LoggerBase.d(TAG, "isEncryptedBy64BitKey : usedKey is null");
            return false;
        }

        if (!locker.is64bitCodeAvailable()) {
            LoggerBase.d(TAG, "isEncryptedBy64BitKey, 64bit is not available : false");
            return false;
        }

        isEncryptedBy64BitKey = TextUtils.equals(encryptedUserCode, locker.getUserCode()[SDOC_LOCKER_64BIT_KEY_INDEX]);
        LoggerBase.d(TAG, "isEncryptedBy64BitKey : " + isEncryptedBy64BitKey);
        return isEncryptedBy64BitKey;
    }
}
