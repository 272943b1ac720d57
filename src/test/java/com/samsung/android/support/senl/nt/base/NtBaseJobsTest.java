/*
 * Runs base-module jobs the way callers reach them: assistant actions through the SDK's
 * handleAction, content providers by URI, dialogs and screens on Robolectric-built activities, and
 * helpers for toasts, pop-overs, palettes and language packs. Most tests set up data or an
 * activity, call one entry point, and check the answer, the dialog state or the recorded started
 * intent. Singletons reset by reflection in setUp and tearDown keep one test's database, share
 * roots and translate config from reaching the next test. The ask helper turns an action's
 * asynchronous callback answers into a list by polling.
 */
package com.samsung.android.support.senl.nt.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.os.Bundle;
import android.util.Base64;
import android.view.inputmethod.EditorInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.samsung.android.sdk.bixby2.Sbixby;
import com.samsung.android.sdk.bixby2.action.ResponseCallback;
import com.samsung.android.support.notes.bixby.BixbyManager;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.app.converter.ConverterDialogManager;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.base.framework.provider.ClipDataContentProvider;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.ConfirmDialogFragment;
import com.samsung.android.support.senl.nt.base.winset.app.language.AiLanguageHelper;
import com.samsung.android.support.senl.nt.base.winset.app.permission.GoToSettingsActivity;
import com.samsung.android.support.senl.nt.base.winset.app.popover.PopOverActivityWrapper;
import com.samsung.android.support.senl.nt.base.framework.provider.ShareFileProvider;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.view.palette.PaletteContainerView;
import com.samsung.android.support.senl.nt.base.winset.view.palette.PaletteCreator;
import com.samsung.android.support.senl.nt.data.common.constants.DeleteType;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The nt.base jobs, run the way the program and its host call them. */
@RunWith(RobolectricTestRunner.class)
public class NtBaseJobsTest {

