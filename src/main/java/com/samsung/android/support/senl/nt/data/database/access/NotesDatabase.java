/*
 * Room schema declaration for the notes database: the entity list fixes the tables and the schema
 * version, and each abstract accessor returns a DAO whose implementation Room generates at build
 * time. NotesDatabaseManager builds the single instance from this class, either in memory or
 * backed by the file named in DATABASE_NAME, and callers reach the tables through the DAOs
 * returned here. Adding, removing or changing an entity changes the schema and therefore needs a
 * higher version and a matching migration.
 */
package com.samsung.android.support.senl.nt.data.database.access;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.samsung.android.support.senl.nt.data.database.core.converter.NotesDataConverter;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.CoverCategoryDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.CoverTemplateDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesAutoTagDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesCategoryTreeClosureDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesCategoryTreeDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesContentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesConvertedDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDebugDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDocumentCoverDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDocumentPageDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesHashtagContentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesHashtagDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesLockDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesMainListDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesMappedDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesOldDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesOrganizedDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesPageSearchInfoDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesRecycleBinDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesRestoreDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesRetryDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesSearchDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesStrokeDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesTagDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesTemplateDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.SuggestedCoverDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.CoverCategoryEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.CoverTemplateEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesAutoTagEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeClosureEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesContentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentCoverEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentPageEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentTextSearchEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesHashtagContentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesHashtagEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesMappedDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesOrganizedDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesPageSearchInfoEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesRetryEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesStrokeSearchEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesTagEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesTemplateEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.SuggestedCoverEntity;
import com.samsung.android.support.senl.nt.data.database.core.external.ExternalDataDAO;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncCategoryTreeDao;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncInfoDao;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncMdeDao;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.SyncInfoEntity;

/**
 * Each listed class becomes a table; Room records version 61 in the database and, on open,
 * compares it with the stored version. An older file, say at 60, is upgraded only if
 * Migrations.MIGRATIONS holds a path from 60 to 61; otherwise the builder's
 * fallbackToDestructiveMigration drops and recreates the tables, losing their data. The converters
 * in NotesDataConverter apply to every entity and DAO of this database, so field types SQLite
 * cannot store directly go through them.
 */
@Database(entities = {
        NotesDocumentEntity.class,
        NotesContentEntity.class,
        NotesCategoryTreeEntity.class,
        NotesCategoryTreeClosureEntity.class,
        SyncInfoEntity.class,
        NotesTagEntity.class,
        NotesRetryEntity.class,
        NotesStrokeSearchEntity.class,
        NotesTemplateEntity.class,
        NotesMappedDocumentEntity.class,
        NotesDocumentPageEntity.class,
        NotesHashtagEntity.class,
        NotesHashtagContentEntity.class,
        NotesAutoTagEntity.class,
        NotesDocumentTextSearchEntity.class,
        NotesPageSearchInfoEntity.class,
        CoverTemplateEntity.class,
        CoverCategoryEntity.class,
        SuggestedCoverEntity.class,
        NotesDocumentCoverEntity.class,
        NotesOrganizedDocumentEntity.class
}, version = 61)
@TypeConverters({NotesDataConverter.class})
public abstract class NotesDatabase extends RoomDatabase {
    // File name used only by the persistent builder in NotesDatabaseManager; the in-memory variant
    // ignores it. Renaming it makes the app open a new, empty file rather than the existing one.
    static final String DATABASE_NAME = "sdoc.db";

    // Room generates the body of this and every abstract accessor below, and the returned DAO runs
    // its queries against this database instance. Adding or removing an accessor changes no table
    // and needs no version bump. Accessor names do not always follow their DAO class names (this
    // one returns NotesDocumentDAO), so search for callers by method name.
    public abstract NotesDocumentDAO sdocDAO();

    public abstract NotesContentDAO sdocContentDAO();

    public abstract NotesCategoryTreeDAO sdocCategoryTreeDAO();

    public abstract NotesCategoryTreeClosureDAO categoryTreeClosureDAO();

    // The four sync accessors come from the sync DAO package, whose only listed entity is
    // SyncInfoEntity.
    public abstract SyncInfoDao syncInfoDAO();

    public abstract SyncCategoryTreeDao syncCategoryTreeDao();

    public abstract SyncMdeDao syncMdeDao();

    public abstract SyncDocumentDAO syncDocumentDAO();

    public abstract NotesSearchDAO notesSearchDAO();

    public abstract ExternalDataDAO externalDataDAO();

    public abstract NotesDebugDAO notesDebugDAO();

    public abstract NotesOldDocumentDAO notesOldDocumentDAO();

    public abstract NotesRetryDAO notesRetryDAO();

    public abstract NotesRestoreDAO notesRestoreDAO();

    public abstract NotesTemplateDAO notesTemplateDAO();

    public abstract NotesMainListDAO notesMainListDAO();

    public abstract NotesMappedDocumentDAO notesMappedDocumentDAO();

    public abstract NotesRecycleBinDocumentDAO notesRecycleBinDocumentDAO();

    public abstract NotesLockDocumentDAO notesLockDocumentDAO();

    public abstract NotesDocumentPageDAO notesDocumentPageDAO();

    public abstract NotesHashtagDAO notesHashtagDAO();

    public abstract NotesHashtagContentDAO notesHashtagContentDAO();

    public abstract NotesAutoTagDAO notesAutoTagDAO();

    public abstract NotesPageSearchInfoDAO notesPageSearchInfoDAO();

    public abstract NotesTagDAO notesTagDAO();

    public abstract NotesStrokeDAO notesStrokeDAO();

    public abstract NotesConvertedDocumentDAO notesConvertedDocumentDAO();

    public abstract CoverTemplateDAO coverTemplateDAO();

    public abstract CoverCategoryDAO coverCategoryDAO();

    public abstract SuggestedCoverDAO suggestedCoverDAO();

    // Named documentCoverDAO although it returns NotesDocumentCoverDAO; the next accessor likewise
    // differs from its NotesOrganizedDocumentDAO type.
    public abstract NotesDocumentCoverDAO documentCoverDAO();

    public abstract NotesOrganizedDocumentDAO organizeDocumentDAO();
}
