/*
 * Reuses the caller's intent to start ScreenOffAnimatorActivity in this app, adding launch flags
 * before starting it.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.executor.executors;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.ScreenOffAnimatorActivity;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class AnimatorScreenOffExecutor extends AbsExecutor {
    private static final String TAG = SOLogger.createTag("ExposeScreenOffExecutor");

    @Override
    public void execute(Context context, Intent intent) {
        LoggerBase.d(TAG, "execute");
        // The caller's intent is changed in place, so its action and extras reach the activity as
        // they are; only the component and flags are changed.
        intent.setClassName(context.getApplicationContext(), ScreenOffAnimatorActivity.class.getName());
        intent.addFlags(402653184);
        intent.addFlags(65536);
        context.startActivity(intent);
    }
}
