/*
 * Routes an incoming intent to the right screen or service, then closes itself. onCreate changes
 * the intent's target class and forwards it. Send intents and open-memo intents are forwarded and
 * the activity finishes at once. The new-memo intent is started for a result, and this activity
 * stays open until onActivityResult passes the chosen note's identifier back to its own caller and
 * finishes. Any other intent starts the popup note service instead.
 */
package com.samsung.android.app.notes.composer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.NativeComposerReminderTriggerActivity;
import com.samsung.android.app.notes.popupnote.PopupNoteService;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.nativecomposer.ComposerActivity;
import com.samsung.android.support.senl.nt.base.common.service.ServiceManager;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.EntryAction;

public class ComposerBaseActivity extends Activity {
    private static final String TAG = "ComposerBaseActivity";

    /**
     * Request code that links the new-memo launch to its result; onActivityResult ignores other
     * codes and does not finish for them.
     */
    private static final int REQUEST_CALLER_OTHER = 101;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();

        // Only the value 1 counts as a send. The new-task and clear-task flags start the composer
        // in a fresh task, and the read grant passes read access to any content URIs in the intent
        // on to it.
        if (EntryAction.isSendAction(intent) == 1) {
            LoggerBase.d(TAG, "ActionSend ");
            intent.setClass(this, ComposerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } else if ("com.samsung.android.app.notes.ACTION_NEW_MEMO".equals(action)) {
            LoggerBase.d(TAG, "ACTION_NEW_MEMO ");
            intent.setClass(this, ComposerActivity.class);
            // The early return skips finish() so this activity is still alive to receive the
            // composer's result.
            intent.putExtra("pick_note", true);
            startActivityForResult(intent, REQUEST_CALLER_OTHER);
            return;
        } else if ("com.samsung.android.app.notes.ACTION_OPEN_MEMO".equals(action)) {
            LoggerBase.d(TAG, "ACTION_OPEN_MEMO ");
            intent.setClass(this, NativeComposerReminderTriggerActivity.class);
            startActivity(intent);
        } else {
            LoggerBase.e(TAG, "onCreate, trigger by unknown intent: " + intent);
            // An unrecognised intent is logged as an error and falls back to the popup note
            // service instead of being dropped.
            startPopupNoteService();
        }
        finish();
    }

    private void startPopupNoteService() {
        Intent intent = new Intent(this, PopupNoteService.class);
        intent.setAction("com.samsung.action.ACTION_MEMO_AIRCOMMAND");
        ServiceManager.getInstance().startService(this, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ExceptionLogger.logValues("onActivityResult requestCode:", requestCode, ", resultCode:", resultCode, TAG);

        if (requestCode == REQUEST_CALLER_OTHER) {
            if (resultCode == RESULT_OK) {
                // A result is set only when sdoc_uuid is non-null and non-empty; otherwise no
                // result is set and the caller receives the default RESULT_CANCELED.
                String sdocUUID = data.getStringExtra("sdoc_uuid");
                if (sdocUUID != null && !sdocUUID.isEmpty()) {
                    Intent intent = new Intent();
                    intent.putExtra("sdoc_uuid", sdocUUID);
                    setResult(resultCode, intent);
                }
            }
            // Finishes for any result code on this request, whether OK or not.
            finish();
        }
    }
}
