/*
 * Calls the notes' sync settings provider through the content resolver, as the cloud settings
 * would, first writing the upload setting and then reading it back. call() always sends the
 * UPLOAD_SAMSUNG_NOTE key and adds VALUE only when one is given, so the read calls carry no value.
 */
package com.samsung.android.support.senl.nt.app.sync.cloudsettings.callee;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cloud's settings screen turns the notes' sync off and on through the manifest's provider. */
@RunWith(RobolectricTestRunner.class)
public class NotesSyncProviderTest {
    private static final Uri PROVIDER = Uri.parse("content://com.samsung.android.app.notes.sync");
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * method picks the provider action, and dbKey picks writing (SET_DB) or reading (GET_DB); a
     * read returns the setting as the VALUE boolean.
     */
    private Bundle call(String method, String dbKey, Integer value) {
        Bundle arg = new Bundle();
        arg.putString(NotesSyncProvider.KEY, NotesSyncProvider.UPLOAD_SAMSUNG_NOTE);
        if (value != null) {
            arg.putInt(NotesSyncProvider.VALUE, value);
        }
        return mContext.getContentResolver().call(PROVIDER, method, dbKey, arg);
    }

    @Test
    public void cloudSettingsSwitchTheNotesSync() {
        // Writing 0 reads back as false, and writing 1 reads back as true.
        call(NotesSyncProvider.METHOD.SYNCBYUSER, NotesSyncProvider.SET_DB, 0);
        assertFalse(call(NotesSyncProvider.METHOD.IS_SYNC, NotesSyncProvider.GET_DB, null).getBoolean(NotesSyncProvider.VALUE));

        call(NotesSyncProvider.METHOD.SYNCBYUSER, NotesSyncProvider.SET_DB, 1);
        assertTrue(call(NotesSyncProvider.METHOD.IS_SYNC, NotesSyncProvider.GET_DB, null).getBoolean(NotesSyncProvider.VALUE));
    }
}
