package com.samsung.android.support.senl.nt.app.main.oldnotes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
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
import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.support.senl.cm.base.common.util.HashUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.util.TipCardUtil;
import com.samsung.android.support.senl.nt.app.lock.LockActivity;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.lock.model.scenario.ILockScenario;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.SDocCategoryResolverContractImpl;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;
import com.samsung.android.support.senl.nt.model.service.NotesWordDocumentService;

import devicekeystore.AndroidKeyStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Security;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The old notes (notes of the old format that a sync brought) open on their categories, and a category on its notes; converting them all asks for the password when one is locked, and converts it once the password is entered. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OldNotesTest {
    private final Application mContext = RuntimeEnvironment.getApplication();
    private ActivityController<MemoListActivity> mList;

    /** A fresh process: the folder manager and data manager that earlier tests made hold their closed database. */
    @Before
    public void setUp() throws ReflectiveOperationException {
        // The late work of an earlier test (its data observers) may have opened the database again on that test's files.
        NotesDatabaseManager.releaseInstance();
        Field instance = FolderManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // And the note list's data manager, whose repositories hold an earlier test's database.
        Field dataManager = DataManager.class.getDeclaredField("mInstance");
        dataManager.setAccessible(true);
        dataManager.set(null, null);
    }

    @After
    public void tearDown() {
        // The list closes: left open, it goes on reading the later tests' notes and hearing the program's listeners.
        mList.pause().stop().destroy();
        NotesDatabaseManager.releaseInstance();
        for (UserInputSkipper.Tag tag : UserInputSkipper.Tag.values()) {
            UserInputSkipper.releaseHoldingEventTimeByTag(tag);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 50);
    }

    private static void waitFor(BooleanSupplier done, int tries) throws InterruptedException {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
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
    public void drawerShowsTheOldNotesRowThatOpensTheUpgradableNotes() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
        // An old "Diary" category holding two notes, as an upgrade from the old app leaves them.
        String diary = new SDocCategoryResolverContractImpl().addCategory(mContext, "old-cat-1", "Diary", 0, false);
        NotesDocumentRepository notes = NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository();
        for (String title : new String[] {"Holiday", "Recipes"}) {
            File file = new File(mContext.getFilesDir(), title + ".sdoc");
            Files.write(file.toPath(), new byte[] {1});
            NotesDocumentEntity note = new NotesDocumentEntity();
            note.setUuid(title);
            note.setTitle(title);
            note.setFilePath(file.getPath());
            note.setCategoryUuid(diary);
            notes.insert(Collections.singletonList(note));
        }
        mList = Robolectric.buildActivity(MemoListActivity.class).setup();
        View root = mList.get().getWindow().getDecorView();
        String upgradable = mContext.getString(R.string.upgradable_notes);
        // The drawer learns of the old notes once its counts come from the database, after the launch's base setup.
        waitFor(() -> viewWithText(root, R.id.title, upgradable) != null, 500);

        View row = viewWithText(root, R.id.title, upgradable);
        while (row.getId() != R.id.selected_holder) {
            row = (View) row.getParent();
        }
        row.performClick();

        waitFor(() -> viewWithText(root, R.id.category_title, "Diary") != null, 500);
        // The category's row shows its name and its count of notes, and no button of its own.
        View category = (View) viewWithText(root, R.id.category_title, "Diary").getParent();
        assertEquals("2", ((TextView) category.findViewById(R.id.category_count)).getText().toString());
        assertNull(category.findViewById(R.id.convert_all_button));
        TextView convert = mList.get().findViewById(R.id.convert_all_button);
        assertEquals(mContext.getString(R.string.convert), convert.getText().toString());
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
        mList = Robolectric.buildActivity(MemoListActivity.class).setup();
        MemoListActivity activity = mList.get();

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
    public void convertAllWithALockedOldNoteAsksForThePasswordThenConvertsIt() throws Exception {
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
            // the first entry asks for it again; the second saves it (slow on a loaded machine)
            waitFor(() -> LockUtils.isSetPassword(mContext), i == 0 ? 50 : 500);
        }
        // The user's locked old note.
        String diary = new SDocCategoryResolverContractImpl().addCategory(mContext, "old-cat-1", "Diary", 0, false);
        File file = new File(mContext.getFilesDir(), "secret.sdoc");
        SpenSDoc old = new SpenSDoc(mContext, file.getPath(), null, null);
        old.getTitle().setText("Secret");
        old.save(file.getPath(), null, 1000L, 2000L);
        old.close();
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid("old-2");
        note.setTitle("Secret");
        note.setFilePath(file.getPath());
        note.setCategoryUuid(diary);
        note.setIsLock(1);
        note.setLockAccountGuid(HashUtils.generateSha256("guid-1"));
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().insert(Collections.singletonList(note));
        mList = Robolectric.buildActivity(MemoListActivity.class).setup();
        MemoListActivity activity = mList.get();

        activity.onFolderSelected(FolderConstants.OldNotes.UUID);
        waitFor(() -> activity.findViewById(R.id.convert_all_button) != null);
        activity.findViewById(R.id.convert_all_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent verify = shadowOf(activity).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(ILockScenario.SCENARIO_VERIFY, verify.getIntExtra(LockActivity.INTENT_EXTRA_KEY_LOCK_SCENARIO_TYPE, 0));
        assertArrayEquals(new String[] {"old-2"}, verify.getStringArrayExtra("extra_uuid"));

        // On the lock screen that the old notes screen started, a wrong password keeps it open;
        // the password set earlier closes it, and its result goes back to the old notes screen.
        LockActivity verifying = Robolectric.buildActivity(LockActivity.class, verify).setup().get();
        for (String password : new String[] {"1357", "2468"}) {
            ((EditText) verifying.findViewById(R.id.edit_pwd)).setText(password);
            ((EditText) verifying.findViewById(R.id.edit_pwd)).onEditorAction(EditorInfo.IME_ACTION_DONE);
            waitFor(verifying::isFinishing);
            assertEquals(password.equals("2468"), verifying.isFinishing());
        }
        // The word document service, as Android binds it for the converter.
        ServiceController<NotesWordDocumentService> service = Robolectric.buildService(NotesWordDocumentService.class).create();
        shadowOf(mContext).setComponentNameAndServiceForBindService(new ComponentName(mContext, NotesWordDocumentService.class),
                service.get().onBind(new Intent(mContext, NotesWordDocumentService.class)));
        shadowOf(activity).receiveResult(verify, shadowOf(verifying).getResultCode(), shadowOf(verifying).getResultIntent());
        // The convert task writes the new note and locks it, and clears its tip card's counts when its group ends.
        NotesDocumentRepository notes = NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository();
        waitFor(() -> notes.getAllDataList(false).stream().anyMatch(converted -> converted.getIsLock() == 5)
                && TipCardUtil.getTotalConvertTaskProgress() == 0, 500);
        AccountManager.get(mContext).removeAccountExplicitly(user);
        account.AccountManager.appContext = accountContext;
        service.destroy();

        // The locked old note became a note of today's format, locked with the account's password.
        List<NotesDocumentEntity> converted = notes.getAllDataList(false);
        assertEquals(1, converted.size());
        assertEquals("Secret", converted.get(0).getTitle());
        assertEquals(5, converted.get(0).getIsLock());
        assertTrue(converted.get(0).getFilePath().endsWith(".sdocx") && new File(converted.get(0).getFilePath()).isFile());
    }
}
