/*
 * Exercises the note editor activity end to end under Robolectric. Before each test, openNewNote
 * opens a new note through OpenEditor and caches its activity controller, the composer fragment
 * found by tag and the composer presenter; after each test, close closes it. Tests that change the
 * host call close and openNewNote themselves to reopen the editor under the new settings. Tests
 * drive the UI or the presenters, pump work with idle or by advancing the main looper, and poll
 * with bounded loops for asynchronous results. Speech and handwriting tests change static host
 * caches through setHostCaches and undo them in finally with restoreUsualHost and resetPenChecks.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view;

import static com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.sdk.composer.SpenComposer;
import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.document.textspan.SpenBoldSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenHyperTextSpan;
import com.samsung.android.sdk.pen.widget.SpenTextManager;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.converters.VoiceConverter;
import com.samsung.android.support.senl.nt.app.nativecomposer.ComposerActivity;
import com.samsung.android.support.senl.nt.base.common.ai.common.Features;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.framework.provider.ShareFileProvider;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.ftu.inapp.InAppCollaborationFTUActivity;
import com.samsung.android.support.senl.nt.composer.main.base.model.controller.search.SearchModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.BaseComposerPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.ResultOperation;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuSharePresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.STTPresenterImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.BaseSubManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskActionSend;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.widget.share.ShareMenuContract;
import com.samsung.android.support.senl.nt.composer.main.nativecomposer.NativeComposerTriggerActivity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;
import com.samsung.android.support.senl.nt.stt.base.audio.FastConvertController;
import com.samsung.android.support.senl.nt.stt.base.model.TextData;
import com.samsung.android.support.senl.nt.stt.view.AiSTTListView;
import com.samsung.android.support.senl.nt.stt.base.model.AiTextData;
import com.samsung.android.support.senl.nt.stt.view.dialog.STTSettingLanguageDialogFragment;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.RobolectricInternals;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** The note editor opens a new note as the note list's add button starts it, and edits it. */
@RunWith(RobolectricTestRunner.class)
public class ComposerActivityTest {
    /**
     * Set by openNewNote; tests that reopen a note replace it, and close closes whichever editor
     * it holds.
     */
    private OpenEditor mEditor;
    private ActivityController<ComposerActivity> mController;
    /**
     * The fragment tagged "Composer"; its mPresenter leads to the option menu presenters and,
     * through voiceMenu, to the sub managers.
     */
    private BaseComposerFragment mFragment;
    private ComposerViewPresenter mComposer;

    @Before
    public void openNewNote() {
        // The file provider keeps the roots of the first test's files folder; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        mEditor = new OpenEditor();
        mController = mEditor.controller;
        mComposer = mEditor.composer;
        // The fragment is looked up by the tag the activity gives it; the other cached fields come
        // straight from OpenEditor.
        mFragment = (BaseComposerFragment) mController.get().getSupportFragmentManager().findFragmentByTag("Composer");
    }

    @After
    public void close() {
        mEditor.close();
    }

    @Test
    public void newNoteOpensInTheEditor() {
        assertNotNull(mComposer.getComposerModel().getDoc());
        ViewGroup canvas = mController.get().findViewById(R.id.main_layout_container);
        // The composer view is found by its view tag inside the main container, showing that it
        // was attached to the layout.
        assertNotNull(canvas.findViewWithTag("SpenComposerViewTag"));
        assertFalse(mController.get().isFinishing());
    }

    @Test
    public void newPageComesAfterTheCurrentOne() {
        SpenWNote note = mComposer.getComposerModel().getDoc();
        int pages = note.getPageCount();
        // Inserts after the current page; idle lets the insert finish before the count is read,
        // which has to grow by exactly one.
        mComposer.insertNewPageByCurrentPage(mComposer.getCurrentPageIndex());
        idle();
        assertEquals(pages + 1, note.getPageCount());
    }

    @Test
    public void favoriteItemOfTheOptionMenuMarksTheNote() {
        // The note starts unmarked; clickMenuItem reports whether the activity handled the item,
        // and idle lets the change reach the presenter.
        OptionMenuPresenter options = mFragment.mPresenter.getOptionMenuPresenter();
        assertFalse(options.isFavorite());
        assertTrue(shadowOf(mController.get()).clickMenuItem(R.id.action_add_favorite));
        idle();
        assertTrue(options.isFavorite());
    }

    @Test
    public void inAppCollaborationStartsWithItsFirstUseScreenWhoseButtonGoesOn() {
        assertTrue(shadowOf(mController.get()).clickMenuItem(R.id.action_start_in_app_collaboration));
        // Robolectric records the started activity instead of launching it, so the test builds the
        // first-use activity from the recorded intent.
        Intent started = shadowOf(mController.get()).getNextStartedActivity();
        assertEquals(InAppCollaborationFTUActivity.class.getName(), started.getComponent().getClassName());
        InAppCollaborationFTUActivity ftu = Robolectric.buildActivity(InAppCollaborationFTUActivity.class, started).setup().get();

        // The button comes four seconds after the animation has faded in.
        Button start = ftu.findViewById(R.id.use_phone_as_toolbar);
        // Five seconds of looper time cover the fade-in and the delay before the button shows,
        // which must then have a label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, start.getVisibility());
        assertFalse(start.getText().toString().isEmpty());
        start.performClick();
        // One more second lets the click's finish run, leaving the activity finishing with
        // RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ftu.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ftu).getResultCode());
    }

    @Test
    public void aiResultAddedToANewNoteOpensTheNewNoteTrigger() {
        // Adding an AI text result to a new note leaves this note as it is and starts a SEND
        // intent aimed at the new-note trigger activity.
        new ResultOperation().addToNewNote(mComposer, new SpenObjectTextBox("Summary of the meeting"));

        Intent started = shadowOf(mController.get()).getNextStartedActivity();
        assertEquals(NativeComposerTriggerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, started.getAction());
        // The result is handed over in a backup file of the editor that the new note reads.
        assertTrue(started.getStringExtra(TaskActionSend.DESIGNATED_CASE_AI).endsWith(".sdocx"));
    }

