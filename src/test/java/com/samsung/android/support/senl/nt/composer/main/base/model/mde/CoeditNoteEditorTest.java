/*
 * Drives the note editor through the life of a co-edited note under Robolectric. setUp binds the
 * co-edit service in-process. openCoeditNote receives and accepts an invitation and a shared item,
 * writes a one-page note and its database row with the space's fields, and opens that note in the
 * editor. Each test then runs bounded idle loops until the asynchronous space data, screen lock or
 * leave has settled. The fields carry the editor and the service from setUp through the test to
 * tearDown, which takes them down editor first, then service, co-edit handler, session, host and
 * database.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.mde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.samsung.android.app.notes.sync.contentsharing.sessession.SessionManager;
import com.samsung.android.sdk.mobileservice.SeMobileServiceAgent;
import com.samsung.android.sdk.mobileservice.social.share.SharedItem;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.app.nativecomposer.ComposerActivity;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.coedit.CoeditTestHost;
import com.samsung.android.support.senl.nt.coedit.control.CoeditHandlerManager;
import com.samsung.android.support.senl.nt.coedit.service.CoeditService;
import com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/** A co-edited note opens in the editor with its space's members, leader and name, and leaves the space from there. */
@RunWith(RobolectricTestRunner.class)
public class CoeditNoteEditorTest {
    /**
     * The group id and the space id derived from it ("space-" + GROUP) go into the shared item,
     * the note's row and the editor's intent alike, so all three name the same space.
     */
    private static final String GROUP = "UNM1-trip";
    private static final String SPACE = "space-" + GROUP;
    private final Context mContext = RuntimeEnvironment.getApplication();
    private CoeditTestHost mHost;
    /**
     * Set only by openCoeditNote; tearDown closes it only when a test has opened one.
     */
    private OpenEditor mEditor;
    /**
     * Lifecycle controller of the co-edit service, created in setUp and destroyed in tearDown; its
     * binder is what bindService hands back.
     */
    private ServiceController<CoeditService> mCoeditService;

    @Before
    public void setUp() throws Exception {
        mHost = new CoeditTestHost("coedit-note-editor-test");
        // One intent builds the service and asks it for its binder, so onBind receives what a bind
        // from the editor would carry.
        Intent bind = new Intent(mContext, CoeditService.class);
        mCoeditService = Robolectric.buildService(CoeditService.class, bind).create();
        // Robolectric routes every bindService call for this component to that binder, so the
        // editor's bind reaches the service built here in the same process.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(mContext, CoeditService.class), mCoeditService.get().onBind(bind));
    }

    @After
    public void tearDown() throws InterruptedException {
        if (mEditor != null) {
            mEditor.close();
        }
        // the co-edit service lets the note's co-edit go, as the device does when the service ends
        mCoeditService.destroy();
        // Waits up to 200 idle passes for the composer's co-edit to stop, leaving early once it
        // has; a co-edit still running after 200 passes does not fail the test.
        for (int i = 0; i < 200 && CoeditHandlerManager.getInstance().isCoeditWithComposerRunning(); i++) {
            OpenEditor.idle();
        }
        // Disconnects the shared session singleton so the next test starts unconnected; it runs
        // only after the wait above.
        SessionManager.getInstance().disconnect(0, null);
        mHost.close();
        // Drops the database manager's shared instance so the next test, which gets a fresh
        // application, does not reuse this one's.
        NotesDatabaseManager.releaseInstance();
    }

