package com.samsung.android.app.notes.nativecomposer;

import com.samsung.android.support.senl.nt.composer.main.nativecomposer.NativeComposerTriggerActivity;

/**
 * The composer trigger under the name that a reminder's action intent and the composer entry
 * activity open a note by: it forwards the intent, with the note's uuid, to the composer.
 */
public class NativeComposerReminderTriggerActivity extends NativeComposerTriggerActivity {
}
