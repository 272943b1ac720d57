/*
 * Sends a note-open request, a note file view or a shared PDF to the program's trigger activities.
 * It then checks which screen each one starts next, what extras that intent carries, and that the
 * trigger finishes. The helpers build their pieces in order: signIn puts an account with a GUID on
 * the device, setPasswordAndLockedNote sets the notes' password through LockActivity and inserts a
 * locked note, and open starts the trigger and runs the main looper. The static account context,
 * the database manager and FileProvider's share-root cache are shared across tests, so setUp and
 * tearDown set or restore them around each test.
 */
package com.samsung.android.support.senl.nt.app.trigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.samsung.android.app.notesforifpd.memolist.MemoListActivity;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.common.util.HashUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.lock.LockActivity;
import com.samsung.android.support.senl.nt.app.lock.model.scenario.ILockScenario;
import com.samsung.android.support.senl.nt.app.nativecomposer.ComposerActivity;
import com.samsung.android.support.senl.nt.base.framework.provider.ShareFileProvider;
import com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import devicekeystore.AndroidKeyStoreProvider;

import org.apache.pdfbox.pdmodel.PDDocument;
import devicekeystore.AndroidKeyStoreProvider;

import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.security.Security;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

/** Another app asks, through the manifest's trigger activity, for a note to be opened. */
@RunWith(RobolectricTestRunner.class)
public class DocOpenTriggerTest {
    private static final String ACTION_OPEN_MEMO = "com.samsung.android.app.notes.ACTION_OPEN_MEMO";
    private final Context mContext = RuntimeEnvironment.getApplication();
    /** The account reader's context as earlier tests left it, for the tests after this one. */
    private final Context mAccountContext = account.AccountManager.appContext;

    @Before
    public void setUp() {
        // Before each test, registers the data directory for StatFs queries with all of its blocks
        // free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
    }

    @After
    public void tearDown() throws Exception {
        // Puts back the context captured when this test instance was built, since signIn replaces
        // it with this test's context.
        account.AccountManager.appContext = mAccountContext;
        NotesDatabaseManager.releaseInstance();
        forgetShareRoots();
    }