    /**
     * Alex (guid-2) made a stand-alone co-edited note and invited this account (guid-1), which
     * joined; the note came down as the co-edit download keeps it. The note list opens it.
     */
    private OpenEditor openCoeditNote() throws Exception {
        // The invitation is received before it is accepted, and accept must return true for the
        // rest to run; the item's metadata carries the creator name that the first test reads back
        // from the note's MdeInfo.
        SeMobileServiceAgent.receiveInvitation(GROUP, "Group://Standalone Trip", "guid-2", "Alex");
        assertTrue(SeMobileServiceAgent.get().accept(GROUP));
        HashMap<String, Object> metaData = new HashMap<>();
        metaData.put("creatorName", "Alex");
        SeMobileServiceAgent.receiveItem(new SharedItem("item-1", SPACE, "Trip", "", "guid-2", "", 0, 0, metaData));
        // One new uuid names both the note file (uuid.sdocx in the files folder) and its row, so
        // the editor's sdoc_uuid and doc_path extras point to the same note.
        String uuid = UUIDUtils.newUUID(mContext, true);
        String path = new File(mContext.getFilesDir(), uuid + ".sdocx").getPath();
        // A list-mode portrait note 1080 wide, with one page appended, saved to its file before
        // the resolver writes the row.
        SpenWNote note = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.appendPage();
        note.save(path, null);
        NotesDocumentEntity entity = new NotesDocumentEntity();
        entity.setUuid(uuid);
        // Writes the row for the saved file; the entity is then read back so the update below
        // starts from what the repository stored, not from the bare entity made here.
        assertTrue(DocumentWriteResolver.save(mContext, true, path, entity, note, null, true, "test"));
        note.close(false);
        entity = NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().get(uuid);
        // The co-edit fields tie the row to the space: category, space, group, owner (the inviting
        // account) and the shared item's id.
        entity.setCategoryUuid("coedit:///");
        entity.setMdeSpaceId(SPACE);
        entity.setMdeGroupId(GROUP);
        entity.setMdeOwnerId("guid-2");
        entity.setMdeItemId("item-1");
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().update(entity);

        // The extras repeat the row's uuid, path, category, space, group and owner, open the note
        // for writing (use_view_mode false) and set account_type to 2.
        mEditor = new OpenEditor(new Intent(mContext, ComposerActivity.class).setAction("com.samsung.android.app.notes.ACTION_OPEN_MEMO")
                .putExtra("sdoc_uuid", uuid).putExtra("doc_path", path).putExtra("category_id", "coedit:///")
                .putExtra("use_view_mode", false).putExtra("mde_space_id", SPACE).putExtra("mde_group_id", GROUP)
                .putExtra("mde_owner_id", "guid-2").putExtra("account_type", 2));
        return mEditor;
    }

    @Test
    public void coeditNoteShowsItsSpaceMembersAndLeader() throws Exception {
        // The member list arrives asynchronously after the editor opens, so up to 100 idle passes
        // run until it is non-null; the asserts then read the same MdeInfo object.
        MdeInfo info = openCoeditNote().composer.getComposerModel().getMdeInfo();
        for (int i = 0; i < 100 && info.getCoeditMemberList() == null; i++) {
            OpenEditor.idle();
        }

        assertEquals("Trip", info.getSpaceName());
        assertTrue(info.isStandAlone());
        assertEquals("guid-2", info.getLeaderId());
        assertEquals("guid-1", info.getMyId());
        assertEquals("Alex", info.getCreatorName());
        // Two members, which matches the inviting account guid-2 as leader and this account guid-1
        // as the reader's own id.
        assertEquals(2, info.getCoeditMemberList().size());
        // a member of the space writes in its note
        assertTrue(info.hasWritePermission());
    }

    @Test
    public void offlineTheCoeditNoteOpensWithoutHoldingTheScreen() throws Exception {
        // the device is offline: the note's channel can't open, and the editor lets the user in
        shadowOf(mContext.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        OpenEditor editor = openCoeditNote();
        // First waits up to 100 passes for the editor to lock the screen while it tries the
        // channel; the assert after the loop fails if the lock never comes.
        for (int i = 0; i < 100 && !editor.composer.isLockedScreen(); i++) {
            OpenEditor.idle();
        }
        assertTrue(editor.composer.isLockedScreen());
        // the progress hides a moment after the channel's error
        for (int i = 0; i < 500 && editor.composer.isLockedScreen(); i++) {
            OpenEditor.idle();
            // Each pass also moves the main looper's clock on by 100 ms so the delayed hide can
            // run; 500 passes allow up to 50 seconds of looper time.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        assertFalse(editor.composer.isLockedScreen());
    }

    @Test
    public void leavingTheSpaceDropsItsNotesHere() throws Exception {
        OpenEditor editor = openCoeditNote();
        // The uuid is read before leaving so that the row can still be looked up once the editor
        // is gone.
        String uuid = editor.composer.getComposerModel().getDocInfo().getUuid();
        // As in the first test, leave is used only after the member list has loaded.
        for (int i = 0; i < 100 && editor.composer.getComposerModel().getMdeInfo().getCoeditMemberList() == null; i++) {
            OpenEditor.idle();
        }

        editor.menus.onClickLeave();
        // The row is deleted asynchronously: up to 200 idle passes until the repository no longer
        // finds the uuid.
        for (int i = 0; i < 200 && NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().get(uuid) != null; i++) {
            OpenEditor.idle();
        }

        // After leaving, the service agent holds no members for the group, the note's row is gone
        // and the editor activity is finishing.
        assertNull(SeMobileServiceAgent.get().getMembers(GROUP));
        assertNull(NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().get(uuid));
        assertTrue(editor.controller.get().isFinishing());
    }
}
