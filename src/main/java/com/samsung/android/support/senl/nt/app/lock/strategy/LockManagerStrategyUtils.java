/*
 * Static helpers that the lock and unlock strategies use to look up notes and decide which of them
 * the signed-in account owns. Ownership comes from LockUtils.isNoteOwner, given the account GUID
 * from AccountManager, the locally stored user ID and the account's stdGuid, and a result of 1
 * counts as owner throughout. When a locked note is found to be owned, its stored lock account
 * GUID is rewritten to the current account GUID, either in bulk through
 * DocumentLockResolver.changeAccountGUIDs or per note through updateDocumentGUID. The other
 * helpers wrap repository queries that filter uuid lists by legacy or unlocked lock types, and
 * OwnerNotes carries the per-uuid result of excludeNotOwnerNote, where -1 marks a usable note.
 */
package com.samsung.android.support.senl.nt.app.lock.strategy;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import account.AccountManager;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.resolver.lock.DocumentLockResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LockManagerStrategyUtils {
    private static final String TAG = LockLogger.createTag(LockManagerStrategyUtils.class.getSimpleName());

    public static NotesDocumentEntity getNoteEntity(Context context, String uuid) {
        return ComposerLogger.findNoteEntity(context, uuid);
    }

    /**
     * Builds an OwnerNotes map for the uuids: unlocked notes and owned locked notes get -1, locked
     * notes of other owners are skipped, and uuids with no entity in the database are absent too.
     * Owned locked notes are collected for the GUID rewrite, and any note returned by
     * changeAccountGUIDs is switched from -1 to 11. Example: A unlocked, B locked and owned, C
     * locked by another account gives {A:-1, B:-1}, or {A:-1, B:11} when B comes back from the
     * resolver. Requires API 24 because OwnerNotes uses HashMap.replace.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static OwnerNotes excludeNotOwnerNote(Context context, String... lockNoteId) {
        OwnerNotes ownerNotes = new OwnerNotes();
        List<NotesDocumentEntity> invalidList = new ArrayList<>();
        // get note entities to check if we are owner
        List<NotesDocumentEntity> list = NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository().getEntitiesByUuids(Arrays.asList(lockNoteId));
        String currentNsid = AccountManager.getInstance().getAccountGUID();
        String devicePrivateId = LockPrefUtils.getLocalUserID(context);
        String userStdGuid = AccountManager.getInstance().accountInfo.stdGuid;
        for (NotesDocumentEntity entity : list) {
            if (!LockUtils.isUnLockedDocType(entity.getIsLock())) {
                // locked notes of another account are left out
                if (LockUtils.isNoteOwner(entity.getLockAccountGuid(), currentNsid, devicePrivateId, userStdGuid) != 1) {
                    continue;
                }
                // Only owned locked notes reach here; they are queued for the GUID rewrite and
                // still fall through to be recorded as -1 below.
                invalidList.add(entity);
            }
            ownerNotes.addOwnerNote(entity.getUuid(), -1);
        }
        List<NotesDocumentEntity> nonChanged = DocumentLockResolver.changeAccountGUIDs(context, invalidList, currentNsid);
        for (NotesDocumentEntity note : nonChanged) {
            // replace changes only keys already present, which holds because every note in
            // invalidList was added with -1 in the loop above.
            ownerNotes.changeOwnerNoteToInvalid(note.getUuid(), 11);
        }
        ownerNotes.print();
        return ownerNotes;
    }

    /**
     * Returns the entity only when it is locked and not owned by the current account; a missing
     * note, an unlocked note or an owned one all give null.
     */
    public static NotesDocumentEntity getNoteEntityNotOwner(Context context, String uuid) {
        NotesDocumentEntity entity = getNoteEntity(context, uuid);
        if (entity == null || LockUtils.isUnLockedDocType(entity.getIsLock())) {
            return null;
        }

        String currentNsid = AccountManager.getInstance().getAccountGUID();
        String devicePrvId = LockPrefUtils.getLocalUserID(context);
        String userStdGuid = AccountManager.getInstance().accountInfo.stdGuid;
        if (LockUtils.isNoteOwner(entity.getLockAccountGuid(), currentNsid, devicePrvId, userStdGuid) == 1) {
            return null;
        } else {
            return entity;
        }
    }

    /**
     * False for a missing note and true at once for an unlocked one. For a locked note, a null
     * currentNsid makes it read the account GUID, local user ID and stdGuid and use the
     * four-argument ownership check, while a given currentNsid uses the two-argument check alone.
     * When owned, the note's lock GUID is rewritten to that nsid before returning true, so a true
     * result for a locked note also writes to the database.
     */
    public static boolean isNoteOwner(Context context, String uuid, @Nullable String currentNsid) {
        MainListEntry entry = getNoteEntity(context, uuid);
        if (entry == null) {
            return false;
        } else if (LockUtils.isUnLockedDocType(entry.getIsLock())) {
            return true;
        }

        String entryNsid = entry.getLockAccountGuid();
        if (currentNsid == null) {
            currentNsid = AccountManager.getInstance().getAccountGUID();
            String devicePrvId = LockPrefUtils.getLocalUserID(context);
            String userStdGuid = AccountManager.getInstance().accountInfo.stdGuid;

            if (LockUtils.isNoteOwner(entryNsid, currentNsid, devicePrvId, userStdGuid) != 1) {
                return false;
            }
        } else if (LockUtils.isNoteOwner(entryNsid, currentNsid) != 1) {
            return false;
        }
        // owner
        updateDocumentGUID(context, uuid, currentNsid, entry.getFilePath());
        return true;
    }

    /**
     * Maps uuid to a status code: -1 marks a usable note, any other value (11 from
     * excludeNotOwnerNote) a note whose GUID update did not go through. A HashMap keeps no order,
     * so getValidNote returns uuids in no fixed order.
     */
    public static class OwnerNotes {
        private HashMap<String, Integer> mResult;

        public OwnerNotes() {
            mResult = new HashMap<>();
        }

        public void addOwnerNote(String key, int value) {
            mResult.put(key, value);
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        public void changeOwnerNoteToInvalid(String key, int value) {
            mResult.replace(key, value);
        }

        public void clear() {
            mResult.clear();
        }

        public ArrayList<String> getValidNote() {
            ArrayList<String> ownerNodes = new ArrayList<>();
            for (Map.Entry<String, Integer> entry : mResult.entrySet()) {
                String key = entry.getKey();
                if (entry.getValue() == -1) {
                    ownerNodes.add(key);
                }
            }
            return ownerNodes;
        }

        public boolean hasInvalidNote() {
            for (Map.Entry<String, Integer> entry : mResult.entrySet()) {
                // One entry other than -1 is enough; an empty map gives false.
                if (entry.getValue() != -1) {
                    return true;
                }
            }
            return false;
        }

        public void print() {
            LoggerBase.d(TAG, "OwnerNotes# size : " + mResult.size());
            for (Map.Entry<String, Integer> entry : mResult.entrySet()) {
                String key = entry.getKey();
                Integer value = entry.getValue();
                LoggerBase.d(TAG, "OwnerNotes# key/value : " + key + "/" + value);
            }
        }
    }

    /**
     * Logs the uuid, then writes the new account GUID for this single note through
     * DocumentLockResolver, passing its file path along.
     */
    private static void updateDocumentGUID(Context context, String uuid, String currentAccountGUID, String filePath) {
        ComposerLogger.logWithValue("updateDocumentGUID# uuid:", uuid, TAG);
        DocumentLockResolver.changeAccountGuidByUuid(context, uuid, currentAccountGUID, filePath);
    }

    /**
     * Counts how many of the given uuids the lock document repository reports under the legacy
     * lock types.
     */
    public static int countLegacyNotes(Context context, List<String> uuidList) {
        return NotesDataRepositoryFactory.newInstance(context).createNotesLockDocumentRepository().getLockNoteCount(uuidList, LockUtils.sLegacyLockTypes);
    }

    /**
     * Queries the uuids with the legacy lock types given as the types to exclude and copies the
     * list into an array of exactly its size; an empty array means every uuid was filtered out.
     */
    public static String[] excludeLegacyNote(Context context, String... uuids) {
        List<String> unLockedNoteList = NotesDataRepositoryFactory.newInstance(context).createNotesLockDocumentRepository().getLockedNoteUuidsWithExcludeTypes(Arrays.asList(uuids), LockUtils.sLegacyLockTypes);
        String[] unLockedUUIDs = new String[unLockedNoteList.size()];
        unLockedNoteList.toArray(unLockedUUIDs);
        return unLockedUUIDs;
    }

    /**
     * Same query as excludeLegacyNote but excluding the unlocked document types, so the remaining
     * uuids are the ones still locked; UnlockStrategy reads an empty array as nothing left to
     * verify.
     */
    public static String[] excludeUnlockedNote(Context context, String[] uuids) {
        List<String> unLockedNoteList = NotesDataRepositoryFactory.newInstance(context).createNotesLockDocumentRepository().getLockedNoteUuidsWithExcludeTypes(Arrays.asList(uuids), LockUtils.getUnlockedDocTypes());
        String[] lockedUUids = new String[unLockedNoteList.size()];
        unLockedNoteList.toArray(lockedUUids);
        return lockedUUids;
    }

    /**
     * Entity form of excludeUnlockedNote, used to pick only the notes that still need an unlock
     * task.
     */
    public static List<NotesDocumentEntity> getLockedEntitiesWithExcludeTypes(Context context, List<String> uuids) {
        return NotesDataRepositoryFactory.newInstance(context).createNotesLockDocumentRepository().getLockedEntitiesWithExcludeTypes(uuids, LockUtils.getUnlockedDocTypes());
    }

    /**
     * Fetches entities for the uuids filtered by the unlocked document types; LockStrategy treats
     * an empty list as nothing to lock.
     */
    public static List<NotesDocumentEntity> getUnLockedEntities(Context context, List<String> uuids) {
        return NotesDataRepositoryFactory.newInstance(context).createNotesLockDocumentRepository().getEntities(uuids, LockUtils.getUnlockedDocTypes());
    }
}