    @Test
    public void typedTextTakesBoldFromTheToolbarAndUndoTakesItBackStepByStep() {
        SpenObjectTextBox body = mComposer.getComposerModel().getDoc().getBodyText();
        View undo = mController.get().findViewById(R.id.richtext_undo);
        // Undo starts disabled on a new note.
        assertFalse(undo.isEnabled());

        // The typed text replaces the empty selection; selecting 0 to 5 then covers "Hello" for
        // the bold.
        mComposer.getTextManager().changeSelectedText("Hello world");
        body.setSelection(0, 5);
        mController.get().findViewById(R.id.richtext_textStyleBtn).performClick();
        idle();
        // The style button opens a popup window, whose bold button applies bold to the selection
        // and gives the first span an end of 5.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.comp_rt_btn_bold).performClick();
        SpenBoldSpan bold = (SpenBoldSpan) body.getTextSpan().get(0);
        assertEquals(5, bold.getEnd());
        assertTrue(undo.isEnabled());

        // Undo steps back one action at a time: first the bold, leaving the text with no spans,
        // then the typing, leaving an empty body and undo disabled again.
        undo.performClick();
        assertEquals("Hello world", body.getText());
        assertTrue(body.getTextSpan().isEmpty());
        undo.performClick();
        assertEquals("", body.getText());
        assertFalse(undo.isEnabled());
    }

