/*
 * Quick Settings tile that, when tapped, starts the popup note service with the quick-note tile
 * action. A tap while the device is locked goes through unlockAndRun, whose callback reaches the
 * private start method via the static launchPopupNote helper. A tap while unlocked starts the
 * service at once. Whenever the tile starts listening or is added, updateTile refreshes the tile's
 * label and icon from resources.
 */
package com.samsung.android.support.senl.nt.app.quicknote;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import androidx.annotation.RequiresApi;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.access.composer.ComposerAccessHandler;
import com.samsung.android.support.senl.nt.base.common.service.ServiceManager;

import org.checkerframework.checker.i18nformatter.qual.FutureAndTileCalls;

@RequiresApi(api = Build.VERSION_CODES.N)
public class QuickNoteTileService extends TileService {
    private static final String TAG = "QuickNoteTileService";

    /**
     * Forwards to the private startPopupNoteService on the given instance; the unlock callback in
     * onClick uses it.
     */
    public static void launchPopupNote(QuickNoteTileService service) {
        service.startPopupNoteService();
    }

    @SuppressLint("NewApi")
    private void startPopupNoteService() {
        // When the popup note service class is not yet available, PostLaunchManager base logic 1
        // runs first, and the class is then read again for the Intent rather than cached.
        if (ComposerAccessHandler.getPopupNoteServiceClass() == null) {
            PostLaunchManager.getInstance().executeBaseLogic(1);
        }

        LoggerBase.d(TAG, "startPopupNoteService");
        Intent intent = new Intent(getApplicationContext(), ComposerAccessHandler.getPopupNoteServiceClass());
        intent.setAction("com.samsung.action.ACTION_QUICK_NOTE_TILE");
        // Devices that DeviceInfo reports as VST models start the service in the foreground
        // directly. Every other device goes through ServiceManager.startServiceAsUser with the
        // application context.
        if (DeviceInfo.isVSTModel()) {
            LoggerBase.d(TAG, "startPopupNoteService startForegroundService is called directly");
            startForegroundService(intent);
        } else {
            ServiceManager.getInstance().startServiceAsUser(getApplicationContext(), intent);
        }
    }

    private void updateTile() {
        Tile tile = getQsTile();
        // getQsTile can return null outside the tile's bound period, and then the update is
        // skipped.
        if (tile == null) {
            return;
        }

        FutureAndTileCalls.setActive(tile);
        tile.setLabel(getResources().getString(R.string.aircommand_create_note));
        tile.setIcon(Icon.createWithResource(this, R.drawable.ic_quickpanel_create_note_white));
        // Pushes the changed label and icon to the system UI; until this call the edits stay on
        // the local Tile object.
        tile.updateTile();
    }

    @Override
    public void onClick() {
        super.onClick();
        boolean isScreenLocked = isLocked();
        LoggerBase.d(TAG, "onClick, isScreenLocked: " + isScreenLocked + ", isSecure: " + isSecure());
        // A locked screen is dismissed first, so the launch is deferred to the callback that
        // unlockAndRun runs after unlocking.
        if (isScreenLocked) {
            unlockAndRun(() -> launchPopupNote(this));
        } else {
            startPopupNoteService();
        }
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        LoggerBase.d(TAG, "onStartListening");
        updateTile();
    }

    @Override
    public void onStopListening() {
        super.onStopListening();
        LoggerBase.d(TAG, "onStopListening");
    }

    @Override
    public void onTileAdded() {
        super.onTileAdded();
        LoggerBase.d(TAG, "onTileAdded");
        updateTile();
    }
}
