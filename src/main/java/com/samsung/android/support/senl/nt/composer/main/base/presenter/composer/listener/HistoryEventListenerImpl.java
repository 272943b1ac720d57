/*
 * Bridges the pen SDK note's undo history callbacks to one UndoRedoListener and to any number of
 * bridge listeners. registerHistoryEventListener builds an SDK listener whose callbacks invoke
 * Runnables bound to the given UndoRedoListener. It registers that listener with the note and
 * pushes the current undo and redo state right away. Undo and redo post an object-changed call.
 * Undoable and redoable changes run at once when they arrive on the main thread and are otherwise
 * posted to the handler. Only the current UndoRedoListener can release the registration, and
 * release drops the note, handler and bridge list.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.os.Handler;
import android.os.Looper;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * HistoryEventListener handles all the Undo History Event from Sdk.
 */
public class HistoryEventListenerImpl {
    private static final String TAG = Logger.createTag(HistoryEventListenerImpl.class.getSimpleName());

    public interface HistoryEventBridgeListener {
        void onUndoable(SpenWNote spenWNote, boolean undoable);
    }

    private Handler mHandler;
    private SpenWNote mSpenWNote;
    private SpenWNote.HistoryEventListener mHistoryEventListener;
    private List<HistoryEventBridgeListener> mBridgeListeners;
    private UndoRedoListener mUndoRedoListener;

    private Runnable mObjectChangedRunnable;
    private Runnable mObjectOnRedoable;
    private Runnable mObjectOnUndoable;

    public interface UndoRedoListener {
        void onObjectChanged();

        void onUndoable(boolean undoable);

        void onRedoable(boolean redoable);
    }

    public HistoryEventListenerImpl(SpenWNote spenNoteWNote) {
        mSpenWNote = spenNoteWNote;

        // The handler is bound to the looper of the constructing thread, so every posted callback
        // runs there.
        mHandler = new Handler();
        mBridgeListeners = new ArrayList<>();
    }

    public void addBridgeListener(HistoryEventBridgeListener historyEventBridgeListener) {
        if (mBridgeListeners != null) {
            mBridgeListeners.add(historyEventBridgeListener);
        }
    }

    /**
     * Feeds the SDK listener a not-undoable event with a null note. Bridge listeners therefore
     * receive null, while the UndoRedoListener re-reads the state from the note.
     */
    public void notifyClearedHistory() {
        if (mHistoryEventListener != null) {
            mHistoryEventListener.onUndoable(null, false);
        }
    }

    public void registerHistoryEventListener(UndoRedoListener undoRedoListener) {
        if (mSpenWNote == null) {
            LoggerBase.d(TAG, "registerHistoryEventListener mSpenWNote is null");
            return;
        }
        LoggerBase.d(TAG, "registerHistoryEventListener");
        // Passing the listener that is already registered skips re-registration but still pushes
        // the current state below.
        if (mUndoRedoListener == null || !mUndoRedoListener.equals(undoRedoListener)) {
            // The old registration is released first, because the next call overwrites the
            // listener and runnable fields.
            releaseHistoryEventListener(mUndoRedoListener);
            makeHistoryEventListener(undoRedoListener);
            mSpenWNote.registerHistoryEventListener(mHistoryEventListener);
            LoggerBase.d(TAG, "HistoryEventListenerImplTest 1: " + mHistoryEventListener.hashCode());
        }
        if (undoRedoListener != null) {
            undoRedoListener.onUndoable(mSpenWNote.isUndoable());
            undoRedoListener.onRedoable(mSpenWNote.isRedoable());
        }
    }

    /**
     * Runs once: mHandler being null marks the object as released, and later calls do nothing.
     */
    public void release() {
        if (mHandler != null) {
            releaseHistoryEventListener(mUndoRedoListener);
            mHandler = null;
            mSpenWNote = null;
            mBridgeListeners = null;
        }
    }

