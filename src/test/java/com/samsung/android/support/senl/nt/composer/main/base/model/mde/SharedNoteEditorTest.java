/*
 * Checks that opening a note of a shared notebook connects the group-sharing session and that
 * closing the editor disconnects it. The test adds an account, saves an empty note file and
 * inserts its row, then opens the editor with the space, group and owner extras. It reads
 * isConnected just before close and again just after, and removes the account before it asserts
 * anything.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.mde;

import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.notes.sync.contentsharing.sessession.SesSession;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.app.nativecomposer.ComposerActivity;
import com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

/** A note of a shared notebook opens in the editor, which holds the group-sharing session while it is open. */
@RunWith(RobolectricTestRunner.class)
public class SharedNoteEditorTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Releases the database manager's shared instance so the next test starts with its own.
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void sharedNoteHoldsTheGroupSharingSessionWhileOpen() throws Exception {
        Account user = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        // Added with no password and no user data; removed again before the asserts.
        AccountManager.get(mContext).addAccountExplicitly(user, null, null);
        File file = new File(mContext.getFilesDir(), "shared-1.sdocx");
        SpenWNote document = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        // The note file is saved before any row points at it, and the in-memory note is closed
        // once saved.
        document.save(file.getPath(), null);
        document.close(false);
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid("shared-1");
        note.setFilePath(file.getPath());
        // A single-row list holding only the uuid and the file path; the opening intent supplies
        // the sharing fields.
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().insert(Collections.singletonList(note));

        // as the note list opens a note of the notebook, which another member made
        OpenEditor editor = new OpenEditor(new Intent(mContext, ComposerActivity.class).setAction("com.samsung.android.app.notes.ACTION_OPEN_MEMO")
                .putExtra("sdoc_uuid", "shared-1").putExtra("mde_space_id", "space-UNM1-trip").putExtra("mde_group_id", "UNM1-trip")
                .putExtra("mde_owner_id", "guid-2").putExtra("account_type", 2));
        // Both states go into locals, and the account is removed before any assert runs, so a
        // failing assert still leaves the account manager as it was found.
        boolean connected = SesSession.getInstance().isConnected();
        editor.close();
        boolean released = !SesSession.getInstance().isConnected();
        AccountManager.get(mContext).removeAccountExplicitly(user);

        assertTrue(connected);
        assertTrue(released);
    }
}
