/*
 * Smart filter for notes imported in the last seven days. getCount and getSelection both measure
 * that window back from the current time, so each call moves it forward. getCount asks the
 * repository when the database is open and otherwise falls back to a cached preference count.
 * getSelection produces the raw SQL that SmartFilterController runs to list the notes, and the
 * UUID list is read from and written to the FOLDER_SUGGESTION preference store.
 */
package com.samsung.android.support.senl.nt.app.main.common.smartfilter;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.NotesConstants;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.query.document.DocumentSortQuery;

import java.util.ArrayList;
import java.util.Set;

public class RecentlyImported extends AbsSmartFilter {

    @Override
    public int getCount() {
        if (!NotesDatabaseManager.getInstance().isOpen()) {
            return SharedPreferencesCompat.getInstance("FolderInfo").getInt("recentlyImported:///", 0);
        }
        return getMainListRepository().getRecentlyImportedNoteCount(System.currentTimeMillis() - SmartFilterConstants.MILLISEC_7_DAYS);
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.folder_recently_imported);
    }

    @Override
    public String getKey() {
        return NotesConstants.UUID_RECENTLY_IMPORTED;
    }

    @Override
    public int getPredefine() {
        // Same value that SmartFilterController sets as the folder view type.
        return 1006;
    }

    @Override
    public String getSelection() {
        // The cutoff is computed on each call and concatenated into the SQL as a numeric literal,
        // so the query string differs every time.
        final long start = System.currentTimeMillis() - SmartFilterConstants.MILLISEC_7_DAYS;
        final DocumentSortQuery sortOrder = new DocumentSortQuery();
        // Title and content are cut to their first 300 characters with substr; other sdoc columns
        // keep their own names as aliases. The LEFT OUTER JOIN combined with map.UUID IS NULL
        // keeps only notes that have no mapped_document row. Rows must also have importedAt at or
        // after the cutoff, isDeleted 0 and an empty mdeSpaceId. The " AND map.UUID" fragment
        // starts with a space because the fragment before it ends without one. Ordering comes from
        // DocumentSortQuery built with the recently-imported sort parameter.
        return "SELECT `sdoc`.`_id` AS `_id`, " +
                "`sdoc`.`UUID` AS `UUID`, " +
                "`sdoc`.`isDeleted` AS `isDeleted`, " +
                "`sdoc`.`isDirty` AS `isDirty`, " +
                "substr(`sdoc`.`title`, 1, 300) AS `title`, " +
                "`sdoc`.`recommendedTitle` AS `recommendedTitle`, " +
                "substr(`sdoc`.`content`, 1, 300) AS `content`, " +
                "`sdoc`.`displayContent` AS `displayContent`, " +
                "`sdoc`.`createdAt` AS `createdAt`, " +
                "`sdoc`.`lastModifiedAt` AS `lastModifiedAt`, " +
                "`sdoc`.`vrUUID` AS `vrUUID`, " +
                "`sdoc`.`contentUUID` AS `contentUUID`, " +
                "`sdoc`.`firstContentType` AS `firstContentType`, " +
                "`sdoc`.`secondContentType` AS `secondContentType`, " +
                "`sdoc`.`strokeUUID` AS `strokeUUID`, " +
                "`sdoc`.`strokeRatio` AS `strokeRatio`, " +
                "`sdoc`.`categoryUUID` AS `categoryUUID`, " +
                "`sdoc`.`filePath` AS `filePath`, " +
                "`sdoc`.`isFavorite` AS `isFavorite`, " +
                "`sdoc`.`isLock` AS `isLock`, " +
                "`sdoc`.`isSaving` AS `isSaving`, " +
                "`sdoc`.`reminderTriggerTime` AS `reminderTriggerTime`, " +
                "`sdoc`.`reminderRequestCode` AS `reminderRequestCode`, " +
                "`sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`, " +
                "`sdoc`.`contentSecureVersion` AS `contentSecureVersion`, " +
                "`sdoc`.`size` AS `size`, " +
                "`sdoc`.`displayTitle` AS `displayTitle`, " +
                "`sdoc`.`saveType` AS `saveType`, " +
                "`sdoc`.`firstOpendAt` AS `firstOpendAt`, " +
                "`sdoc`.`secondOpenedAt` AS `secondOpenedAt`, " +
                "`sdoc`.`lastOpenedAt` AS `lastOpenedAt`, " +
                "`sdoc`.`importedAt` AS `importedAt`, " +
                "`sdoc`.`recommendedAt` AS `recommendedAt`, " +
                "`sdoc`.`lastMappedAt` AS `lastMappedAt`, " +
                "`sdoc`.`mdeSpaceId` AS `mdeSpaceId`, " +
                "`sdoc`.`mdeItemId` AS `mdeItemId`, " +
                "`sdoc`.`mdeExtra` AS `mdeExtra`, " +
                "`sdoc`.`mdeGroupId` AS `mdeGroupId`, " +
                "`sdoc`.`mdeOwnerId` AS `mdeOwnerId`, " +
                "`sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`, " +
                "`sdoc`.`deleteRecommended` AS `deleteRecommended`, " +
                "`sdoc`.`absolutePath` AS `absolutePath`, " +
                "`sdoc`.`backgroundColor` AS `backgroundColor`, " +
                "`sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`, " +
                "`sdoc`.`lockAccountGuid` AS `lockAccountGuid`, " +
                "`sdoc`.`corrupted` AS `corrupted`, " +
                "`sdoc`.`pageMode` AS `pageMode` " +
                "FROM sdoc AS sdoc " +
                "LEFT OUTER JOIN mapped_document AS map ON sdoc.UUID = map.UUID " +
                "WHERE sdoc.importedAt >= " + start + " " +
                "AND sdoc.isDeleted = 0 " +
                "AND sdoc.mdeSpaceId=''" +
                " AND map.UUID IS NULL " +
                "ORDER BY " + sortOrder.createQuery(
                NotesUtils.getRecentlyImportedSortParam());
    }

    @Override
    public long getID() {
        // Same value that SmartFilterController gives the folder as its id.
        return -6L;
    }

    @Override
    public ArrayList<String> getNotesUUIDPreference() {
        // A missing set becomes an empty list, and the list order follows the set's iteration
        // order.
        final Set<String> uuids = SharedPreferencesCompat.getInstance(
                SmartFilterConstants.FOLDER_SUGGESTION).getStringSet(SmartFilterConstants.RECENT_IMPORT_NOTES_LIST, null);
        return uuids != null ? new ArrayList<>(uuids) : new ArrayList<>();
    }

    @Override
    public void setNotesUUIDPreference(Set<String> uuidArray) {
        // Writes the given set under the same key that getNotesUUIDPreference reads.
        SharedPreferencesCompat.getInstance(SmartFilterConstants.FOLDER_SUGGESTION)
                .putStringSet(SmartFilterConstants.RECENT_IMPORT_NOTES_LIST, uuidArray);
    }

    @Override
    public void setHoldingBadge(boolean holdingBadge) {
        mHoldingBadge = holdingBadge;
    }

    @Override
    public boolean getHoldingBadge() {
        return mHoldingBadge;
    }

    @Override
    public String getSortOrder() {
        // A fixed clause, independent of the ORDER BY that getSelection builds.
        return "importedAt ASC";
    }

}
