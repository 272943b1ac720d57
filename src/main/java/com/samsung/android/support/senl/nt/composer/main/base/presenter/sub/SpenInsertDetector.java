/*
 * Watches pen insert broadcasts and runs a detach action when the pen is removed. The caller
 * registers and unregisters the receiver with a Context, and the first matching broadcast after
 * each registration is ignored.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.sub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SpenInsertDetector {
    private static final String TAG = Logger.createTag("SpenInsertDetector");
    private static final String ACTION_PEN_INSERT = "com.samsung.pen.INSERT";
    private final BroadcastReceiver mSpenInsertReceiver;
    private final IntentFilter mIntentFilter;
    /**
     * True from registration until the first ACTION_PEN_INSERT arrives; that broadcast is then
     * dropped.
     */
    private boolean mIsFirstSpenInsertReceiver = false;
    private final Runnable mDetachRunnable;

    public SpenInsertDetector(Runnable detachRunnable) {
        mDetachRunnable = detachRunnable;
        mSpenInsertReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!ACTION_PEN_INSERT.equals(intent.getAction())) {
                    return;
                }
                if (mIsFirstSpenInsertReceiver) {
                    mIsFirstSpenInsertReceiver = false;
                    return;
                }
                // Missing extras default to inserted and not at boot. So the detach action runs
                // only for an explicit removal outside boot, and only if an action was given.
                boolean penInserted = intent.getBooleanExtra("penInsert", true);
                boolean isBoot = intent.getBooleanExtra("isBoot", false);
                SepVersionLogger.log(new StringBuilder("ACTION_PEN_INSERT :")
                        .append(context.hashCode()).append(" / ").append(penInserted).append(" / "), isBoot, TAG);
                if (!isBoot && !penInserted && mDetachRunnable != null) {
                    mDetachRunnable.run();
                }
            }
        };
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ACTION_PEN_INSERT);
    }

    public void registerSpenInsertReceiver(Context context) {
        if (mSpenInsertReceiver != null) {
            try {
                // Registration errors are logged, not thrown, and the skip flag below is set even
                // when registration failed.
                context.registerReceiver(mSpenInsertReceiver, mIntentFilter);
            } catch (Exception e) {
                LoggerBase.e(TAG, e.toString());
            }
            mIsFirstSpenInsertReceiver = true;
        }
    }

    public void unregisterSpenInsertReceiver(Context context) {
        if (mSpenInsertReceiver != null) {
            try {
                // Errors, such as unregistering a receiver that was never registered, are logged
                // instead of thrown.
                context.unregisterReceiver(mSpenInsertReceiver);
            } catch (Exception e) {
                LoggerBase.e(TAG, e.toString());
            }
        }
    }

}
