/*
 * Exercises the quick panel's create-note tile the way the system drives it: the service is built
 * and created, told it is listening, then tapped. The config swaps in ShadowUnsecuredTileService
 * so the tap runs with no secure lock screen. The test reads the service intent the tap started
 * from the application's shadow, and the tile's label from its QS tile.
 */
package com.samsung.android.support.senl.nt.app.quicknote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.service.quicksettings.TileService;

import com.samsung.android.app.notes.popupnote.PopupNoteService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTileService;

/** The quick panel's "create note" tile, as the system binds and taps it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QuickNoteTileServiceTest.ShadowUnsecuredTileService.class)
public class QuickNoteTileServiceTest {
    /** The quick panel's side of the tile, which the host leaves out where it tells the lock screen's kind: none set. */
    @Implements(TileService.class)
    public static class ShadowUnsecuredTileService extends ShadowTileService {
        @Implementation
        protected boolean isSecure() {
            // Returning false makes the tap take the path for a device without a secure lock
            // screen.
            return false;
        }
    }

    @Test
    public void tileTapStartsThePopupNote() {
        Application app = RuntimeEnvironment.getApplication();
        QuickNoteTileService tile = Robolectric.buildService(QuickNoteTileService.class).create().get();

        tile.onStartListening();
        tile.onClick();

        // getNextStartedService returns the oldest service start not yet read. Nothing else
        // started a service in this test, so it is the tap's.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PopupNoteService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.samsung.action.ACTION_QUICK_NOTE_TILE", started.getAction());
        // The label is compared with the app's own create-note string, resolved through the app's
        // R class.
        assertEquals(app.getString(com.samsung.android.support.senl.nt.app.R.string.aircommand_create_note), tile.getQsTile().getLabel());
    }
}
