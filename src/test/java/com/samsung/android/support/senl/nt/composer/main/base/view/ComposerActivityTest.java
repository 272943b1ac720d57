package com.samsung.android.support.senl.nt.composer.main.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.app.nativecomposer.ComposerActivity;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.model.service.NotesWordDocumentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The note editor opens a new note as the note list's add button starts it, and edits it. */
@RunWith(RobolectricTestRunner.class)
public class ComposerActivityTest {
    private ActivityController<ComposerActivity> mController;
    private BaseComposerFragment mFragment;
    private ComposerViewPresenter mComposer;

    @Before
    public void openNewNote() {
        Application app = RuntimeEnvironment.getApplication();
        // The host binds the editor to the note document service.
        Intent serviceIntent = new Intent(app, NotesWordDocumentService.class);
        NotesWordDocumentService service = Robolectric.setupService(NotesWordDocumentService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(serviceIntent,
                new ComponentName(app, NotesWordDocumentService.class), service.onBind(serviceIntent));

        mController = Robolectric.buildActivity(ComposerActivity.class, new Intent(app, ComposerActivity.class)).setup();
        mFragment = (BaseComposerFragment) mController.get().getSupportFragmentManager().findFragmentByTag("Composer");
        // The note loads on the document service's thread; up to 20 s of real time.
        for (int i = 0; i < 1000 && (mComposer == null || mComposer.getComposerModel().getDoc() == null); i++) {
            mComposer = mFragment.mPresenter.getOptionMenuPresenter().getComposerViewPresenter();
            idle();
        }
        // The tool bars are attached a moment after the note.
        for (int i = 0; i < 10; i++) {
            idle();
        }
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @After
    public void close() {
        mController.pause().stop().destroy();
    }

    @Test
    public void newNoteOpensInTheEditor() {
        assertNotNull(mComposer.getComposerModel().getDoc());
        ViewGroup canvas = mController.get().findViewById(R.id.main_layout_container);
        assertNotNull(canvas.findViewWithTag("SpenComposerViewTag"));
        assertFalse(mController.get().isFinishing());
    }

    @Test
    public void newPageComesAfterTheCurrentOne() {
        SpenWNote note = mComposer.getComposerModel().getDoc();
        int pages = note.getPageCount();
        mComposer.insertNewPageByCurrentPage(mComposer.getCurrentPageIndex());
        idle();
        assertEquals(pages + 1, note.getPageCount());
    }

    @Test
    public void favoriteItemOfTheOptionMenuMarksTheNote() {
        OptionMenuPresenter options = mFragment.mPresenter.getOptionMenuPresenter();
        assertFalse(options.isFavorite());
        assertTrue(shadowOf(mController.get()).clickMenuItem(R.id.action_add_favorite));
        idle();
        assertTrue(options.isFavorite());
    }
}
