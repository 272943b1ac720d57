/*
 * Flattens one NotesDocumentEntity into an Android Bundle of primitives, strings and byte arrays
 * under fixed string keys. The Bundle comes from AndroidInstanceConstructor, and every field is
 * copied in a single pass with no checks or transformation, except the lock flag, which is written
 * as a constant. The result is a standalone snapshot, so later changes to the entity do not show
 * up in a bundle that was already built.
 */
package com.samsung.android.support.senl.nt.data.repository.converter;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.constructor.AndroidInstanceConstructor;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;

public class DocumentEntityConverter {
    /**
     * The entity must be non-null because every getter is called on it unconditionally; null
     * string or array fields are stored as null values under their keys.
     */
    public Bundle convert(@NonNull NotesDocumentEntity entity) {
        Bundle documentBundle = AndroidInstanceConstructor.makeBundle();
        // Keys are literal strings, so any reader of this bundle must use exactly the same text,
        // including case and spelling such as "categoryserverTimestamp" and "firstOpendAt".
        documentBundle.putLong("_id", entity.getId());
        documentBundle.putString("UUID", entity.getUuid());
        documentBundle.putInt("isDeleted", entity.getIsDeleted());
        documentBundle.putInt("isDirty", entity.getIsDirty());
        documentBundle.putString("accountType", entity.getAccountType());
        documentBundle.putString("accountName", entity.getAccountName());
        documentBundle.putString("title", entity.getTitle());
        documentBundle.putString("content", entity.getContent());
        // The byte array is stored by reference in the Bundle, so the bundle and the entity share
        // the same array object.
        documentBundle.putByteArray("displayContent", entity.getDisplayContent());
        documentBundle.putLong("createdAt", entity.getCreatedAt());
        documentBundle.putLong("lastModifiedAt", entity.getLastModifiedAt());
        documentBundle.putLong("serverTimestamp", entity.getServerTimestamp());
        documentBundle.putString("vrUUID", entity.getVrUuid());
        documentBundle.putString("contentUUID", entity.getContentUuid());
        documentBundle.putInt("firstContentType", entity.getFirstContentType());
        documentBundle.putInt("secondContentType", entity.getSecondContentType());
        documentBundle.putString("strokeUUID", entity.getStrokeUuid());
        // The stroke ratio is stored as a float, so a reader must call getFloat; getDouble on this
        // key would not return it.
        documentBundle.putFloat("strokeRatio", entity.getStrokeRatio());
        documentBundle.putString("categoryUUID", entity.getCategoryUuid());
        documentBundle.putLong("categoryserverTimestamp", entity.getCategoryServerTimeStamp());
        documentBundle.putInt("categoryisDirty", entity.getCategoryIsDirty());
        documentBundle.putString("filePath", entity.getFilePath());
        documentBundle.putString("noteName", entity.getNoteName());
        documentBundle.putInt("isFavorite", entity.getIsFavorite());
        // The lock flag is always written as 0 here and is not read from the entity.
        documentBundle.putInt("isLock", 0);
        documentBundle.putInt("saveType", entity.getSaveType());
        documentBundle.putInt("reminderRequestCode", entity.getReminderRequestCode());
        documentBundle.putLong("reminderTriggerTime", entity.getReminderTriggerTime());
        // This key uses snake_case unlike its neighbours, and a reader must match it exactly.
        documentBundle.putLong("recycle_bin_time_moved", entity.getRecycleBinTimeMoved());
        documentBundle.putInt("contentSecureVersion", entity.getContentSecureVersion());
        documentBundle.putInt("size", entity.getSize());
        documentBundle.putByteArray("displayTitle", entity.getDisplayTitle());
        documentBundle.putLong("firstOpendAt", entity.getFirstOpendAt());
        documentBundle.putLong("secondOpenedAt", entity.getSecondOpenedAt());
        documentBundle.putLong("lastOpenedAt", entity.getLastOpenedAt());
        documentBundle.putLong("importedAt", entity.getImportedAt());
        documentBundle.putLong("recommendedAt", entity.getRecommendedAt());
        documentBundle.putLong("lastMappedAt", entity.getLastMappedAt());
        documentBundle.putString("mdeSpaceId", entity.getMdeSpaceId());
        documentBundle.putString("mdeItemId", entity.getMdeItemId());
        documentBundle.putString("mdeExtra", entity.getMdeExtra());
        documentBundle.putString("mdeGroupId", entity.getMdeGroupId());
        documentBundle.putString("mdeOwnerId", entity.getMdeOwnerId());
        documentBundle.putInt("firstHandwritingHeight", entity.getFirstHandwritingHeight());
        documentBundle.putInt("deleteRecommended", entity.getDeleteRecommended());
        documentBundle.putString("absolutePath", entity.getAbsolutePath());
        // The background colour is stored as a plain int with no conversion.
        documentBundle.putInt("backgroundColor", entity.getBackgroundColor());
        return documentBundle;
    }

}
