/*
 * Robolectric tests drive a new note's editor the way the on-screen keyboard does, through the
 * InputConnection that its composer view hands out. They check the document's body text, the
 * toolbar's size label and undo. Each test calls openInTextMode, which stores the editor in
 * mEditor so that the @After close can shut it, and body() reads the live document of that same
 * editor. idle() runs the main looper between steps so that posted work has landed before an
 * assertion.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view;

import static com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.support.senl.nt.composer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Text mode puts the cursor in the note's body; what the on-screen keyboard commits goes in there. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTypingTest {
    /**
     * This stays null until openInTextMode sets it, so each test must call that before close runs.
     */
    private OpenEditor mEditor;

    @After
    public void close() {
        mEditor.close();
    }

    /** Opens a new note in text mode (writing mode, then the pen toolbar's toggle back) and returns the keyboard's connection. */
    private InputConnection openInTextMode() {
        mEditor = new OpenEditor();
        // Each click is followed by idle() so that the posted work of the mode switch runs before
        // the next step looks up views.
        mEditor.controller.get().findViewById(R.id.richtext_toggleBtn).performClick();
        idle();
        mEditor.controller.get().findViewById(R.id.hw_toolbar_toggleClickBtn).performClick();
        idle();

        ViewGroup canvas = mEditor.controller.get().findViewById(R.id.main_layout_container);
        // The composer view is found by its tag inside the main layout container, not by an id.
        View composerView = canvas.findViewWithTag("SpenComposerViewTag");
        return composerView.onCreateInputConnection(new EditorInfo());
    }

    private SpenObjectTextBox body() {
        // This reads the model's document directly, so the assertions check stored text rather
        // than what a view shows.
        return mEditor.composer.getComposerModel().getDoc().getBodyText();
    }

    @Test
    public void textModeTakesWhatTheKeyboardCommitsIntoTheBody() {
        InputConnection keyboard = openInTextMode();
        // newCursorPosition 1 puts the cursor after the committed text, so the second commit
        // appends: "Milk" then " and eggs" gives "Milk and eggs".
        keyboard.commitText("Milk", 1);
        keyboard.commitText(" and eggs", 1);
        idle();
        assertEquals("Milk and eggs", body().getText());
    }

    @Test
    public void cursorMovedPastTheEndOfTheTextIsIgnoredAndTypingGoesOn() {
        InputConnection keyboard = openInTextMode();
        keyboard.commitText("Milk", 1);
        // Offset 999 is far past the length of "Milk", which is 4. The test expects the cursor to
        // stay at 4, so the next commit still appends.
        keyboard.setSelection(999, 999);
        idle();
        keyboard.commitText(" and eggs", 1);
        idle();
        assertEquals("Milk and eggs", body().getText());
    }

    @Test
    public void toolbarShowsTheTextSizeAtTheCursorOnceItRests() {
        openInTextMode().commitText("Pack sunscreen", 1);
        // The cursor's move reaches the toolbar after 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The label is read as plain text from the font size spinner's name view.
        assertEquals("17", ((TextView) mEditor.controller.get().findViewById(R.id.richtext_font_size_spinner_name)).getText().toString());
    }

    @Test
    public void undoTakesBackOneTypedRunAtATime() {
        InputConnection keyboard = openInTextMode();
        keyboard.commitText("Pack sunscreen", 1);
        keyboard.commitText(" and hat", 1);
        View undo = mEditor.controller.get().findViewById(R.id.richtext_undo);
        // There is no idle between the two commits, yet each commit is its own undo step. The
        // first click removes " and hat" and the second empties the body.
        undo.performClick();
        assertEquals("Pack sunscreen", body().getText());
        undo.performClick();
        assertEquals("", body().getText());
    }
}
