package com.samsung.android.support.senl.nt.livesharing;

import android.content.Intent;

/**
 * Intents by which a meeting app brings Notes to the front for live sharing.
 */
public class LiveSharingIntent {
    private static final String NOTES_PACKAGE = "com.samsung.android.app.notes";

    /** Opens Notes at its launcher activity, in a task of its own. */
    public static Intent createStartNoteIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(NOTES_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
