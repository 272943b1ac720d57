/*
 * Short-lived activity opened from a notification. When the intent marks a voice or translation
 * notification, it looks up the matching composer task through ComposerManager and moves that task
 * to the front. In every case it then finishes and removes its own task.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.voice;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.support.senl.cm.base.framework.os.AppTaskCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class NotificationTaskMoveActivity extends AppCompatActivity {
    private static final String TAG = Logger.createTag("NotificationTaskMoveActivity");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Both extras default to false, so an intent without them only closes this activity.
        boolean fromVoiceNotification = intent.getBooleanExtra("fromVoiceNotification", false);
        boolean fromTranslationNotification = intent.getBooleanExtra("fromTranslationNotification", false);
        if (fromVoiceNotification || fromTranslationNotification) {
            LoggerBase.i(TAG, "onCreate# NotificationTaskMoveActivity is called from notification. this is temp code to support composer");
            // The task id is looked up at this moment and is not read from the intent.
            int taskId = ComposerManager.getInstance().findTaskIdByNotification();
            AppTaskCompat.getInstance().moveToFront(getApplicationContext(), taskId);
        }
        // This runs on every path, so the activity leaves no task of its own in the recent tasks
        // list.
        finishAndRemoveTask();
    }

}
