package com.samsung.android.support.senl.nt.app.main.oldnotes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.notesforifpd.memolist.MemoListActivity;
import com.samsung.android.support.senl.cm.base.common.util.HashUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.lock.LockActivity;
import com.samsung.android.support.senl.nt.app.lock.model.scenario.ILockScenario;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.SDocCategoryResolverContractImpl;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import devicekeystore.AndroidKeyStoreProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.security.Security;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** The old notes (notes of the old format that a sync brought) open on their categories, and a category on its notes; converting them all asks for the password when one is locked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OldNotesTest {
    private final Application mContext = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        NotesDatabaseManager.releaseInstance();
        for (UserInputSkipper.Tag tag : UserInputSkipper.Tag.values()) {
            UserInputSkipper.releaseHoldingEventTimeByTag(tag);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static View viewWithText(View root, int id, String text) {
        if (root.getId() == id && root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((android.view.ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void oldNotesOpenOnTheirCategoriesAndACategoryOnItsNotes() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
        // As the sync keeps an old note: its category under the old notes, the note in it.
        String diary = new SDocCategoryResolverContractImpl().addCategory(mContext, "old-cat-1", "Diary", 0, false);
        File file = new File(mContext.getFilesDir(), "trip.sdoc");
        Files.write(file.toPath(), new byte[] {1});
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid("old-1");
        note.setTitle("Trip");
        note.setFilePath(file.getPath());
        note.setCategoryUuid(diary);
        note.setCreatedAt(1000L);
        note.setLastModifiedAt(1000L);
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().insert(Collections.singletonList(note));
        MemoListActivity activity = Robolectric.buildActivity(MemoListActivity.class).setup().get();

        // As the drawer's old notes item does.
        activity.onFolderSelected(FolderConstants.OldNotes.UUID);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> viewWithText(root, R.id.category_title, "Diary") != null);
        View category = viewWithText(root, R.id.category_title, "Diary");
        ((View) category.getParent()).performClick();

        RecyclerView list = activity.findViewById(R.id.noteslist_recyclerview);
        waitFor(() -> viewWithText(list, R.id.title, "Trip") != null);
        assertNotNull(viewWithText(list, R.id.title, "Trip"));
    }
    @Test
    public void convertAllWithALockedOldNoteAsksForThePasswordFirst() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
        // The signed-in user, who may read the device's accounts, set the notes' password.
        Context accountContext = account.AccountManager.appContext;
        account.AccountManager.appContext = mContext;
        Account user = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        AccountManager.get(mContext).addAccountExplicitly(user, null, null);
        AccountManager.get(mContext).setUserData(user, account.AccountManager.KEY_GUID, "guid-1");
        shadowOf(mContext).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreProvider());
        Intent create = new Intent(mContext, LockActivity.class)
                .putExtra(LockActivity.INTENT_EXTRA_KEY_LOCK_SCENARIO_TYPE, ILockScenario.SCENARIO_CREATE_PASSWORD_NO_ACCOUNT_CHECK);
        LockActivity creating = Robolectric.buildActivity(LockActivity.class, create).setup().get();
        for (int i = 0; i < 2; i++) {
            ((EditText) creating.findViewById(R.id.edit_pwd)).setText("2468");
            ((EditText) creating.findViewById(R.id.edit_pwd)).onEditorAction(EditorInfo.IME_ACTION_DONE);
            waitFor(() -> LockUtils.isSetPassword(mContext));
        }
        // The user's locked old note.
        String diary = new SDocCategoryResolverContractImpl().addCategory(mContext, "old-cat-1", "Diary", 0, false);
        File file = new File(mContext.getFilesDir(), "secret.sdoc");
        Files.write(file.toPath(), new byte[] {1});
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid("old-2");
        note.setFilePath(file.getPath());
        note.setCategoryUuid(diary);
        note.setIsLock(1);
        note.setLockAccountGuid(HashUtils.generateSha256("guid-1"));
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().insert(Collections.singletonList(note));
        MemoListActivity activity = Robolectric.buildActivity(MemoListActivity.class).setup().get();

        activity.onFolderSelected(FolderConstants.OldNotes.UUID);
        waitFor(() -> activity.findViewById(R.id.convert_all_button) != null);
        activity.findViewById(R.id.convert_all_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AccountManager.get(mContext).removeAccountExplicitly(user);
        account.AccountManager.appContext = accountContext;

        Intent verify = shadowOf(activity).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(ILockScenario.SCENARIO_VERIFY, verify.getIntExtra(LockActivity.INTENT_EXTRA_KEY_LOCK_SCENARIO_TYPE, 0));
        assertArrayEquals(new String[] {"old-2"}, verify.getStringArrayExtra("extra_uuid"));
    }
}