    /**
     * A fresh process: the folder and note list data managers that earlier tests made hold their closed database,
     * and the file provider keeps the share roots of the first files folder it met; each test has its own.
     */
    @Before
    public void setUp() {
        // The fields are set by name through ReflectionHelpers, so renaming them in those classes
        // fails here only at run time.
        ReflectionHelpers.setStaticField(FolderManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(DataManager.class, "mInstance", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void tearDown() {
        // Releases the database manager's shared instance so the next test does not reach this
        // test's database through it.
        NotesDatabaseManager.releaseInstance();
        // The language pack test fills the translate config with a Korean entry; clearing its
        // singleton keeps that config away from later tests.
        ReflectionHelpers.setStaticField(AiLanguageHelper.TranslateConfig.class, "mInstance", null);
    }

    @Test
    public void toastHandlerShowsTheMessageInTheNotesToastLayout() {
        Application app = RuntimeEnvironment.getApplication();
        // The toast queue is static: toasts that earlier tests left queued go first.
        ToastHandler.cancelAll();
        // Idling runs the handler's posted show. The latest toast's view must then hold the
        // message in its toast_text view.
        ToastHandler.show(app, R.string.not_enough_space, ToastHandler.LENGTH_SHORT);
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        TextView text = toast.getView().findViewById(R.id.toast_text);
        assertEquals(app.getString(R.string.not_enough_space), text.getText().toString());
    }

    @Test
    public void bixbyDeleteRequestIsAnsweredAfterTheNotesAreDeleted() throws InterruptedException {
        // The assistant's request reaches the handler that MemoApplication registered.
        NotesDocumentRepository notes = NotesDataRepositoryFactory.newInstance(RuntimeEnvironment.getApplication()).createDocumentDataRepository();
        // Three notes are stored but only the first two are named in the request, so uuid-3 must
        // stay out of the recycle bin.
        for (String uuid : Arrays.asList("uuid-1", "uuid-2", "uuid-3")) {
            NotesDocumentEntity note = new NotesDocumentEntity();
            note.setUuid(uuid);
            note.setFilePath("/notes/" + uuid + ".sdocx");
            notes.insert(note);
        }
        HashMap<String, List<String>> params = new HashMap<>();
        // The ids arrive as one comma-joined string in a one-element list, not as separate list
        // elements.
        params.put("noteId", new ArrayList<>(Arrays.asList("uuid-1,uuid-2")));
        List<String> answers = ask("viv.samsungNotesApp.DeleteNote", params);
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).contains("success"));
        // The paths are sorted before the comparison, since the test does not fix the order in
        // which the repository returns them.
        List<String> inRecycleBin = new ArrayList<>(notes.getPathList(DeleteType.TO_RECYCLE_BIN));
        Collections.sort(inRecycleBin);
        assertEquals(Arrays.asList("/notes/uuid-1.sdocx", "/notes/uuid-2.sdocx"), inRecycleBin);
    }

    @Test
    public void bixbySaveRequestIsAnsweredAndTheNoteGoesToTheWordDocumentService() throws InterruptedException {
        HashMap<String, List<String>> params = new HashMap<>();
        // The title and content are sent as Base64 of their UTF-8 bytes, with no line breaks, and
        // the started service must carry them decoded.
        params.put("noteTitle", new ArrayList<>(Arrays.asList(Base64.encodeToString("Groceries".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))));
        params.put("content", new ArrayList<>(Arrays.asList(Base64.encodeToString("milk, eggs".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))));
        List<String> answers = ask("viv.samsungNotesApp.Save", params);
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).contains("success"));
        // The save goes to a started service with action ACTION_SAVE_BY_TITLE_BODY. The UUID in
        // its extras must also appear in the answer, which ties the reply to the note being saved.
        Intent save = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("ACTION_SAVE_BY_TITLE_BODY", save.getAction());
        assertEquals("Groceries", save.getStringExtra("title"));
        assertEquals("milk, eggs", save.getStringExtra("body"));
        assertTrue(answers.get(0).contains(save.getStringExtra("sdoc_uuid")));
    }

    @Test
    public void bixbySearchRequestIsAnsweredWithTheNotesWhoseTitleHasTheKeyword() throws InterruptedException {
        // The program's base setup has run by then; its predefined folders are written on the IO thread.
        PostLaunchManager.getInstance().executeBaseLogics();
        // Polls every 10 ms, up to 500 times (about 5 s), until the OLD_NOTES category exists. The
        // loop does not fail when the time runs out.
        for (int i = 0; i < 500 && FolderManager.getInstance().getCategoryEntity(PredefinedCategory.OLD_NOTES.getUuid()) == null; i++) {
            Thread.sleep(10);
        }
        NotesDocumentRepository notes = NotesDataRepositoryFactory.newInstance(RuntimeEnvironment.getApplication()).createDocumentDataRepository();
        for (String title : Arrays.asList("Groceries for Sunday", "Meeting notes")) {
            NotesDocumentEntity note = new NotesDocumentEntity();
            // Each UUID comes from its title with spaces turned into dashes; for example,
            // "Groceries for Sunday" gives "Groceries-for-Sunday".
            note.setUuid(title.replace(' ', '-'));
            note.setTitle(title);
            note.setFilePath("/notes/" + note.getUuid() + ".sdocx");
            notes.insert(note);
        }
        HashMap<String, List<String>> params = new HashMap<>();
        // The keyword is Base64-encoded like the save request's fields, and only the title that
        // contains it may appear in the answer.
        params.put("keyword", new ArrayList<>(Arrays.asList(Base64.encodeToString("Groceries".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))));
        List<String> answers = ask("viv.samsungNotesApp.SearchNote", params);
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).contains("Groceries for Sunday"));
        assertFalse(answers.get(0).contains("Meeting notes"));
    }

    @Test
    public void bixbyRecentNotesRequestIsAnsweredWithTheNewestNotesFirst() throws InterruptedException {
        // The program's base setup has run by then; its predefined folders are written on the IO thread.
        PostLaunchManager.getInstance().executeBaseLogics();
        for (int i = 0; i < 500 && FolderManager.getInstance().getCategoryEntity(PredefinedCategory.OLD_NOTES.getUuid()) == null; i++) {
            Thread.sleep(10);
        }
        NotesDocumentRepository notes = NotesDataRepositoryFactory.newInstance(RuntimeEnvironment.getApplication()).createDocumentDataRepository();
        // Note 0, 1 and 2 are modified at 1000, 3000 and 2000. With maxCount 2, the answer must
        // list Note 1 (3000) before Note 2 (2000) and leave out Note 0 (1000).
        long[] modified = {1000, 3000, 2000};
        for (int i = 0; i < modified.length; i++) {
            NotesDocumentEntity note = new NotesDocumentEntity();
            note.setUuid("recent-" + i);
            note.setTitle("Note " + i);
            note.setFilePath("/notes/recent-" + i + ".sdocx");
            note.setLastModifiedAt(modified[i]);
            notes.insert(note);
        }
        HashMap<String, List<String>> params = new HashMap<>();
        params.put("maxCount", new ArrayList<>(Arrays.asList("2")));
        List<String> answers = ask("viv.samsungNotesApp.ShowRecentNotes", params);
        assertEquals(1, answers.size());
        String answer = answers.get(0);
        // indexOf >= 0 requires Note 1 to be present. A missing Note 2 gives -1, which is smaller
        // than Note 1's index, so the check fails.
        assertTrue(answer, answer.indexOf("Note 1") >= 0 && answer.indexOf("Note 1") < answer.indexOf("Note 2"));
        assertFalse(answer.contains("Note 0"));
    }

    @Test
    public void bixbyIsNoteEmptyRequestIsAnsweredFromTheStoredNotes() throws InterruptedException {
        // With no notes stored the flag is true. After one record is inserted, the same request
        // must answer false.
        List<String> answers = ask("viv.samsungNotesApp.IsNoteEmpty", new HashMap<>());
        assertTrue(answers.get(0), answers.get(0).contains("\"isNoteEmpty\":true"));

        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid("only-note");
        note.setFilePath("/notes/only-note.sdocx");
        NotesDataRepositoryFactory.newInstance(RuntimeEnvironment.getApplication()).createDocumentDataRepository().insert(note);
        answers = ask("viv.samsungNotesApp.IsNoteEmpty", new HashMap<>());
        assertTrue(answers.get(0), answers.get(0).contains("\"isNoteEmpty\":false"));
    }

    @Test
    public void bixbyGetAppStateRequestIsAnsweredThatNoNoteIsBeingEditedWithNoComposerOpen() throws InterruptedException {
        // No composer activity exists here, so the answer carries existEditingNote "false"
        // together with the failure text.
        List<String> answers = ask("viv.samsungNotesApp.GetAppState", new HashMap<>());
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).contains("\"existEditingNote\":\"false\""));
        assertTrue(answers.get(0), answers.get(0).contains("failure - activity is null"));
    }

    @Test
    public void clipDataFilesAreServedByTheProviderTheManifestDeclares() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host creates the provider that the manifest declares when the program's process starts,
        // and hands it the queries of other apps, the URI's user id taken off.
        ClipDataContentProvider provider = Robolectric.setupContentProvider(ClipDataContentProvider.class, "com.samsung.android.app.notesforifpd.ClipDataContentProvider");
        // "copied text.txt" holds "clip", which is 4 bytes in UTF-8. Its URI uses the
        // notes_clipboard path segment, with the space percent-encoded as %20.
        File clip = write(new File(app.getFilesDir(), "clipdata/copied text.txt"), "clip");
        Uri uri = ClipDataContentProvider.getUri(clip.getPath());
        assertTrue(uri.toString().endsWith("ClipDataContentProvider/notes_clipboard/copied%20text.txt"));
        // The query goes straight to the provider object rather than through the content resolver.
        // It must report the file's name and its byte size, 4.
        try (Cursor cursor = provider.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("copied text.txt", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(4, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void aSharedFileIsCopiedToTheShareFolderAndOpenedThroughItsUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File source = write(new File(app.getCacheDir(), "note.txt"), "shared");
        // The third argument replaces the base name while the source's ".txt" extension is kept,
        // so "note.txt" shared as "My note" gives "/share/My note.txt". getPath returns the
        // decoded path, hence the literal space.
        Uri uri = ShareFileProvider.getUri(app, source.getPath(), "My note");
        assertEquals(ShareFileProvider.AUTHORITY, uri.getAuthority());
        assertEquals("/share/My note.txt", uri.getPath());
        // This query goes through the content resolver. Size 6 is the byte count of "shared",
        // which is the source's content.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("My note.txt", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(6, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /**
     * Makes the parent folders, writes the text as UTF-8 (replacing any earlier content, since
     * FileOutputStream truncates), and returns the same file.
     */
    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    @Test
    public void confirmDialogShowsItsTitleAndContentAndClosesOnOk() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ConfirmDialogFragment fragment = new ConfirmDialogFragment().newInstance("Delete", "Delete the note?");
        fragment.show(activity.getSupportFragmentManager(), "confirm");
        // Runs the pending show transaction now, so the dialog exists by the time the latest
        // dialog is read.
        activity.getSupportFragmentManager().executePendingTransactions();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Delete the note?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button is clicked and the main looper idled, so the dismiss takes effect
        // before the check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void theLockedNotePasswordDialogTakesDoneOnlyWithInputAndRefusesAWrongPassword() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // As the import of a locked old note asks for its password.
        new ConverterDialogManager(activity, 0).showPasswordDialog(new File(activity.getFilesDir(), "locked.snb").getPath(), 3, false);
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button done = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        EditText password = dialog.findViewById(R.id.edit_password);
        // Done starts disabled while the field is empty and turns enabled once text is typed.
        assertFalse(done.isEnabled());
        password.setText("1234");
        assertTrue(done.isEnabled());

        // "1234" is refused: the dialog stays open, the field is cleared, and the layout shows the
        // incorrect-password error.
        done.performClick();
        assertTrue(dialog.isShowing());
        assertEquals("", password.getText().toString());
        TextInputLayout field = dialog.findViewById(R.id.edit_layout);
        assertEquals(activity.getString(R.string.convert_dialog_unlock_incorrect_password), String.valueOf(field.getError()));
    }

    @Test
    public void theLockedNotePasswordDialogIgnoresTheKeyboardsDoneWhileThePasswordIsEmpty() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new ConverterDialogManager(activity, 0).showPasswordDialog(new File(activity.getFilesDir(), "locked.snb").getPath(), 3, false);
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.edit_password);
        // The keyboard's done key on an empty field leaves the dialog open, and the
        // incorrect-password error is not set.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TextInputLayout field = dialog.findViewById(R.id.edit_layout);
        assertTrue(dialog.isShowing());
        assertFalse(activity.getString(R.string.convert_dialog_unlock_incorrect_password).equals(String.valueOf(field.getError())));
    }

    @Test
    public void goToSettingsClosesWithOkOnceThePermissionsAreGranted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, GoToSettingsActivity.class).putExtra(
                GoToSettingsActivity.EXTRA_KEY_REQUIRED_PERMISSION_LIST, new String[]{Manifest.permission.CAMERA});
        ActivityController<GoToSettingsActivity> controller = Robolectric.buildActivity(GoToSettingsActivity.class, intent).setup();
        // The permission check runs when the window gains focus. The first time, CAMERA is denied
        // and the screen stays; after the grant it must finish with RESULT_OK.
        controller.windowFocusChanged(true);
        assertTrue(!controller.get().isFinishing());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        controller.windowFocusChanged(true);
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void theAssistantsAppStateRequestIsAnsweredOnceBixbyIsSetUp() {
        // Setup registers the state handler that the assistant SDK then calls. The returned state
        // must name AppContextResult and carry "none".
        BixbyManager.getInstance().setup(true, RuntimeEnvironment.getApplication());
        String state = Sbixby.getStateHandler().requestAppState();
        assertTrue(state.contains("viv.samsungNotesApp.AppContextResult"));
        assertTrue(state.contains("\"none\""));
    }

    @Test
    public void popOverStartsTheScreenForItsResultWithTheAnchorItOpensFrom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 7 and the ACTION_BAR anchor must reach the started intent. The anchor
        // travels as an int extra under KEY_ANCHOR_TYPE and is read back with NONE as the default.
        PopOverActivityWrapper.startActivityForResult(activity, new Intent(activity, AppCompatActivity.class), 7,
                PopOverActivityWrapper.AnchorType.ACTION_BAR);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(PopOverActivityWrapper.AnchorType.ACTION_BAR,
                started.intent.getIntExtra(PopOverActivityWrapper.KEY_ANCHOR_TYPE, PopOverActivityWrapper.AnchorType.NONE));
    }

    @Test
    public void theBackgroundPaletteShowsEachColorSetAndReportsTheTappedSwatch() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A two-element array holds the listener's arguments, because the lambda may not assign
        // captured locals but may change array elements.
        int[] tapped = new int[2];
        PaletteCreator creator = new PaletteCreator(activity, (listIdx, paletteIdx) -> {
            tapped[0] = listIdx;
            tapped[1] = paletteIdx;
        });
        creator.create(40, 40, 1f, false);

        // Three palette containers are expected. The second holds DEFAULT_SWIPE_ITEM_COUNT
        // swatches, and the description of swatch 2 comes from background_color_setting_name2 at
        // index 2.
        assertEquals(3, creator.getPaletteContainerViewList().size());
        PaletteContainerView second = creator.getPaletteContainerViewList().get(1);
        assertEquals(PaletteCreator.DEFAULT_SWIPE_ITEM_COUNT, second.getChildCount());
        String[] names = activity.getResources().getStringArray(R.array.background_color_setting_name2);
        assertEquals(names[2], second.getChildAt(2).getContentDescription().toString());
        // Tapping swatch 2 of container 1 must report list index 1 and palette index 2.
        second.getChildAt(2).performClick();
        assertEquals(1, tapped[0]);
        assertEquals(2, tapped[1]);
    }

    @Test
    public void onlyADownloadableMissingLanguageOpensTheLanguagePackScreenForItsResult() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The AI service's translate config, as initTranslateConfig hands it on: Korean is downloadable.
        String pkg = activity.getPackageName();
        // Only Korean is listed, with language pack code "ko-KR" and on-device support.
        AiLanguageHelper.TranslateConfig.getInstance().setTranslateConfig("{\"" + pkg + "\":[{\"packageName\":\"" + pkg
                + "\",\"modelType\":\"2\",\"domain\":\"translation\",\"supportedLanguages\":[{\"displayLangCode\":\"ko\","
                + "\"langpackCode\":\"ko-KR\",\"ondeviceLangCode\":\"ko\",\"serverLangCode\":\"ko\",\"supportOndevice\":true}]}]}");

        // French has no entry in the config, so false is returned and nothing is started.
        assertFalse(AiLanguageHelper.requestDownloadLanguagePack(activity, Locale.ENGLISH, Locale.FRENCH, 11));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Korean has an entry, so the pack screen is started for a result. It carries request code
        // 11, the package, the app name, and the entry's code "ko-KR".
        assertTrue(AiLanguageHelper.requestDownloadLanguagePack(activity, Locale.ENGLISH, Locale.KOREAN, 11));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11, started.requestCode);
        assertEquals(AiLanguageHelper.LANGUAGE_PACK_MANAGE, started.intent.getAction());
        assertEquals(pkg, started.intent.getStringExtra(AiLanguageHelper.PACKAGE));
        assertEquals(activity.getString(R.string.app_name), started.intent.getStringExtra(AiLanguageHelper.FUNCTION));
        assertEquals("ko-KR", started.intent.getStringExtra(AiLanguageHelper.LOCALE));
    }

    /** The assistant's request for an action, as the voice assistant's SDK hands it on; its answers. */
    private static List<String> ask(String action, HashMap<String, List<String>> params) throws InterruptedException {
        // The parameters go into the Bundle under "params" as a serializable map.
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        List<String> answers = new ArrayList<>();
        // handleAction must accept the action. Both callback overloads add the data to answers,
        // and the PendingIntent is ignored.
        assertTrue(Sbixby.getInstance().handleAction(action, bundle, new ResponseCallback() {
            @Override
            public void onComplete(String data) {
                answers.add(data);
            }

            @Override
            public void onComplete(String data, PendingIntent action) {
                answers.add(data);
            }
        }));
        // Polls up to 200 times, idling the main looper and sleeping 10 ms, until the first answer
        // arrives. If none does, an empty list comes back, and callers then fail on its size or
        // its first element.
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answers;
    }
}
