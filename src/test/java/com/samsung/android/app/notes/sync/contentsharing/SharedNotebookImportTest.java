package com.samsung.android.app.notes.sync.contentsharing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.samsung.android.app.notes.sync.contentsharing.controllers.ShareController;
import com.samsung.android.sdk.mobileservice.SeMobileServiceAgent;
import com.samsung.android.sdk.mobileservice.social.share.SharedItem;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import sharing.ContentSharingManager;
import shareevents.GcsSpaceProgressListener;

/**
 * Notes picked in the note list for a shared notebook are imported into it: the note list hands
 * them to the content sharing's controller, which uploads them to the notebook through the social
 * service agent, and the import's listeners hear its end.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedNotebookImportTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final ShareController mController = (ShareController) ContentSharingManager.getInstance().controller;
    private String mEnded;
    private final GcsSpaceProgressListener mListener = new GcsSpaceProgressListener() {
        @Override
        public void onStarted(String spaceId) {
        }

        @Override
        public void onEnded(String spaceId, int errorCode) {
            mEnded = spaceId + ":" + errorCode;
        }
    };

    /**
     * androidx's file provider keeps the folders that it shares files from for the process: those of
     * the test's application that shared first, which other tests' applications don't have.
     */
    @Before
    @After
    public void forgetSharedFolders() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        Map<?, ?> paths = (Map<?, ?>) cache.get(null);
        synchronized (paths) {
            paths.clear();
        }
    }

    @After
    public void tearDown() {
        mController.removeImportListener(mListener);
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void pickedNotesReachTheNotebookAndTheImportEnds() throws Exception {
        // The signed-in account joined Alex's notebook "Trip plans"; it has a note of its own.
        Account user = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        AccountManager.get(mApp).addAccountExplicitly(user, null, null);
        AccountManager.get(mApp).setUserData(user, account.AccountManager.KEY_GUID, "guid-1");
        SeMobileServiceAgent.receiveInvitation("UNM1-trip", "Trip plans", "guid-2", "Alex");
        SeMobileServiceAgent.get().accept("UNM1-trip");
        File file = new File(mApp.getFilesDir(), "packing.sdocx");
        Files.write(file.toPath(), "Packing list".getBytes(StandardCharsets.UTF_8));
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid("packing");
        note.setTitle("Packing");
        note.setFilePath(file.getPath());
        NotesDataRepositoryFactory.newInstance(mApp).createDocumentDataRepository().insert(note);

        mController.addImportListener(mListener);
        // As the note list's import of the picked notes into an older shared notebook calls it.
        mController.importNotes("space-UNM1-trip", List.of("packing"));
        for (int i = 0; i < 250 && mEnded == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }

        assertEquals("space-UNM1-trip:-1", mEnded);
        List<SharedItem> items = SeMobileServiceAgent.get().getItems("space-UNM1-trip");
        assertEquals(1, items.size());
        assertEquals("packing", items.get(0).getMetaData().get("uuid"));
        assertEquals(items.get(0).getItemId(),
                NotesDataRepositoryFactory.newInstance(mApp).createDocumentDataRepository().get("packing").getMdeItemId());
        // The notebook's list shows the imported note.
        List<MainListEntry> listed = NotesDataRepositoryFactory.newInstance(mApp).createMainListRepository()
                .getAllContentShare(new SortParam(0), "space-UNM1-trip");
        assertEquals(1, listed.size());
        assertEquals("packing", listed.get(0).getUuid());
    }
}
