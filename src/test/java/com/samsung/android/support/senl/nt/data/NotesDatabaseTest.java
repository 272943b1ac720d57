/*
 * Drives the notes database through repositories made by one NotesDataRepositoryFactory per test,
 * built on the application context. Each test inserts rows built by note() and checks what the
 * repositories read back. The tests cover title updates and path lookups, recycle-bin moves and
 * restores, tag and suggested-cover rows, a sync-side lookup by uuid, folder-tree cycle checks and
 * same-name merges, upgrade of an older database file, and listing of converted notes. The
 * database singleton is released after every test. The upgrade test also releases it midway, so
 * the next repository call has to open the altered file again.
 */
package com.samsung.android.support.senl.nt.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.soldanor.SyncServiceUtil;

import com.samsung.android.support.senl.nt.data.common.exceptions.ExceptionCode;
import com.samsung.android.support.senl.nt.data.common.exceptions.InvalidParentFolderException;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.SuggestedCoverEntity;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.category.NotesCategoryTreeRepository;
import com.samsung.android.support.senl.nt.data.repository.cover.SuggestedCoverRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesMappedDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.tag.NotesTagRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The notes database on Robolectric's SQLite, through the repositories the program uses. */
@RunWith(RobolectricTestRunner.class)
public class NotesDatabaseTest {
    private Context mContext;
    private NotesDataRepositoryFactory mFactory;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // A new factory per test, so repositories are bound to the current test's application.
        mFactory = NotesDataRepositoryFactory.newInstance(mContext);
    }

    @After
    public void tearDown() {
        NotesDatabaseManager.releaseInstance();
    }

    /**
     * Fixed title and timestamps, with a path taken from the uuid: "note-1" gives
     * "/notes/note-1.sdocx", which the first test resolves back to its uuid.
     */
    private static NotesDocumentEntity note(String uuid) {
        NotesDocumentEntity entity = new NotesDocumentEntity();
        entity.setUuid(uuid);
        entity.setTitle("Shopping");
        entity.setFilePath("/notes/" + uuid + ".sdocx");
        entity.setCreatedAt(1000L);
        entity.setLastModifiedAt(2000L);
        return entity;
    }

    @Test
    public void noteIsInsertedUpdatedAndQueriedBack() {
        NotesDocumentRepository notes = mFactory.createDocumentDataRepository();
        notes.insert(note("note-1"));

        // Only the title is checked afterwards; the third argument is passed as an empty array.
        notes.updateTitle("note-1", "Groceries", new byte[0]);

        NotesDocumentEntity stored = notes.get("note-1");
        assertEquals("Groceries", stored.getTitle());
        assertEquals("note-1", notes.getUuid("/notes/note-1.sdocx"));
    }

    @Test
    public void noteMovesToTrashAndBack() {
        NotesDocumentRepository notes = mFactory.createDocumentDataRepository();
        notes.insert(note("note-2"));

        // Moving to the recycle bin sets isDeleted to 2, and the bin list then holds just this
        // note.
        notes.moveToRecycleBinByUuid(Collections.singletonList("note-2"));
        assertEquals(2, notes.get("note-2").getIsDeleted());
        assertEquals(1, mFactory.createNotesRecycleBinRepository().getAllRecycleBinDataList(true).size());

        // Restoring, with 3000L passed as the time, puts isDeleted back to 0.
        notes.restoreByUuids(Collections.singletonList("note-2"), 3000L);
        assertEquals(0, notes.get("note-2").getIsDeleted());
    }

    @Test
    public void tagsAndSuggestedCoverAreKeptPerNote() throws Exception {
        mFactory.createDocumentDataRepository().insert(note("note-4"));
        NotesTagRepository tags = mFactory.createDocumentTagRepository();
        tags.addTagsByDocUuid(Arrays.asList("Work", "Home"), "note-4");
        // After "Work" and "Home", adding "work" still leaves two tags, so names that differ only
        // in case count once per note.
        tags.addTagsByDocUuid(Collections.singletonList("work"), "note-4");
        assertEquals(2, tags.getTagListByDocUuid("note-4").size());

        SuggestedCoverRepository covers = mFactory.createSuggestedCoverRepository();
        SuggestedCoverEntity cover = new SuggestedCoverEntity();
        cover.setDocUuid("note-4");
        cover.setState(1);
        // update stores the cover row with state 1.
        covers.update(cover);
        // updateState("note-4", 0, 2) leaves the state at 1, while updateState("note-4", 1, 2)
        // moves it to 2. The second argument therefore has to match the current state for the
        // change to apply.
        covers.updateState("note-4", 0, 2);
        assertEquals(1, covers.getEntity("note-4").getState());
        covers.updateState("note-4", 1, 2);
        assertEquals(2, covers.getEntity("note-4").getState());
    }

    @Test
    public void syncLooksANoteUpByUuid() {
        NotesDocumentEntity converted = note("note-5");
        // Only this row's mdeExtra JSON marks it converted. Both note-6, which has none, and
        // "missing", which has no row, read as false.
        converted.setMdeExtra("{\"isSdocConverted\":true}");
        mFactory.createDocumentDataRepository().insert(converted);
        mFactory.createDocumentDataRepository().insert(note("note-6"));

        // SyncServiceUtil gets only the context and a uuid, yet it sees the rows inserted through
        // the repositories.
        assertTrue(SyncServiceUtil.isSdocConverted(mContext, "note-5"));
        assertFalse(SyncServiceUtil.isSdocConverted(mContext, "note-6"));
        assertFalse(SyncServiceUtil.isSdocConverted(mContext, "missing"));
    }

    @Test
    public void folderTreeRejectsMovingAFolderUnderItsChild() throws InvalidParentFolderException {
        NotesCategoryTreeRepository folders = mFactory.createDocumentCategoryTreeRepository();
        folders.insert(new NotesCategoryTreeEntity("work:///", null, "Work", null));
        folders.insert(new NotesCategoryTreeEntity("work:///plans", "work:///", "Plans", null));
        assertNotNull(folders.getCategoryEntity("work:///plans"));

        InvalidParentFolderException.Info info = mFactory.createCategoryTreeClosureRepository()
                .checkRelationShip("work:///", "work:///plans");
        assertEquals(ExceptionCode.Folder.CIRCULAR_EXCEPTION, info.getExceptionCode());
        assertNull(mFactory.createCategoryTreeClosureRepository().checkRelationShip("work:///plans", "work:///"));
    }

    @Test
    public void folderMovedOntoOneOfTheSameNameHandsItItsNotes() throws InvalidParentFolderException {
        NotesCategoryTreeRepository folders = mFactory.createDocumentCategoryTreeRepository();
        folders.insert(new NotesCategoryTreeEntity("work:///", null, "Work", null));
        folders.insert(new NotesCategoryTreeEntity("work:///plans", "work:///", "Plans", null));
        folders.insert(new NotesCategoryTreeEntity("plans:///", null, "Plans", null));
        NotesDocumentEntity plan = note("note-7");
        plan.setCategoryUuid("plans:///");
        mFactory.createDocumentDataRepository().insert(plan);

        assertTrue(folders.move("plans:///", "work:///"));

        assertEquals("work:///plans", mFactory.createDocumentDataRepository().get("note-7").getCategoryUuid());
        assertEquals(1, folders.getCategoryEntity("plans:///").getIsDeleted());
    }

    @Test
    public void olderDatabaseFileIsMigratedKeepingItsNotes() {
        mFactory.createDocumentDataRepository().insert(note("note-3"));
        // Releases the singleton so the file can be opened directly here and opened again by the
        // next repository call.
        NotesDatabaseManager.releaseInstance();

        // Turn the file back into a version 60 database: no content.size nor content.createdAt.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(mContext.getDatabasePath("sdoc.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // Dropping both columns and setting version 60 makes the file look like a version 60
        // database, so reopening it has to go through the upgrade.
        old.execSQL("ALTER TABLE content DROP COLUMN size");
        old.execSQL("ALTER TABLE content DROP COLUMN createdAt");
        old.setVersion(60);
        old.close();

        // The note inserted before the downgrade still reads back after the upgrade.
        assertNotNull(mFactory.createDocumentDataRepository().get("note-3"));
        // This query only works if the upgrade put both columns back. A count of 0 shows the
        // content table is still empty.
        try (Cursor cursor = NotesDatabaseManager.getInstance().query("SELECT size, createdAt FROM content", null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void noteConvertedTwiceIsListedOnce() {
        mFactory.createDocumentDataRepository().insert(note("note-8"));
        NotesMappedDocumentRepository mapped = mFactory.createMappedDocumentRepository();
        // Two mappings from the same note, to note-8a and to note-8b.
        mapped.insert("note-8", "note-8a", true);
        mapped.insert("note-8", "note-8b", true);
        // getAll_Converted lists one entry, so a note mapped twice is not repeated.
        assertEquals(1, mFactory.createNotesConvertedDocumentRepository().getAll_Converted(0, new SortParam(0)).size());
    }
}
