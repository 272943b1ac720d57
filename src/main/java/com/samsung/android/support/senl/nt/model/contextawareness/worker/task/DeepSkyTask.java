/*
 * Base of every context-awareness task: it holds the param given at construction and builds the
 * broadcast PendingIntent that the subscribe and unsubscribe tasks pass to DeepSky's suggestion
 * request.
 */
package com.samsung.android.support.senl.nt.model.contextawareness.worker.task;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.model.contextawareness.ContextAwarenessBroadcastReceiver;
import com.samsung.android.support.senl.nt.model.contextawareness.common.param.ContextAwarenessParam;

public abstract class DeepSkyTask implements Runnable {
    protected final ContextAwarenessParam mParam;

    public DeepSkyTask(@NonNull ContextAwarenessParam param) {
        mParam = param;
    }

    /**
     * The subscribe id is both an extra and the PendingIntent request code, so each id maps to its
     * own PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an existing one with that id,
     * and FLAG_MUTABLE lets the sender fill in extras when it fires.
     */
    public PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, ContextAwarenessBroadcastReceiver.class));
        intent.setAction("com.samsung.android.app.notes.intent.action.DRAW_SUGGESTION");
        intent.putExtra("subscribe.id", mParam.getSubscribeId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getBroadcast(context, mParam.getSubscribeId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }
}
