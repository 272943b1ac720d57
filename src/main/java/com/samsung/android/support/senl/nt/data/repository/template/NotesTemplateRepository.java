/*
 * Stores template records in the template DAO. The file-based insert builds an entity from an
 * existing file's name, timestamps, size and image dimensions, then upserts it and returns it. The
 * other methods pass entity upserts, a LiveData listing by order and type, and deletion by path
 * straight to the DAO.
 */
package com.samsung.android.support.senl.nt.data.repository.template;

import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.utils.DataUtils;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesTemplateDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesTemplateEntity;

import java.io.File;
import java.util.Collection;
import java.util.List;

import kotlin.collections.unsigned.JavaLoggingUtils;

public class NotesTemplateRepository {
    private static final String TAG = DataLogger.createTag("NotesTemplateRepository");

    private final NotesTemplateDAO mNotesTemplateDAO;

    public NotesTemplateRepository() {
        mNotesTemplateDAO = NotesDatabaseManager.getInstance().notesTemplateDAO();
    }

    @Nullable
    public NotesTemplateEntity insert(String title, File destPath, String mimeType, int noteType) {
        // A null or missing file returns null without touching the database.
        if (destPath == null || !destPath.exists()) {
            return null;
        }
        try {
            NotesTemplateEntity entity = new NotesTemplateEntity();
            entity.setUuid(DataUtils.newUUID());
            // A null or empty title falls back to the file name taken from the absolute path.
            entity.setTitle(TextUtils.isEmpty(title) ? FileUtils.extractFileName(destPath.getAbsolutePath()) : title);
            // createdAt and lastModifiedAt both take the file's last-modified time, so a new
            // template starts with the two values equal.
            entity.setCreatedAt(destPath.lastModified());
            entity.setType(noteType);
            // Any exception from this point on, including one from reading the image size, is
            // caught below, and the method then returns null.
            Rect sizeInfo = ImageUtils.getImageSize(destPath.getAbsolutePath());
            entity.setData(destPath.getAbsolutePath());
            entity.setDisplayName(destPath.getName());
            entity.setLastModifiedAt(destPath.lastModified());
            entity.setWidth(sizeInfo.width());
            entity.setHeight(sizeInfo.height());
            entity.setMimeType(mimeType);
            // The long length is narrowed to int, so a file of 3,000,000,000 bytes would be stored
            // as a negative value.
            entity.setSize((int) destPath.length());
            // Both logged values are the same absolute path, because data was set from that path
            // above.
            LoggerBase.i(TAG, "insert, src : " + DataLogger.getEncode(entity.getData()) + ", dest : " + DataLogger.getEncode(destPath.getAbsolutePath()));
            insert(entity);
            // The returned entity carries the newly generated uuid, so the caller can refer to the
            // stored record.
            return entity;
        } catch (Exception e) {
            // After logging, control falls through to the null return, so failures look the same
            // to callers as a missing file.
            JavaLoggingUtils.logException(e, new StringBuilder("insert, exception "), TAG);
        }
        return null;
    }

    public void insert(@NonNull NotesTemplateEntity entity) {
        mNotesTemplateDAO.upsert(entity);
    }

    public void insert(@NonNull Collection<? extends NotesTemplateEntity> templateEntities) {
        mNotesTemplateDAO.upsert(templateEntities);
    }

    public LiveData<List<NotesTemplateEntity>> getAll_LiveData(boolean isAsc, int templateType) {
        return mNotesTemplateDAO.getAll_LiveData(isAsc, templateType);
    }

    public void deleteByPath(@NonNull Collection<String> paths) {
        mNotesTemplateDAO.deleteByPath(paths);
    }
}
