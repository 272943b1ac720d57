/*
 * Follows an open-memo intent carrying "sdoc_uuid" across two activities. ComposerBaseActivity is
 * created with the intent and must start NativeComposerReminderTriggerActivity and finish. That
 * started intent then creates the trigger activity, which must start ComposerActivity with the
 * same uuid and also finish. Each hop is read with getNextStartedActivity on the shadow, so the
 * next activity is created by the test rather than launched.
 */
package com.samsung.android.app.notes.composer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.samsung.android.app.notes.nativecomposer.NativeComposerReminderTriggerActivity;
import com.samsung.android.support.senl.nt.app.nativecomposer.ComposerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/** A reminder's open-memo intent goes through the entry activity and the reminder trigger to the composer. */
@RunWith(RobolectricTestRunner.class)
public class ComposerBaseActivityTest {

    @Test
    public void openMemoReachesTheComposerWithItsNote() {
        // Gives the data directory 1,000,000 blocks with 500,000 free and available, so storage
        // queries made while the activities are created see free space.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000);
        Intent open = new Intent("com.samsung.android.app.notes.ACTION_OPEN_MEMO").putExtra("sdoc_uuid", "note-7");
        ComposerBaseActivity entry = Robolectric.buildActivity(ComposerBaseActivity.class, open).create().get();
        Intent trigger = shadowOf(entry).getNextStartedActivity();
        assertEquals(NativeComposerReminderTriggerActivity.class.getName(), trigger.getComponent().getClassName());
        // The entry activity only forwards the intent; it must finish rather than stay on the back
        // stack.
        assertTrue(entry.isFinishing());

        // The intent recorded from the first activity is passed on unchanged, so the uuid has to
        // survive the first hop to reach the composer.
        NativeComposerReminderTriggerActivity reminder =
                Robolectric.buildActivity(NativeComposerReminderTriggerActivity.class, trigger).create().get();
        Intent composer = shadowOf(reminder).getNextStartedActivity();
        assertEquals(ComposerActivity.class.getName(), composer.getComponent().getClassName());
        assertEquals("note-7", composer.getStringExtra("sdoc_uuid"));
        assertTrue(reminder.isFinishing());
    }
}
