package com.samsung.android.app.notes.popupnote;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.nativecomposer.ComposerActivity;
import com.samsung.android.support.senl.nt.base.common.service.ServiceManager;
import com.samsung.android.support.senl.nt.base.common.service.ServiceType;

/**
 * The "create note" entry of the air command, the quick settings tile and the composer entry
 * activity: each start opens a new note in the composer, in its own task. The service registers
 * with ServiceManager, which keeps it in the foreground while it runs, and stops after each start.
 */
public class PopupNoteService extends Service {
    private static final String POPUP_NOTE_SERVICE_NOTIFICATION_CHANNEL = "PopupNoteServiceNotificationChannel";

    @Override
    public void onCreate() {
        super.onCreate();
        String title = getResources().getString(R.string.aircommand_create_note);
        ServiceManager.getInstance().registerService(this, POPUP_NOTE_SERVICE_NOTIFICATION_CHANNEL, title, ServiceType.DEFAULT);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent composer = new Intent(this, ComposerActivity.class);
        composer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(composer);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        ServiceManager.getInstance().unregisterService(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