    public void releaseHistoryEventListener(UndoRedoListener undoRedoListener) {
        if (mHistoryEventListener == null) {
            return;
        }

        // A caller holding a listener that is no longer current cannot tear down the newer
        // registration.
        if (mUndoRedoListener == null || !mUndoRedoListener.equals(undoRedoListener)) {
            return;
        }

        LoggerBase.d(TAG, "releaseHistoryEventListener");
        if (mSpenWNote != null && !mSpenWNote.isClosed()) {
            LoggerBase.d(TAG, "HistoryEventListenerImplTest 3: " + mHistoryEventListener.hashCode());
            mSpenWNote.deregisterHistoryEventListener(mHistoryEventListener);
        }
        // Pending posted runnables are dropped, so no callback reaches the released listener after
        // this point.
        mHandler.removeCallbacksAndMessages(null);
        mHistoryEventListener = null;
        mUndoRedoListener = null;
        mObjectChangedRunnable = null;
        mObjectOnUndoable = null;
        mObjectOnRedoable = null;
    }

    public void removeBridgeListener(HistoryEventBridgeListener historyEventBridgeListener) {
        if (mBridgeListeners != null) {
            mBridgeListeners.remove(historyEventBridgeListener);
        }
    }

    /**
     * Each runnable captures the listener passed in rather than the field. It reads isUndoable or
     * isRedoable when it runs, so the value reported is the note's state at that moment, not the
     * possible flag from the callback.
     */
    private void makeHistoryEventListener(final UndoRedoListener undoRedoListener) {
        LoggerBase.d(TAG, "makeHistoryEventListener");
        mUndoRedoListener = undoRedoListener;
        mObjectChangedRunnable = new Runnable() {
            @Override
            public void run() {
                if (undoRedoListener != null) {
                    undoRedoListener.onObjectChanged();
                }
            }
        };
        mObjectOnUndoable = new Runnable() {
            @Override
            public void run() {
                if (undoRedoListener != null) {
                    undoRedoListener.onUndoable(mSpenWNote.isUndoable());
                }
            }
        };
        mObjectOnRedoable = new Runnable() {
            @Override
            public void run() {
                if (undoRedoListener != null) {
                    undoRedoListener.onRedoable(mSpenWNote.isRedoable());
                }
            }
        };
        mHistoryEventListener = new SpenWNote.HistoryEventListener() {
            @Override
            public void onPreSubmit(SpenWNote spenWNote, SpenObjectBase spenObjectBase, int type, int before, int behind) {
                //do nothing
            }

            @Override
            public void onCommit(SpenWNote spenWNote) {
                //do nothing
            }

            @Override
            public void onUndo(SpenWNote spenWNote) {
                LoggerBase.d(TAG, "onUndo");
                if (mHandler != null) {
                    mHandler.post(mObjectChangedRunnable);
                }
            }

            @Override
            public void onRedo(SpenWNote spenWNote) {
                LoggerBase.d(TAG, "onRedo");
                if (mHandler != null) {
                    mHandler.post(mObjectChangedRunnable);
                }
            }

            @Override
            public void onUndoable(SpenWNote spenWNote, final boolean possible) {
                ComposerLogger.logValue("onUndoable : ", possible, TAG);
                update(mObjectOnUndoable);

                // Bridge listeners get the flag exactly as the SDK gave it, synchronously on the
                // calling thread.
                for (HistoryEventBridgeListener bridgeListener : mBridgeListeners) {
                    bridgeListener.onUndoable(spenWNote, possible);
                }
            }

            @Override
            public void onRedoable(SpenWNote spenWNote, final boolean possible) {
                ComposerLogger.logValue("onRedoable : ", possible, TAG);
                update(mObjectOnRedoable);
            }
        };
    }

    /**
     * Example: a callback on a thread other than the main one posts the runnable to mHandler,
     * while on the main thread the runnable runs before update returns. Posting is skipped once
     * the handler is gone.
     */
    private void update(Runnable runnable) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            if (mHandler != null) {
                mHandler.post(runnable);
            }
        } else {
            runnable.run();
        }
    }
}
