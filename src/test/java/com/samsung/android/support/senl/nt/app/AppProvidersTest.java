/*
 * Exercises the providers the app registers. Recent search keywords are inserted through
 * RecentSearchDatabaseHelper while a ContentObserver counts changes on the provider's URI. The
 * note count and trash info providers are queried over notes inserted through the document
 * repository. setUp registers ample StatFs figures for the data directory. tearDown destroys the
 * search helper and releases the notes database so the next test opens them anew.
 */
package com.samsung.android.support.senl.nt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.samsung.android.support.senl.nt.app.main.noteslist.search.model.RecentSearchDatabaseHelper;
import com.samsung.android.support.senl.nt.app.main.noteslist.search.model.RecentSearchProvider;
import com.samsung.android.support.senl.nt.app.trash.ManageTrashProvider.ManageTrash;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/** The note list's recent searches (heard through their provider) and the providers the manifest registers for other apps. */
@RunWith(RobolectricTestRunner.class)
public class AppProvidersTest {
    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // A device with room to spare: the search history and notes refuse to write when storage is low.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
    }

    @After
    public void tearDown() {
        // The singletons would otherwise carry one test's database into the next.
        RecentSearchDatabaseHelper.getInstance().destroy();
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void recentSearchesKeepTheNewestThirtyAndMoveARepeatToTheTop() {
        RecentSearchDatabaseHelper helper = RecentSearchDatabaseHelper.getInstance();
        // The search list's loader watches the provider's URI, which the manifest registers.
        Uri uri = RecentSearchProvider.getUri(mContext);
        // Acquiring a client shows the authority resolves, and the client is closed straight away.
        ContentProviderClient provider = mContext.getContentResolver().acquireContentProviderClient(uri);
        assertNotNull(provider);
        provider.close();
        int[] changes = new int[1];
        // Counts notifications on the exact URI only, since notifyForDescendants is false.
        mContext.getContentResolver().registerContentObserver(uri, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        });
        // Worked: 31 inserts keep the newest 30 and drop "keyword 0". "KEYWORD 5" then replaces
        // "keyword 5" regardless of case and moves to the top, which leaves "keyword 30" second.
        for (int i = 0; i < 31; i++) {
            helper.insertSearchKeyword("keyword " + i);
        }
        helper.insertSearchKeyword("KEYWORD 5");

        // Asks for up to 100 entries, and the map's key order runs newest first.
        Map<String, Long> list = helper.querySearchKeywordList(100);
        assertEquals(30, list.size());
        ArrayList<String> keywords = new ArrayList<>(list.keySet());
        assertEquals("KEYWORD 5", keywords.get(0));
        assertEquals("keyword 30", keywords.get(1));
        assertEquals(false, list.containsKey("keyword 0"));
        assertEquals(false, list.containsKey("keyword 5"));
        // An empty keyword returns -1 and adds no notification, so the 31 + 1 real inserts give 32
        // changes.
        assertEquals(-1, helper.insertSearchKeyword(""));
        assertEquals(32, changes[0]);
    }

    @Test
    public void noteCountAndTrashInfoAnswerOtherApps() throws IOException {
        NotesDocumentRepository notes = NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository();
        // The trashed note's file is 1234 bytes, which the trash capacity is expected to report.
        File trashed = new File(mContext.getFilesDir(), "trashed.sdocx");
        try (FileOutputStream out = new FileOutputStream(trashed)) {
            out.write(new byte[1234]);
        }
        NotesDocumentEntity shared = note("shared", new File(mContext.getFilesDir(), "shared.sdocx").getPath());
        // The space id puts this note in a shared space, so the count leaves it out.
        shared.setMdeSpaceId("space-1");
        notes.insert(Arrays.asList(note("kept", new File(mContext.getFilesDir(), "kept.sdocx").getPath()),
                note("trashed", trashed.getPath()), shared));
        notes.moveToRecycleBinByUuid(Collections.singletonList("trashed"));

        // The count leaves out notes of shared spaces; notes in the trash still take room and count.
        try (Cursor cursor = mContext.getContentResolver().query(
                Uri.parse("content://com.samsung.android.app.notesforifpd.SDocCountProvider"), null, null, null, null)) {
            assertNotNull(cursor);
            // kept + trashed = 2, and shared is excluded.
            assertEquals(2, cursor.getCount());
        }

        Bundle reply = mContext.getContentResolver().call(
                Uri.parse("content://com.samsung.android.app.notesforifpd.ManageTrashProvider"), ManageTrash.GET_TRASH_INFO, null, null);
        assertNotNull(reply);
        // The reply keys are the enum constant names. Capacity is the trashed file's 1234 bytes,
        // and the item count is 1.
        assertEquals(1234L, reply.getLong(ManageTrash.RequestType.TRASH_INTERNAL_CAPACITY.name()));
        assertEquals(1, reply.getInt(ManageTrash.RequestType.TRASH_ITEM_COUNT.name()));
    }

    /**
     * The uuid doubles as the title, and the created and modified times are fixed at 1000 and
     * 2000.
     */
    private static NotesDocumentEntity note(String uuid, String path) {
        NotesDocumentEntity entity = new NotesDocumentEntity();
        entity.setUuid(uuid);
        entity.setTitle(uuid);
        entity.setFilePath(path);
        entity.setCreatedAt(1000L);
        entity.setLastModifiedAt(2000L);
        return entity;
    }
}
