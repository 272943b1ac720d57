package com.samsung.android.support.senl.nt.app.ftu.composer.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.support.senl.nt.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The composer's AI first-use screen: Next walks its pages, and on the last one hands the new note's folder and tool back to the note list. */
@RunWith(RobolectricTestRunner.class)
public class ComposerAIFTUActivityTest {
    @Test
    public void nextThroughThePagesReturnsTheFolderAndToolOfTheNewNote() {
        // As the note list starts it for a new note (FTUSupportUtil.startComposerFTU).
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ComposerAIFTUActivity.class)
                .putExtra("category_id", "folder-1").putExtra("tool_type", 2);
        ComposerAIFTUActivity ftu = Robolectric.buildActivity(ComposerAIFTUActivity.class, start).setup().get();

        for (int page = 0; page < 10 && !ftu.isFinishing(); page++) {
            ftu.findViewById(R.id.pager_next_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(ftu.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ftu).getResultCode());
        assertEquals("folder-1", shadowOf(ftu).getResultIntent().getStringExtra("category_id"));
        assertEquals(2, shadowOf(ftu).getResultIntent().getIntExtra("tool_type", 0));
    }
}
