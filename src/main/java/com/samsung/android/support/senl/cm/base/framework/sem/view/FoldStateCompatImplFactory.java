/*
 * Picks a fold-state implementation. With Android 10 (Q) or later and isFolderType true, it
 * returns one built on SemWindowManager; otherwise the parent factory decides. FoldStateProxy
 * passes each fold change from the system listener to a FoldStateChangeListener while it is
 * registered. FoldStateHandler runs a one-shot query: it waits for both a fold report and a
 * table-mode report, turns them into a posture code for a FolderStateCallback, and gives up after
 * 300 ms. Both register their system listener together with a Handler.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.view;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.activity.result.MessageLogUtils;
import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.view.SemWindowManager;

public class FoldStateCompatImplFactory extends AbsFoldStateCompatImplFactory {
    private static final String TAG = "FoldStateCompatImpl";

    @Override
    public IFoldStateCompatImpl create(boolean isFolderType) {
        // Both conditions must hold. A folder-type device on an older API level, or any non-folder
        // device, gets the parent's implementation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isFolderType) {
            return new FoldStateCompatFoldFormImpl();
        } else {
            return super.create(isFolderType);
        }
    }

    // android 10 and later
    public static class FoldStateCompatFoldFormImpl implements IFoldStateCompatImpl {
        private FoldStateCompatFoldFormImpl() {
        }

        @Override
        public FoldStateChangeListener.FoldStateProxy createProxy(FoldStateChangeListener listener) {
            return new FoldStateProxy(listener);
        }

        @Override
        public void setFolderStateCallback(FolderStateCallback callback) {
            // Building the handler starts the query, because its constructor registers the
            // listener and arms the timeout, so no reference is kept here. Each call starts a
            // separate query.
            new FoldStateHandler(callback);
        }

        public class FoldStateProxy implements FoldStateChangeListener.FoldStateProxy {
            private SemWindowManager.FoldStateListener mSemListener;
            private FoldStateChangeListener mChangeListener;
            /**
             * Created without a looper argument, so it binds to the looper of the thread that
             * builds the proxy, and that thread must have one.
             */
            private Handler mHandler = new Handler();

            private FoldStateProxy(FoldStateChangeListener listener) {
                mChangeListener = listener;
                mSemListener = new SemWindowManager.FoldStateListener() {
                    @Override
                    public void onFoldStateChanged(boolean folded) {
                        // Only fold changes are forwarded; this proxy ignores table-mode reports.
                        mChangeListener.onChanged(folded);
                    }

                    @Override
                    public void onTableModeChanged(boolean tableMode) {
                    }
                };
            }

            @Override
            public void register() {
                // Null after unregister, so calling register after unregister does nothing and the
                // proxy cannot be reused.
                if (mSemListener == null) {
                    return;
                }
                SemWindowManager.getInstance().registerFoldStateListener(mSemListener, mHandler);
            }

            @Override
            public void unregister() {
                if (mSemListener == null) {
                    return;
                }
                SemWindowManager.getInstance().unregisterFoldStateListener(mSemListener);
                // Clearing the listener makes a second unregister a no-op.
                mSemListener = null;
            }
        }

        public static class FoldStateHandler extends Handler {
            private FolderStateCallback mCallback;
            /**
             * Message id for the timeout; handleMessage matches msg.what against it and finish
             * removes any pending copy.
             */
            private static final int MESSAGE_TIME_OUT = 0x12381239;
            private static final long TIME_OUT_MS = 300L;
            private SemWindowManager.FoldStateListener mFoldStateListener;
            /**
             * A result is reported only once both Received flags are set, because the posture code
             * needs the fold value and the table-mode value together.
             */
            private boolean mReceivedFoldStateChanged = false;
            private boolean mReceivedTabletModeChanged = false;
            /**
             * Set once a result or a timeout has been delivered, so later listener events and
             * timeouts are ignored.
             */
            private boolean mFinished = false;
            private boolean mFolded = false;
            private boolean mTabletMode = false;

            public FoldStateHandler(FolderStateCallback callback) {
                super();
                mFoldStateListener = new SemWindowManager.FoldStateListener() {
                    @Override
                    public void onFoldStateChanged(boolean folded) {
                        mFolded = folded;
                        mReceivedFoldStateChanged = true;

                        updateState();
                    }

                    @Override
                    public void onTableModeChanged(boolean tableMode) {
                        mTabletMode = tableMode;
                        mReceivedTabletModeChanged = true;

                        updateState();
                    }
                };
                SemWindowManager.getInstance().registerFoldStateListener(mFoldStateListener, this);
                mCallback = callback;
                // Arms the 300 ms deadline; if both reports have not arrived by then,
                // handleMessage reports onFailed.
                sendEmptyMessageDelayed(MESSAGE_TIME_OUT, TIME_OUT_MS);
            }

            private void updateState() {
                if (mFinished) {
                    LoggerBase.w(TAG, "already finished");
                    return;
                }

                // For example, a fold report alone only stores mFolded and returns here until the
                // table-mode report arrives.
                if (!(mReceivedFoldStateChanged && mReceivedTabletModeChanged)) {
                    return;
                }

                // 1: folded, 2: tablet mode, 3: neither
                int devicePostureType = mFolded ? 1 : (mTabletMode ? 2 : 3);
                SepVersionLogger.logFoldState(MessageLogUtils.builder("fold state : ", devicePostureType, " / ").append(mFolded).append(" & "), mTabletMode, TAG);
                // Fold takes precedence: folded gives 1 whatever mTabletMode is, and unfolded with
                // table mode off gives 3.
                mCallback.onSuccess(devicePostureType);
                // finish sets mCallback to null, so it must run after onSuccess.
                finish();
            }

            private void finish() {
                // Removing the pending timeout and setting mFinished together keep a later timeout
                // or listener event from reporting a second result.
                removeMessages(MESSAGE_TIME_OUT);
                mFinished = true;
                mCallback = null;
                // Unregistering ends this query's listener callbacks into updateState.
                SemWindowManager.getInstance().unregisterFoldStateListener(mFoldStateListener);
            }

            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == MESSAGE_TIME_OUT) {
                    // The check skips the failure report when a result was already delivered.
                    if (!mFinished) {
                        LoggerBase.d(TAG, "time out");
                        mCallback.onFailed();
                        finish();
                    }
                }
            }
        }
    }
}