    @Test
    public void aDateLinkTappedInTheNoteOpensTheCalendarOnThatDate() {
        // The composer view is found by its tag; its text manager receives the link taps below.
        SpenComposer view = mController.get().findViewById(R.id.main_layout_container).findViewWithTag("SpenComposerViewTag");
        Calendar begin = Calendar.getInstance();

        // A weekday and a time: the coming Saturday, at 3pm.
        begin.setTimeInMillis(tapDateLink(view, "Saturday 3pm").getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(Calendar.SATURDAY, begin.get(Calendar.DAY_OF_WEEK));
        assertEquals(15, begin.get(Calendar.HOUR_OF_DAY));
        // The event has to begin between one day before now and one week after, a window the next
        // Saturday at 3pm falls in whatever the current day and hour.
        assertTrue(begin.getTimeInMillis() > System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS
                && begin.getTimeInMillis() < System.currentTimeMillis() + DateUtils.WEEK_IN_MILLIS);

        // A day with its ordinal, and twelve at night.
        begin.setTimeInMillis(tapDateLink(view, "March 1st 2025").getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(List.of(2025, Calendar.MARCH, 1, 0), List.of(begin.get(Calendar.YEAR), begin.get(Calendar.MONTH),
                begin.get(Calendar.DAY_OF_MONTH), begin.get(Calendar.HOUR_OF_DAY)));
        // "12am" is read as hour 0 of that day, the same result as the date given without a time.
        begin.setTimeInMillis(tapDateLink(view, "2025/03/01 12am").getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(List.of(2025, Calendar.MARCH, 1, 0), List.of(begin.get(Calendar.YEAR), begin.get(Calendar.MONTH),
                begin.get(Calendar.DAY_OF_MONTH), begin.get(Calendar.HOUR_OF_DAY)));
    }

    /** The pen engine reports a tap on a date link of the note's text; returns the calendar event that it opens. */
    private Intent tapDateLink(SpenComposer view, String date) {
        // Calls the text manager's private onHyperTextClicked with the date as the link text, 6,
        // the text's length and no shape or span. Each call starts one activity, so successive
        // calls read their own intents.
        ReflectionHelpers.callInstanceMethod(SpenTextManager.class, view.getTextManager(), "onHyperTextClicked",
                ReflectionHelpers.ClassParameter.from(String.class, date), ReflectionHelpers.ClassParameter.from(int.class, 6),
                ReflectionHelpers.ClassParameter.from(int.class, date.length()),
                ReflectionHelpers.ClassParameter.from(SpenObjectShape.class, null),
                ReflectionHelpers.ClassParameter.from(SpenHyperTextSpan.class, null));
        Intent event = shadowOf(mController.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        return event;
    }

    @Test
    public void backSavesTheNoteToItsFileAndTheNoteList() {
        String uuid = saveNote("Buy eggs");
        NotesDocumentEntity saved = NotesDataRepositoryFactory.newInstance(RuntimeEnvironment.getApplication())
                .createDocumentDataRepository().get(uuid);
        // The saved row's file path has to point to a file that exists.
        assertTrue(new File(saved.getFilePath()).isFile());
    }

    @Test
    public void savedNoteOpensWithItsText() {
        String uuid = saveNote("Buy eggs");
        // The first editor is closed before the note is reopened by uuid, so only one editor is
        // open; the reopened one carries the same uuid and body text.
        mEditor.close();
        mEditor = new OpenEditor(uuid);
        assertEquals(uuid, mEditor.composer.getComposerModel().getDocInfo().getUuid());
        assertEquals("Buy eggs", mEditor.composer.getComposerModel().getDoc().getBodyText().getText());
    }

    /** Types the text into the new note, closes it with back and returns its uuid once the note list holds it. */
    private String saveNote(String text) {
        // The uuid is read while the editor is open, and the row is looked up by it after the
        // activity is destroyed.
        mComposer.getTextManager().changeSelectedText(text);
        String uuid = mComposer.getComposerModel().getDocInfo().getUuid();
        // The first back closes the title editor that a new note opens with, the second the note.
        for (int i = 0; i < 2; i++) {
            mController.get().onBackPressed();
            idle();
        }
        // After the two backs the activity is finishing; pause, stop and destroy take it through
        // the rest of its lifecycle before the row is polled for.
        assertTrue(mController.get().isFinishing());
        mController.pause().stop().destroy();
        NotesDocumentEntity saved = null;
        // Up to 500 idle passes until the repository returns the row; its content then has to
        // equal the typed text.
        for (int i = 0; i < 500 && saved == null; i++) {
            idle();
            saved = NotesDataRepositoryFactory.newInstance(RuntimeEnvironment.getApplication())
                    .createDocumentDataRepository().get(uuid);
        }
        assertEquals(text, saved.getContent());
        return uuid;
    }

    @Test
    public void pageListShowsEveryPageOfTheNote() {
        // One page is added first so the list has more than the first page to show; the adapter
        // count has to equal the note's page count.
        mComposer.insertNewPageByCurrentPage(mComposer.getCurrentPageIndex());
        idle();
        assertTrue(shadowOf(mController.get()).clickMenuItem(R.id.action_sort_pages));
        idle();
        RecyclerView pages = mController.get().findViewById(R.id.comp_page_list);
        assertTrue(pages.isShown());
        assertEquals(mComposer.getComposerModel().getDoc().getPageCount(), pages.getAdapter().getItemCount());
    }

    @Test
    public void addItemAtTheEndOfThePageListAddsAPage() {
        SpenWNote note = mComposer.getComposerModel().getDoc();
        int pages = note.getPageCount();
        assertTrue(shadowOf(mController.get()).clickMenuItem(R.id.action_sort_pages));
        // 300 ms of looper time let the page list open before its rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView list = mController.get().findViewById(R.id.comp_page_list);
        // Each tap adds one page, which the list shows at once before its add item.
        for (int added = 1; added <= 2; added++) {
            // The last adapter position is the add item, whose thumbnail container takes the tap.
            // Starting from N pages, the first tap gives N+1 in both the note and the list, and
            // the second N+2.
            View add = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
            assertTrue(add.isShown());
            add.findViewById(R.id.pages_item_thumbnail_container).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(pages + added, note.getPageCount());
            assertEquals(pages + added, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void pagesCheckedInTheListsEditModeAreDeletedTogetherFromItsBottomBar() {
        // Four pages, before the trailing empty page that the list shows as its add item.
        SpenWNote note = mComposer.getComposerModel().getDoc();
        // Inserting after pages 0, 1 and 2 in turn adds three pages after the first; the ids of
        // the first and fourth pages are kept to check which pages survive.
        mComposer.insertNewPageByCurrentPage(0);
        mComposer.insertNewPageByCurrentPage(1);
        mComposer.insertNewPageByCurrentPage(2);
        idle();
        String first = note.getPage(0).getId();
        String fourth = note.getPage(3).getId();
        // The helper checks positions 1 and 2, and the delete item of the layout it returns
        // removes both.
        checkSecondAndThirdPagesInTheListsEditMode().findViewById(R.id.action_delete).performClick();
        // Up to 500 idle passes until three pages remain; the first and fourth original pages then
        // sit at 0 and 1, showing that exactly the two checked pages were removed.
        for (int i = 0; i < 500 && note.getPageCount() != 3; i++) {
            idle();
        }
        assertEquals(3, note.getPageCount());
        assertEquals(first, note.getPage(0).getId());
        assertEquals(fourth, note.getPage(1).getId());
        RecyclerView list = mController.get().findViewById(R.id.comp_page_list);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /**
     * Opens the page list's edit mode, checks the second and third pages and gives the layout that
     * holds the edit mode's bottom bar, which keeps its own height under the list's rows.
     */
    private View checkSecondAndThirdPagesInTheListsEditMode() {
        assertTrue(shadowOf(mController.get()).clickMenuItem(R.id.action_sort_pages));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The edit button switches the list to check mode, which shows the select-all checkbox and
        // a count starting at "0 selected".
        mController.get().findViewById(R.id.comp_page_list_edit_btn).performClick();
        idle();
        assertTrue(mController.get().findViewById(R.id.checkbox_all).isShown());
        TextView count = mController.get().findViewById(R.id.check_info);
        assertEquals("0 selected", count.getText().toString());

        RecyclerView list = mController.get().findViewById(R.id.comp_page_list);
        // Tapping the thumbnails at positions 1 and 2 checks them one at a time, and the count
        // reads "1 selected", then "2 selected".
        for (int page = 1; page <= 2; page++) {
            View item = list.findViewHolderForAdapterPosition(page).itemView;
            item.findViewById(R.id.pages_item_thumbnail_container).performClick();
            assertTrue(((CheckBox) item.findViewById(R.id.checkbox)).isChecked());
            assertEquals(page + " selected", count.getText().toString());
            idle();
        }
        // The bar is the parent of the overflow button, and its height has to equal the bottom
        // navigation dimension.
        View bar = (View) mController.get().findViewById(R.id.bottom_overflow).getParent();
        assertEquals(bar.getResources().getDimensionPixelSize(R.dimen.bottom_navigation_with_icon_view_height), bar.getHeight());
        // Two levels above the list is the layout that holds both the list and the bar, so callers
        // can find the bar's items in it.
        return (View) list.getParent().getParent();
    }

    /**
     * Writes on the second, third and fourth pages, checks the second and third in the page list's
     * edit mode, taps this item of its bottom bar and picks PDF from the popup that opens at the
     * bar's own anchor.
     */
    private void pickPdfFromTheBarsPopupForTheSecondAndThirdPages(int barItem) {
        mComposer.insertNewPageByCurrentPage(0);
        mComposer.insertNewPageByCurrentPage(1);
        mComposer.insertNewPageByCurrentPage(2);
        idle();
        SpenWNote note = mComposer.getComposerModel().getDoc();
        // Pages 1 to 3 each get their own text box, so the exported PDF shows which pages it
        // holds: the first two texts have to appear and the third must not.
        note.getPage(1).appendObject(new SpenObjectTextBox("Meet at 9"));
        note.getPage(2).appendObject(new SpenObjectTextBox("Buy milk"));
        note.getPage(3).appendObject(new SpenObjectTextBox("Call Anna"));
        checkSecondAndThirdPagesInTheListsEditMode().findViewById(barItem).performClick();
        idle();
        // The bar item opens a popup of file types; the latest popup window is the one read, and
        // it has to be showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView types = popup.getContentView().findViewById(R.id.popup_menu_recycler_view);
        // Clicks the row whose shown text is "PDF file"; contentEquals compares against the
        // CharSequence as it is.
        for (int i = 0; i < types.getChildCount(); i++) {
            if ("PDF file".contentEquals(((TextView) types.getChildAt(i).findViewById(R.id.item_text)).getText())) {
                types.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void pagesCheckedInTheListsEditModeAreSharedFromItsBottomBarAsOnePdf() throws Exception {
        // The whiteboard this program is for shares its files through its own file provider.
        ShadowBuild.setModel("WAF65");
        ShadowBuild.setBrand("samsung");
        pickPdfFromTheBarsPopupForTheSecondAndThirdPages(R.id.action_share);
        Intent chooser = null;
        // Export is asynchronous: up to 300 idle passes for the chooser to start.
        for (int i = 0; i < 300 && chooser == null; i++) {
            idle();
            chooser = shadowOf(mController.get()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file is found under the provider's share folder by the URI's last path
        // segment.
        File shared = new File(ShareFileProvider.getShareDir(mController.get()), uri.getLastPathSegment());
        // ISO-8859-1 maps each byte to one char, so the PDF's binary parts decode without loss,
        // and text drawn with the PDF Tj operator can be searched for as "(text) Tj".
        String pdf = new String(Files.readAllBytes(shared.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.contains("(Meet at 9) Tj"));
        assertTrue(pdf.contains("(Buy milk) Tj"));
        assertFalse(pdf.contains("Call Anna"));
    }

    @Test
    public void pagesCheckedInTheListsEditModeAreSavedFromItsBottomBarAsOnePdfInTheFolderPicked() throws Exception {
        // The device's file manager, which picks the folder.
        PackageInfo myFiles = new PackageInfo();
        myFiles.packageName = "com.sec.android.app.myfiles";
        myFiles.applicationInfo = new ApplicationInfo();
        myFiles.applicationInfo.packageName = myFiles.packageName;
        // With the file manager's package installed, the next started activity has to carry that
        // file manager's folder-picking action.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(myFiles);
        // Adds an external storage directory to the host environment for the export.
        ShadowEnvironment.addExternalDir("storage");
        pickPdfFromTheBarsPopupForTheSecondAndThirdPages(R.id.action_save_as_file);
        assertEquals("com.sec.android.app.myfiles.PICK_SELECT_PATH",
                shadowOf(mController.get()).getNextStartedActivity().getAction());

        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Documents");
        assertTrue(folder.mkdirs());
        // The picker's result is delivered by hand with the Export request code and the folder
        // path in the FILE extra; the name dialog that follows is confirmed with its positive
        // button.
        mController.get().onActivityResult(ComposerRequestCode.Export.getId(), Activity.RESULT_OK,
                new Intent().putExtra("FILE", folder.getPath()));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The file shows in the folder once the export opens it, and is whole once it is written.
        for (int i = 0; i < 300 && (folder.list().length == 0 || folder.listFiles()[0].length() == 0); i++) {
            idle();
        }
        // The folder was created empty for this test, so its first file is the export.
        String pdf = new String(Files.readAllBytes(folder.listFiles()[0].toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.contains("(Meet at 9) Tj"));
        assertTrue(pdf.contains("(Buy milk) Tj"));
        assertFalse(pdf.contains("Call Anna"));
    }

    @Test
    public void pageListSearchListsThePageOfTheWordAndShowsItsRecentKeywordsWithClearAllAndATapSearchesOne() throws Exception {
        mComposer.insertNewPageByCurrentPage(0);
        mComposer.insertNewPageByCurrentPage(1);
        idle();
        SpenWNote note = mComposer.getComposerModel().getDoc();
        // Two pages are inserted and only the third gets "Buy milk", so a search for "milk" has to
        // list exactly one page.
        note.getPage(2).appendObject(new SpenObjectTextBox("Buy milk"));
        assertTrue(shadowOf(mController.get()).clickMenuItem(R.id.action_sort_pages));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        mController.get().findViewById(R.id.comp_list_search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SearchView search = mController.get().findViewById(R.id.comp_list_search);
        // Submitting runs the search; its results come from a worker thread, hence
        // untilSearchShows.
        search.setQuery("milk", true);

        // The search lists the page whose text box holds the word, and that page alone.
        RecyclerView pages = mController.get().findViewById(R.id.comp_page_list);
        untilSearchShows(() -> pages.getAdapter().getItemCount() == 1);
        // The test expects the adapter's item id to be the page id's hashCode, which ties the
        // single result to page 2.
        assertEquals(note.getPage(2).getId().hashCode(), pages.getAdapter().getItemId(0));
        assertFalse(mController.get().findViewById(R.id.no_result).isShown());
        // Emptying the query without submitting brings the recent keywords back.
        search.setQuery("", false);

        // With the query emptied, the recent keywords show under their header, above clear all.
        RecyclerView recent = mController.get().findViewById(R.id.recent_search_list);
        untilSearchShows(recent::isShown);
        // Three rows: a header with no keyword view, the "milk" keyword just searched, and clear
        // all.
        assertEquals(3, recent.getChildCount());
        assertEquals("Recent searches", ((TextView) recent.getChildAt(0).findViewById(R.id.header_title)).getText().toString());
        assertNull(recent.getChildAt(0).findViewById(R.id.keyword));
        assertEquals("milk", ((TextView) recent.getChildAt(1).findViewById(R.id.keyword)).getText().toString());
        assertEquals("Clear all", ((TextView) recent.getChildAt(2).findViewById(R.id.clear_search_history)).getText().toString());

        // Tapping the keyword's container searches it again, which hides the recent list and puts
        // "milk" back in the query.
        recent.getChildAt(1).findViewById(R.id.contents_container).performClick();
        untilSearchShows(() -> !recent.isShown());
        assertEquals("milk", search.getQuery().toString());

        search.setQuery("", false);
        untilSearchShows(recent::isShown);
        // The third row, clear all, empties the history, and the no-result view then reads "No
        // recent searches".
        recent.getChildAt(2).performClick();
        idle();
        TextView noResult = mController.get().findViewById(R.id.no_result);
        assertFalse(recent.isShown());
        assertEquals("No recent searches", noResult.getText().toString());
        assertTrue(noResult.isShown());
    }

    /** The page list's search runs on a worker thread, after a pause for typing: waits until it shows. */
    private static void untilSearchShows(BooleanSupplier shown) throws InterruptedException {
        // Up to 300 rounds of 20 ms of looper time plus a 10 ms real sleep that lets the worker
        // thread run; the assert after the loop reports a timeout.
        for (int i = 0; i < 300 && !shown.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(shown.getAsBoolean());
    }

    @Test
    public void stoppingARecordingOpensTheVoicePanelAboveTheNoteAndItsToggleClosesIt() throws Exception {
        // Recording needs the audio permissions granted first; addVoice then starts it, and up to
        // 200 idle passes wait for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.getPermissionsForRecordAudio());
        mEditor.menus.getOptionMenuAddPresenter().addVoice();
        for (int i = 0; i < 200 && !VoiceManager.isRecording(); i++) {
            idle();
        }
        String recording = mComposer.getComposerModel().getDocState().getVoiceRecordingInfo().getFilePath();
        Files.write(new File(recording).toPath(), new byte[1024]);
        Activity editor = mController.get();
        View panel = editor.findViewById(R.id.voice_record_menu_container);
        View note = editor.findViewById(R.id.composer_fragment_content);
        View toggle = editor.findViewById(R.id.voice_record_menu_toggle_btn);
        // The bottom of the toolbar divider: with the panel open, the note's top sits the panel's
        // height below it, and with the panel closed, at it.
        int belowToolbar = editor.findViewById(R.id.toolbar_divider).getBottom();

        // The recording bar's stop button keeps the recording and slides the panel of recordings
        // open; the toggle takes taps again once the slide has ended.
        editor.findViewById(R.id.voice_recording_btn).performClick();
        assertFalse(toggle.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(toggle.isClickable());
        assertTrue(panel.getHeight() > 0);
        // The note is moved by layout rather than by translation, so its top changes while
        // translationY stays 0.
        assertEquals(belowToolbar + panel.getHeight(), note.getTop());
        assertEquals(0, note.getTranslationY(), 0);

        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After the toggle and another 500 ms, the expanded panel is gone, the note is back under
        // the toolbar and the toggle takes taps.
        assertEquals(View.GONE, editor.findViewById(R.id.voice_menu_expand_simple).getVisibility());
        assertEquals(belowToolbar, note.getTop());
        assertTrue(toggle.isClickable());
    }

    @Test
    public void fileThatIsNoAudioPickedFromTheAddMenuIsRefused() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "memo.txt");
        Files.write(text.toPath(), new byte[1024]);

        // Delivers the add menu's audio result by hand with the picked file's URI.
        mController.get().onActivityResult(ComposerRequestCode.AudioADD.getId(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(text)));
        String failed = mController.get().getString(R.string.composer_failed_to_download_content);
        // Up to 500 idle passes until the custom toast shows the failure string in its toast_text
        // view; the body then has to hold no object span.
        for (int i = 0; i < 500 && !ShadowToast.showedCustomToast(failed, R.id.toast_text); i++) {
            idle();
        }
        assertTrue(ShadowToast.showedCustomToast(failed, R.id.toast_text));
        assertTrue(mComposer.getComposerModel().getDoc().getBodyText().getObjectSpan().isEmpty());
    }

    @Test
    public void audioFilePickedFromTheAddMenuGoesIntoTheBodyAsARecording() throws Exception {
        // The media framework reads the file as three seconds long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        File audio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "memo.wav");
        Files.write(audio.toPath(), new byte[1024]);

        mController.get().onActivityResult(ComposerRequestCode.AudioADD.getId(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(audio)));
        SpenObjectTextBox body = mComposer.getComposerModel().getDoc().getBodyText();
        // Polls until the body holds an object span. Its first is the voice object, whose 3000 ms
        // play time reads 00:00:03 and whose attached file exists.
        for (int i = 0; i < 500 && body.getObjectSpan().isEmpty(); i++) {
            idle();
        }
        SpenObjectVoice voice = (SpenObjectVoice) body.getObjectSpan().get(0).getObject();
        assertEquals("00:00:03", voice.getPlayTime());
        assertTrue(new File(voice.getAttachedFile()).isFile());
    }

    @Test
    public void textFileRowOfTheAddMenuAsksThePickerForTextFiles() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionCompat.getStoragePermissions(3));
        // Without the device's own file manager, any picker is asked for a text file.
        mEditor.menus.getOptionMenuAddPresenter().addTextFile();
        // The intent the add menu started for a result has to ask ACTION_GET_CONTENT for
        // text/plain.
        Intent picker = shadowOf(mController.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("text/plain", picker.getType());
    }

    @Test
    public void strokeWrittenWithThePenIsTakenBackByThePenToolbarUndo() {
        // The toggle button switches the editor to writing mode, whose toolbar has its own undo,
        // disabled at first.
        mController.get().findViewById(R.id.richtext_toggleBtn).performClick();
        idle();
        assertEquals(Mode.Writing, mComposer.getComposerModel().getModeManager().getMode());
        View undo = mController.get().findViewById(R.id.hw_toolbar_undo);
        assertFalse(undo.isEnabled());

        // The renderer puts what the pen writes on the page under it.
        SpenWPage page = mComposer.getComposerModel().getDoc().getPage(mComposer.getCurrentPageIndex());
        // An empty stroke appended to the current page enables undo after idle; undo then leaves
        // the page with no objects.
        page.appendObject(new SpenObjectStroke());
        idle();
        assertTrue(undo.isEnabled());
        undo.performClick();
        assertEquals(0, page.getObjectCount(true));
    }

    @Test
    public void shareAsTextHandsTheNoteTextToTheChooser() {
        mComposer.getTextManager().changeSelectedText("Buy eggs");
        OptionMenuSharePresenter share = mFragment.mPresenter.getOptionMenuPresenter().getOptionMenuSharePresenter();
        // What the share popup's text item does.
        share.setShareType(ShareMenuContract.ShareType.TEXT);
        // Sharing is asynchronous: up to 300 passes until the chooser starts. Its wrapped intent
        // has to be a SEND with the body text as EXTRA_TEXT.
        share.executeShareNote();
        Intent chooser = null;
        for (int i = 0; i < 300 && chooser == null; i++) {
            idle();
            chooser = shadowOf(mController.get()).getNextStartedActivity();
        }
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Buy eggs", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void exportAsTextWritesTheNoteToTheFolderPicked() throws Exception {
        // An external directory is added for the export, as in the PDF save test.
        ShadowEnvironment.addExternalDir("storage");
        mComposer.getTextManager().changeSelectedText("Buy eggs");
        OptionMenuSharePresenter export = mFragment.mPresenter.getOptionMenuPresenter().getOptionMenuSharePresenter();
        // What the export popup's text item does: the folder picker comes first.
        export.setShareType(ShareMenuContract.ShareType.TEXT);
        // The folder picker starts first, and its result is then delivered by hand with the Export
        // code and the FILE extra.
        export.executeSaveDirectoryPicker();
        assertEquals("com.sec.android.app.myfiles.PICK_SELECT_PATH",
                shadowOf(mController.get()).getNextStartedActivity().getAction());

        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Documents");
        assertTrue(folder.mkdirs());
        mController.get().onActivityResult(ComposerRequestCode.Export.getId(), Activity.RESULT_OK,
                new Intent().putExtra("FILE", folder.getPath()));
        idle();
        // The name dialog offers a name; its OK writes the file.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits up to 300 passes for the file to appear; its whole content, read as UTF-8, then
        // has to be the body text.
        for (int i = 0; i < 300 && folder.list().length == 0; i++) {
            idle();
        }
        assertEquals("Buy eggs", new String(Files.readAllBytes(folder.listFiles()[0].toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void imagePickedFromTheGalleryGoesIntoTheBody() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A 40 by 30 PNG written with ImageIO; TYPE_INT_RGB pixels start at zero, so the image is
        // black.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);

        // The gallery's result, as the add menu's image picker asked for it.
        mController.get().onActivityResult(30000, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        SpenObjectTextBox body = mComposer.getComposerModel().getDoc().getBodyText();
        // Polls until the body's first object span holds an image whose file exists.
        for (int i = 0; i < 500 && body.getObjectSpan().isEmpty(); i++) {
            idle();
        }
        SpenObjectImage image = (SpenObjectImage) body.getObjectSpan().get(0).getObject();
        assertTrue(new File(image.getImagePath()).isFile());
    }

    @Test
    public void pdfPickedFromTheAddMenuGoesIntoTheNoteAsItsPages() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "two pages.pdf");
        // PDFBox writes a two-page A4 file; try-with-resources closes the document once it is
        // saved.
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage(PDRectangle.A4));
            document.addPage(new PDPage(PDRectangle.A4));
            document.save(pdf);
        }
        SpenWNote note = mComposer.getComposerModel().getDoc();
        int pages = note.getPageCount();

        // The file picker's result, as the add menu's PDF action asked for it.
        mController.get().onActivityResult(ComposerRequestCode.PDFChooser.getId(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(pdf)));
        // The PDF's pages take the place of the empty page the note was on.
        for (int i = 0; i < 500 && note.getPageCount() != pages + 1; i++) {
            idle();
        }
        // The second page's height then has to be its width times A4's height over width, rounded:
        // A4 is about 595.28 by 841.89 points, so a width of 1000 gives 1414.
        assertEquals(pages + 1, note.getPageCount());
        // Each page takes the PDF page's proportions at the note's width.
        assertEquals(Math.round(note.getPage(1).getWidth() * PDRectangle.A4.getHeight() / PDRectangle.A4.getWidth()),
                note.getPage(1).getHeight());
    }

    @Test
    public void searchOfTheNoteCountsEachPlaceItsWordsStand() {
        // The text holds "Plan" and "plan", and the count of 2 for "PLAN" means the search ignores
        // case.
        mComposer.getTextManager().changeSelectedText("Plan the trip; plan the budget");
        assertTrue(shadowOf(mController.get()).clickMenuItem(R.id.action_search));
        idle();

        ((SearchView) mController.get().findViewById(R.id.search_view)).setQuery("PLAN", true);
        SearchModel result = null;
        // The search data is polled for up to 500 passes until it exists with a non-zero count.
        for (int i = 0; i < 500 && ((result = mComposer.getComposerModel().getSearchData()) == null || result.getCount() == 0); i++) {
            idle();
        }
        assertEquals(2, result.getCount());
        // The submit moves to the first place once the search has run; the arrows step between the places.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, result.getCurrent());
        View next = mController.get().findViewById(R.id.search_view_forward_btn);
        next.performClick();
        assertEquals(1, result.getCurrent());
        // With two places, forward from 0 reaches the last one, 1, and disables itself; backward
        // returns to 0.
        assertFalse(next.isEnabled());
        mController.get().findViewById(R.id.search_view_backward_btn).performClick();
        assertEquals(0, result.getCurrent());
    }

    @Test
    public void searchOfAWordAndAHindiWordCountsTheWordToo() {
        // "plan" stands twice in the text and the Hindi word once; the query holds both words, and
        // the expected count of 3 is those three places together.
        mComposer.getTextManager().changeSelectedText("Plan the trip; plan नमस्ते");
        assertTrue(shadowOf(mController.get()).clickMenuItem(R.id.action_search));
        idle();

        ((SearchView) mController.get().findViewById(R.id.search_view)).setQuery("plan नमस्ते", true);
        SearchModel result = null;
        for (int i = 0; i < 500 && ((result = mComposer.getComposerModel().getSearchData()) == null || result.getCount() == 0); i++) {
            idle();
        }
        assertEquals(3, result.getCount());
    }

    /** The on-device AI service's settings screen, whose presence tells the program AI may be used. */
    private static final ComponentName AI_SETTINGS = new ComponentName("com.android.settings", "AiSettings");

    /**
     * Declares this host a device that offers speech recognition, as the program checks it (One UI
     * 6.1, this maker's device with the account app, the AI service app and its settings screen),
     * reopens the note on it and returns the speech-to-text presenter that the voice menu makes.
     */
    private STTPresenterImpl speechToText() throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Installs the two packages the host check looks for, each with an ApplicationInfo
        // carrying its package name.
        for (String app : new String[] {"com.samsung.android.scs", "com.osp.app.signin"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app;
            packages.installPackage(info);
        }
        // The settings activity gets an intent filter for the intelligence-service settings action
        // in the default category, so resolving that action finds it.
        packages.addActivityIfNotPresent(AI_SETTINGS);
        IntentFilter settings = new IntentFilter("com.samsung.android.settings.action.INTELLIGENCE_SERVICE_SETTINGS");
        settings.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(AI_SETTINGS, settings);
        // The caches are set first, then the editor is closed and reopened so the new note is
        // built under them.
        setHostCaches(60100, 0);
        close();
        openNewNote();
        return voiceMenu().getSTTPresenter();
    }

    private VoiceRecordMenuPresenter voiceMenu() throws ReflectiveOperationException {
        // mSubManager is private to BaseComposerPresenter, so reflection reads it from the
        // fragment's presenter to reach the voice record menu presenter.
        Field subManager = BaseComposerPresenter.class.getDeclaredField("mSubManager");
        subManager.setAccessible(true);
        return ((BaseSubManager) subManager.get(mFragment.mPresenter)).getMenuPresenterManager().getVoiceRecordMenuPresenter();
    }

    /** Back to the usual host: the caches are cleared, so the next reader sees this host again. */
    private static void restoreUsualHost() throws Exception {
        // The settings activity is removed before the caches are reset, so the flags computed
        // again do not find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(AI_SETTINGS);
        setHostCaches(-1, -1);
    }

    /**
     * Sets the host's cached One UI version and maker check, and reruns the static set-up of the
     * feature flags that the program reads from them once (both classes are instrumented for it).
     */
    private static void setHostCaches(int oneUiVersion, int otherCorpDevice) throws Exception {
        // mOneUIVersion is an instance field of the SystemPropertiesCompat singleton and
        // misOtherCorpDevice a static field of DeviceInfo. Both are written before the two
        // classes' static initializers run again, so the flags computed there see the new values.
        ReflectionHelpers.setField(SystemPropertiesCompat.getInstance(), "mOneUIVersion", oneUiVersion);
        ReflectionHelpers.setStaticField(DeviceInfo.class, "misOtherCorpDevice", otherCorpDevice);
        RobolectricInternals.performStaticInitialization(Features.class);
        RobolectricInternals.performStaticInitialization(FeatureInfo.class);
    }

    @Test
    public void voiceMenusConvertTranscribesAWavRecordingInTheResultPanelAtTheTimesOfItsSpeech() throws Exception {
        try {
            STTPresenterImpl stt = speechToText();
            // The note's recording: 5 s of 16 kHz mono 16-bit WAV, quiet but for a voice from
            // 0.5 s to 1.5 s and from 2.5 s to 3.5 s.
            File audio = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rec.wav");
            // 160044 bytes: a 44-byte header and 160000 bytes of data, which are 80000 16-bit
            // samples, or 5 s at 16000 per second. The RIFF size 160036 is the file length less
            // its first 8 bytes, and the byte rate 32000 is 16000 samples times 2 bytes, with
            // block align 2.
            ByteBuffer wav = ByteBuffer.allocate(160044).order(ByteOrder.LITTLE_ENDIAN);
            wav.put("RIFF".getBytes()).putInt(160036).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                    .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes()).putInt(160000);
            for (int i = 0; i < 80000; i++) {
                // A sine of amplitude 8000 where i mod 32000 lies in [8000, 24000) and i is below
                // 64000, that is samples 8000–23999 and 40000–55999, or 0.5–1.5 s and 2.5–3.5 s;
                // every other sample is 0.
                wav.putShort((short) (i < 64000 && i % 32000 >= 8000 && i % 32000 < 24000 ? 8000 * Math.sin(i * 0.1) : 0));
            }
            Files.write(audio.toPath(), wav.array());
            // The media player reports 5000 ms, the WAV's own length.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
            SpenWNote note = mComposer.getComposerModel().getDoc();
            // Turns the file into the note's voice data, hands the note to the voice model and
            // selects its first recording for the speech-to-text presenter.
            new VoiceConverter().runConverterVoiceData(note, audio.getPath(), 1700000000000L);
            mComposer.getComposerModel().getVoiceModel().setDoc(note);
            stt.setIndexItemToShow(0);

            // The voice menu's Convert opens the AI result panel on the recording; its transcribe
            // button converts it.
            voiceMenu().onDialogClickedConvertButton();
            idle();
            View panel = mController.get().findViewById(R.id.ai_menu_result_layout_container);
            assertTrue(panel.isShown());
            // The transcribe tap starts a conversion. The loop runs until a session exists and is
            // no longer converting, for at most 500 passes, and records the percent text at each
            // pass.
            panel.findViewById(R.id.ai_menu_result_help_transribe_button).performClick();
            FastConvertController convert = FastConvertController.getInstance();
            TextView percent = panel.findViewById(R.id.ai_menu_result_progress_percent);
            List<String> percents = new ArrayList<>();
            for (int i = 0; i < 500 && (stt.getCurrentConvertSession() == null || convert.isConverting(stt.getCurrentConvertSession())); i++) {
                idle();
                percents.add(percent.getText().toString());
            }
            // One more idle after the loop, then the final percent is recorded too.
            idle();
            // The progress shown while it converts is a percent of the recording read, up to 100%.
            percents.add(percent.getText().toString());
            assertTrue(percents.toString(), percents.contains("100%"));
            for (String shownPercent : percents) {
                // The pattern accepts 0% to 99% without a leading zero, and 100%; empty text is
                // allowed for passes before any progress shows.
                assertTrue(percents.toString(), shownPercent.isEmpty() || shownPercent.matches("(100|[1-9]?[0-9])%"));
            }

            // Each stretch of speech is listed at its time, as the program's mark for speech it
            // could not read.
            List<TextData> shown = new ArrayList<>();
            // Gathers the text items of every group in the list view; the two stretches of speech
            // give two items, whose times in ms match the WAV's tones.
            for (AiTextData item : ((AiSTTListView) panel.findViewById(R.id.stt_list_view)).getAiTextDataList()) {
                shown.addAll(item.getTextDataList());
            }
            assertEquals(2, shown.size());
            assertEquals("... ", shown.get(1).getText());
            assertEquals(500, shown.get(0).getStartTime());
            assertEquals(1500, shown.get(0).getEndTime());
            assertEquals(2500, shown.get(1).getStartTime());
            assertEquals(3500, shown.get(1).getEndTime());
        } finally {
            restoreUsualHost();
        }
    }

    @Test
    public void speechLanguagePickerOfTheVoiceMenusConvertOffersLanguagePacksToAdd() throws Exception {
        try {
            assertNotNull(speechToText());
            // The voice menu's Convert, with the spoken language's detection turned off in
            // settings: the picker comes up.
            SharedPreferencesCompat.getInstance("Settings").putBoolean("settings_auto_detect_language", false);
            // With auto-detect off, converting opens the language picker as a child fragment of
            // the first fragment, found by its tag.
            voiceMenu().convertSelectedVoiceList();
            idle();
            STTSettingLanguageDialogFragment picker = (STTSettingLanguageDialogFragment) mController.get()
                    .getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                    .findFragmentByTag("STTSettingLanguageDialogFragment");
            // No language pack is installed: Convert stays off, and adding one opens the packs' settings.
            assertFalse(((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
            // mMoreLanguage is read straight from the fragment: it is visible, and its click
            // starts the language pack settings action.
            assertEquals(View.VISIBLE, picker.mMoreLanguage.getVisibility());
            picker.mMoreLanguage.performClick();
            assertEquals("com.samsung.android.settings.action.LANGUAGE_PACK_SETTINGS",
                    shadowOf(mController.get()).getNextStartedActivity().getAction());
        } finally {
            restoreUsualHost();
        }
    }

    @Test
    public void speechLanguagePickerOpensWhenTheLanguagePickedBeforeIsNoLongerOffered() throws Exception {
        try {
            assertNotNull(speechToText());
            SharedPreferencesCompat.getInstance("Settings").putBoolean("settings_auto_detect_language", false);
            // Russian was picked last time; the speech service no longer lists it.
            SharedPreferencesCompat.getInstance("Settings").putString("settings_stt_language", "ru-RU");
            voiceMenu().convertSelectedVoiceList();
            idle();
            STTSettingLanguageDialogFragment picker = (STTSettingLanguageDialogFragment) mController.get()
                    .getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                    .findFragmentByTag("STTSettingLanguageDialogFragment");
            // The picker shows, and its positive button stays disabled since no offered language
            // is chosen.
            assertTrue(picker.getDialog().isShowing());
            assertFalse(((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        } finally {
            restoreUsualHost();
        }
    }

    @Test
    public void speechOfTheNotesRecordingIsTranscribed() throws Exception {
        try {
            STTPresenterImpl stt = speechToText();
            Application app = RuntimeEnvironment.getApplication();
            // The note's recording: an m4a that the device's decoder reads as 3 s of 16 kHz speech
            // audio, quiet but for the second from 1.0 s to 2.0 s.
            File audio = new File(app.getFilesDir(), "rec.m4a");
            // moov holding the recorder's metadata (an empty smta in udta), as the device writes it
            Files.write(audio.toPath(), ByteBuffer.allocate(28).putInt(28).put("moov".getBytes())
                    .putInt(20).put("udta".getBytes()).putInt(12).put("smta".getBytes()).array());
            // The file written above is 28 bytes: moov (size 28, 8-byte header) holds udta (20),
            // which holds smta (12), whose last 4 bytes are the zeros ByteBuffer.allocate leaves.
            // The PCM is 96000 bytes, 48000 samples, or 3 s at 16 kHz.
            ByteBuffer pcm = ByteBuffer.allocate(96000).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < 48000; i++) {
                // Samples 16000–31999, 1.0–2.0 s, carry the tone; the rest are 0.
                pcm.putShort((short) (i >= 16000 && i < 32000 ? 8000 * Math.sin(i * 0.1) : 0));
            }
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
            SpenWNote note = mComposer.getComposerModel().getDoc();
            new VoiceConverter().runConverterVoiceData(note, audio.getPath(), 1700000000000L);
            mComposer.getComposerModel().getVoiceModel().setDoc(note);
            // The extractor gets one 16 kHz mono mp4a-latm track whose samples are the PCM, keyed
            // by the note's attached file path.
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(note.getVoiceData(0).getAttachedFile()),
                    MediaFormat.createAudioFormat("audio/mp4a-latm", 16000, 1), pcm.array());
            // What the speech-to-text Convert does once a language is picked.
            stt.setIndexItemToShow(0);
            // The steps are done by hand: the presenter is registered as listener, the locale set
            // to US English and the first voice data queued, which addFastConvertItem has to
            // accept.
            FastConvertController convert = FastConvertController.getInstance();
            convert.registerListener(stt);
            convert.setConvertLocale(Locale.US);
            assertTrue(convert.addFastConvertItem(note.getVoiceData(0), true));
            // Up to 500 passes while the presenter's session is converting.
            for (int i = 0; i < 500 && convert.isConverting(stt.getCurrentConvertSession()); i++) {
                idle();
            }

            // The recording in the note now holds its transcript. No words are read, so it holds the
            // program's mark for speech it could not read, at the time of the speech.
            TextData speech = stt.getCurrentShowingTextDataList().get(0);
            assertEquals("... ", speech.getText());
            assertEquals(1000, speech.getStartTime());
            assertEquals(2000, speech.getEndTime());
        } finally {
            restoreUsualHost();
        }
    }

    @Test
    public void handwritingAssistancesLanguageDialogListsThePacksWithAddLanguageAndAppliesTheOnePicked() throws Exception {
        // The floating feature map is reached by reflection; the pen version entry is put in for
        // the test and removed in finally.
        Map<String, String> features = ReflectionHelpers.getField(SemFloatingFeature.getInstance(), "mFeatures");
        try {
            // A pen device on One UI 5.1.1 with English and German handwriting packs; the language
            // pack server offers French too.
            features.put("SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_SPEN_VERSION", "5");
            // Clears the cached pen and recognition checks after the feature changes.
            resetPenChecks();
            for (String language : new String[] {"en_US", "de_DE"}) {
                // One empty file per language under hwr_language in the files folder, for English
                // and German.
                File pack = new File(RuntimeEnvironment.getApplication().getFilesDir(), "hwr_language/" + language);
                pack.getParentFile().mkdirs();
                assertTrue(pack.createNewFile());
            }
            // A temporary folder holding a 100-byte fr_FR.dat, which the system property points
            // the pack server at.
            File server = Files.createTempDirectory("hwr").toFile();
            Files.write(new File(server, "fr_FR.dat").toPath(), new byte[100]);
            System.setProperty("hwr.pack.server.dir", server.getPath());
            // The host caches are changed and the note reopened, as speechToText does.
            setHostCaches(50101, -1);
            close();
            openNewNote();
            // The assistance panel's first-use animation repeats: the host draws frames as its clock goes.
            ShadowChoreographer.setPaused(true);
            View window = mController.get().getWindow().getDecorView();
            window.findViewById(R.id.hw_toolbar_assistance).performClick();
            // The toolbar's assistance, then its language icon, each followed by 200 ms of looper
            // time, open the dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            window.findViewById(R.id.hw_language_icon).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            RecyclerView languages = dialog.findViewById(R.id.language_recyclerview_layout);
            // The dialog lists the packs once its download helper has read them on its own thread.
            for (int i = 0; i < 100 && languages.getChildCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            // Three rows: the installed English and German packs, then the add item; English is
            // checked as the current language.
            assertEquals(3, languages.getChildCount());
            RadioButton english = languages.getChildAt(0).findViewById(R.id.radio_item);
            assertEquals("English", english.getText().toString());
            assertTrue(english.isChecked());
            assertEquals("German", ((RadioButton) languages.getChildAt(1).findViewById(R.id.radio_item)).getText().toString());
            assertEquals("Add language", ((TextView) languages.getChildAt(2)).getText().toString());

            // Tapping German's row moves the check to it, and the positive button applies it to
            // the beautifier as de_DE.
            languages.getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertTrue(((RadioButton) languages.getChildAt(1).findViewById(R.id.radio_item)).isChecked());
            assertFalse(((RadioButton) languages.getChildAt(0).findViewById(R.id.radio_item)).isChecked());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals("de_DE", mComposer.getWritingToolManager().getBeautifierLanguage());
        } finally {
            // Undone in reverse of the setup: the feature entry, the pen checks, the server
            // property and the host caches.
            features.remove("SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_SPEN_VERSION");
            resetPenChecks();
            System.clearProperty("hwr.pack.server.dir");
            restoreUsualHost();
        }
    }

    @Test
    public void handwritingAssistancePlaysNoFirstUseAnimationOnceItHasPlayedThreeTimes() throws Exception {
        Map<String, String> features = ReflectionHelpers.getField(SemFloatingFeature.getInstance(), "mFeatures");
        try {
            // A pen device with the English handwriting pack, whose assistance animation has played
            // its three times.
            features.put("SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_SPEN_VERSION", "5");
            resetPenChecks();
            File pack = new File(RuntimeEnvironment.getApplication().getFilesDir(), "hwr_language/en_US");
            pack.getParentFile().mkdirs();
            assertTrue(pack.createNewFile());
            setHostCaches(50101, -1);
            // A stored count of 3 for the assistance first-use animation; after reopening, the
            // language icon shows and the flipper holds no animation views.
            SharedPreferencesCompat.getInstance("Composer").putInt("assistance_ftu_count_id", 3);
            close();
            openNewNote();
            ShadowChoreographer.setPaused(true);
            View window = mController.get().getWindow().getDecorView();
            window.findViewById(R.id.hw_toolbar_assistance).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

            assertTrue(window.findViewById(R.id.hw_language_icon).isShown());
            assertEquals(0, ((ViewGroup) window.findViewById(R.id.ftu_flipper)).getChildCount());
        } finally {
            features.remove("SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_SPEN_VERSION");
            resetPenChecks();
            restoreUsualHost();
        }
    }

    /**
     * Writes -1 into the cached pen-model and recognition checks; called after the pen feature
     * changes and again in cleanup.
     */
    private static void resetPenChecks() {
        ReflectionHelpers.setStaticField(DeviceUtils.class, "mIsSpenModel", -1);
        ReflectionHelpers.setStaticField(RecognitionUtil.class, "sIsRecognitionSupported", -1);
    }
}
