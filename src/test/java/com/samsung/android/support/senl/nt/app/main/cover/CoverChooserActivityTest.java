/*
 * Builds everything the cover chooser reads before starting it: the base start-up logic, a device
 * account with a guid, the AI switches, a saved note file with its database row, and a
 * MainListEntry list passed in the intent. It then waits for the chooser to enable Done, clicks
 * it, and reads the cover row back from the repository. The cover's title and summary must come
 * from the note. The account reader's context, the AI feature info and the database singleton are
 * process-wide, so tearDown puts them back.
 */
package com.samsung.android.support.senl.nt.app.main.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.osp.app.signin.SamsungAccountService;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AIFeatureInfoManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiActionStatus;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentCoverEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** The cover chooser that the note list's "make cover" opens: the picked note's cover is made, and Done applies it. */
@RunWith(RobolectricTestRunner.class)
public class CoverChooserActivityTest {
    /**
     * Each of up to 250 rounds advances the main looper's clock by 20 ms and sleeps 20 ms of real
     * time, so both delayed posts and background threads make progress. On timeout it returns
     * quietly and leaves the failure to the caller's assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The account reader's context as earlier tests left it, for the tests after this one. */
    private final Context mAccountContext = account.AccountManager.appContext;

    @After
    public void tearDown() {
        account.AccountManager.appContext = mAccountContext;
        AIFeatureInfoManager.resetAIFeatureInfo();
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void coverMadeForThePickedNoteIsAppliedWithDone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // As the note list leaves it once its AI check let "make cover" through: the user signed
        // in, turned the notes assistant on (processing on this device) and the check was done.
        PostLaunchManager.getInstance().executeBaseLogics();
        // A fresh process: the account reader that an earlier test's start set up holds its context.
        account.AccountManager.appContext = context;
        // The account carries a guid in its user data, which the account reader can look up now
        // that its context is this application.
        Account user = new Account("user@example.com", SamsungAccountService.ACCOUNT_TYPE);
        AccountManager.get(context).addAccountExplicitly(user, null, null);
        AccountManager.get(context).setUserData(user, account.AccountManager.KEY_GUID, "guid-1");
        // Both switches are on before setAIFeatureInfo runs. This follows the order in the comment
        // above: the user's choices first, then the completed check.
        AiActionStatus.setAiFeatureEnable(true);
        AiActionStatus.setSettingDeviceOnMode(true);
        AIFeatureInfoManager.setAIFeatureInfo();
        // A one-page list-mode note whose body text becomes the cover summary asserted at the end.
        // It is saved to the files directory and closed, so the chooser reads it from that path.
        SpenWNote note = new SpenWNote(context, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getBodyText().insertText("Three days by the sea", 0);
        note.appendPage();
        File file = new File(context.getFilesDir(), "note-1.sdocx");
        note.save(file.getPath(), null);
        note.close(false);
        // The document row gets the same uuid and path as the file, so the cover repository's
        // entry for note-1 belongs to this note.
        NotesDocumentEntity saved = new NotesDocumentEntity();
        saved.setUuid("note-1");
        saved.setTitle("Trip");
        saved.setFilePath(file.getPath());
        NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository().insert(Collections.singletonList(saved));
        // The note as the list hands it on.
        MainListEntry entry = new MainListEntry();
        entry.setUuid("note-1");
        entry.setTitle("Trip");
        entry.setFilePath(file.getPath());
        ArrayList<MainListEntry> picked = new ArrayList<>();
        picked.add(entry);

        Intent intent = new Intent(context, CoverChooserActivity.class).putParcelableArrayListExtra(CoverChooserActivity.KEY_ENTRY_LIST, picked);
        CoverChooserActivity chooser = Robolectric.buildActivity(CoverChooserActivity.class, intent).setup().get();
        BottomNavigationView bar = chooser.findViewById(R.id.cover_bottom_navi_view);
        // Done is offered once the cover is made.
        waitFor(() -> bar.getMenu().findItem(R.id.action_done).isEnabled());
        // Releases the menu hold left by earlier input, so the Done click is not skipped as coming
        // too soon after it.
        UserInputSkipper.releaseHoldingEventTimeByTag(UserInputSkipper.Tag.Menu);
        bar.findViewById(R.id.action_done).performClick();

        // The chooser finishes after applying the cover, so the repository is read only once it is
        // finishing.
        waitFor(chooser::isFinishing);
        assertTrue(chooser.isFinishing());
        NotesDocumentCoverEntity cover = NotesDataRepositoryFactory.newInstance(context).createDocumentCoverRepository().getEntity("note-1");
        assertTrue(cover.isEnabled());
        assertEquals("Trip", cover.getTitle());
        assertEquals("Three days by the sea", cover.getSummary());
    }
}
