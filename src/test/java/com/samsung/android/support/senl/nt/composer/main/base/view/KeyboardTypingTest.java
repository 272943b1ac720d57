package com.samsung.android.support.senl.nt.composer.main.base.view;

import static com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor.idle;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.samsung.android.support.senl.nt.composer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Text mode puts the cursor in the note's body; what the on-screen keyboard commits goes in there. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTypingTest {
    private OpenEditor mEditor;

    @After
    public void close() {
        mEditor.close();
    }

    @Test
    public void textModeTakesWhatTheKeyboardCommitsIntoTheBody() {
        mEditor = new OpenEditor();
        // Writing mode, then the pen toolbar's toggle back to text mode.
        mEditor.controller.get().findViewById(R.id.richtext_toggleBtn).performClick();
        idle();
        mEditor.controller.get().findViewById(R.id.hw_toolbar_toggleClickBtn).performClick();
        idle();

        ViewGroup canvas = mEditor.controller.get().findViewById(R.id.main_layout_container);
        View composerView = canvas.findViewWithTag("SpenComposerViewTag");
        InputConnection keyboard = composerView.onCreateInputConnection(new EditorInfo());
        keyboard.commitText("Milk", 1);
        keyboard.commitText(" and eggs", 1);
        idle();
        assertEquals("Milk and eggs", mEditor.composer.getComposerModel().getDoc().getBodyText().getText());
    }
}