    /** FileProvider keeps the share roots of the first files folder it met; each test has its own. */
    private static void forgetShareRoots() throws Exception {
        // The private static field is looked up by name, so getDeclaredField throws
        // NoSuchFieldException if the library renames it. Clearing the map makes the next getUri
        // compute its roots from the current test's files folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private DocOpenTriggerActivity open(String uuid) {
        // Setting the package limits resolution to the program's own components. The note's UUID
        // goes in the "id" extra.
        Intent intent = new Intent(ACTION_OPEN_MEMO).setPackage(mContext.getPackageName()).putExtra("id", uuid);
        // setup() takes the activity through create, start and resume. Idling the main looper then
        // runs the work it posted, so any activity it starts is recorded before the caller reads
        // it.
        DocOpenTriggerActivity activity = Robolectric.buildActivity(DocOpenTriggerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void openMemoIntentOpensTheNoteInTheComposer() {
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid("note-1");
        note.setTitle("note-1");
        // No file is written at this path; the test checks only the intent that the trigger
        // starts.
        note.setFilePath(new File(mContext.getFilesDir(), "note-1.sdocx").getPath());
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().insert(Collections.singletonList(note));

        DocOpenTriggerActivity activity = open("note-1");

        // getNextStartedActivity takes the oldest recorded start off the shadow's queue. Here it
        // must be the composer, with the UUID in "sdoc_uuid".
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComposerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("note-1", started.getStringExtra("sdoc_uuid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upInANoteOpenedByAnotherAppGoesToTheNoteList() throws Exception {
        File file = new File(mContext.getFilesDir(), "note-2.sdocx");
        // An empty document is saved and closed before the record is inserted, so that a note file
        // exists at the path the record points to.
        SpenWNote document = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        document.save(file.getPath(), null);
        document.close(false);
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid("note-2");
        note.setFilePath(file.getPath());
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().insert(Collections.singletonList(note));
        // OpenEditor is built from the intent the trigger started, and its controller drives that
        // composer activity.
        OpenEditor editor = new OpenEditor(shadowOf(open("note-2")).getNextStartedActivity());

        // Presses the action bar's home (Up) item. OpenEditor.idle lets the resulting work run
        // before the started intent is read.
        shadowOf(editor.controller.get()).clickMenuItem(android.R.id.home);
        OpenEditor.idle();
        Intent started = shadowOf(editor.controller.get()).getNextStartedActivity();
        editor.close();

        // the note list, or one of its numbered aliases for another task
        ActivityInfo list = mContext.getPackageManager().resolveActivity(started, 0).activityInfo;
        // For an activity alias, targetActivity names the real activity and name holds the alias.
        // Otherwise targetActivity is null and name is compared.
        assertEquals(MemoListActivity.class.getName(), list.targetActivity == null ? list.name : list.targetActivity);
    }

    /** Types the password and presses the keyboard's done key, then waits for the saving thread. */
    private static void enter(Activity activity, String password) throws InterruptedException {
        // Up to 100 times, the loop idles the main looper and sleeps 20 ms, stopping early once
        // the activity is finishing. It asserts nothing, so a screen that stays open simply costs
        // about two seconds.
        EditText input = activity.findViewById(R.id.edit_pwd);
        input.setText(password);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The user of the device's account with this GUID, who may read the device's accounts. */
    private Account signIn(String guid) {
        // Points the static account reader at this test's context; tearDown later restores the one
        // saved in mAccountContext.
        account.AccountManager.appContext = mContext;
        Account user = new Account(guid + "@example.com", account.AccountManager.ACCOUNT_TYPE);
        AccountManager.get(mContext).addAccountExplicitly(user, null, null);
        AccountManager.get(mContext).setUserData(user, account.AccountManager.KEY_GUID, guid);
        // GET_ACCOUNTS is granted on the shadow application, so account reads are permitted.
        shadowOf((Application) mContext).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        return user;
    }

    /** The signed-in user sets the notes' password; a note locked by the user of ownerGuid. */
    private void setPasswordAndLockedNote(String uuid, String ownerGuid) throws Exception {
        // Security.addProvider does nothing when a provider of the same name is already installed.
        // Any existing "AndroidKeyStore" provider is therefore removed first, so
        // AndroidKeyStoreProvider takes its place.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreProvider());
        Intent create = new Intent(mContext, LockActivity.class)
                .putExtra(LockActivity.INTENT_EXTRA_KEY_LOCK_SCENARIO_TYPE, ILockScenario.SCENARIO_CREATE_PASSWORD_NO_ACCOUNT_CHECK);
        LockActivity creating = Robolectric.buildActivity(LockActivity.class, create).setup().get();
        // The same password is entered twice on the one screen, and each enter call waits until
        // the screen finishes or about two seconds pass.
        enter(creating, "2468");
        enter(creating, "2468");
        File file = new File(mContext.getFilesDir(), uuid + ".sdocx");
        SpenWNote document = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        document.save(file.getPath(), null);
        document.close(false);
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid(uuid);
        note.setFilePath(file.getPath());
        note.setIsLock(5);
        // The lock keeps its owner's GUID hashed.
        note.setLockAccountGuid(HashUtils.generateSha256(ownerGuid));
        // The locked record is inserted only after the password exists, and it points at the empty
        // document saved just before.
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().insert(Collections.singletonList(note));
    }

    @Test
    public void lockedNoteOpensInTheComposerOnceThePasswordIsVerified() throws Exception {
        Account user = signIn("guid-1");
        setPasswordAndLockedNote("locked-1", "guid-1");

        DocOpenTriggerActivity activity = open("locked-1");
        // The trigger first starts LockActivity in the verify scenario, not the composer.
        Intent verify = shadowOf(activity).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(ILockScenario.SCENARIO_VERIFY, verify.getIntExtra(LockActivity.INTENT_EXTRA_KEY_LOCK_SCENARIO_TYPE, 0));
        // A second LockActivity is built from that same intent and given the password set earlier.
        // Its result code and data are then delivered back to the trigger as the answer to the
        // verify request, and idling lets the trigger act on them.
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, verify).setup().get();
        enter(lock, "2468");
        shadowOf(activity).receiveResult(verify, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The account is removed before the asserts, so it is gone even when one of them fails.
        AccountManager.get(mContext).removeAccountExplicitly(user);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComposerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("locked-1", started.getStringExtra("sdoc_uuid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockedNoteInTheComposerIsHiddenAndAsksForItsPasswordAgainAfterGoingToTheBackground() throws Exception {
        Account user = signIn("guid-1");
        setPasswordAndLockedNote("locked-3", "guid-1");
        // As the note list opens it once its password is verified.
        OpenEditor editor = new OpenEditor("locked-3");
        ComposerActivity composer = editor.controller.get();
        // No screenshot or recent apps' preview shows it.
        assertTrue((composer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // Drains every start recorded so far, so the next read after resume returns only what the
        // composer starts on its way back to the foreground.
        while (shadowOf(composer).getNextStartedActivity() != null) {
        }

        // The home key: the editor stops and the program's process leaves the foreground.
        editor.controller.pause().stop();
        // The shadow ActivityManager is told that the program's process is cached. Idling the main
        // looper for a second then lets delayed work run while the composer is stopped.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(mContext.getPackageName(), 0, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // On the way back, the composer is expected to start LockActivity in the verify scenario
        // and to set a foreground drawable on its decor view.
        editor.controller.start().resume();
        Intent verify = shadowOf(composer).getNextStartedActivity();
        AccountManager.get(mContext).removeAccountExplicitly(user);
        editor.close();

        assertTrue(composer.getWindow().getDecorView().getForeground() != null);
        assertEquals(LockActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(ILockScenario.SCENARIO_VERIFY, verify.getIntExtra(LockActivity.INTENT_EXTRA_KEY_LOCK_SCENARIO_TYPE, 0));
    }

    @Test
    public void lockedNoteOfANewAccountAsksForANewPasswordFirst() throws Exception {
        // The password was set under another account; the device's account is now the note's owner.
        Account before = signIn("guid-1");
        setPasswordAndLockedNote("locked-2", "guid-2");
        AccountManager.get(mContext).removeAccountExplicitly(before);
        Account user = signIn("guid-2");

        DocOpenTriggerActivity activity = open("locked-2");
        // The signed-in account is removed right after the trigger runs, before the asserts read
        // its started intent.
        AccountManager.get(mContext).removeAccountExplicitly(user);
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(ILockScenario.SCENARIO_CREATE_PASSWORD, create.getIntExtra(LockActivity.INTENT_EXTRA_KEY_LOCK_SCENARIO_TYPE, 0));
    }

    @Test
    public void openMemoIntentForAMissingNoteOnlyTellsTheUser() {
        DocOpenTriggerActivity activity = open("no-such-note");

        // With no record for the UUID, nothing is started. The user sees only the
        // unable_to_open_note toast, and the trigger still finishes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(mContext.getString(R.string.unable_to_open_note), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noteFileOpenedFromAFileManagerBecomesANoteAndOpens() throws Exception {
        // A note file that the program wrote, which a file manager now opens with the type the program shares it under.
        forgetShareRoots();
        // The file goes in a "share" folder under the files folder, from which
        // ShareFileProvider.getUri makes a content URI.
        File file = new File(mContext.getFilesDir(), "share/trip.sdocx");
        file.getParentFile().mkdirs();
        SpenWNote document = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        document.getTitle().setText("Trip");
        document.save(file.getPath(), null);
        document.close(false);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(ShareFileProvider.getUri(mContext, file.getPath()), "application/sdoc");
        // The view intent must resolve to DocOpenTriggerActivity through the manifest before the
        // activity is built by hand.
        assertEquals(DocOpenTriggerActivity.class.getName(),
                mContext.getPackageManager().resolveActivity(view.setPackage(mContext.getPackageName()), 0).activityInfo.name);

        DocOpenTriggerActivity activity = Robolectric.buildActivity(DocOpenTriggerActivity.class, view).setup().get();
        // The file is copied and imported on a worker thread.
        Intent started = null;
        // Polls up to 200 times (about 4 s), idling the main looper and sleeping 20 ms, until a
        // started activity appears. If none does, started stays null and the next line throws.
        for (int i = 0; i < 200 && (started = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(ComposerActivity.class.getName(), started.getComponent().getClassName());
        String uuid = started.getStringExtra("sdoc_uuid");
        // The UUID in "sdoc_uuid" must name a stored record whose title is the document's title,
        // "Trip".
        assertEquals("Trip", NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().get(uuid).getTitle());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pdfSharedToNotesOpensInTheComposer() throws Exception {
        // Another app shares a PDF through its content provider (here the program's own file provider).
        forgetShareRoots();
        File pdf = new File(mContext.getFilesDir(), "share/Groceries.pdf");
        pdf.getParentFile().mkdirs();
        // try-with-resources closes the PDDocument after it is saved. The two blank pages are what
        // the editor later counts.
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.addPage(new PDPage());
            document.save(pdf);
        }
        Uri uri = ShareFileProvider.getUri(mContext, pdf.getPath());
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, uri);
        // The URI goes both in EXTRA_STREAM and in the clip data, with an empty label.
        send.setClipData(ClipData.newRawUri("", uri));
        // The share offers the PDF's own trigger beside the note picker, which takes any file into a note.
        boolean offered = false;
        // Every target in the program's own package is checked. offered turns true if any one of
        // them is PdfToSDocTriggerActivity, whatever the others are.
        for (ResolveInfo target : mContext.getPackageManager().queryIntentActivities(send.setPackage(mContext.getPackageName()), 0)) {
            offered |= PdfToSDocTriggerActivity.class.getName().equals(target.activityInfo.name);
        }
        assertTrue(offered);

        PdfToSDocTriggerActivity activity = Robolectric.buildActivity(PdfToSDocTriggerActivity.class, send).setup().get();
        // The PDF is copied and checked on a worker thread.
        Intent started = null;
        for (int i = 0; i < 200 && (started = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(ComposerActivity.class.getName(), started.getComponent().getClassName());
        // The composer gets the original content URI in "pdf_open_uri" and, in "pdf_open_path", a
        // path to a file that must exist.
        assertEquals(uri, started.getParcelableExtra("pdf_open_uri"));
        assertTrue(new File(started.getStringExtra("pdf_open_path")).exists());
        assertTrue(activity.isFinishing());

        // The editor makes a note of the PDF's pages, which back saves.
        OpenEditor editor = new OpenEditor(started);
        SpenWNote note = editor.composer.getComposerModel().getDoc();
        // Idles up to 500 times until page 0 holds a PDF, then counts the pages that hold one; the
        // two pages saved above give 2.
        for (int i = 0; i < 500 && !note.getPage(0).hasPDF(); i++) {
            OpenEditor.idle();
        }
        int pdfPages = 0;
        for (SpenWPage page : note.getPageList()) {
            pdfPages += page.hasPDF() ? 1 : 0;
        }
        assertEquals(2, pdfPages);
        String uuid = editor.composer.getComposerModel().getDocInfo().getUuid();
        // Presses back at most twice, stopping as soon as the composer is finishing.
        for (int i = 0; i < 2 && !editor.controller.get().isFinishing(); i++) {
            editor.controller.get().onBackPressed();
            OpenEditor.idle();
        }
        editor.close();
        NotesDocumentEntity saved = null;
        // The record may be written after the editor closes, so its lookup is retried with idling
        // up to 500 times. If it never appears, saved stays null and the next line throws.
        for (int i = 0; i < 500 && saved == null; i++) {
            OpenEditor.idle();
            saved = NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().get(uuid);
        }
        assertTrue(new File(saved.getFilePath()).isFile());
    }
}
