/*
 * Tracks which share target the user picks in the system chooser. getIntentSender builds a
 * broadcast IntentSender that carries the calling screen's ShareCaller ordinal. When the chooser
 * fires it, onReceive reads back the chosen component and logs its package name to analytics.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.share;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class ShareCallbackReceiver extends BroadcastReceiver {
    private static final String TAG = Logger.createTag("ShareCallbackReceiver");

    public static final String ACTION_SHARE_CALLBACK = "com.samsung.android.app.notes.ACTION_SHARE_CALLBACK";
    public static final String EXTRA_KEY_CALLER = "extra_key_caller";

    /**
     * Only the ordinal crosses the intent, and every tag is empty, so reordering constants changes
     * how already-issued intents are read.
     */
    public enum ShareCaller {
        None(""),
        PopupNote(""),
        ComposerToolbar(""),
        ComposerContextMenu(""),
        MemoList("");

        private String mTag;

        ShareCaller(String caller) {
            mTag = caller;
        }

        public String getTag() {
            return mTag;
        }
    }

    public IntentSender getIntentSender(Context context, @Nullable ShareCaller shareCaller) {
        if (shareCaller == null) {
            shareCaller = ShareCaller.None;
        }

        Intent intent = new Intent(context, ShareCallbackReceiver.class);
        intent.setAction(ACTION_SHARE_CALLBACK);
        intent.putExtra(EXTRA_KEY_CALLER, shareCaller.ordinal());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent whose extras are
        // replaced by the latest call. FLAG_MUTABLE lets the chooser fill in
        // EXTRA_CHOSEN_COMPONENT.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        return pi.getIntentSender();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LoggerBase.d(TAG, "onReceive, action: " + action);

        if (ACTION_SHARE_CALLBACK.equals(action)) {
            // A missing extra maps to None; any value present must be a valid ShareCaller ordinal.
            ShareCaller caller = ShareCaller.values()[intent.getIntExtra(EXTRA_KEY_CALLER, ShareCaller.None.ordinal())];
            LoggerBase.d(TAG, "onReceive, caller: " + caller);

            ComponentName componentName = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
            // Nothing is logged unless a component with a non-empty package was chosen.
            if (componentName == null) {
                return;
            }

            String packageName = componentName.getPackageName();
            LoggerBase.d(TAG, "onReceive, packageName: " + packageName);
            if (TextUtils.isEmpty(packageName)) {
                return;
            }

            NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "9966", packageName);
        }
    }
}
