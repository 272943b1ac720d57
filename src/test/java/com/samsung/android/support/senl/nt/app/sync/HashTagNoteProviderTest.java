/*
 * Exercises the hashtag provider's "addTags" call against a note stored through the document
 * repository, then reads the stored tags back through HashTagQueryHelper. Each test inserts a note
 * with the fixed UUID and sets up the provider under its authority. It then sets the calling
 * package and makes the call. tags() builds the extras the call reads, and names() turns the
 * stored tags into a sorted list of names for comparison. tearDown releases the note database
 * manager's instance after each test.
 */
package com.samsung.android.support.senl.nt.app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.app.notes.sync.db.HashTagQueryHelper;
import com.samsung.android.support.senl.nt.app.sync.providers.HashTagNoteProvider;
import com.samsung.android.support.senl.nt.base.common.tag.HashTagData;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contract.AppContextHolder;

/** The tag service sets the tags of an old note through the provider, once sync is initialized. */
@RunWith(RobolectricTestRunner.class)
public class HashTagNoteProviderTest {
    /**
     * Fixed note UUID shared by both tests, each of which also builds the note's file path from
     * it.
     */
    private static final String UUID = "6f1c1a2e-3b4d-4e5f-8a9b-0c1d2e3f4a5b";
    private final Context mContext = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        NotesDatabaseManager.releaseInstance();
    }

    /**
     * Puts the names under the "tagList" key as an ArrayList, which is the form the provider's
     * call reads; tags("Work", "Home") gives a two-element list.
     */
    private static Bundle tags(String... names) {
        Bundle extras = new Bundle();
        extras.putStringArrayList("tagList", new ArrayList<>(Arrays.asList(names)));
        return extras;
    }

    /**
     * Sorts by natural order (null comparator) so the assertions don't depend on the order the
     * query returns: Work, Home becomes Home, Work.
     */
    private static List<String> names(List<HashTagData> tags) {
        List<String> names = new ArrayList<>();
        for (HashTagData tag : tags) {
            names.add(tag.getName());
        }
        names.sort(null);
        return names;
    }

    @Test
    public void tagServiceReplacesTheTagsOfAnOldNote() {
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid(UUID);
        note.setFilePath("/notes/" + UUID + ".sdoc");
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().insert(note);
        HashTagNoteProvider provider = Robolectric.setupContentProvider(HashTagNoteProvider.class,
                "com.samsung.android.app.notes.hashtagnote");

        // With no calling package set, the call gives back null instead of a result bundle.
        assertNull(provider.call("addTags", UUID, tags("Work")));
        shadowOf(provider).setCallingPackage("com.samsung.android.service.tagservice");
        // Once the caller is the tag service, the call returns result 0, and afterwards
        // AppContextHolder holds the tag resolver contract that the tags are stored through.
        assertEquals(0, provider.call("addTags", UUID, tags("Work", "Home")).getInt("result"));
        assertNotNull(AppContextHolder.getInstance().sDocTagResolverContract);
        assertEquals(Arrays.asList("Home", "Work"), names(HashTagQueryHelper.getHashTags(UUID)));

        // A second call replaces the note's tags rather than adding to them: of Home and Work,
        // only Home remains.
        provider.call("addTags", UUID, tags("Home"));
        assertEquals(Arrays.asList("Home"), names(HashTagQueryHelper.getHashTags(UUID)));
    }

    @Test
    public void tagServiceCannotTagALockedNote() {
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid(UUID);
        note.setFilePath("/notes/" + UUID + ".sdoc");
        // Marks the note locked, so even the tag service caller below gets null and the note ends
        // up with no tags.
        note.setIsLock(1);
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().insert(note);
        HashTagNoteProvider provider = Robolectric.setupContentProvider(HashTagNoteProvider.class,
                "com.samsung.android.app.notes.hashtagnote");
        shadowOf(provider).setCallingPackage("com.samsung.android.service.tagservice");

        assertNull(provider.call("addTags", UUID, tags("Work")));
        assertEquals(new ArrayList<String>(), names(HashTagQueryHelper.getHashTags(UUID)));
    }
}
